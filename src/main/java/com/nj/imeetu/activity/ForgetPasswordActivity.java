/*
 * Collects an email address, checks that it is non-empty and well formed, and asks the server
 * through ForgetPasswordApi to mail a password-reset verification code to it. The send click shows
 * a waiting dialog, hides the keyboard and starts the request with this activity as listener and
 * the inherited handler. onFinish closes the dialog. Only an HTTP 200 response with a success flag
 * opens ForgetPasswordVerifyActivity with the email. Every other outcome shows the same
 * send-failed alert.
 */
package com.nj.imeetu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nj.imeetu.R;
import com.nj.imeetu.api.ForgetPasswordApi;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.listener.RequestFinishListener;
import com.nj.imeetu.utils.StringUtil;
import com.nj.imeetu.utils.WidgetUtil;

import java.net.HttpURLConnection;

/**
 * 找回密码的第一个页面，输入邮箱，然后发送验证码到Email
 */
public class ForgetPasswordActivity extends BaseActivity implements RequestFinishListener {
	private EditText etEmail; // 邮箱
	private Button btnSend; // 发送验证码按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		// The order matters: initListener sets a listener on btnSend, which is only found in
		// initView, so swapping them would call setOnClickListener on null.
		initView();
		initListener();
		initData();
	}

	// 初始化View
	private void initView() {
		initTopBar();
		etEmail = findView(R.id.etEmail);
		btnSend = findView(R.id.btnSend);
	}

	// 初始化监听事件
	private void initListener() {
		// 发送按钮监听事件
		btnSend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 验证Email格式
				String email = etEmail.getText().toString().trim();
				// Checks are done in order, so a blank field only reports the missing email and
				// never the format error.
				if (StringUtil.isEmpty(email)) {
					// 请输入邮箱地址
					WidgetUtil.showAlertDialog(ForgetPasswordActivity.this, getString(R.string.please_input_email));
				} else if (!StringUtil.isValidForEmail(email)) {
					// Email格式不正确
					WidgetUtil.showAlertDialog(ForgetPasswordActivity.this, getString(R.string.email_format_error));
				} else {
					// 调用API
					showWaitingDialog(getString(R.string.sending_now));
					WidgetUtil.hideSoftInput(context, etEmail);
					ForgetPasswordApi api = new ForgetPasswordApi(email);
					// Listener and handler are assigned before sendRequest so that the finished
					// request has somewhere to report back.
					api.requestFinishListener = ForgetPasswordActivity.this;
					api.handler = handler;
					api.sendRequest();

				}

			}

		});
		this.topBarLeftContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 初始化数据
	private void initData() {
		this.tvTopBarTitle.setText(R.string.find_password);
		this.topBarLeftContainer.setVisibility(View.VISIBLE);
		this.topBarRightContainer.setVisibility(View.INVISIBLE);
		this.topBarContainer.setBackgroundResource(R.drawable.top_bar_bg_left);
		
	}

	/**
	 * methodCode is ignored because this screen starts only one kind of request.
	 */
	public void onFinish(ResponseBean obj, String methodCode) {
		this.dismissWaitingDialog();
		if (obj.getResponseCode() == HttpURLConnection.HTTP_OK) {
			if (obj.isSuccess()) {

				Intent intent = new Intent();
				intent.putExtra("email", etEmail.getText().toString()
						.trim());
				intent.setClass(this, ForgetPasswordVerifyActivity.class);

				this.startActivity(intent);

			} else {
				// 发送失败
				WidgetUtil.showAlertDialog(this, getString(R.string.send_failed));
			}

		} else {
			// 发送失败
			WidgetUtil.showAlertDialog(this, getString(R.string.send_failed));
		}
	}

}
