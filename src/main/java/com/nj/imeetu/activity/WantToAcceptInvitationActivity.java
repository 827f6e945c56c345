/*
 * Shows an activity the user was invited to and lets them accept the invitation by paying now or
 * paying on site. onCreate binds the views, wires the click listeners, then fills the screen from
 * three serializable intent extras: ActivitiesBean, UserBean and InvitationBean. Paying now hands
 * all three beans to ConfirmOrderActivity. Paying on site sends a ChangeInvitationApi request
 * whose result comes back through onFinish, which on success opens InvitationSuccessfullyActivity,
 * increments the cached participated-activities count and flags a running MainActivity to reload.
 */
package com.nj.imeetu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.R;
import com.nj.imeetu.api.ChangeInvitationApi;
import com.nj.imeetu.bean.ActivitiesBean;
import com.nj.imeetu.bean.ChangeInvitationBean;
import com.nj.imeetu.bean.InvitationBean;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.bean.UserBean;
import com.nj.imeetu.common.DataMgr;
import com.nj.imeetu.listener.RequestFinishListener;
import com.nj.imeetu.utils.DateUtil;
import com.nj.imeetu.utils.DownloadImageUtil;
import com.nj.imeetu.utils.DownloadImageUtil.DownloadListener;
import com.nj.imeetu.utils.FileUtil;
import com.nj.imeetu.utils.WidgetUtil;

import java.net.HttpURLConnection;

public class WantToAcceptInvitationActivity extends BaseActivity implements RequestFinishListener {

	private Button btnPayImmediately;
	private Button btnPayActivitiesSite;
	private ActivitiesBean activitiesBean;
	private UserBean userBean;
	private InvitationBean invitationBean;

