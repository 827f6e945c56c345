/*
 * Sends a profile update built from caller-supplied field names and values, and relays the parsed
 * reply. On a new thread, sendRequest pairs profileKey with profileValue into one JSON object,
 * wraps it in {"key": ...} and the "m"/"p"/"uuid" envelope, and calls getResponseData. doResponse
 * fills a ResponseBean via baseParser and passes it to sendResponse with methodCode.
 */
package com.nj.imeetu.api;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.common.MyLog;
import com.nj.imeetu.utils.JSONUtil;
import com.nj.imeetu.utils.StringUtil;

import java.net.HttpURLConnection;

public class UpdateProfileApi extends BaseApi {
	private String[] profileKey;
	private String[] profileValue;

	public UpdateProfileApi(String[] _profileKey, String[] _profileValue) {
		profileKey = _profileKey;
		profileValue = _profileValue;
		methodCode = "M12";
	}

	public void sendRequest() {
		new Thread() {
			public void run() {
				// The key and value arrays are paired by position, the same way the fixed name
				// arrays pair with their values in the other requests.
				Object key = JSONUtil.getJson(profileKey, profileValue);
				Object keyOBJ = JSONUtil
						.getJson(new String[] { "key" }, new Object[] { key });
				String message = JSONUtil.getJson(
						new String[] { "m", "p", "uuid" },
						new Object[] { methodCode, keyOBJ,
								IMeetUApp.getInstance().uuid }).toString();
				MyLog.i(message);
				getResponseData(message);
			}
		}.start();
	}

	@Override
	public void doResponse() {
		ResponseBean responseBean = new ResponseBean();
		baseParser(responseBean, nc.responseString);
		if (nc.responseCode != HttpURLConnection.HTTP_OK) {
		} else {
			String responseString = nc.responseString;
			if (StringUtil.isNotEmpty(responseString)) {

			}
		}
		sendResponse(responseBean, methodCode);
	}

}
