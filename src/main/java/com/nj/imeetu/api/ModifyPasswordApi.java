/*
 * Changes the logged-in user's password. sendRequest puts MD5 hex digests of the old and new
 * passwords under p.key, next to the app uuid, and passes them to getResponseData on a background
 * thread. doResponse sends back a ResponseBean filled only by baseParser, with no data object
 * attached.
 */
package com.nj.imeetu.api;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.security.Algorithm;
import com.nj.imeetu.utils.JSONUtil;
import com.nj.imeetu.utils.StringUtil;

import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * 修改密码
 */
public class ModifyPasswordApi extends BaseApi {
	private String oldPassword;
	private String newPassword;

	public ModifyPasswordApi(String oldPassword, String newPassword) {
		this.oldPassword=oldPassword;
		this.newPassword=newPassword;
		methodCode = "M21";
	}

	public void sendRequest() {
		new Thread() {
			public void run() {
				// Both passwords must be non-null. Each is hashed with the same MD5-to-hex steps
				// that LoginApi uses.
				String bsoldPassword = Algorithm.bytes2HexString(Algorithm.md5Encode(oldPassword.getBytes()));
				String bsnewPassword = Algorithm.bytes2HexString(Algorithm.md5Encode(newPassword.getBytes()));
				JSONObject contentobj=JSONUtil.getJson(new String[]{"oldPwd","newPwd"}, 
						new String[]{bsoldPassword,bsnewPassword});
				JSONObject keyobj=JSONUtil.getJson(new String[]{"key"}, new Object[]{contentobj});
				
				JSONObject jsonData = JSONUtil.getJson(new String[] { "m", "p",
						"uuid" }, new Object[] { methodCode, keyobj,
								IMeetUApp.getInstance().uuid });
				String request = jsonData.toString();

				getResponseData(request);

			}
		}.start();
	}

	/**
	 * The outcome comes only from baseParser reading the body. No object is set on this
	 * ResponseBean.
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
