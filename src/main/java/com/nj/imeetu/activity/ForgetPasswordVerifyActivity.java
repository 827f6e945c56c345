/*
 * Second step of password recovery: it shows the address the code was sent to, takes the code the
 * user types, and passes both the email and the code on to ResetPasswordActivity. A WebView
 * message holds a resend link whose onclick calls a Java object registered as MySendObj. That
 * object posts a new ForgetPasswordApi request for the same email through the handler. onFinish
 * reports the result in an alert and stays on this screen.
 */
package com.nj.imeetu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.nj.imeetu.R;
import com.nj.imeetu.api.ForgetPasswordApi;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.common.MyLog;
import com.nj.imeetu.listener.RequestFinishListener;
import com.nj.imeetu.utils.WidgetUtil;

import java.net.HttpURLConnection;

public class ForgetPasswordVerifyActivity extends BaseActivity implements RequestFinishListener {
	private EditText etVerifyCode; // 验证码的输入框
	private Button btnOK; // 确定按钮
	/**
	 * Set in initData from the "email" extra and used both when moving on to the reset screen and
	 * for every resend.
	 */
	private String email; // email
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password_verify);
		initView();
		initListener();
		initData();
	}

	// 初始化View
	private void initView() {
		initTopBar();
		etVerifyCode = findView(R.id.etVerifyCode);
		btnOK = findView(R.id.btnOK);
		webview = findView(R.id.webview);
	}

	// 初始化监听事件

	private void initListener() {
		this.topBarLeftContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String input = etVerifyCode.getText().toString().trim();
				// Only emptiness is checked here, so any non-empty text such as "12" goes forward,
				// and a blank field shows the wrong-code alert.
				if (input.length() > 0) {
					WidgetUtil.hideSoftInput(context, etVerifyCode);
					// 跳转到重设密码的页面，验证码由服务器在重设密码时核对
					Intent intent = new Intent();
					intent.putExtra("email", email);
					intent.putExtra("VerifyCode", input);
					intent.setClass(ForgetPasswordVerifyActivity.this, ResetPasswordActivity.class);
					startActivity(intent);
				} else {
					// 您输入的验证码不正确
					WidgetUtil.showAlertDialog(context, getString(R.string.verification_code_error));
				}

			}
		});
	}

	// 初始化数据
	@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
	private void initData() {
		// Requires the starting intent to carry extras with "email", since getExtras() returns
		// null when there are none.
		email = this.getIntent().getExtras().getString("email");
		this.tvTopBarTitle.setText(R.string.find_password);
		this.topBarLeftContainer.setVisibility(View.VISIBLE);
		this.topBarRightContainer.setVisibility(View.INVISIBLE);
		this.topBarContainer.setBackgroundResource(R.drawable.top_bar_bg_left);
		// The onclick target window.MySendObj.clickSendEmail must match the name and method passed
		// to addJavascriptInterface below, or the link does nothing.
		String html = "<html></body>验证码已发到你的邮箱" + email
				+ "；收到之前请勿关闭次页面；若5分钟还未收到，你可以点击<font color=\"blue\"><a onclick=\"window.MySendObj.clickSendEmail()\">重新发送</a></font></body></html>";

		this.webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		this.webview.setBackgroundColor(Color.TRANSPARENT);
		// Without JavaScript enabled, the link's onclick never runs and resending is impossible.
		this.webview.getSettings().setJavaScriptEnabled(true);
		this.webview.addJavascriptInterface(new Object() {
			public void clickSendEmail() {
				// The WebView calls bridge methods on its own thread, not the UI thread, so the
				// dialog and the request are posted to the handler.
				handler.post(new Runnable() {
					public void run() {
						MyLog.i("-----------------");
						showWaitingDialog("正在重新发送");
						ForgetPasswordApi api = new ForgetPasswordApi(email);
						api.requestFinishListener = ForgetPasswordVerifyActivity.this;
						api.handler = handler;
						api.sendRequest();
					}
				});
			}
		}, "MySendObj");

	}

	public void onFinish(ResponseBean obj, String methodCode) {
		dismissWaitingDialog();
		if (obj.getResponseCode() == HttpURLConnection.HTTP_OK) {
			if (obj.isSuccess()) {
				WidgetUtil.showAlertDialog(this, "发送成功");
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
