/*
 * Sends the M03 request on a worker thread and passes on only success and the result code. Unlike
 * the other requests in this document, the message carries no uuid field.
 */
package com.nj.imeetu.api;

import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.common.MyLog;
import com.nj.imeetu.utils.JSONUtil;

import org.json.JSONObject;

/**
 * 找回密码: the server mails a verification code; ResetPasswordApi sends it back for the server to check.
 */
public class ForgetPasswordApi extends BaseApi {
	private String email;

	public ForgetPasswordApi(String email) {
		this.email = email;
		methodCode = "M03";
	}

	public void sendRequest() {
		new Thread() {
			public void run() {
				// The email is sent exactly as entered, with no format check.
				JSONObject contentobj = JSONUtil.getJson(new String[] { "email" }, new String[] { email });
				JSONObject keyobj = JSONUtil.getJson(new String[] { "key" }, new Object[] { contentobj });
				String request = JSONUtil.getJson(new String[] { "m", "p" },
						new Object[] { methodCode, keyobj }).toString();
				MyLog.i(request);
				getResponseData(request);
			}
		}.start();
	}

	@Override
	public void doResponse() {
		ResponseBean responseBean = new ResponseBean();
		baseParser(responseBean, nc.responseString);
		sendResponse(responseBean, methodCode);
	}
}
