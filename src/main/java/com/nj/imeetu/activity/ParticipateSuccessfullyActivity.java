/*
 * Confirms a successful enrolment in an activity. On creation it reads the enrolled ActivitiesBean
 * from the intent, shows its name, and adds one to the participant count of the bean held in
 * DataMgr. It then sets MainActivity's refresh flags so that screen updates on resume. Leaving
 * works only through the two buttons, which close every stacked screen except MainActivity.
 */
package com.nj.imeetu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.R;
import com.nj.imeetu.bean.ActivitiesBean;
import com.nj.imeetu.common.DataMgr;

import java.util.List;

public class ParticipateSuccessfullyActivity extends BaseActivity {
	
	private Button btnConfirm;
	private ImageView ivImage;
	private TextView tvActivitiesName;
	
	private ActivitiesBean activitiesBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_participate_successfully);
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
		topBarLeftContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				returnAction();
			}
		});
		
		btnConfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				returnAction();
			}
		});
	}
	
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		// The starting intent must carry a serializable ActivitiesBean under the key
		// "ActivitiesBean". Without it, bundle or activitiesBean is null and the lines below fail.
		activitiesBean = (ActivitiesBean)bundle.getSerializable("ActivitiesBean");
		
		tvTopBarTitle.setText(getString(R.string.enroll_successfully));
		topBarRightContainer.setVisibility(View.VISIBLE);
		topBarRightContainer.setVisibility(View.INVISIBLE);
		topBarContainer.setBackgroundResource(R.drawable.top_bar_bg_left);
		tvActivitiesName.setText(activitiesBean.getName());
		
		// The shared bean is changed in place. For example, a count of 7 becomes 8, which the main
		// list shows once needUpdateLatestActivitiesData is handled in MainActivity.onResume.
		if (DataMgr.getInstance().currentActivitiesBean != null) {
			int number = DataMgr.getInstance().currentActivitiesBean.getParticipatedNumber();
			DataMgr.getInstance().currentActivitiesBean.setParticipatedNumber(number + 1);
			Activity ac = IMeetUApp.getInstance().getActivity(MainActivity.class.getName());
			if (ac != null) {
				MainActivity mainActivity = (MainActivity)ac;
				mainActivity.needUpdateLatestActivitiesData = true;
				mainActivity.needReloadMyProfileData = true;
			}
		}
	}
	
	/**
	 * Empty override, so the back key does nothing and the user must leave through returnAction.
	 */
	@Override
	public void onBackPressed() {}
	
	private void returnAction() {
		List<Activity> list = IMeetUApp.getInstance().activityList;
		// Finishes every registered activity except MainActivity and this one, then finishes
		// itself. MainActivity stays open among the screens in that list.
		for (Activity activity : list) {
			if (!(activity instanceof MainActivity)&& !(activity instanceof ParticipateSuccessfullyActivity)) {
				activity.finish();
			}
		}
		finish();
	}
}
