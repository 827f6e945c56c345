/*
 * Collects free-text feedback and submits it with `FeedbackApi`. The top bar's right button
 * validates the text, shows a waiting dialog and sends the request. `onFinish` dismisses the
 * dialog and either closes the screen with a success toast or shows a failure toast.
 */
package com.nj.imeetu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.nj.imeetu.R;
import com.nj.imeetu.api.FeedbackApi;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.listener.RequestFinishListener;
import com.nj.imeetu.utils.StringUtil;
import com.nj.imeetu.utils.WidgetUtil;

import java.net.HttpURLConnection;

/**
 * 意见反馈界面
 * 
 * 
 */
public class FeedbackActivity extends BaseActivity implements RequestFinishListener {

	private EditText etFeedback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initView();
		initListener();
		initData();
	}

	private void initView() {
		initTopBar();
		etFeedback = findView(R.id.etFeedback);
	}

	private void initListener() {
		topBarLeftContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		topBarRightContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = etFeedback.getText().toString().trim();
				// Text that is empty after trimming triggers an alert, and no request is sent.
				if (StringUtil.isNotEmpty(content)) {
					submitFeedback(content);
				} else {
					WidgetUtil
							.showAlertDialog(context,
									"请输入意见或建议");
				}
			}
		});
	}

	private void initData() {
	}

	private void submitFeedback(String content) {
		showWaitingDialog(getString(R.string.sending_now));
		FeedbackApi api = new FeedbackApi(content);
		api.handler = handler;
		api.requestFinishListener = this;
		api.sendRequest();
	}

	@Override
	public void onFinish(ResponseBean obj, String methodCode) {
		dismissWaitingDialog();
		// A non-200 status and a 200 response without a success flag both give the same failure
		// toast and leave the screen open, so the user can resubmit.
		if (obj.getResponseCode() == HttpURLConnection.HTTP_OK) {
			if (obj.isSuccess()) {
				WidgetUtil.showToast(context, "提交意见反馈成功");
				finish();
			} else {
				WidgetUtil.showToast(context, "提交意见反馈失败");
			}
		} else {
			WidgetUtil.showToast(context, "提交意见反馈失败");
		}
	}
}
