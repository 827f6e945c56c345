/*
 * Confirms that an invitation was accepted or sent, choosing the message from the
 * isReceivedInvitation flag and the nickname in the UserBean extra. Both the back arrow and the
 * confirm button run returnAction. It marks MainActivity data for refresh, finishes every other
 * tracked screen and then closes this one. The hardware back key is disabled.
 */
package com.nj.imeetu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.R;
import com.nj.imeetu.bean.UserBean;
import com.nj.imeetu.common.DataMgr;
import com.nj.imeetu.utils.StringUtil;

import java.util.List;

public class InvitationSuccessfullyActivity extends BaseActivity {

	private Button btnConfirm;
	private ImageView ivImage;
	private TextView tvActivitiesName;

	private boolean isReceivedInvitation;

	private UserBean userBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitation_successfully);

		initView();
		initListener();
		initData();
	}

	private void initView() {

		initTopBar();
		btnConfirm = findView(R.id.btnConfirm);
		ivImage = findView(R.id.ivImage);
		tvActivitiesName = findView(R.id.tvActivitiesName);
	}

	private void initListener() {

		topBarLeftContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				returnAction();
			}
		});

		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				returnAction();
			}
		});
	}

	private void initData() {

		userBean = (UserBean) getIntent().getExtras().getSerializable(
				"UserBean");
		isReceivedInvitation = getIntent().getExtras().getBoolean(
				"isReceivedInvitation", false);

		tvTopBarTitle.setText("提示");

		topBarRightContainer.setVisibility(View.VISIBLE);
		topBarRightContainer.setVisibility(View.INVISIBLE);

		topBarContainer.setBackgroundResource(R.drawable.top_bar_bg_left);

		tvActivitiesName.setText("");
		// With no UserBean, or with an empty nickname, the text stays empty.
		if (userBean != null) {
			if (StringUtil.isNotEmpty(userBean.getNickname())) {
				if (isReceivedInvitation) {
					tvActivitiesName.setText("你已成功接受" + userBean.getNickname()
							+ "的邀约");
				} else {
					tvActivitiesName.setText("你已成功向" + userBean.getNickname()
							+ "发出活动邀请");
				}
			} else {
				tvActivitiesName.setText("");
			}
		}
	}

	/**
	 * 页面跳转
	 */
	private void returnAction() {
		// A received invitation marks the received list as stale and sets the shared current
		// invitation to status 1. A sent invitation marks the user's own invitation list as stale.
		Activity ac = IMeetUApp.getInstance().getActivity(
				MainActivity.class.getName());
		if (ac != null) {

			if (isReceivedInvitation) { // 接受邀约
				((MainActivity) ac).needUpdateReceivedInvitationData = true;
				if (DataMgr.getInstance().currentInvitationbean != null) {
					DataMgr.getInstance().currentInvitationbean.setStatus(1);
				}
			} else { // 发出邀约
				((MainActivity) ac).needReloadMyInvitationData = true;
			}
		}

		List<Activity> list = IMeetUApp.getInstance().activityList;
		// Finishing every tracked activity except MainActivity and this one leaves MainActivity on
		// top. This screen closes last.
		for (Activity activity : list) {
			if (!(activity instanceof MainActivity)
					&& !(activity instanceof InvitationSuccessfullyActivity)) {
				activity.finish();
			}
		}

		finish();

	}

	/**
	 * The empty body disables the back key, so only returnAction leaves this screen.
	 */
	@Override
	public void onBackPressed() {

	}
}
