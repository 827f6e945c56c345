/*
 * Shows one event's details on a screen opened with an event and another user, and lets the viewer
 * join the event or invite that user to it. onCreate binds views, attaches click handlers, then
 * reads the intent extras, fills the screen from an empty ActivitiesDetailBean and sends
 * GetActivitiesDetailApi. onFinish replaces detailBean with the server result and redraws counts,
 * button colours and attendee photos. The click handlers read the shared detailBean, userBean and
 * the app-wide gender and profile data to pick a toast, a profile-completion dialog or the next
 * screen.
 */
package com.nj.imeetu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.R;
import com.nj.imeetu.api.GetActivitiesDetailApi;
import com.nj.imeetu.bean.ActivitiesBean;
import com.nj.imeetu.bean.ActivitiesDetailBean;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.bean.UserBean;
import com.nj.imeetu.common.DataMgr;
import com.nj.imeetu.dialog.MessageDialog;
import com.nj.imeetu.listener.EventListener;
import com.nj.imeetu.listener.RequestFinishListener;
import com.nj.imeetu.utils.CollectionUtil;
import com.nj.imeetu.utils.DateUtil;
import com.nj.imeetu.utils.DownloadImageUtil;
import com.nj.imeetu.utils.FileUtil;
import com.nj.imeetu.utils.StringUtil;
import com.nj.imeetu.utils.WidgetUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class ActivitiesDetailInvitationActivity extends BaseActivity implements RequestFinishListener {

    /**
     * Event passed in by the launching intent; used for the header fields, the cover image and as
     * the id source for the detail request.
     */
    private ActivitiesBean activitiesBean;

    /**
     * Read from the intent and handed on unchanged to the participate and invite screens.
     */
    private boolean isInvitation;

    private int activitiesId;

    private UserBean userBean;

    /**
     * Starts as an empty bean so views and click handlers have an object before the response
     * arrives; onFinish replaces it only on a successful reply.
     */
    private ActivitiesDetailBean detailBean;

    /**
     * Set just before a request is sent so onFinish can tell which call its response belongs to.
     */
    private int currentAction;

    /**
     * Toggled on each tap of the description to switch between expanded and clamped line counts.
     */
    private boolean isExpandedDesc;

    private ImageView ivActivitiesImage;

    private Button btnBottomLeft;

    private Button btnBottomRight;

    private Button btnBottomSingle;

    private TextView tvActivitiesName;

    private TextView tvActivitiesTime;

    private TextView tvActivitiesAddress;

    private TextView tvActivitiesMalePrice;

    private TextView tvActivitiesFemalePrice;

    private TextView tvActivitiesDesc;

    private TextView tvInterestedFemale;

    private TextView tvInterestedMale;

    private TextView tvRemainFemale;

    private TextView tvRemainMale;

    private TextView tvPaticpatedFemale;

    private TextView tvPaticpatedMale;

    private LinearLayout llBottomContainer;

    private LinearLayout llInterestedPhotoContainer;

    private LinearLayout llParticipatedPhotoContainer;

    /**
     * When true, only btnBottomSingle is shown in place of the two-button bottom row.
     */
    private boolean showBottomSingleButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(
                R.layout.activity_activities_detail_invitation);
        // initView must run before initListener and initData, since both use the fields it fills.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        initTopBar();
        ivActivitiesImage = findView(R.id.ivActivitiesImage);
        btnBottomLeft = findView(R.id.btnBottomLeft);
        btnBottomRight = findView(R.id.btnBottomRight);
        btnBottomSingle = findView(R.id.btnBottomSingle);
        tvActivitiesName = findView(R.id.tvActivitiesName);
        tvActivitiesTime = findView(R.id.tvActivitiesTime);
        tvActivitiesAddress = findView(R.id.tvActivitiesAddress);
        tvActivitiesMalePrice = findView(R.id.tvActivitiesMalePrice);
        tvActivitiesFemalePrice = findView(R.id.tvActivitiesFemalePrice);
        tvActivitiesDesc = findView(R.id.tvActivitiesDesc);
        tvInterestedFemale = findView(R.id.tvInterestedFemale);
        tvInterestedMale = findView(R.id.tvInterestedMale);
        tvRemainFemale = findView(R.id.tvRemainFemale);
        tvRemainMale = findView(R.id.tvRemainMale);
        tvPaticpatedFemale = findView(R.id.tvPaticpatedFemale);
        tvPaticpatedMale = findView(R.id.tvPaticpatedMale);
        llBottomContainer = findView(R.id.llBottomContainer);
        llInterestedPhotoContainer = findView(R.id.llInterestedPhotoContainer);
        llParticipatedPhotoContainer = findView(R.id.llParticipatedPhotoContainer);
    }

    private void initListener() {
        // Back arrow in the top bar closes this screen.
        topBarLeftContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBarRightContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the system share chooser with fixed text resources.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/*");
                intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.share_app_to));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_app));
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.party_share_info));
                startActivity(Intent.createChooser(intent, getString(R.string.share_app_to)));
            }
        });

        ivActivitiesImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Collects the cover image id first, then any detail photos, so the viewer opens
                // on the cover; nothing is launched when both are empty.
                List<String> imageIdList = new ArrayList<>();
                if (StringUtil.isNotEmpty(activitiesBean.getImageId())) {
                    imageIdList.add(activitiesBean.getImageId());
                }
                if (CollectionUtil.isNotEmpty(detailBean.getPhotoList())) {
                    imageIdList.addAll(detailBean.getPhotoList());
                }

                if (CollectionUtil.isNotEmpty(imageIdList)) {
                    int index = 0;
                    // Copies the list into a String array because the viewer reads the ids as an
                    // array extra.
                    String[] imageIdArray = new String[imageIdList.size()];
                    for (String imageId : imageIdList) {
                        imageIdArray[index] = imageId;
                        index++;
                    }
                    Intent intent = new Intent();
                    intent.setClass(context, ViewActivitiesImageActivity.class);
                    intent.putExtra("ImageIdArray", imageIdArray);
                    startActivity(intent);
                }
            }
        });

        btnBottomLeft.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Join flow: blocks a second join, then checks remaining seats for the viewer's
                // own gender (0 is checked against male counts, anything else against female),
                // then requires sincerity 30 or more plus mobile and real name.
                if (!detailBean.isParticipated()) {
                    int sincerelyValue = DataMgr.getInstance().myProfileSummaryBean.getSincerelyValue();
                    boolean hadMobile = DataMgr.getInstance().myProfileSummaryBean.isHadMobile();
                    boolean hadRealName = DataMgr.getInstance().myProfileSummaryBean.isHadRealName();

                    if (IMeetUApp.getInstance().gender == 0) {
                        // Example: male limit 10 with 10 participated fails this test and shows
                        // the full toast, and the profile check is never reached.
                        if (detailBean.getMaleLimit() > detailBean.getMaleParticipated()) {
                            if (sincerelyValue < 30 || !hadMobile || !hadRealName) {
                                needFinishProfileDialog();
                            } else {
                                gotoWantToParticipateScreen();
                            }
                        } else {
                            WidgetUtil.showToast(context, "该活动报名人数已满");
                        }
                    } else {
                        if (detailBean.getFemaleLimit() > detailBean.getFemaleParticipated()) {
                            if (sincerelyValue < 30 || !hadMobile || !hadRealName) {
                                needFinishProfileDialog();
                            } else {
                                gotoWantToParticipateScreen();
                            }
                        } else {
                            WidgetUtil.showToast(context, "该活动报名人数已满");
                        }
                    }
                } else {
                    WidgetUtil.showToast(context, "你已参加该活动");
                }
            }
        });

        btnBottomRight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Profile data is read from the DataMgr singleton; it must be loaded before this
                // screen is used.
                int sincerelyValue = DataMgr.getInstance().myProfileSummaryBean.getSincerelyValue();
                boolean hadMobile = DataMgr.getInstance().myProfileSummaryBean.isHadMobile();
                boolean hadRealName = DataMgr.getInstance().myProfileSummaryBean.isHadRealName();

                // Checks run in a fixed order and the first match wins: invitee already joined,
                // viewer not yet joined and viewer's gender full, invitee's gender full,
                // incomplete profile; only then the invite screen opens.
                if (userBean.isParticipated()) {
                    WidgetUtil.showToast(context, "对方已经参加该活动");
                } else if (!detailBean.isParticipated()
                        && (IMeetUApp.getInstance().gender == 1) && (detailBean.getFemaleLimit() <= detailBean.getFemaleParticipated())) {
                    WidgetUtil.showToast(context, "该活动女士报名人数已满");
                } else if (!detailBean.isParticipated()
                        && (IMeetUApp.getInstance().gender == 0) && (detailBean.getMaleLimit() <= detailBean.getMaleParticipated())) {
                    WidgetUtil.showToast(context, "该活动男士报名人数已满");
                } else if (userBean.getGender() == 0 && (detailBean.getMaleLimit() <= detailBean.getMaleParticipated())) {
                    WidgetUtil.showToast(context, "该活动男士报名人数已满");
                } else if (userBean.getGender() == 1 && (detailBean.getFemaleLimit() <= detailBean.getFemaleParticipated())) {
                    WidgetUtil.showToast(context, "该活动女士报名人数已满");
                } else if (sincerelyValue < 30 || !hadMobile || !hadRealName) {
                    needFinishProfileDialog();
                } else {
                    gotoWantToInviteScreen();
                }
            }
        });

        btnBottomSingle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Unlike the two-button row, this path opens the invite screen with no capacity or
                // profile checks.
                gotoWantToInviteScreen();
            }
        });

        tvActivitiesDesc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanded allows up to 1000 lines; collapsing clamps to 9 lines when the screen
                // height is exactly 1280, otherwise 3.
                isExpandedDesc = !isExpandedDesc;
                if (isExpandedDesc) {
                    tvActivitiesDesc.setMinLines(1);
                    tvActivitiesDesc.setMaxLines(1000);
                } else {
                    if (IMeetUApp.getInstance().getScreenHeight(context) == 1280) {
                        tvActivitiesDesc.setLines(9);
                    } else {
                        tvActivitiesDesc.setLines(3);
                    }
                }
            }
        });
    }

    private void needFinishProfileDialog() {
        // Confirm navigates to the profile editor; the dialog is shown first and its listener and
        // text are set afterwards.
        MessageDialog dialog = new MessageDialog(context);
        dialog.show();
        dialog.setConfirmEventListener(new EventListener() {

            @Override
            public void doAction() {
                // Nothing happens on confirm if the app has no registered MainActivity instance.
                Activity ac = IMeetUApp.getInstance().getActivity(MainActivity.class.getName());
                if (ac != null) {
                    MainActivity mainActivity = (MainActivity) ac;
                    mainActivity.showMyProfileView();
                    List<Activity> acList = IMeetUApp.getInstance().activityList;
                    for (Activity activity : acList) {
                        // Finishes every tracked activity except MainActivity and screens of this
                        // class, switches MainActivity to its profile view, opens
                        // MyProfileActivity, then finishes this screen.
                        if (!(activity instanceof MainActivity) && !(activity instanceof ActivitiesDetailInvitationActivity)) {
                            activity.finish();
                        }
                    }

                    Intent intent = new Intent();
                    intent.setClass(context, MyProfileActivity.class);
                    startActivity(intent);

                    finish();
                }
            }
        });
        dialog.setMessage("你的真诚值未满40分或者联系信息为空，不能进行邀约哦；赶紧完善资料，以表邀约真诚吧!");
        dialog.setConfirmText("完善资料");
    }

    private void gotoWantToParticipateScreen() {
        // Passes the same three extras the invite screen gets, but not the detail bean.
        Intent intent = new Intent();
        intent.setClass(context, WantToParticipateActivity.class);
        intent.putExtra("ActivitiesBean", activitiesBean);
        intent.putExtra("isInvitation", isInvitation);
        intent.putExtra("UserBean", userBean);
        startActivity(intent);
    }

    private void gotoWantToInviteScreen() {
        Intent intent = new Intent();
        intent.setClass(context, WantToInviteActivity.class);
        intent.putExtra("ActivitiesBean", activitiesBean);
        intent.putExtra("isInvitation", isInvitation);
        intent.putExtra("UserBean", userBean);
        // The invite screen also receives the current detailBean, which is still the empty
        // placeholder if the detail request has not succeeded.
        intent.putExtra("ActivitiesDetailBean", detailBean);
        startActivity(intent);
    }

    private void initData() {
        // The launching intent must carry extras with ActivitiesBean and UserBean; both are
        // dereferenced immediately below.
        activitiesBean = (ActivitiesBean) getIntent().getExtras().getSerializable("ActivitiesBean");
        isInvitation = getIntent().getExtras().getBoolean("isInvitation", false);
        activitiesId = activitiesBean.getActivitiesId();
        userBean = (UserBean) getIntent().getExtras().getSerializable("UserBean");
        showBottomSingleButton = getIntent().getExtras().getBoolean("showBottomSingleButton", false);

        // Invitee gender 0 selects the "him" label, any other value the "her" label.
        if (userBean.getGender() == 0) {
            btnBottomRight.setText("邀请他一起参加");
        } else {
            btnBottomRight.setText("邀请她一起参加");
        }

        // Grey text marks an invitee who already joined; setViewValue may later grey it for full
        // capacity but never turns it back to white.
        if (userBean.isParticipated()) {
            btnBottomRight.setTextColor(Color.GRAY);
        } else {
            btnBottomRight.setTextColor(Color.WHITE);
        }

        tvTopBarTitle.setText(activitiesBean.getName());
        topBarLeftContainer.setVisibility(View.VISIBLE);
        topBarRightContainer.setVisibility(View.VISIBLE);
        btnRight.setBackgroundResource(R.drawable.share_icon);
        topBarContainer.setBackgroundResource(R.drawable.top_bar_bg_both);

        // Resizes the share icon to 20x25 dp; on a density of 2.0 that is 40x50 pixels.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnRight.getLayoutParams();
        params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm);
        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, dm);
        btnRight.setLayoutParams(params);

        if (showBottomSingleButton) {
            llBottomContainer.setVisibility(View.GONE);
            btnBottomSingle.setVisibility(View.VISIBLE);
        } else {
            llBottomContainer.setVisibility(View.VISIBLE);
            btnBottomSingle.setVisibility(View.GONE);
        }

        // Draws the header from activitiesBean with zero counts before the request so the screen
        // is not blank while waiting.
        detailBean = new ActivitiesDetailBean();
        setViewValue();

        requestActivityDetail();
        setActivityImage();
    }

    private void setActivityImage() {
        // Tries the locally cached "b" size cover first; only on a cache miss does it show a
        // transparent placeholder and download.
        Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getImageCachePath(activitiesBean.getImageId(), "b"));
        if (bitmap != null) {
            ivActivitiesImage.setImageBitmap(bitmap);
        } else {
            ivActivitiesImage.setImageResource(R.drawable.transparent);
            DownloadImageUtil.getInstance().download(activitiesBean.getImageId(), "b", new DownloadImageUtil.DownloadListener() {

                @Override
                public void finish(boolean isSucess, String imageId, String imageSize) {
                    if (isSucess) {
                        // The callback decodes from the path built from its own imageId and size
                        // arguments, not the captured bean.
                        Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getImageCachePath(imageId, imageSize));
                        if (bitmap != null) {
                            if (ivActivitiesImage != null) {
                                ivActivitiesImage.setImageBitmap(bitmap);
                            }
                        }
                    }
                }
            }, true);
        }
    }

    /**
     * Same cache-then-download pattern as the cover, using the "a" size; an empty id leaves the
     * target untouched.
     */
    private void setPhotoItem(String imageId, final ImageView target) {
        if (StringUtil.isNotEmpty(imageId)) {
            Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getImageCachePath(imageId, "a"));
            if (bitmap != null) {
                target.setImageBitmap(bitmap);
            } else {
                DownloadImageUtil.getInstance().download(imageId, "a", new DownloadImageUtil.DownloadListener() {

                    @Override
                    public void finish(boolean isSucess, String imageId, String imageSize) {
                        if (isSucess) {
                            Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getImageCachePath(imageId, imageSize));
                            if (bitmap != null) {
                                if (target != null) {
                                    target.setImageBitmap(bitmap);
                                }
                            }
                        }
                    }
                }, true);
            }
        }
    }

    /**
     * Builds a 50x50 dp thumbnail for one attendee, with a 10 dp left margin when leftNeedSpace is
     * set, and starts loading its photo.
     */
    private View getUserHeadPhoto(String imageId, boolean leftNeedSpace, int userType) {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ScaleType.CENTER_INSIDE);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, dm),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, dm));
        if (leftNeedSpace) {
            params.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
        }
        imageView.setLayoutParams(params);
        imageView.setBackgroundResource(R.drawable.small_photo_bg);
        // The image id is stored as the view tag.
        imageView.setTag(imageId);
        imageView.setClickable(false);
        setPhotoItem(imageId, imageView);
        return imageView;
    }

    /**
     * Appends one thumbnail per non-empty id to each row; the caller must not run this twice for
     * one response, as nothing clears the rows first.
     */
    private void setUserPhoto() {
        List<String> interestedList = detailBean.getInterestedPhotoList();
        List<String> participatedList = detailBean.getParticipatedPhotoList();
        if (CollectionUtil.isNotEmpty(participatedList)) {
            int index = 0;
            for (String imageId : participatedList) {
                if (StringUtil.isNotEmpty(imageId)) {
                    if (index == 0) {
                        llParticipatedPhotoContainer.addView(getUserHeadPhoto(imageId, false, 4));
                    } else {
                        llParticipatedPhotoContainer.addView(getUserHeadPhoto(imageId, true, 4));
                    }
                }
                // index advances on empty ids too, so for ids "", "x", "y" the thumbnail for "x"
                // already gets the left margin.
                index++;
            }
        }

        if (CollectionUtil.isNotEmpty(interestedList)) {
            int index = 0;
            for (String imageId : interestedList) {
                if (StringUtil.isNotEmpty(imageId)) {
                    if (index == 0) {
                        llInterestedPhotoContainer.addView(getUserHeadPhoto(imageId, false, 3));
                    } else {
                        llInterestedPhotoContainer.addView(getUserHeadPhoto(imageId, true, 3));
                    }
                }
                index++;
            }
        }
    }

    private void setViewValue() {
        tvActivitiesName.setText(activitiesBean.getName());
        StringBuffer sb = new StringBuffer();
        // Builds "date(weekday) start-end" from the event's start and end times via DateUtil
        // formatters.
        sb.append(DateUtil.formatDate1(activitiesBean.getStartTime())).append("(").append(DateUtil.formatWeek1(activitiesBean.getStartTime())).append(") ");
        sb.append(DateUtil.formatTime1(activitiesBean.getStartTime())).append("-").append(DateUtil.formatTime1(activitiesBean.getEndTime()));
        tvActivitiesTime.setText(sb.toString());
        tvActivitiesAddress.setText(activitiesBean.getAddress());
        // A price of 0 shows the free label, any other value is formatted into the x_yuan string.
        if (activitiesBean.getMalePrice() == 0) {
            tvActivitiesMalePrice.setText(getString(R.string.free_fee));
        } else {
            tvActivitiesMalePrice.setText(String.format(getString(R.string.x_yuan), activitiesBean.getMalePrice()));
        }

        if (activitiesBean.getFemalePrice() == 0) {
            tvActivitiesFemalePrice.setText(getString(R.string.free_fee));
        } else {
            tvActivitiesFemalePrice.setText(String.format(getString(R.string.x_yuan), activitiesBean.getFemalePrice()));
        }
        tvActivitiesDesc.setText(detailBean.getDescription());
        tvInterestedFemale.setText(String.valueOf(detailBean.getFemaleInterested()));
        tvInterestedMale.setText(String.valueOf(detailBean.getMaleInterested()));
        // Remaining seats are limit minus participated, e.g. female limit 10 with 7 joined shows
        // 3.
        tvRemainFemale.setText(String.valueOf(detailBean.getFemaleLimit() - detailBean.getFemaleParticipated()));
        tvRemainMale.setText(String.valueOf(detailBean.getMaleLimit() - detailBean.getMaleParticipated()));
        tvPaticpatedFemale.setText(String.valueOf(detailBean.getFemaleParticipated()));
        tvPaticpatedMale.setText(String.valueOf(detailBean.getMaleParticipated()));

        // Greys the join button when the viewer's own gender is full.
        if (IMeetUApp.getInstance().gender == 0) {
            if (detailBean.getMaleLimit() <= detailBean.getMaleParticipated()) {
                btnBottomLeft.setTextColor(Color.GRAY);
            }
        } else {
            if (detailBean.getFemaleLimit() <= detailBean.getFemaleParticipated()) {
                btnBottomLeft.setTextColor(Color.GRAY);
            }
        }

        // The invite button is greyed when either gender is full, since the invite checks look at
        // both the viewer's and the invitee's side.
        if (detailBean.getMaleLimit() <= detailBean.getMaleParticipated() || detailBean.getFemaleLimit() <= detailBean.getFemaleParticipated()) {
            btnBottomRight.setTextColor(Color.GRAY);
        }

        // Runs last so it settles the join button: grey if already joined, white if a seat remains
        // for the viewer's gender, otherwise the colour set above stays.
        if (detailBean.isParticipated()) {
            btnBottomLeft.setTextColor(Color.GRAY);
        } else if (IMeetUApp.getInstance().gender == 0 ? detailBean.getMaleLimit() > detailBean.getMaleParticipated()
                : detailBean.getFemaleLimit() > detailBean.getFemaleParticipated()) {
            btnBottomLeft.setTextColor(Color.WHITE);
        }
    }

    private void requestActivityDetail() {
        // Shows a waiting dialog that onFinish dismisses.
        showWaitingDialog(getString(R.string.getting_data));
        currentAction = ActionType.GetActivityDetail;
        // Requests by the id taken from the intent's event; results come back through onFinish
        // because this activity is the listener.
        GetActivitiesDetailApi api = new GetActivitiesDetailApi(activitiesId);
        api.requestFinishListener = this;
        api.handler = handler;
        api.sendRequest();
    }

    @Override
    public void onFinish(ResponseBean obj, String methodCode) {
        // The waiting dialog is dismissed on every response, including failures, which leave the
        // placeholder detail on screen.
        dismissWaitingDialog();

        if (currentAction == ActionType.GetActivityDetail) {
            // Both an HTTP 200 status and the response's own success flag are required before the
            // result replaces detailBean.
            if (obj.getResponseCode() == HttpURLConnection.HTTP_OK && obj.isSuccess()) {
                detailBean = (ActivitiesDetailBean) obj.getObject();
                // Redraws text and colours from the new bean, then adds the attendee thumbnails.
                setViewValue();
                setUserPhoto();
            }
        }
    }

    /**
     * Request kinds stored in currentAction and matched in onFinish.
     */
    private interface ActionType {
        public static final int GetActivityDetail = 1;
    }
}
