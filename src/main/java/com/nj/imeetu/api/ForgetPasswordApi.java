package com.nj.imeetu.api;

import com.nj.imeetu.bean.ForgetPasswordResultBean;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.common.Consts;
import com.nj.imeetu.common.MyLog;
import com.nj.imeetu.utils.JSONUtil;
import com.nj.imeetu.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码: the server mails a verification code and returns it under "verifyCode".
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
		ForgetPasswordResultBean resultBean = new ForgetPasswordResultBean();
		baseParser(responseBean, nc.responseString);
		responseBean.setObject(resultBean);
		if (nc.responseCode == 200) {
			String responseString = nc.responseString;
			if (StringUtil.isNotEmpty(responseString)) {
				try {
					JSONObject resultJson = new JSONObject(responseString).optJSONObject("result");
					if (resultJson != null) {
						JSONObject keyJson = resultJson.optJSONObject("key");
						if (keyJson != null) {
							resultBean.setVerifyCode(keyJson.optString("verifyCode"));
						}
					}
				} catch (JSONException e) {
					if (Consts.CURRENT_BUILD_MODE == 2) {
						e.printStackTrace();
					}
				}
			}
		}
		sendResponse(responseBean, methodCode);
	}
}
