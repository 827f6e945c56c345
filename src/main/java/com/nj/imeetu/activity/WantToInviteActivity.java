/*
 * Shows an activity and a chosen user, and lets the current user invite that user to it, either by
 * sending an invitation request right away or by moving on to an order-confirmation screen to pay.
 * onCreate finds the views, attaches click handlers, then reads the activity, user and detail
 * beans from the intent extras. initData uses participation, both genders and the two prices to
 * decide which buttons show and what the two tap buttons say. The click handlers act on each
 * button's current text, so the labels set in initData decide what a click does. A send goes
 * through requestInvitation to CreateInvitationApi, and onFinish handles the result by opening the
 * success screen or showing a toast.
 */
package com.nj.imeetu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.R;
import com.nj.imeetu.api.CreateInvitationApi;
import com.nj.imeetu.bean.ActivitiesBean;
import com.nj.imeetu.bean.ActivitiesDetailBean;
import com.nj.imeetu.bean.CreateInvitationBean;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.bean.UserBean;
import com.nj.imeetu.listener.RequestFinishListener;
import com.nj.imeetu.utils.DateUtil;
import com.nj.imeetu.utils.DownloadImageUtil;
import com.nj.imeetu.utils.FileUtil;
import com.nj.imeetu.utils.WidgetUtil;

import java.net.HttpURLConnection;

public class WantToInviteActivity extends BaseActivity implements RequestFinishListener {

    /**
     * Shown on its own, in place of the two-button container, whenever no payment choice is
     * offered.
     */
    private Button btnSingle;
    private Button btnTapLeft;
    private Button btnTapRight;

    /**
     * Holds btnTapLeft and btnTapRight; initData always shows either this container or btnSingle,
     * and hides the other.
     */
    private LinearLayout llTopButtonContainer;

    private ImageView ivActivitiesImage;

    private TextView tvActivitiesName;
    private TextView tvActivitiesTime;
    private TextView tvActivitiesAddress;
    private TextView tvActivitiesMalePrice;
    private TextView tvActivitiesFemalePrice;
    private TextView tvPriceDesc;

    /**
     * The three beans come from the intent extras in initData; the request and both forwarded
     * intents read them.
     */
    private ActivitiesBean activitiesBean;
    private UserBean userBean;
    private ActivitiesDetailBean activitiesDetailBean;

    /**
     * Rebuilt on every send click from the app uuid followed by the current milliseconds, e.g.
     * uuid "u1" at 12345 ms gives "u112345", so each send carries a fresh code.
     */
    private String alipayBusinessCode;

    /**
     * Set true only in some paid branches of initData, and forwarded only when the "立即支付" path
     * opens ConfirmOrderActivity.
     */
    private boolean needShowPayModeContainer;

