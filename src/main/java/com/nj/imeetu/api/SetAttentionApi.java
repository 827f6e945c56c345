/*
 * Sends a follow or unfollow request for one user and relays the parsed reply. sendRequest runs on
 * a new thread and nests the user id and flag as {"m": methodCode, "p": {"key": {...}}, "uuid":
 * ...}, then passes that string to getResponseData. doResponse overrides the BaseApi hook: it
 * fills a ResponseBean through baseParser from nc's response and hands it to sendResponse tagged
 * with methodCode.
 */
package com.nj.imeetu.api;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.common.MyLog;
import com.nj.imeetu.utils.JSONUtil;
import com.nj.imeetu.utils.StringUtil;

import java.net.HttpURLConnection;

public class SetAttentionApi extends BaseApi {

	/**
	 * 关注的用户id
	 */
	private int userId;
	/**
	 * 是否关注
	 */
	private boolean isAttention;
	
	
	public SetAttentionApi(int _userId,boolean _isAttention){
		userId=_userId;
		isAttention=_isAttention;
		methodCode="M15";
	}
	
	public void sendRequest() {
		new Thread() {
			public void run() {
				// The flag goes out under "isFuns" as the text "true" or "false", not as a JSON
				// boolean.
				Object key = JSONUtil.getJson(new String[] { "userId","isFuns" },
						new Object[] { userId,String.valueOf(isAttention) });
				Object keyOBJ = JSONUtil.getJson(new String[] { "key" },
						new Object[] { key });
				String message = JSONUtil.getJson(new String[] { "m", "p", "uuid" },
						new Object[] { methodCode, keyOBJ,IMeetUApp.getInstance().uuid }).toString();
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
		// This runs for every response code, so a non-200 reply still sends whatever baseParser
		// set on the bean.
		sendResponse(responseBean, methodCode);
	}

}
