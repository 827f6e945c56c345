/*
 * Shows the agreement layout under the shared top bar, where only the left container acts and
 * closes the screen; the right container is hidden but still takes its space.
 */
package com.nj.imeetu.activity;

import android.os.Bundle;
import android.view.View;

import com.nj.imeetu.R;

/**
 * The user agreement, opened from the register screen.
 */
public class UserAgreementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_agreement);
		initTopBar();
		topBarLeftContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvTopBarTitle.setText("用户协议");
		topBarRightContainer.setVisibility(View.INVISIBLE);
		topBarContainer.setBackgroundResource(R.drawable.top_bar_bg_left);
	}
}
