/*
 * Shows another user's profile. It first fills a header from the UserBean passed in the launching
 * Intent, then asks the server for that user's profile detail, partner conditions and two activity
 * lists, and fills prebuilt rows as each reply reaches onFinish. onCreate finds the views, wires
 * the listeners and then runs initData. initData builds all static rows before it sends any
 * request, because getScrollItem captures each row's value TextView into a field and the reply
 * handlers write into those fields. Three tabs are switched through changeTabViewStatus and
 * tabIndex. Buttons lead to private letters, invitations and a follow toggle; the invite path
 * depends on the optional activity extras and the loaded profile detail.
 */
package com.nj.imeetu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.R;
import com.nj.imeetu.api.GetActivitiesListApi;
import com.nj.imeetu.api.GetChoiceMateConditionApi;
import com.nj.imeetu.api.GetProfileDetailApi;
import com.nj.imeetu.api.SetAttentionApi;
import com.nj.imeetu.bean.ActivitiesBean;
import com.nj.imeetu.bean.ActivitiesDetailBean;
import com.nj.imeetu.bean.ChoiceMateConditionBean;
import com.nj.imeetu.bean.ProfileDetailBean;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.bean.UserBean;
import com.nj.imeetu.common.DataMgr;
import com.nj.imeetu.dialog.MessageDialog;
import com.nj.imeetu.listener.EventListener;
import com.nj.imeetu.listener.RequestFinishListener;
import com.nj.imeetu.utils.BitmapUtil;
import com.nj.imeetu.utils.CollectionUtil;
import com.nj.imeetu.utils.DateUtil;
import com.nj.imeetu.utils.DownloadImageUtil;
import com.nj.imeetu.utils.FileUtil;
import com.nj.imeetu.utils.ProfileUtil;
import com.nj.imeetu.utils.StringUtil;
import com.nj.imeetu.utils.WidgetUtil;

import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.List;

/**
 * Implements RequestFinishListener so that every API request started here reports back to
 * onFinish, which tells the replies apart only by their method code string.
 */
public class ViewOthersProfileActivity extends BaseActivity implements RequestFinishListener
{
    /**
     * Bodies of the three tabs, the follow toggle, the two activity lists and the photo strip; the
     * activity lists and the photo strip get their children at runtime.
     */
    private LinearLayout herProfileContainer, herFavoriteContainer,
            herActivitiesContainer, llAttentionContainer, interestedActivitiesContainer,
            participatedActivitiesContainer, photoContainer;

    /**
     * Headers of the three tabs; tapping one of the first three calls changeTabViewStatus unless
     * that tab is already selected.
     */
    private RelativeLayout herProfileTopContainer, herFavoriteTopContainer,
            herActivitiesTopContainer, myTopContainer;

    private LinearLayout myMediumContainer, llPersonalMonoLogueContainer,
            llPersonalMonologueTitleContainer;

    /**
     * Backgrounds behind the tab headers; the selected tab's container gets the gender-coloured
     * item background and the other two a transparent one.
     */
    private LinearLayout mediumLeftContainer, mediumCenterContainer,
            mediumRightContainer;

    /**
     * Arrow markers under the tab headers; changeTabViewStatus keeps only the selected tab's arrow
     * VISIBLE and the others INVISIBLE, so the layout does not shift.
     */
    private ImageView ivLeftArrowDown, ivCenterArrowDown, ivRightArrowDown,
            ivHead, ivAddAttention;

    /**
     * Value TextViews of the profile rows are not found in the layout; getScrollItem captures them
     * while addProfileItem builds the rows. tvHerFavorite and tvHerActivities are the exceptions,
     * which initView finds.
     */
    private TextView tvAge, tvHeight, tvWeight, tvEducation, tvOccupation,
            tvIncome, tvHouseSituation, tvCarSituation, tvResidence, tvHerFavorite,
            tvHerActivities, tvInterests, tvDiet, tvMusic, tvSport, tvBloodType,
            tvGraduated, tvHomeTown, tvReligion, tvAppearance;

    /**
     * Header line, follow label and personal fields; initData fills the header from UserBean and
     * setProfileViewValue later overwrites it.
     */
    private TextView tvFateAndSincerelyValue, tvAddAttention, tvOtherInfo,
            tvMonologue, tvRealName, tvMobileNumber, tvNickname;

    /**
     * Partner-condition value views, captured by getScrollItem while addFavoriteItem runs and
     * written by setMateViewValue; tvMateIdeal and tvMateIdealTitle come from initView instead.
     */
    private TextView tvMateAge, tvMateHeight, tvMateWeight, tvMateEducation,
                     tvMateOccupation, tvMateIncome, tvMateHouse, tvMateCar,
                     tvMateResidence, tvMateIdeal, tvMateIdealTitle;

    private Button btnPrivateLetter, btnInvite;

    private HorizontalScrollView photoScrollView;

    /**
     * Current tab, always one of the TabIndex constants once set; initData starts it at Profile.
     */
    private int tabIndex;

    /**
     * Viewed user, taken from the "UserBean" extra; listeners, requests and styling all
     * dereference it without a null check.
     */
    private UserBean userBean;

    /**
     * Null until the profile-detail reply is handled; the follow click and the invite check test
     * it before they use it.
     */
    private ProfileDetailBean profileDetailBean;

    /**
     * Partner conditions from their reply; null until then, and setMateViewValue checks for that.
     */
    private ChoiceMateConditionBean choiceMateBean;

    /**
     * Replaced whole on each list reply; getActivitiesItem reads an entry by index both when it
     * builds a row and again when that row is clicked.
     */
    private List<ActivitiesBean> interestedList, participatedList;

    /**
     * Optional activity context from the launching Intent; only when both it and
     * activitiesDetailBean are set does the invite button check eligibility for that activity.
     */
    private ActivitiesBean activitiesBean;

