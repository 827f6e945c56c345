/*
 * Sends a private message to another user. sendRequest puts the recipient uid and the text under
 * p.key beside the app uuid, logs the request, and passes it to getResponseData on a background
 * thread. doResponse returns a ResponseBean filled only by baseParser.
 */
package com.nj.imeetu.api;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.common.MyLog;
import com.nj.imeetu.utils.JSONUtil;
import com.nj.imeetu.utils.StringUtil;

import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * 发送私信
 */
public class SendPrivateLetterApi extends BaseApi {
	private int uid;//对方ID
	private String message;//消息

	public SendPrivateLetterApi(int uid, String message) {
		this.uid=uid;
		this.message=message;
		methodCode = "M23";
	}

	public void sendRequest() {
		new Thread() {
			public void run() {

				JSONObject jdata = null;
				
				// uid goes in as an Integer, so it is a JSON number, unlike the string values
				// LoginApi builds.
				JSONObject contentobj= JSONUtil.getJson(new String[] {"uid","content" },
						new Object[] { uid,message });

				jdata = JSONUtil.getJson(new String[] { "key" },
						new Object[] { contentobj });

				JSONObject jsonData = JSONUtil.getJson(new String[] { "m", "p",
						"uuid" }, new Object[] { methodCode, jdata,
						IMeetUApp.getInstance().uuid });
				String request = jsonData.toString();

				MyLog.i(request);
				getResponseData(request);

			}
		}.start();
	}

	/**
	 * Callers learn the outcome only from what baseParser reads, since no object is attached.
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
