/*
 * Sets a new password for an email using a verification code. sendRequest hashes the new password
 * to MD5 hex and nests email, newPwd and verifyCode under p.key, with no uuid. It passes the
 * request to getResponseData on a background thread. doResponse returns a ResponseBean filled only
 * by baseParser.
 */
package com.nj.imeetu.api;

import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.security.Algorithm;
import com.nj.imeetu.utils.JSONUtil;
import com.nj.imeetu.utils.StringUtil;

import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * 重置密码: the server checks the code it mailed to the email
 */
public class ResetPasswordApi extends BaseApi {
	private String email;
	private String newPassword;
	private String verifyCode;

	public ResetPasswordApi(String email, String newPassword, String verifyCode) {		
		this.email=email;
		this.newPassword=newPassword;
		this.verifyCode=verifyCode;
		methodCode = "M04";
	}

	public void sendRequest() {
		new Thread() {
			public void run() {
				// newPassword must be non-null. email and verifyCode are sent as given, without
				// hashing.
				String bsnewPassword = Algorithm.bytes2HexString(Algorithm.md5Encode(newPassword.getBytes()));
				JSONObject contentobj=JSONUtil.getJson(new String[]{"email","newPwd","verifyCode"}, 
						new String[]{email,bsnewPassword,verifyCode});
				JSONObject keyobj=JSONUtil.getJson(new String[]{"key"}, new Object[]{contentobj});
				
				JSONObject jsonData = JSONUtil.getJson(new String[] { "m", "p" },
						new Object[] { methodCode, keyobj });

				String request = jsonData.toString();

				getResponseData(request);

			}
		}.start();
	}

	/**
	 * No data object is set on this ResponseBean, so callers read only what baseParser took from
	 * the body.
	 */
	@Override
	public void doResponse() {
		ResponseBean responseBean = new ResponseBean();
		baseParser(responseBean, nc.responseString);
		if (nc.responseCode == HttpURLConnection.HTTP_OK) {
			String mResult = nc.responseString;
			if (StringUtil.isNotEmpty(mResult)) {
				
			}
		}
		sendResponse(responseBean, methodCode);
	}

}