	private ImageView ivActivitiesImage;
	private TextView tvActivitiesName;
	private TextView tvActivitiesTime;
	private TextView tvActivitiesAddress;
	private TextView tvActivitiesMalePrice;
	private TextView tvActivitiesFemalePrice;
	private TextView tvPriceDesc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_want_to_accept_invitation);

		// Views must be bound first, because initListener and initData both dereference the view
		// fields.
		initView();

		initListener();

		initData();
	}

	private void initView() {

		initTopBar();

		btnPayImmediately = findView(R.id.btnPayImmediately);
		btnPayActivitiesSite = findView(R.id.btnPayActivitiesSite);

		ivActivitiesImage = findView(R.id.ivActivitiesImage);
		tvActivitiesName = findView(R.id.tvActivitiesName);
		tvActivitiesTime = findView(R.id.tvActivitiesTime);
		tvActivitiesAddress = findView(R.id.tvActivitiesAddress);
		tvActivitiesMalePrice = findView(R.id.tvActivitiesMalePrice);
		tvActivitiesFemalePrice = findView(R.id.tvActivitiesFemalePrice);

		tvPriceDesc = findView(R.id.tvPriceDesc);
	}

	private void initListener() {

		topBarLeftContainer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Paying now only forwards the beans with isReceivedInvitation set to true; the invitation
		// itself is changed by the next screen.
		btnPayImmediately.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, ConfirmOrderActivity.class);
				intent.putExtra("ActivitiesBean", activitiesBean);
				intent.putExtra("isReceivedInvitation", true);
				intent.putExtra("UserBean", userBean);
				intent.putExtra("InvitationBean", invitationBean);
				startActivity(intent);
			}
		});

		// Paying on site skips the order screen and changes the invitation on the server directly
		// from here.
		btnPayActivitiesSite.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				requestParticipateActivities();

			}
		});
	}

	private void initData() {

		// The extras bundle and all three beans must be present; a missing ActivitiesBean fails
		// when its fields are read below, and a missing InvitationBean fails later when a button
		// is pressed or a result arrives.
		activitiesBean = (ActivitiesBean) getIntent().getExtras().getSerializable("ActivitiesBean");
		userBean = (UserBean) getIntent().getExtras().getSerializable("UserBean");
		invitationBean = (InvitationBean) getIntent().getExtras().getSerializable("InvitationBean");

		tvTopBarTitle.setText("收到的邀约");

		topBarRightContainer.setVisibility(View.VISIBLE);

		// The final state is INVISIBLE, so the right container keeps its space in the bar but
		// shows nothing.
		topBarRightContainer.setVisibility(View.INVISIBLE);

		topBarContainer.setBackgroundResource(R.drawable.top_bar_bg_left);

		tvActivitiesName.setText(activitiesBean.getName());

		// Builds "<date>(<weekday>) <start>-<end>", taking the date and weekday from the start
		// time and the end from the end time.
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
		// Only a price exactly equal to zero shows the free label; any other value is passed as
		// the single argument of the x_yuan format string.
		if (activitiesBean.getMalePrice() == 0.00D) {
			tvActivitiesMalePrice.setText(getString(R.string.free_fee));
		} else {
			tvActivitiesMalePrice.setText(String.format(getString(R.string.x_yuan), activitiesBean.getMalePrice()));
		}
		if (activitiesBean.getFemalePrice() == 0.00D) {
			tvActivitiesFemalePrice.setText(getString(R.string.free_fee));
		} else {
			tvActivitiesFemalePrice.setText(String.format(getString(R.string.x_yuan), activitiesBean.getFemalePrice()));
		}

		tvPriceDesc.setText(activitiesBean.getPriceDesc());

		setActivityImage();
	}

	private void setActivityImage() {

		// Tries the cached "b"-size file first; decodeFile returns null when the file is missing
		// or cannot be decoded, which triggers the download path.
		Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getImageCachePath(activitiesBean.getImageId(), "b"));
		if (bitmap != null) {
			ivActivitiesImage.setImageBitmap(bitmap);
		} else {
			// A transparent placeholder fills the view until the download finishes.
			ivActivitiesImage.setImageResource(R.drawable.transparent);
			DownloadImageUtil.getInstance().download(activitiesBean.getImageId(), "b", new DownloadListener() {

				@Override
				public void finish(boolean isSucess, String imageId, String imageSize) {

					if (isSucess) {

						// Reads the cache path for the id and size reported back by the listener,
						// rather than the ones captured here.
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

	private void requestParticipateActivities() {

		ChangeInvitationBean changeInvitationBean = new ChangeInvitationBean();
		// The business code joins the app uuid and the current milliseconds, so with uuid "abc" at
		// 1000 ms it becomes "abc1000".
		changeInvitationBean.setAlipayBusinessCode(String.valueOf(IMeetUApp.getInstance().uuid) + System.currentTimeMillis());
		changeInvitationBean.setAlipayType(String.valueOf(0));
		changeInvitationBean.setPayType(String.valueOf(1));
		changeInvitationBean.setId(invitationBean.getId());
		changeInvitationBean.setType(String.valueOf(0));
		changeInvitationBean.setStatus(String.valueOf(1));

		ChangeInvitationApi api = new ChangeInvitationApi(changeInvitationBean);
		// The listener and handler are set before sendRequest so the result is delivered to
		// onFinish.
		api.requestFinishListener = this;
		api.handler = handler;
		api.sendRequest();
		// The dialog is shown after sending; onFinish dismisses it first on every outcome.
		showWaitingDialog(getString(R.string.sending_now));
	}

	@Override
	public void onFinish(ResponseBean obj, String methodCode) {

		dismissWaitingDialog();

		// A non-200 response and a 200 response reporting failure both end in the same failure
		// toast.
		if (obj.getResponseCode() == HttpURLConnection.HTTP_OK) {
			if (obj.isSuccess()) {

				Intent intent = new Intent();
				intent.setClass(context, InvitationSuccessfullyActivity.class);
				intent.putExtra("UserBean", userBean);
				intent.putExtra("isReceivedInvitation", true);
				intent.putExtra("ActivitiesBean", activitiesBean);
				startActivity(intent);

				// The count and the MainActivity flags are updated only when a profile summary is
				// already cached; otherwise this step is skipped.
				if (DataMgr.getInstance().myProfileSummaryBean != null) {
					DataMgr.getInstance().myProfileSummaryBean.setParticipatedActivities(DataMgr.getInstance().myProfileSummaryBean.getParticipatedActivities() + 1);

					// Looks up a live MainActivity by class name; the flags make it reload profile
					// and latest-activity data later instead of now.
					Activity ac = IMeetUApp.getInstance().getActivity(MainActivity.class.getName());
					if (ac != null) {
						MainActivity mainActivity = (MainActivity) ac;
						mainActivity.needReloadMyProfileData = true;
						mainActivity.needUpdateLatestActivitiesData = true;
					}
				}

				WidgetUtil.showToast(this, "已接受" + invitationBean.getNickname() + "的邀约");

			} else {
				WidgetUtil.showToast(this, "接受" + invitationBean.getNickname() + "的邀约失败");
			}
		} else {
			WidgetUtil.showToast(this, "接受" + invitationBean.getNickname() + "的邀约失败");
		}

	}
}
