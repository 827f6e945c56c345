/*
 * Sets a new password for the account named by the "email" and "VerifyCode" extras of the
 * launching intent. The OK handler trims both fields, requires 6 to 20 characters and an exact
 * match with the confirmation, hides the keyboard and sends ResetPasswordApi with the waiting
 * dialog shown. onFinish dismisses the dialog. On success it finishes every open
 * ForgetPasswordActivity and ForgetPasswordVerifyActivity and then this activity; on failure it
 * shows an error dialog.
 */
package com.nj.imeetu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.R;
import com.nj.imeetu.api.ResetPasswordApi;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.listener.RequestFinishListener;
import com.nj.imeetu.utils.WidgetUtil;

import java.net.HttpURLConnection;
import java.util.List;

public class ResetPasswordActivity extends BaseActivity implements
		RequestFinishListener {
	private EditText etPassword, etPasswordConfirm;
	private Button btnOK;
	private String email;
	private String verifyCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		initView();
		initListener();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		initTopBar();
		etPassword = findView(R.id.etPassword);
		etPasswordConfirm = findView(R.id.etPasswordConfirm);
		btnOK = findView(R.id.btnOK);
	}

	private void initListener() {
		btnOK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimmed first, so surrounding spaces do not count: "  abcdef " has length 6 and
				// passes.
				String password = etPassword.getText().toString().trim();
				String passwordConfirm = etPasswordConfirm.getText().toString()
						.trim();
				if (password.length() > 20 || password.length() < 6) {
					WidgetUtil.showAlertDialog(context,
							getString(R.string.password_format_error));
				} else if (!password.equals(passwordConfirm)) {
					WidgetUtil.showAlertDialog(context,
							getString(R.string.password_different));
				} else {
					// getCurrentFocus returns null when no view has focus, so the keyboard is
					// hidden only when something is focused.
					if(getCurrentFocus()!=null){
						WidgetUtil.hideSoftInput(context, getCurrentFocus().getWindowToken()) ;
					}
					showWaitingDialog(getString(R.string.sending_now));
					// email and verifyCode were read from the intent extras in initData.
					ResetPasswordApi api = new ResetPasswordApi(email, password, verifyCode);
					api.handler = handler;
					api.requestFinishListener = ResetPasswordActivity.this;
					api.sendRequest();

				}
			}
		});
		topBarLeftContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {
		// The launching intent must carry an "email" extra. It identifies the account being reset.
		// "VerifyCode" is the code the user typed; the server checks it against the one it mailed.
		email = getIntent().getExtras().getString("email");
		verifyCode = getIntent().getExtras().getString("VerifyCode");
		tvTopBarTitle.setText(R.string.find_password);
		topBarLeftContainer.setVisibility(View.VISIBLE);
		topBarRightContainer.setVisibility(View.INVISIBLE);
		topBarContainer.setBackgroundResource(R.drawable.top_bar_bg_left);
	}

	@Override
	public void onFinish(ResponseBean obj, String methodCode) {
		dismissWaitingDialog();
		if (obj.getResponseCode() == HttpURLConnection.HTTP_OK) {
			if (obj.isSuccess()) {
				// Scans the app's activity list for the earlier screens of the forgot-password
				// flow and finishes them, so the whole flow closes together with this screen.
				List<Activity> list = IMeetUApp.getInstance().activityList;
				for (Activity ac : list) {
					if (ac instanceof ForgetPasswordActivity
							|| ac instanceof ForgetPasswordVerifyActivity) {
						ac.finish();
					}
				}
				WidgetUtil.showToast(context, "密码修改成功");
				finish();
			} else {
				// The server refuses the reset when the code does not match the one it mailed.
				WidgetUtil.showAlertDialog(this, getString(R.string.verification_code_error));
			}
		} else {
			// A non-200 HTTP status is reported as a send failure, not as a wrong code.
			WidgetUtil.showAlertDialog(this, getString(R.string.send_failed));
		}

	}

}
