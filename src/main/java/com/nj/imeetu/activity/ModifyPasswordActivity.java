/*
 * Lets the user change their password. The three fields are checked in order and the first problem
 * is shown as an alert. Only when all checks pass is a ModifyPasswordApi request sent, whose reply
 * reaches onFinish and either closes the screen or reports a wrong old password.
 */
package com.nj.imeetu.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.nj.imeetu.R;
import com.nj.imeetu.api.ModifyPasswordApi;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.listener.RequestFinishListener;
import com.nj.imeetu.utils.StringUtil;
import com.nj.imeetu.utils.WidgetUtil;

public class ModifyPasswordActivity extends BaseActivity implements RequestFinishListener {

	private Button btnOK;
	private EditText etOldPassword;
	private EditText etNewPassword;
	private EditText etPasswordConfirm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		initView();
		initListener();
		initData();
	}
	
	private void initView() {
		initTopBar();
		btnOK = findView(R.id.btnOK);
		etOldPassword = findView(R.id.etOldPassword);
		etNewPassword = findView(R.id.etNewPassword);
		etPasswordConfirm = findView(R.id.etPasswordConfirm);
	}
	
	private void initListener() {
		topBarLeftContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btnOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				modifyPasswordAction();
			}
		});
	}
	
	private void initData() {
		tvTopBarTitle.setText(R.string.modify_password);
		topBarLeftContainer.setVisibility(View.VISIBLE);
		topBarRightContainer.setVisibility(View.INVISIBLE);
		topBarContainer.setBackgroundResource(R.drawable.top_bar_bg_left);
	}
	
	private void modifyPasswordAction() {
		String oldPassword = etOldPassword.getText().toString();
		String newPassword = etNewPassword.getText().toString();
		String confirmPassword = etPasswordConfirm.getText().toString();
		
		// The checks stop at the first failure. The new password must be 6 to 20 characters
		// inclusive, so "abc12" (5) and a 21-character value are rejected, while 6 and 20 pass.
		// The confirmation must equal it exactly.
		if (StringUtil.isEmpty(oldPassword)) {
			WidgetUtil.showAlertDialog(context, getString(R.string.please_input_current_password));
		} else if (StringUtil.isEmpty(newPassword)) {
			WidgetUtil.showAlertDialog(context, getString(R.string.please_input_new_password));
		} else if (newPassword.length() > 20 || newPassword.length() < 6) {
			WidgetUtil.showAlertDialog(context, getString(R.string.password_format_error));
		} else if (StringUtil.isEmpty(confirmPassword)) {
			WidgetUtil.showAlertDialog(context, getString(R.string.please_input_new_password_again));
		} else if (!newPassword.equals(confirmPassword)) {
			WidgetUtil.showAlertDialog(context, getString(R.string.password_different));
		} else {
			// The keyboard is hidden only when some view holds focus, since its window token comes
			// from that view.
			if (getCurrentFocus() != null) {
				WidgetUtil.hideSoftInput(context, getCurrentFocus().getWindowToken());
			}
			showWaitingDialog(getString(R.string.sending_now));
			
			ModifyPasswordApi api = new ModifyPasswordApi(oldPassword, newPassword);
			api.requestFinishListener = this;
			api.handler = handler;
			api.sendRequest();
		}
	}
	
	@Override
	public void onFinish(ResponseBean obj, String methodCode) {
		dismissWaitingDialog();
		
		// Every unsuccessful reply is reported as a wrong old password, whatever the server's
		// reason.
		if (obj.isSuccess()) {
			finish();
		} else {
			WidgetUtil.showAlertDialog(context, getString(R.string.oldpwd_incorrent));
		}
	}
}
