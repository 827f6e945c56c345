/*
 * Polls the server for the current user's counts of system messages, private letters and
 * invitations, and delivers them in a HeartBeatBean. sendRequest builds the request on a
 * background thread and passes it to getResponseData. doResponse parses result.key from nc's body
 * and hands the ResponseBean to sendResponse.
 */
package com.nj.imeetu.api;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.bean.HeartBeatBean;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.common.Consts;
import com.nj.imeetu.common.MyLog;
import com.nj.imeetu.utils.JSONUtil;
import com.nj.imeetu.utils.StringUtil;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取各种消息数API
 */
public class HeartBeatApi extends BaseApi {

	public HeartBeatApi() {
		methodCode = "M27";
	}

	public void sendRequest() {
		new Thread() {
			public void run() {

				JSONObject jdata = null;
				
				// The key carries an empty string, so the user is identified only by the uuid.
				JSONObject contentobj= JSONUtil.getJson(new String[] {"key"},
						new Object[] { ""});

				jdata = JSONUtil.getJson(new String[] { "m", "p", "uuid" },
						new Object[] { methodCode, contentobj, IMeetUApp.getInstance().uuid });

				String request = jdata.toString();

				MyLog.i(request);
				getResponseData(request);

			}
		}.start();
	}

	@Override
	public void doResponse() {
		ResponseBean responseBean = new ResponseBean();
		baseParser(responseBean, nc.responseString);
		HeartBeatBean heartBeatBean = new HeartBeatBean();
		// The bean is attached first, so every count stays 0 when the status is not 200, the body
		// is empty, parsing fails or result.key is absent.
		responseBean.setObject(heartBeatBean);
		if (nc.responseCode == HttpURLConnection.HTTP_OK) {
			String mResult = nc.responseString;
			if (StringUtil.isNotEmpty(mResult)) {
				try {
					JSONObject mJsonObject = new JSONObject(mResult);
					JSONObject mAppResultObject = mJsonObject
							.optJSONObject("result");
					if (mAppResultObject != null) {
						JSONObject resultObject = mAppResultObject
								.optJSONObject("key");
						if (resultObject != null) {
							heartBeatBean
									.setSystemMessage(resultObject.optInt("sysMsg"));//系统消息数
							heartBeatBean
									.setPrivateLetter(resultObject.optInt("topic"));//私信数
							heartBeatBean
									.setInvitation(resultObject.optInt("invitation"));//约见数
						}
					}

				} catch (JSONException e) {
					// The stack trace is printed only when the build mode constant equals 2.
					if (Consts.CURRENT_BUILD_MODE == 2) {
						e.printStackTrace();
					}
				}
			}
		}
		sendResponse(responseBean, methodCode);
	}

}
