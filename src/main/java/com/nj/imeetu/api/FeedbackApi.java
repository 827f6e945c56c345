/*
 * Sends the feedback text as an M25 request on a worker thread and reports back only success and
 * the result code. The content goes out as given, with no check for null or empty text.
 */
package com.nj.imeetu.api;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.common.MyLog;
import com.nj.imeetu.utils.JSONUtil;

/**
 * 意见反馈
 */
public class FeedbackApi extends BaseApi {
	private String content;

	public FeedbackApi(String content) {
		this.content = content;
		methodCode = "M25";
	}

	public void sendRequest() {
		new Thread() {
			public void run() {
				Object key = JSONUtil.getJson(new String[] { "content" }, new Object[] { content });
				Object keyOBJ = JSONUtil.getJson(new String[] { "key" }, new Object[] { key });
				String message = JSONUtil.getJson(new String[] { "m", "p", "uuid" },
						new Object[] { methodCode, keyOBJ, IMeetUApp.getInstance().uuid }).toString();
				MyLog.i(message);
				getResponseData(message);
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
