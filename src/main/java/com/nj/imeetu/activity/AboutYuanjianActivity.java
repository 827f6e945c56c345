/*
 * Shows a static screen whose top bar carries a title and a left button that closes the activity.
 * The right side of the bar is hidden. initView runs first so initTopBar sets up the bar views
 * before the listener and data steps use them.
 */
package com.nj.imeetu.activity;

import android.os.Bundle;
import android.view.View;

import com.nj.imeetu.R;

public class AboutYuanjianActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_yuanjian);
		initView();
		initListener();
		initData();
	}
	
	//
	// UI init
	//
	private void initView() {
		initTopBar();
	}
	
	private void initListener() {
		
		topBarLeftContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initData() {
		tvTopBarTitle.setText(R.string.about_yuanjian);
		
		topBarLeftContainer.setVisibility(View.VISIBLE);
		// INVISIBLE keeps the right container's space, so the title stays centered.
		topBarRightContainer.setVisibility(View.INVISIBLE);
		
		topBarContainer.setBackgroundResource(R.drawable.top_bar_bg_left);
	}
}