    private ActivitiesDetailBean activitiesDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_others_profile);

        // Views must be found before initListener attaches handlers to them.
        initView();

        initListener();

        // Runs last because it reads the Intent, styles the views found above and starts the
        // requests whose replies fill them.
        initData();
    }

    private void initView()
    {
        initTopBar();

        herProfileContainer = findView(R.id.herProfileContainer);
        herFavoriteContainer = findView(R.id.herFavoriteContainer);
        herActivitiesContainer = findView(R.id.herActivitiesContainer);
        llAttentionContainer = findView(R.id.llAttentionContainer);

        interestedActivitiesContainer = findView(R.id.interestedActivitiesContainer);
        participatedActivitiesContainer = findView(R.id.participatedActivitiesContainer);
        photoContainer = findView(R.id.photoContainer);

        mediumRightContainer = findView(R.id.mediumRightContainer);
        mediumCenterContainer = findView(R.id.mediumCenterContainer);
        mediumLeftContainer = findView(R.id.mediumLeftContainer);

        herProfileTopContainer = findView(R.id.herProfileTopContainer);
        herFavoriteTopContainer = findView(R.id.herFavoriteTopContainer);
        herActivitiesTopContainer = findView(R.id.herActivitiesTopContainer);
        myTopContainer = findView(R.id.myTopContainer);
        myMediumContainer = findView(R.id.myMediumContainer);

        llPersonalMonoLogueContainer = findView(R.id.llPersonalMonoLogueContainer);
        llPersonalMonologueTitleContainer = findView(R.id.llPersonalMonologueTitleContainer);

        ivLeftArrowDown = findView(R.id.ivLeftArrowDown);
        ivCenterArrowDown = findView(R.id.ivCenterArrowDown);
        ivRightArrowDown = findView(R.id.ivRightArrowDown);
        ivHead = findView(R.id.ivHead);
        ivAddAttention = findView(R.id.ivAddAttention);

        tvMonologue = findView(R.id.tvMonologue);
        tvRealName = findView(R.id.tvRealName);
        tvMobileNumber = findView(R.id.tvMobileNumber);

        tvMateIdeal = findView(R.id.tvMateIdeal);
        tvMateIdealTitle = findView(R.id.tvMateIdealTitle);
        btnPrivateLetter = findView(R.id.btnPrivateLetter);
        btnInvite = findView(R.id.btnInvite);

        // One label serves both genders; its text switches between the follow and unfollow wording
        // as the state changes.
        tvAddAttention = findView(R.id.tvAttentionShe);

        tvFateAndSincerelyValue = findView(R.id.tvFateAndSincerelyValue);
        tvOtherInfo = findView(R.id.tvOtherInfo);

        tvHerFavorite = findView(R.id.tvHerFavorite);
        tvHerActivities = findView(R.id.tvHerActivities);
        photoScrollView = findView(R.id.photoScrollView);
    }

    /**
     * The handlers that read userBean can rely on it, because initData sets it synchronously in
     * onCreate before any click can be delivered.
     */
    private void initListener()
    {
        ivHead.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the full header viewer only when the user has a photo id; without one the
                // tap does nothing.
                if(StringUtil.isNotEmpty(userBean.getPhoto()))
                {
                    Intent intent = new Intent();
                    intent.setClass(ViewOthersProfileActivity.this, ViewUserHeaderActivity.class);
                    intent.putExtra("photoId", userBean.getPhoto());
                    startActivity(intent);
                }
            }
        });
        topBarLeftContainer.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        topBarRightContainer.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });

        herProfileTopContainer.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A tap on the tab that is already selected is ignored, so its views are not
                // restyled again.
                if(TabIndex.Profile != tabIndex)
                {
                    changeTabViewStatus(TabIndex.Profile);
                }
            }
        });

        herFavoriteTopContainer.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(TabIndex.Favorite != tabIndex)
                {
                    changeTabViewStatus(TabIndex.Favorite);
                }
            }
        });

        herActivitiesTopContainer.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(TabIndex.Activities != tabIndex)
                {
                    changeTabViewStatus(TabIndex.Activities);
                }
            }
        });

        btnPrivateLetter.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The viewed user goes along so the letter screen knows the recipient.
                Intent intent = new Intent();
                intent.setClass(context, PrivateLetterDetailActivity.class);
                intent.putExtra("UserBean", userBean);
                startActivity(intent);
            }
        });

        btnInvite.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The viewer's own summary gates inviting. A sincerity value below 40, or a
                // missing mobile number or real name, shows needFinishProfileDialog instead. For
                // example, 39 with both contacts set is refused, while 40 with both set goes on.
                int sincerelyValue = DataMgr.getInstance().myProfileSummaryBean.getSincerelyValue();
                boolean hadMobile = DataMgr.getInstance().myProfileSummaryBean.isHadMobile();
                boolean hadRealName = DataMgr.getInstance().myProfileSummaryBean.isHadRealName();
                if(sincerelyValue < 40 || !hadMobile || !hadRealName)
                {
                    needFinishProfileDialog();
                    return;
                }

                // With an activity context, the checks below run in order and each is skipped once
                // flag is true. flag true means this user can't be invited to that activity, so
                // the general InviteActivity opens. If every check leaves flag false,
                // WantToInviteActivity opens with the activity attached.
                if((activitiesBean != null) && (activitiesDetailBean != null))
                {
                    boolean flag = false;
                    // An expired activity takes no invitations, so the remaining checks are not
                    // needed.
                    if(activitiesBean.isExpired())
                    {
                        flag = true;
                    }
                    if(!flag)
                    {
                        if(userBean.isParticipated()) //如果已参加了活动
                        {
                            flag = true;
                        }
                    }

                    if(!flag) //如果已邀约了此活动
                    {
                        // Until the profile detail (M11) has arrived, no invited ids are known.
                        if(activitiesDetailBean != null && profileDetailBean != null)
                        {
                            List<String> invitedList = profileDetailBean.getInvitedActivitiesIdList();
                            if(CollectionUtil.isNotEmpty(invitedList))
                            {
                                for(String invitedId : invitedList)
                                {
                                    // Invited ids are strings, so the numeric activity id is
                                    // turned into a string before comparing; id 12 matches "12"
                                    // but not "012".
                                    if(invitedId.equals(String.valueOf(activitiesDetailBean.getActivitiesId())))
                                    {
                                        flag = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    if(!flag) //对方性别的名额已满
                    {
                        if(activitiesDetailBean != null)
                        {
                            // Gender 0 is checked against the male quota and any other value
                            // against the female one. For example, maleLimit 10 with
                            // maleParticipated 10 sets flag, since 10 <= 10.
                            if(userBean.getGender() == 0)
                            {
                                if(activitiesDetailBean.getMaleLimit() <= activitiesDetailBean.getMaleParticipated())
                                {
                                    flag = true;
                                }
                            }
                            else
                            {
                                if(activitiesDetailBean.getFemaleLimit() <= activitiesDetailBean.getFemaleParticipated())
                                {
                                    flag = true;
                                }
                            }
                        }
                    }

                    if(!flag) //如果我没参加此活动
                    {
                        if(activitiesDetailBean != null)
                        {
                            // When the viewer hasn't joined the activity, a full quota for the
                            // viewer's own gender (IMeetUApp.gender, where 0 reads the male quota)
                            // also sets flag.
                            if(!activitiesDetailBean.isParticipated())
                            {
                                if(IMeetUApp.getInstance().gender == 0)
                                {
                                    if(activitiesDetailBean.getMaleLimit() <= activitiesDetailBean.getMaleParticipated())
                                    {
                                        flag = true;
                                    }
                                }
                                else
                                {
                                    if(activitiesDetailBean.getFemaleLimit() <= activitiesDetailBean.getFemaleParticipated())
                                    {
                                        flag = true;
                                    }
                                }
                            }
                        }
                    }

                    // Any check that hit falls back to the general invite screen, which gets only
                    // the user.
                    if(flag)
                    {
                        Intent intent = new Intent();
                        intent.setClass(context, InviteActivity.class);
                        intent.putExtra("UserBean", userBean);
                        startActivity(intent);
                    }
                    else
                    {
                        Intent intent = new Intent();
                        intent.setClass(context, WantToInviteActivity.class);
                        intent.putExtra("UserBean", userBean);
                        intent.putExtra("ActivitiesBean", activitiesBean);
                        intent.putExtra("ActivitiesDetailBean", activitiesDetailBean);
                        context.startActivity(intent);
                    }
                }
                else
                {
                    // Without both activity beans, the general invite screen opens directly.
                    Intent intent = new Intent();
                    intent.setClass(context, InviteActivity.class);
                    intent.putExtra("UserBean", userBean);
                    startActivity(intent);
                }
            }
        });

        llAttentionContainer.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Ignored until the detail reply has given the current follow state; the request
                // always asks for the opposite of that state.
                if(profileDetailBean != null)
                {
                    if(profileDetailBean.isAttention())
                    {
                        requestAttentionApi(false);
                    }
                    else
                    {
                        requestAttentionApi(true);
                    }
                }
            }
        });
    }

    /**
     * Asks the viewer to complete their own profile. Confirming acts only when IMeetUApp can
     * return a MainActivity; otherwise the confirm handler does nothing.
     */
    private void needFinishProfileDialog()
    {
        MessageDialog dialog = new MessageDialog(context);
        dialog.show();
        dialog.setConfirmEventListener(new EventListener()
        {
            @Override
            public void doAction()
            {
                Activity topActivity = IMeetUApp.getInstance().getActivity(MainActivity.class.getName());
                if(topActivity != null)
                {
                    MainActivity mainActivity = (MainActivity) topActivity;
                    // Switches the main screen to the viewer's own profile before the other
                    // screens are closed.
                    mainActivity.showMyProfileView();

                    List<Activity> acList = IMeetUApp.getInstance().activityList;
                    // Finishes every tracked activity except MainActivity and instances of this
                    // screen, then opens MyProfileActivity and finishes this one.
                    for(Activity activity : acList)
                    {
                        if((activity instanceof MainActivity) || (activity instanceof ViewOthersProfileActivity))
                        {
                            continue;
                        }

                        activity.finish();
                    }

                    Intent intent = new Intent();
                    intent.setClass(context, MyProfileActivity.class);
                    startActivity(intent);

                    finish();
                }
            }
        });
        dialog.setMessage("你的真诚值未满40分或者联系信息为空，不能进行邀约哦；赶紧完善资料，以表邀约真诚吧！");
        dialog.setConfirmText("完善资料");
    }

    /**
     * The Intent must carry extras with "UserBean". "ActivitiesBean" and "ActivitiesDetailBean"
     * may be missing and are then null, which the invite handler treats as having no activity
     * context.
     */
    private void initData()
    {
        userBean = (UserBean) getIntent().getExtras().getSerializable("UserBean");
        activitiesBean = (ActivitiesBean)getIntent().getExtras().getSerializable("ActivitiesBean");
        activitiesDetailBean = (ActivitiesDetailBean)getIntent().getExtras().getSerializable("ActivitiesDetailBean");

        // Gender 0 selects the _male drawables and the grayblue follow colour; any other value
        // selects the _female drawables and pink.
        if(userBean.getGender() == 0)
        {
            myMediumContainer.setBackgroundResource(R.drawable.my_medium_bg_male);
            mediumLeftContainer.setBackgroundResource(R.drawable.profile_small_item_bg_male);
            ivLeftArrowDown.setImageResource(R.drawable.icon_arrow_down_male);
            ivCenterArrowDown.setImageResource(R.drawable.icon_arrow_down_male);
            ivRightArrowDown.setImageResource(R.drawable.icon_arrow_down_male);
            ivAddAttention.setImageResource(R.drawable.add_attention_male_icon);
            ivHead.setBackgroundResource(R.drawable.my_top_head_bg_male);
            tvAddAttention.setTextColor(getResources().getColor(R.color.grayblue));
            tvMateIdealTitle.setText("理想中的她");
        }
        else
        {
            myMediumContainer.setBackgroundResource(R.drawable.my_medium_bg_female);
            mediumLeftContainer.setBackgroundResource(R.drawable.profile_small_item_bg_female);
            ivLeftArrowDown.setImageResource(R.drawable.icon_arrow_down_female);
            ivCenterArrowDown.setImageResource(R.drawable.icon_arrow_down_female);
            ivRightArrowDown.setImageResource(R.drawable.icon_arrow_down_female);
            ivAddAttention.setImageResource(R.drawable.add_attention_female_icon);
            tvAddAttention.setTextColor(getResources().getColor(R.color.pink));
            ivHead.setBackgroundResource(R.drawable.my_top_head_bg_female);
            tvMateIdealTitle.setText("理想中的他");
        }
        tvFateAndSincerelyValue.setTextColor(getResources().getColor(R.color.gray));
        tvOtherInfo.setTextColor(getResources().getColor(R.color.gray));

        if(userBean.getGender() == 0)
        {
            tvHerActivities.setText("他的活动");
            tvHerFavorite.setText("他喜欢的");
        }
        else
        {
            tvHerActivities.setText("她的活动");
            tvHerFavorite.setText("她喜欢的");
        }

        // Sets the Profile tab state directly, because changeTabViewStatus runs only on header
        // taps.
        tabIndex = TabIndex.Profile;
        herProfileContainer.setVisibility(View.VISIBLE);
        herFavoriteContainer.setVisibility(View.GONE);
        herActivitiesContainer.setVisibility(View.GONE);
        ivLeftArrowDown.setVisibility(View.VISIBLE);
        ivCenterArrowDown.setVisibility(View.INVISIBLE);
        ivRightArrowDown.setVisibility(View.INVISIBLE);

        // The header starts from the passed UserBean; setProfileViewValue overwrites the title,
        // the value line and the age and height line when the detail arrives.
        tvTopBarTitle.setText(userBean.getNickname());

        // A positive count is formatted into R.string.private_letter_value; zero or a negative
        // count shows the plain label.
        if(userBean.getPrivateLetterNumber() > 0)
        {
            btnPrivateLetter.setText(String.format(
                    getString(R.string.private_letter_value), userBean.getPrivateLetterNumber()));
        }
        else
        {
            btnPrivateLetter.setText("私信");
        }

        // Fate 80 and trust 65 would read 缘分值(80) | 真诚值(65%).
        tvFateAndSincerelyValue.setText("缘分值(" + userBean.getFateValue() + ") | 真诚值(" + userBean.getTrustValue() + "%)");

        // Age 28 and height 175 give "28岁 175cm".
        StringBuffer sb = new StringBuffer();
        sb.append(userBean.getAge());
        sb.append("岁 ");
        sb.append(userBean.getHeight());
        sb.append("cm");
        tvOtherInfo.setText(sb.toString());

        // Rows are built before the requests are sent, because the reply handlers write into the
        // TextViews these calls capture; a reply handled before its rows existed would hit null
        // fields.
        addProfileItem();
        addFavoriteItem();
        addActivitiesItem();
        getUserProfileDetail();
        getChoiceMateCondition();
        requestInterestedActivitiesList();
        requestParticipatedActivitiesList();

        setHeadImage(ivHead);
    }

    /**
     * Runs on each successful detail reply and adds one thumbnail for each non-empty id without
     * removing earlier ones. A null or empty list hides the strip; a list of only empty ids adds
     * nothing but leaves the strip visible.
     */
    private void addPhotoItem()
    {
        List<String> photoList = profileDetailBean.getPhotoIdList();
        if(photoList != null && photoList.size() > 0)
        {
            for(String imageId : photoList)
            {
                if(StringUtil.isNotEmpty(imageId))
                {
                    photoContainer.addView(getPhotoItem(imageId));
                }
            }
        }
        else
        {
            photoScrollView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the cached file for this id under size tag "a" when it decodes. An empty id leaves the
     * view showing only its background.
     */
    private void setPhotoItem(String imageId, final ImageView target)
    {
        if(StringUtil.isNotEmpty(imageId))
        {
            String fileName = FileUtil.getImageCachePath(imageId, "a");
            Bitmap bitmap = BitmapFactory.decodeFile(fileName);
            if(bitmap != null)
            {
                target.setImageBitmap(bitmap);
            }
            else
            {
                // On a cache miss the view stays empty until the callback decodes the file at the
                // id and size it reports; a failed download leaves it empty.
                DownloadImageUtil.getInstance().download(imageId,
                        "a",
                        new DownloadImageUtil.DownloadListener()
                        {
                            @Override
                            public void finish(boolean isSucess, String imageId, String imageSize)
                            {
                                if(isSucess)
                                {
                                    String fileName2 = FileUtil.getImageCachePath(imageId, imageSize);
                                    Bitmap bitmap = BitmapFactory.decodeFile(fileName2);
                                    if(bitmap != null)
                                    {
                                        if(target != null)
                                        {
                                            target.setImageBitmap(bitmap);
                                        }
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * Builds a 65dp square thumbnail with a 10dp right margin. At density 2.0 that is 130 by 130
     * px with a 20 px margin, with fractions cut off by the int cast.
     */
    public View getPhotoItem(String imageId)
    {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        DisplayMetrics dm = getResources().getDisplayMetrics();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 65, dm),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, dm)
                );
        params.rightMargin = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 10, dm);

        imageView.setLayoutParams(params);
        imageView.setBackgroundResource(R.drawable.small_photo_bg);
        imageView.setTag(imageId);

        imageView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each tap copies the whole current photo id list into an array for
                // ViewOtherPhotoActivity, including empty ids that addPhotoItem skipped; an empty
                // list opens nothing.
                String[] photoIdArray = new String[0];
                List<String> photoList = profileDetailBean.getPhotoIdList();
                if(CollectionUtil.isNotEmpty(photoList))
                {
                    photoIdArray = new String[photoList.size()];
                    int index = 0;
                    for(String photoId : photoList)
                    {
                        photoIdArray[index] = photoId;
                        index++;
                    }
                }

                if(photoIdArray.length > 0)
                {
                    Intent intent = new Intent();
                    intent.setClass(context, ViewOtherPhotoActivity.class);
                    intent.putExtra("PhotoIdArray", photoIdArray);
                    context.startActivity(intent);
                }
            }
        });

        // Loading starts after the view is set up; on a cache hit the bitmap is set before the
        // view is returned.
        setPhotoItem(imageId, imageView);

        return imageView;
    }

    /**
     * Loads the viewed user's header at size tag "b", with rounded corners, from the cache or by
     * download. No photo id, or a cache miss, shows the transparent drawable in the meantime.
     */
    private void setHeadImage(final ImageView target)
    {
        if(StringUtil.isEmpty(userBean.getPhoto()))
        {
            target.setImageResource(R.drawable.transparent);
        }
        else
        {
            String fileName = FileUtil.getImageCachePath(userBean.getPhoto(), "b");
            Bitmap bitmap = BitmapFactory.decodeFile(fileName);
            if(bitmap != null)
            {
                target.setImageBitmap(BitmapUtil.roundCorners(bitmap));
            }
            else
            {
                target.setImageResource(R.drawable.transparent);
                DownloadImageUtil.getInstance().download(userBean.getPhoto(),
                        "b",
                        new DownloadImageUtil.DownloadListener()
                        {
                            @Override
                            public void finish(boolean isSucess, String imageId, String imageSize)
                            {
                                if(isSucess)
                                {
                                    String fileName = FileUtil.getImageCachePath(imageId, imageSize);
                                    Bitmap bitmap = BitmapFactory.decodeFile(fileName);
                                    if(bitmap != null)
                                    {
                                        if(target != null)
                                        {
                                            // The downloaded bitmap gets the same roundCorners
                                            // treatment as a cached one.
                                            target.setImageBitmap(BitmapUtil.roundCorners(bitmap));
                                        }
                                    }
                                }
                            }
                        },
                        true);
            }
        }
    }

    /**
     * Follows the cache-then-download pattern of setHeadImage without rounding. An empty image id
     * leaves the inflated row's default image untouched.
     */
    private void setActivitiesImage(ActivitiesBean bean, final ImageView target)
    {
        if(!StringUtil.isEmpty(bean.getImageId()))
        {
            String fileName = FileUtil.getImageCachePath(bean.getImageId(), "b");
            Bitmap bitmap = BitmapFactory.decodeFile(fileName);
            if(bitmap != null)
            {
                target.setImageBitmap(bitmap);
            }
            else
            {
                target.setImageResource(R.drawable.transparent);
                DownloadImageUtil.getInstance().download(bean.getImageId(),
                        "b",
                        new DownloadImageUtil.DownloadListener()
                        {
                            @Override
                            public void finish(boolean isSucess, String imageId, String imageSize)
                            {
                                if(isSucess)
                                {
                                    String fileName = FileUtil.getImageCachePath(imageId, imageSize);
                                    Bitmap bitmap = BitmapFactory.decodeFile(fileName);
                                    if(bitmap != null)
                                    {
                                        if(target != null)
                                        {
                                            target.setImageBitmap(bitmap);
                                        }
                                    }
                                }
                            }
                        },
                        true);
            }
        }
    }

    /**
     * Stores newIndex, then shows only that tab's body and arrow and highlights only that tab's
     * header. Only the left arrow's image is reset here; the center and right arrows keep the
     * images set in initData. An index outside TabIndex is stored but changes no views.
     */
    private void changeTabViewStatus(int newIndex)
    {
        tabIndex = newIndex;
        switch(tabIndex)
        {
            case TabIndex.Profile:
                if(userBean.getGender() == 0)
                {
                    myMediumContainer.setBackgroundResource(R.drawable.my_medium_bg_male);
                    mediumLeftContainer.setBackgroundResource(R.drawable.profile_small_item_bg_male);
                    mediumCenterContainer.setBackgroundResource(R.drawable.transparent);
                    mediumRightContainer.setBackgroundResource(R.drawable.transparent);
                    ivLeftArrowDown.setImageResource(R.drawable.icon_arrow_down_male);
                }
                else
                {
                    myMediumContainer.setBackgroundResource(R.drawable.my_medium_bg_female);
                    mediumLeftContainer.setBackgroundResource(R.drawable.profile_small_item_bg_female);
                    mediumCenterContainer.setBackgroundResource(R.drawable.transparent);
                    mediumRightContainer.setBackgroundResource(R.drawable.transparent);
                    ivLeftArrowDown.setImageResource(R.drawable.icon_arrow_down_female);
                }

                herProfileContainer.setVisibility(View.VISIBLE);
                herFavoriteContainer.setVisibility(View.GONE);
                herActivitiesContainer.setVisibility(View.GONE);

                ivLeftArrowDown.setVisibility(View.VISIBLE);
                ivCenterArrowDown.setVisibility(View.INVISIBLE);
                ivRightArrowDown.setVisibility(View.INVISIBLE);
                break;
            case TabIndex.Favorite:
                if(userBean.getGender() == 0)
                {
                    myMediumContainer.setBackgroundResource(R.drawable.my_medium_bg_male);
                    mediumLeftContainer.setBackgroundResource(R.drawable.transparent);
                    mediumCenterContainer.setBackgroundResource(R.drawable.profile_small_item_bg_male);
                    mediumRightContainer.setBackgroundResource(R.drawable.transparent);
                    ivLeftArrowDown.setImageResource(R.drawable.icon_arrow_down_male);
                }
                else
                {
                    myMediumContainer.setBackgroundResource(R.drawable.my_medium_bg_female);
                    mediumLeftContainer.setBackgroundResource(R.drawable.transparent);
                    mediumCenterContainer.setBackgroundResource(R.drawable.profile_small_item_bg_female);
                    mediumRightContainer.setBackgroundResource(R.drawable.transparent);
                    ivLeftArrowDown.setImageResource(R.drawable.icon_arrow_down_female);
                }

                herProfileContainer.setVisibility(View.GONE);
                herFavoriteContainer.setVisibility(View.VISIBLE);
                herActivitiesContainer.setVisibility(View.GONE);

                ivLeftArrowDown.setVisibility(View.INVISIBLE);
                ivCenterArrowDown.setVisibility(View.VISIBLE);
                ivRightArrowDown.setVisibility(View.INVISIBLE);
                break;
            case TabIndex.Activities:
                if(userBean.getGender() == 0)
                {
                    myMediumContainer.setBackgroundResource(R.drawable.my_medium_bg_male);
                    mediumLeftContainer.setBackgroundResource(R.drawable.transparent);
                    mediumCenterContainer.setBackgroundResource(R.drawable.transparent);
                    mediumRightContainer.setBackgroundResource(R.drawable.profile_small_item_bg_male);
                    ivLeftArrowDown.setImageResource(R.drawable.icon_arrow_down_male);
                }
                else
                {
                    myMediumContainer.setBackgroundResource(R.drawable.my_medium_bg_female);
                    mediumLeftContainer.setBackgroundResource(R.drawable.transparent);
                    mediumCenterContainer.setBackgroundResource(R.drawable.transparent);
                    mediumRightContainer.setBackgroundResource(R.drawable.profile_small_item_bg_female);
                    ivLeftArrowDown.setImageResource(R.drawable.icon_arrow_down_female);
                }

                herProfileContainer.setVisibility(View.GONE);
                herFavoriteContainer.setVisibility(View.GONE);
                herActivitiesContainer.setVisibility(View.VISIBLE);

                ivLeftArrowDown.setVisibility(View.INVISIBLE);
                ivCenterArrowDown.setVisibility(View.INVISIBLE);
                ivRightArrowDown.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Tab ids held in tabIndex; interface fields are compile-time constants, so switch cases can
     * use them.
     */
    private interface TabIndex
    {
        int Profile = 1;
        int Favorite = 2;
        int Activities = 3;
    }

    /**
     * Builds three groups: a header and then 10 base rows (index 0 to 9), 4 interest rows and 5
     * personality rows. Loop bounds must match the cases in getScrollItem; an index without a case
     * gives a row with the layout's default label and captures no field.
     */
    private void addProfileItem()
    {
        herProfileContainer.addView(getGroupView(GroupIndex.Base_Profile));

        for(int i=0; i<10; i++)
        {
            herProfileContainer.addView(getScrollItem(GroupIndex.Base_Profile, i));
        }

        herProfileContainer.addView(getGroupView(GroupIndex.Interests));
        for(int i=0; i<4; i++)
        {
            herProfileContainer.addView(getScrollItem(GroupIndex.Interests, i));
        }

        herProfileContainer.addView(getGroupView(GroupIndex.Special_Profile));
        for(int i=0; i<5; i++)
        {
            herProfileContainer.addView(getScrollItem(GroupIndex.Special_Profile, i));
        }
    }

    /**
     * Starts at index 1, so case 0 (nickname) of She_Favorite is never built and no row of this
     * group gets item_bg_top; rows 1 to 9 capture the tvMate fields.
     */
    private void addFavoriteItem()
    {
        herFavoriteContainer.addView(getGroupView(GroupIndex.She_Favorite));
        for(int i=1; i<10; i++)
        {
            herFavoriteContainer.addView(getScrollItem(GroupIndex.She_Favorite, i));
        }
    }

    private void addActivitiesItem()
    {
    }

    /**
     * Inflates a group header and sets its title and icon by group; Base_Profile keeps the
     * layout's own icon. The two activity groups get gendered titles, a 10dp left margin, and
     * their left, right and bottom padding cleared.
     */
    private View getGroupView(int group)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so no layout params from the XML root are applied; the
        // activity groups set theirs explicitly below.
        View view = inflater.inflate(R.layout.my_profile_group, null);
        TextView tvName = (TextView) view.findViewById(R.id.tvGroupName);
        ImageView ivGroupIcon = (ImageView) view.findViewById(R.id.ivGroupIcon);

        if(group == GroupIndex.Base_Profile)
        {
            tvName.setText(getString(R.string.base_profile));
        }
        else if(group == GroupIndex.Interests)
        {
            tvName.setText(getString(R.string.interests));
            ivGroupIcon.setImageResource(R.drawable.my_profile_hobyy);
        }
        else if(group == GroupIndex.Special_Profile)
        {
            tvName.setText(getString(R.string.personality_profile));
            ivGroupIcon.setImageResource(R.drawable.my_profile_special_info_icon);
        }
        else if(group == GroupIndex.She_Favorite)
        {
            tvName.setText(getString(R.string.select_mate_condition));
            ivGroupIcon.setImageResource(R.drawable.my_profile_her_condition_icon);
        }
        else if(group == GroupIndex.She_Sign_Up_Activities)
        {
            if(userBean.getGender() == 0)
            {
                tvName.setText("他参加的活动");
            }
            else
            {
                tvName.setText("她参加的活动");
            }
            ivGroupIcon.setImageResource(R.drawable.her_signed_party_icon);
        }
        else if(group == GroupIndex.She_Favorite_Activities)
        {
            if(userBean.getGender() == 0)
            {
                tvName.setText("他感兴趣的活动");
            }
            else
            {
                tvName.setText("她感兴趣的活动");
            }
            ivGroupIcon.setImageResource(R.drawable.her_interest_party_icon);
        }

        if(group == GroupIndex.She_Sign_Up_Activities || group == GroupIndex.She_Favorite_Activities)
        {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            params.leftMargin = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 10, dm);
            view.setPadding(0, view.getPaddingTop(), 0, 0);
            view.setLayoutParams(params);
        }

        return view;
    }

    /**
     * Builds one row from participatedList or interestedList at index, so index must be below that
     * list's size; onFinish keeps to this by looping from 0 to size-1. Any other group shows a
     * fresh, empty ActivitiesBean.
     */
    private View getActivitiesItem(final int group, final int index)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.activities_list_item, null);
        ImageView ivActivitiesImage = (ImageView) view.findViewById(R.id.ivActivitiesImage);
        TextView tvActivitiesName = (TextView) view.findViewById(R.id.tvActivitiesName);
        TextView tvActivitiesTime = (TextView) view.findViewById(R.id.tvActivitiesTime);
        TextView tvActivitiesAddress = (TextView) view.findViewById(R.id.tvActivitiesAddress);
        TextView tvActivitiesMalePrice = (TextView) view.findViewById(R.id.tvActivitiesMalePrice);
        TextView tvActivitiesFemalePrice = (TextView) view.findViewById(R.id.tvActivitiesFemalePrice);
        TextView tvActivitiesPatcipatedX = (TextView) view.findViewById(R.id.tvActivitiesPatcipatedX);
        TextView tvActivitiesInterestedX = (TextView) view.findViewById(R.id.tvActivitiesInterestedX);

        ActivitiesBean bean = null;
        if(group == GroupIndex.She_Sign_Up_Activities)
        {
            bean = participatedList.get(index);
        }
        else if(group == GroupIndex.She_Favorite_Activities)
        {
            bean = interestedList.get(index);
        }
        else
        {
            bean = new ActivitiesBean();
        }

        tvActivitiesName.setText(bean.getName());

        // The time line reads start date, weekday in parentheses, then start time and end time,
        // with each part formatted by DateUtil.
        StringBuffer sb = new StringBuffer();
        sb.append(DateUtil.formatDate1(bean.getStartTime()));
        sb.append("(");
        sb.append(DateUtil.formatWeek1(bean.getStartTime()));
        sb.append(") ");
        sb.append(DateUtil.formatTime1(bean.getStartTime()));
        sb.append("-");
        sb.append(DateUtil.formatTime1(bean.getEndTime()));

        tvActivitiesTime.setText(sb.toString());
        tvActivitiesAddress.setText(bean.getAddress());
        // A price of 0 shows the free-fee text; any other value is formatted into R.string.x_yuan.
        if(bean.getMalePrice() == 0)
        {
            tvActivitiesMalePrice.setText(getString(R.string.free_fee));
        }
        else
        {
            tvActivitiesMalePrice.setText(String.format(
                    getString(R.string.x_yuan), bean.getMalePrice()));
        }
        if(bean.getFemalePrice() == 0)
        {
            tvActivitiesFemalePrice.setText(getString(R.string.free_fee));
        }
        else
        {
            tvActivitiesFemalePrice.setText(String.format(
                    getString(R.string.x_yuan), bean.getFemalePrice()));
        }
        tvActivitiesPatcipatedX.setText(String.format(
                getString(R.string.x_person_participated), bean.getParticipatedNumber()));
        tvActivitiesInterestedX.setText(String.format(
                getString(R.string.x_person_interested), bean.getInterestedNumber()));

        setActivitiesImage(bean, ivActivitiesImage);

        view.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Participated entries open ActivitiesDetailActivity. Interested entries open
                // ActivitiesDetailInvitationActivity with the viewed user attached. Both pass
                // isInvitation false, and both fetch the bean again at click time from whatever
                // list the field holds then.
                if(group == GroupIndex.She_Sign_Up_Activities)
                {
                    ActivitiesBean bean = participatedList.get(index);
                    Intent intent = new Intent();
                    intent.setClass(context, ActivitiesDetailActivity.class);
                    intent.putExtra("ActivitiesBean", bean);
                    intent.putExtra("isInvitation", false);
                    context.startActivity(intent);
                }
                else if(group == GroupIndex.She_Favorite_Activities)
                {
                    ActivitiesBean bean = interestedList.get(index);
                    Intent intent = new Intent();
                    intent.setClass(context, ActivitiesDetailInvitationActivity.class);
                    intent.putExtra("ActivitiesBean", bean);
                    intent.putExtra("isInvitation", false);
                    intent.putExtra("UserBean", userBean);
                    context.startActivity(intent);
                }
                else
                {
                    ActivitiesBean bean = new ActivitiesBean();
                }
            }
        });

        return view;
    }

    /**
     * Group ids for getGroupView, getScrollItem and getActivitiesItem. They are only compared with
     * each other, so the 3 here has no relation to TabIndex.Activities.
     */
    private interface GroupIndex
    {
        int Base_Profile = 3;
        int Interests = 4;
        int Special_Profile = 5;
        int She_Favorite = 6;
        int She_Sign_Up_Activities = 7;
        int She_Favorite_Activities = 8;
    }

    /**
     * Inflates one row of height 42 times IMeetUApp's density (126 px at density 3.0) and hides
     * its arrow. It sets the label and captures the value TextView into the matching field, which
     * reply handlers fill later. Index 0 of a group gets the top background and the last index the
     * bottom one.
     */
    private View getScrollItem(final int group, int index)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.my_profile_item, null);
        TextView tvName = (TextView) view.findViewById(R.id.tvName);
        TextView tvValue = (TextView) view.findViewById(R.id.tvValue);
        ImageView ivRightArrow = (ImageView) view.findViewById(R.id.ivRightArrow);

        ivRightArrow.setVisibility(View.GONE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (42 * IMeetUApp.getInstance().getDensity(context)));
        view.setLayoutParams(params);

        // Fields are assigned on every build, so building the same group and index again would
        // point the field at the newer row.
        if(group == GroupIndex.Base_Profile)
        {
            switch(index)
            {
                case 0:
                    tvName.setText(getString(R.string.nickname));
                    tvValue.setText("");
                    tvNickname = tvValue;
                    view.setBackgroundResource(R.drawable.item_bg_top);
                    break;
                case 1:
                    tvName.setText(getString(R.string.age));
                    tvValue.setText("");
                    tvAge = tvValue;
                    break;
                case 2:
                    tvName.setText(getString(R.string.body_height));
                    tvValue.setText("");
                    tvHeight = tvValue;
                    break;
                case 3:
                    tvName.setText(getString(R.string.body_weight));
                    tvValue.setText("");
                    tvWeight = tvValue;
                    break;
                case 4:
                    tvName.setText(getString(R.string.educational_background));
                    tvValue.setText("");
                    tvEducation = tvValue;
                    break;
                case 5:
                    tvName.setText(getString(R.string.industry_occupation));
                    tvValue.setText("");
                    tvOccupation = tvValue;
                    break;
                case 6:
                    tvName.setText(getString(R.string.income));
                    tvValue.setText("");
                    tvIncome = tvValue;
                    break;
                case 7:
                    tvName.setText(getString(R.string.buy_house_condition));
                    tvValue.setText("");
                    tvHouseSituation = tvValue;
                    break;
                case 8:
                    tvName.setText(getString(R.string.buy_car_condition));
                    tvValue.setText("");
                    tvCarSituation = tvValue;
                    break;
                case 9:
                    tvName.setText(getString(R.string.residence));
                    tvValue.setText("");
                    view.setBackgroundResource(R.drawable.item_bg_bottom);
                    tvResidence = tvValue;
                    break;
            }
        }
        else if(group == GroupIndex.Interests)
        {
            switch(index)
            {
                case 0:
                    tvName.setText(getString(R.string.interests));
                    tvValue.setText("");
                    view.setBackgroundResource(R.drawable.item_bg_top);
                    tvInterests = tvValue;
                    break;
                case 1:
                    tvName.setText(getString(R.string.enjoy_food));
                    tvValue.setText("");
                    tvDiet = tvValue;
                    break;
                case 2:
                    tvName.setText(getString(R.string.enjoy_music));
                    tvValue.setText("");
                    tvMusic = tvValue;
                    break;
                case 3:
                    tvName.setText(getString(R.string.enjoy_sport));
                    tvValue.setText("");
                    view.setBackgroundResource(R.drawable.item_bg_bottom);
                    tvSport = tvValue;
                    break;
            }
        }
        else if(group == GroupIndex.Special_Profile)
        {
            switch(index)
            {
                case 0:
                    tvName.setText(getString(R.string.blood_type));
                    tvValue.setText("");
                    view.setBackgroundResource(R.drawable.item_bg_top);
                    tvBloodType = tvValue;
                    break;
                case 1:
                    tvName.setText(getString(R.string.graduated));
                    tvValue.setText("");
                    tvGraduated = tvValue;
                    break;
                case 2:
                    tvName.setText(getString(R.string.hometown));
                    tvValue.setText("");
                    tvHomeTown = tvValue;
                    break;
                case 3:
                    tvName.setText(getString(R.string.religion));
                    tvValue.setText("");
                    tvReligion = tvValue;
                    break;
                case 4:
                    tvName.setText(getString(R.string.appearance_appraisal));
                    tvValue.setText("");
                    view.setBackgroundResource(R.drawable.item_bg_bottom);
                    tvAppearance = tvValue;
                    break;
            }
        }
        else if(group == GroupIndex.She_Favorite)
        {
            switch(index)
            {
                // Captures no field, so nothing fills this row's value.
                case 0:
                    tvName.setText(getString(R.string.nickname));
                    tvValue.setText("");
                    view.setBackgroundResource(R.drawable.item_bg_top);
                    break;
                case 1:
                    tvName.setText(getString(R.string.age));
                    tvValue.setText("");
                    tvMateAge = tvValue;
                    break;
                case 2:
                    tvName.setText(getString(R.string.body_height));
                    tvValue.setText("");
                    tvMateHeight = tvValue;
                    break;
                case 3:
                    tvName.setText(getString(R.string.body_weight));
                    tvValue.setText("");
                    tvMateWeight = tvValue;
                    break;
                case 4:
                    tvName.setText(getString(R.string.educational_background));
                    tvValue.setText("");
                    tvMateEducation = tvValue;
                    break;
                case 5:
                    tvName.setText(getString(R.string.industry_occupation));
                    tvValue.setText("");
                    tvMateOccupation = tvValue;
                    // Built, captured and hidden; setMateViewValue still writes to it.
                    view.setVisibility(View.GONE);
                    break;
                case 6:
                    tvName.setText(getString(R.string.income));
                    tvValue.setText("");
                    tvMateIncome = tvValue;
                    break;
                case 7:
                    tvName.setText(getString(R.string.buy_house_condition));
                    tvValue.setText("");
                    tvMateHouse = tvValue;
                    break;
                case 8:
                    tvName.setText(getString(R.string.buy_car_condition));
                    tvValue.setText("");
                    tvMateCar = tvValue;
                    break;
                case 9:
                    tvName.setText(getString(R.string.residence));
                    tvValue.setText("");
                    view.setBackgroundResource(R.drawable.item_bg_bottom);
                    tvMateResidence = tvValue;
                    break;
            }
        }

        return view;
    }

    /**
     * Sends the follow (true) or unfollow (false) request for the viewed user behind a waiting
     * dialog, which onFinish dismisses on any reply.
     */
    private void requestAttentionApi(boolean flag)
    {
        showWaitingDialog(getString(R.string.sending_now));
        SetAttentionApi api = new SetAttentionApi(userBean.getId(), flag);
        api.requestFinishListener = this;
        api.handler = handler;
        api.sendRequest();
    }

    private void getUserProfileDetail()
    {
        // Each request registers this activity as listener; replies are told apart by method code,
        // not by which method sent them.
        GetProfileDetailApi api = new GetProfileDetailApi(String.valueOf(userBean.getId()));
        api.requestFinishListener = this;
        api.handler = handler;
        api.sendRequest();
    }

    private void getChoiceMateCondition()
    {
        GetChoiceMateConditionApi api = new GetChoiceMateConditionApi(String.valueOf(userBean.getId()));
        api.requestFinishListener = this;
        api.handler = handler;
        api.sendRequest();
    }

    private void requestInterestedActivitiesList()
    {
        // The interested and participated lists use the same API with arguments 3 and 4; onFinish
        // tells their replies apart by obj.getFlag() values 3 and 4.
        GetActivitiesListApi api = new GetActivitiesListApi(3, String.valueOf(userBean.getId()), 3);
        api.requestFinishListener = this;
        api.handler = BaseActivity.handler;
        api.sendRequest();
    }

    private void requestParticipatedActivitiesList()
    {
        GetActivitiesListApi api = new GetActivitiesListApi(4, String.valueOf(userBean.getId()), 4);
        api.requestFinishListener = this;
        api.handler = BaseActivity.handler;
        api.sendRequest();
    }

    @Override
    public void onFinish(ResponseBean obj, String methodCode)
    {
        // Every reply dismisses the waiting dialog, including replies to requests that never
        // showed one. A reply that is not HTTP 200 or not marked success is ignored and leaves the
        // earlier values on screen.
        dismissWaitingDialog();
        if(methodCode.equals("M11"))
        {
            if(obj.getResponseCode() == HttpURLConnection.HTTP_OK && obj.isSuccess())
            {
                // Stored before the views are filled, since setProfileViewValue and addPhotoItem
                // both read the field.
                profileDetailBean = (ProfileDetailBean) obj.getObject();
                setProfileViewValue();
                addPhotoItem();
            }
        }
        else if(methodCode.equals("M15"))
        {
            if(obj.getResponseCode() == HttpURLConnection.HTTP_OK && obj.isSuccess())
            {
                // The local state is flipped from its current value rather than read from the
                // reply. A successful request while isAttention() is true sets it false and
                // restores the gendered follow label.
                if(profileDetailBean.isAttention())
                {
                    profileDetailBean.setAttention(false);
                    if(userBean.getGender() == 0)
                    {
                        tvAddAttention.setText("关注他");
                    }
                    else
                    {
                        tvAddAttention.setText("关注她");
                    }
                    WidgetUtil.showToast(context, "取消关注成功");
                }
                else
                {
                    profileDetailBean.setAttention(true);
                    tvAddAttention.setText("取消关注");
                    WidgetUtil.showToast(context, "关注成功");
                }
            }
        }
        else if(methodCode.equals("M22"))
        {
            if(obj.getResponseCode() == HttpURLConnection.HTTP_OK && obj.isSuccess())
            {
                choiceMateBean = (ChoiceMateConditionBean) obj.getObject();
                setMateViewValue();
            }
        }
        else if(methodCode.equals("M05"))
        {
            if(obj.getResponseCode() == HttpURLConnection.HTTP_OK && obj.isSuccess())
            {
                if(obj.getFlag() == 3)
                {
                    // A null object leaves the old rows. A list replaces the container's content
                    // with a header and one row per entry, so an empty list shows only the header.
                    interestedList = (List<ActivitiesBean>) obj.getObject();
                    if(interestedList != null)
                    {
                        interestedActivitiesContainer.removeAllViews();
                        interestedActivitiesContainer.addView(
                                getGroupView(GroupIndex.She_Favorite_Activities));
                        for(int i=0; i<interestedList.size(); i++)
                        {
                            interestedActivitiesContainer.addView(getActivitiesItem(
                                    GroupIndex.She_Favorite_Activities, i));
                        }
                    }
                }
                else if(obj.getFlag() == 4)
                {
                    // Handled like the interested list, with its own container and group id.
                    participatedList = (List<ActivitiesBean>) obj.getObject();
                    if(participatedList != null)
                    {
                        participatedActivitiesContainer.removeAllViews();
                        participatedActivitiesContainer.addView(
                                getGroupView(GroupIndex.She_Sign_Up_Activities));
                        for(int i=0; i<participatedList.size(); i++)
                        {
                            participatedActivitiesContainer.addView(getActivitiesItem(
                                    GroupIndex.She_Sign_Up_Activities, i));
                        }
                    }
                }
            }
        }
    }

    /**
     * Age, height, weight, income and residence are shown as received; education, occupation,
     * house and car go through ProfileUtil code lookups. Needs addFavoriteItem to have captured
     * the tvMate fields.
     */
    private void setMateViewValue()
    {
        if(choiceMateBean != null)
        {
            tvMateAge.setText(choiceMateBean.getAge());
            tvMateHeight.setText(choiceMateBean.getHeight());
            tvMateWeight.setText(choiceMateBean.getWeight());
            tvMateEducation.setText(ProfileUtil.getEducationByCode(choiceMateBean.getEducation()));
            tvMateOccupation.setText(ProfileUtil.getOccupationByCode(choiceMateBean.getOccupation()));
            tvMateHouse.setText(ProfileUtil.getMateHouseSituationByCode(choiceMateBean.getHouseSituation()));
            tvMateCar.setText(ProfileUtil.getMateCarSituationByCode(choiceMateBean.getCarSituation()));
            tvMateIncome.setText(choiceMateBean.getIncome());
            tvMateIdeal.setText(choiceMateBean.getDescription());
            tvMateResidence.setText(choiceMateBean.getResidence());
        }
    }

    /**
     * Needs addProfileItem to have run first, or the row fields are still null. Overwrites the
     * header values that initData set from UserBean.
     */
    public void setProfileViewValue()
    {
        if(profileDetailBean != null)
        {
            tvTopBarTitle.setText(profileDetailBean.getNickName());
            tvFateAndSincerelyValue.setText("缘分值(" + profileDetailBean.getFateValue() +
                    ") | 真诚值(" + profileDetailBean.getTrustValue() + "%)");

            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(profileDetailBean.getAge());
            stringBuffer.append("岁 ");
            stringBuffer.append(profileDetailBean.getHeight());
            stringBuffer.append("cm");
            tvOtherInfo.setText(stringBuffer.toString());

            tvMonologue.setText(profileDetailBean.getMonologue());
            tvRealName.setText(profileDetailBean.getRealName());
            tvMobileNumber.setText(profileDetailBean.getMobileNumber());
            tvNickname.setText(profileDetailBean.getNickName());

            // With a non-empty constellation the row reads age, a slash and the constellation;
            // without one, only an age above 0 is shown, so age 0 leaves the row empty.
            if(StringUtil.isNotEmpty(profileDetailBean.getConstellation()))
            {
                tvAge.setText(String.valueOf(profileDetailBean.getAge()) + "/" + profileDetailBean.getConstellation());
            }
            else
            {
                if(profileDetailBean.getAge() > 0)
                {
                    tvAge.setText(String.valueOf(profileDetailBean.getAge()));
                }
            }

            // Height and weight are strings here, and units are added only when they are
            // non-empty; "175" becomes "175cm".
            if(StringUtil.isNotEmpty(profileDetailBean.getHeight()))
            {
                tvHeight.setText(profileDetailBean.getHeight() + "cm");
            }
            if(StringUtil.isNotEmpty(profileDetailBean.getWeight()))
            {
                tvWeight.setText(profileDetailBean.getWeight() + "kg");
            }
            tvEducation.setText(ProfileUtil.getEducationByCode(profileDetailBean.getEducation()));
            tvOccupation.setText(ProfileUtil.getOccupationByCode(profileDetailBean.getOccupation()));
            tvIncome.setText(ProfileUtil.getIncomeByCode(profileDetailBean.getIncome()));
            tvHouseSituation.setText(ProfileUtil.getHouseSituationByCode(profileDetailBean.getHouseSituation()));
            tvCarSituation.setText(ProfileUtil.getCarSituationByCode(profileDetailBean.getCarSituation()));
            tvResidence.setText(profileDetailBean.getResidence());

            // The multi-choice rows are cleared first, so a null or empty list shows nothing.
            tvInterests.setText("");
            tvDiet.setText("");
            tvMusic.setText("");
            tvSport.setText("");

            tvBloodType.setText(ProfileUtil.getBloodTypeByCode(profileDetailBean.getBloodType()));
            tvGraduated.setText(profileDetailBean.getGraduated());
            tvHomeTown.setText(profileDetailBean.getHomeTown());
            tvReligion.setText(ProfileUtil.getReligionByCode(profileDetailBean.getReligion()));
            tvAppearance.setText(ProfileUtil.getAppearanceByCode(profileDetailBean.getAppearance()));

            // Each code is mapped through ProfileUtil and joined with single spaces, and the
            // trailing space is trimmed; two codes give two names separated by one space.
            StringBuffer sb = new StringBuffer();
            List<Integer> interest = profileDetailBean.getInterestList();
            if(interest != null && interest.size() > 0)
            {
                Iterator<Integer> iterator = interest.iterator();
                while(iterator.hasNext())
                {
                    sb.append(ProfileUtil.getInterestsByCode(iterator.next()));
                    sb.append(" ");
                }
                tvInterests.setText(sb.toString().trim());
            }

            // A new buffer for each list keeps text from carrying over from the row before.
            sb = new StringBuffer();
            List<Integer> diet = profileDetailBean.getDietList();
            if(diet != null && diet.size() > 0)
            {
                Iterator<Integer> iterator = diet.iterator();
                while(iterator.hasNext())
                {
                    sb.append(ProfileUtil.getDietByCode(iterator.next()));
                    sb.append(" ");
                }
                tvDiet.setText(sb.toString().trim());
            }


            sb = new StringBuffer();
            List<Integer> music = profileDetailBean.getMusicList();
            if(music != null && music.size() > 0)
            {
                Iterator<Integer> iterator = music.iterator();
                while(iterator.hasNext())
                {
                    sb.append(ProfileUtil.getMusicByCode(iterator.next()));
                    sb.append(" ");
                }
                tvMusic.setText(sb.toString().trim());
            }


            sb = new StringBuffer();
            List<Integer> sport = profileDetailBean.getSportList();
            if(sport != null && sport.size() > 0)
            {
                Iterator<Integer> iterator = sport.iterator();
                while(iterator.hasNext())
                {
                    sb.append(ProfileUtil.getSportsByCode(iterator.next()));
                    sb.append(" ");
                }
                tvSport.setText(sb.toString().trim());
            }

            // The label follows the loaded follow state; onFinish flips both after a successful
            // toggle.
            if(profileDetailBean.isAttention())
            {
                tvAddAttention.setText("取消关注");
            }
            else
            {
                if(userBean.getGender() == 0)
                {
                    tvAddAttention.setText("关注他");
                }
                else
                {
                    tvAddAttention.setText("关注她");
                }
            }

            // The monologue block is only made visible here, never hidden.
            if(StringUtil.isNotEmpty(profileDetailBean.getMonologue()))
            {
                llPersonalMonologueTitleContainer.setVisibility(View.VISIBLE);
                llPersonalMonoLogueContainer.setVisibility(View.VISIBLE);
            }
        }
    }
}