    /**
     * Read from the extras with a default of false and passed on unchanged to
     * ConfirmOrderActivity.
     */
    private boolean isReceivedInvitation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_want_to_invite);

        // The order matters: the listeners need the views found here, and initData must set the
        // button labels that the handlers compare at click time.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        initTopBar();

        btnSingle = findView(R.id.btnSingle);
        btnTapLeft = findView(R.id.btnTapLeft);
        btnTapRight = findView(R.id.btnTapRight);

        ivActivitiesImage = findView(R.id.ivActivitiesImage);

        tvActivitiesName = findView(R.id.tvActivitiesName);
        tvActivitiesTime = findView(R.id.tvActivitiesTime);
        tvActivitiesAddress = findView(R.id.tvActivitiesAddress);
        tvActivitiesMalePrice = findView(R.id.tvActivitiesMalePrice);
        tvActivitiesFemalePrice = findView(R.id.tvActivitiesFemalePrice);
        tvPriceDesc = findView(R.id.tvPriceDesc);

        llTopButtonContainer = findView(R.id.llTopButtonContainer);
    }

    private void initListener() {
        topBarLeftContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The left button's action follows its label: "完成邀约" sends the invitation at once with
        // payType 0, while "立即支付" opens ConfirmOrderActivity with the beans and flags; any other
        // text does nothing.
        btnTapLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnTapLeft.getText().equals("完成邀约")) {
                    alipayBusinessCode = IMeetUApp.getInstance().uuid + "" + System.currentTimeMillis();
                    requestInvitation(0, 0, 0);
                } else if (btnTapLeft.getText().equals("立即支付")) {
                    Intent intent = new Intent();
                    intent.setClass(context, ConfirmOrderActivity.class);
                    intent.putExtra("ActivitiesBean", activitiesBean);
                    intent.putExtra("isInvitation", true);
                    intent.putExtra("isReceivedInvitation",isReceivedInvitation);
                    intent.putExtra("UserBean", userBean);
                    intent.putExtra("needShowPayModeContainer",needShowPayModeContainer);
                    startActivity(intent);
                }
            }
        });

        // "活动现场支付" sends the invitation with payType 1. Either "pay for him/her" label instead
        // opens ConfirmOrderActivity with needShowTips set, and does not pass
        // needShowPayModeContainer.
        btnTapRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnTapRight.getText().equals("活动现场支付")) {
                    alipayBusinessCode = IMeetUApp.getInstance().uuid + "" + System.currentTimeMillis();
                    requestInvitation(0, 0, 1);
                } else if (btnTapRight.getText().equals("帮他付款") || btnTapRight.getText().equals("帮她付款")) {
                    Intent intent = new Intent();
                    intent.setClass(context, ConfirmOrderActivity.class);
                    intent.putExtra("ActivitiesBean", activitiesBean);
                    intent.putExtra("isInvitation", true);
                    intent.putExtra("isReceivedInvitation",isReceivedInvitation);
                    intent.putExtra("UserBean", userBean);
                    intent.putExtra("needShowTips",true);
                    startActivity(intent);
                }
            }
        });

        // Sends the same request as the "完成邀约" label, with no payment step.
        btnSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayBusinessCode = IMeetUApp.getInstance().uuid + "" + System.currentTimeMillis();
                requestInvitation(0, 0, 0);
            }
        });
    }

    /**
     * Fills the beans from the extras, then picks the buttons. Per the existing comments, gender 0
     * is male, and a price of 0 means free.
     */
    private void initData() {
        if (getIntent().getExtras() != null) {
            isReceivedInvitation = getIntent().getExtras().getBoolean("isReceivedInvitation", false);
            activitiesBean = (ActivitiesBean) getIntent().getExtras().getSerializable("ActivitiesBean");
            userBean = (UserBean) getIntent().getExtras().getSerializable("UserBean");
            activitiesDetailBean = (ActivitiesDetailBean) getIntent().getExtras().getSerializable("ActivitiesDetailBean");
        }

        // When already participating, only the invited user's gender and that gender's price
        // count. For example, a male user with malePrice 30 gets the container labelled
        // "完成邀约"/"帮他付款", while malePrice 0 gets btnSingle.
        if (activitiesDetailBean.isParticipated()) { // 已参加
            if (userBean.getGender() == 0) { // 用户为男
                if (activitiesBean.getMalePrice() == 0) {
                    llTopButtonContainer.setVisibility(View.GONE);
                    btnSingle.setVisibility(View.VISIBLE);
                } else {
                    llTopButtonContainer.setVisibility(View.VISIBLE);
                    btnSingle.setVisibility(View.GONE);
                    btnTapLeft.setText("完成邀约");
                    btnTapRight.setText("帮他付款");
                }
            } else { // 用户为女
                if (activitiesBean.getFemalePrice() == 0) {
                    llTopButtonContainer.setVisibility(View.GONE);
                    btnSingle.setVisibility(View.VISIBLE);
                } else {
                    llTopButtonContainer.setVisibility(View.VISIBLE);
                    btnSingle.setVisibility(View.GONE);
                    btnTapLeft.setText("完成邀约");
                    btnTapRight.setText("帮她付款");
                }
            }

        } else { // 用户未参加

            // When not participating, the current user's gender from the app singleton also
            // counts. If both users share a gender, a free price for that gender gives btnSingle;
            // otherwise the labels are pay-now and pay-on-site, with needShowPayModeContainer set.
            if (IMeetUApp.getInstance().gender == 0) { // 当前用户为男
                if (userBean.getGender() == 0) { // 寻求邀约的用户为男
                    if (activitiesBean.getMalePrice() == 0) {
                        llTopButtonContainer.setVisibility(View.GONE);
                        btnSingle.setVisibility(View.VISIBLE);
                    } else {
                        llTopButtonContainer.setVisibility(View.VISIBLE);
                        btnSingle.setVisibility(View.GONE);
                        btnTapLeft.setText("立即支付");
                        btnTapRight.setText("活动现场支付");
                        needShowPayModeContainer = true;
                    }
                } else { // 寻求邀约的用户为女
                    // With mixed genders, the branch is chosen from both prices. For example, male
                    // 0 and female 20 gives "完成邀约"/"帮她付款"; male 20 and female 0 gives pay-now and
                    // pay-on-site, but needShowPayModeContainer stays false. A negative price
                    // matches no branch and leaves the buttons untouched.
                    if (activitiesBean.getMalePrice() == 0 && activitiesBean.getFemalePrice() == 0) { // 男的活动费用为0
                        llTopButtonContainer.setVisibility(View.GONE);
                        btnSingle.setVisibility(View.VISIBLE);
                    } else if (activitiesBean.getMalePrice() == 0 && activitiesBean.getFemalePrice() > 0) { // 男的活动费用为0，女的活动费用不为0
                        llTopButtonContainer.setVisibility(View.VISIBLE);
                        btnSingle.setVisibility(View.GONE);
                        btnTapLeft.setText("完成邀约");
                        btnTapRight.setText("帮她付款");
                    } else if (activitiesBean.getMalePrice() > 0 && activitiesBean.getFemalePrice() > 0) { // 男的活动费用不为0，女的活动费用不为0
                        llTopButtonContainer.setVisibility(View.VISIBLE);
                        btnSingle.setVisibility(View.GONE);
                        btnTapLeft.setText("立即支付");
                        btnTapRight.setText("活动现场支付");
                        needShowPayModeContainer = true;
                    } else if (activitiesBean.getMalePrice() > 0 && activitiesBean.getFemalePrice() == 0) { // 男的活动费用不为0，女的活动费用为0
                        llTopButtonContainer.setVisibility(View.VISIBLE);
                        btnSingle.setVisibility(View.GONE);
                        btnTapLeft.setText("立即支付");
                        btnTapRight.setText("活动现场支付");
                    }
                }
            } else { // 当前用户为女
                // The current user is female and the invited user is male; this mirrors the branch
                // above with the two prices swapped.
                if (userBean.getGender() == 0) { // 寻求邀约的用户为男
                    if (activitiesBean.getFemalePrice() == 0 && activitiesBean.getMalePrice() == 0) { // 女的活动费用为0
                        llTopButtonContainer.setVisibility(View.GONE);
                        btnSingle.setVisibility(View.VISIBLE);
                    } else if (activitiesBean.getFemalePrice() == 0 && activitiesBean.getMalePrice() > 0) { // 女的活动费用为0，男的活动费用不为0
                        llTopButtonContainer.setVisibility(View.VISIBLE);
                        btnSingle.setVisibility(View.GONE);
                        btnTapLeft.setText("完成邀约");
                        btnTapRight.setText("帮他付款");
                    } else if (activitiesBean.getFemalePrice() > 0 && activitiesBean.getMalePrice() > 0) { // 女的活动费用不为0，男的活动费用不为0
                        llTopButtonContainer.setVisibility(View.VISIBLE);
                        btnSingle.setVisibility(View.GONE);
                        btnTapLeft.setText("立即支付");
                        btnTapRight.setText("活动现场支付");
                        needShowPayModeContainer = true;
                    } else if (activitiesBean.getFemalePrice() > 0 && activitiesBean.getMalePrice() == 0) {
                        llTopButtonContainer.setVisibility(View.VISIBLE);
                        btnSingle.setVisibility(View.GONE);
                        btnTapLeft.setText("立即支付");
                        btnTapRight.setText("活动现场支付");
                    }
                } else { // 寻求邀约的用户为女
                    // Both users are female, so only femalePrice decides the buttons.
                    if (activitiesBean.getFemalePrice() == 0) {
                        llTopButtonContainer.setVisibility(View.GONE);
                        btnSingle.setVisibility(View.VISIBLE);
                    } else {
                        llTopButtonContainer.setVisibility(View.VISIBLE);
                        btnSingle.setVisibility(View.GONE);
                        btnTapLeft.setText("立即支付");
                        btnTapRight.setText("活动现场支付");
                        needShowPayModeContainer = true;
                    }
                }
            }
        }

        tvTopBarTitle.setText("邀约");
        topBarRightContainer.setVisibility(View.VISIBLE);
        topBarRightContainer.setVisibility(View.INVISIBLE);
        topBarContainer.setBackgroundResource(R.drawable.top_bar_bg_left);

        tvActivitiesName.setText(activitiesBean.getName());

        // Builds the time line as the start date, then the weekday in parentheses, then start time
        // and end time joined by "-". Each piece's format comes from DateUtil.
        StringBuffer sb = new StringBuffer();
        sb.append(DateUtil.formatDate1(activitiesBean.getStartTime()));
        sb.append("(");
        sb.append(DateUtil.formatWeek1(activitiesBean.getStartTime()));
        sb.append(") ");
        sb.append(DateUtil.formatTime1(activitiesBean.getStartTime()));
        sb.append("-");
        sb.append(DateUtil.formatTime1(activitiesBean.getEndTime()));
        tvActivitiesTime.setText(sb.toString());

        tvActivitiesAddress.setText(activitiesBean.getAddress());

        // A price of 0 shows the free-fee string; any other price is put into the x_yuan format
        // resource.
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

        tvPriceDesc.setText(activitiesBean.getPriceDesc());

        setActivityImage();
    }

    /**
     * Clears the image to transparent first, then decodes the "b"-size file from the image cache
     * path. If that decode gives no bitmap, the image is downloaded and then decoded from the same
     * cache path in the listener.
     */
    private void setActivityImage() {
        ivActivitiesImage.setImageResource(R.drawable.transparent);
        Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getImageCachePath(activitiesBean.getImageId(), "b"));
        if (bitmap != null) {
            ivActivitiesImage.setImageBitmap(bitmap);
        } else {
            DownloadImageUtil.getInstance().download(activitiesBean.getImageId(), "b", new DownloadImageUtil.DownloadListener() {
                @Override
                public void finish(boolean isSucess, String imageId, String imageSize) {
                    if (isSucess) {
                        Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getImageCachePath(imageId, imageSize));
                        // The view is checked again because the download finishes later, after
                        // this method has returned.
                        if (bitmap != null && ivActivitiesImage != null) {
                            ivActivitiesImage.setImageBitmap(bitmap);
                        }
                    }
                }
            }, true);
        }
    }

    /**
     * The three ints are sent as strings; every caller in this class passes 0 for type and alipay.
     * The waiting dialog shown here is dismissed in onFinish, which gets the result because this
     * activity is registered as the listener and the base handler is passed in.
     */
    private void requestInvitation(int type, int alipay, int payType) {
        showWaitingDialog(getString(R.string.sending_now));

        CreateInvitationBean bean = new CreateInvitationBean();

        bean.setActivitiesId(activitiesBean.getActivitiesId());
        bean.setType(String.valueOf(type));
        bean.setAlipayBusinessCode(alipayBusinessCode);
        bean.setAlipayType(String.valueOf(alipay));
        bean.setPayType(String.valueOf(payType));
        bean.setUserId(userBean.getId());

        CreateInvitationApi api = new CreateInvitationApi(bean);
        api.requestFinishListener = this;
        api.handler = handler;
        api.sendRequest();
    }

    /**
     * methodCode is not read. Only HTTP 200 with a success flag opens
     * InvitationSuccessfullyActivity with the same beans; this screen is not finished, so it stays
     * on the back stack.
     */
    @Override
    public void onFinish(ResponseBean response, String methodCode) {
        dismissWaitingDialog();
        if (response.getResponseCode() == HttpURLConnection.HTTP_OK) {
            if (response.isSuccess()) {
                Intent intent = new Intent();

                intent.setClass(context, InvitationSuccessfullyActivity.class);
                intent.putExtra("ActivitiesBean", activitiesBean);
                intent.putExtra("UserBean", userBean);

                startActivity(intent);
            } else {
                // The result code "EB18" gets a gendered "already invited" toast. Any other
                // failure, HTTP or business, shows the general invitation-failed toast.
                if (response.getResultCode().equalsIgnoreCase("EB18")) {
                    if (userBean.getGender() == 0) {
                        WidgetUtil.showToast(context, "你已经邀约他");
                    } else {
                        WidgetUtil.showToast(context, "你已经邀约她");
                    }

                } else {
                    WidgetUtil.showToast(context, "邀约失败");
                }
            }
        } else {
            WidgetUtil.showToast(context, "邀约失败");
        }
    }

}
