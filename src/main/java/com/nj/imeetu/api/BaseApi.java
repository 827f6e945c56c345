package com.nj.imeetu.api;

import android.os.Handler;

import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.common.Consts;
import com.nj.imeetu.listener.RequestFinishListener;
import com.nj.imeetu.network.HttpConnect;
import com.nj.imeetu.network.NetConnect;
import com.nj.imeetu.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common part of the APIs. A request is posted to Consts.SERVER_URL as
 * {"m": methodCode, "p": {"key": ...}, "uuid": ...}; the reply reads
 * {"success": true|false, "resultCode": "EBxx", "result": {"key": ...}}.
 */
public abstract class BaseApi {
	public String methodCode;
	public NetConnect nc = new HttpConnect();
	public Handler handler;
	public RequestFinishListener requestFinishListener;

	/**
	 * Posts the request (blocking, on the caller's thread), then hands over to doResponse.
	 */
	protected void getResponseData(String request) {
		nc.requestPostData(Consts.SERVER_URL, request);
		doResponse();
	}

	public abstract void doResponse();

	/**
	 * Response code from the HTTP status (88888 when the connection failed); success and result
	 * code from the top of the body, left false and "" when the body is missing or not JSON.
	 */
	protected void baseParser(ResponseBean bean, String responseString) {
		bean.setResponseCode(nc.responseCode);
		if (StringUtil.isNotEmpty(responseString)) {
			try {
				JSONObject json = new JSONObject(responseString);
				bean.setSuccess(json.optBoolean("success"));
				bean.setResultCode(json.optString("resultCode", ""));
			} catch (JSONException e) {
				if (Consts.CURRENT_BUILD_MODE == 2) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Delivers onFinish on the handler's thread.
	 */
	protected void sendResponse(final ResponseBean bean, final String methodCode) {
		handler.post(new Runnable() {
			public void run() {
				requestFinishListener.onFinish(bean, methodCode);
			}
		});
	}

	/**
	 * "a;b;c" gives [a, b, c]; null or "" gives an empty list.
	 */
	protected List<String> getStringList(String str) {
		List<String> list = new ArrayList<String>();
		if (StringUtil.isNotEmpty(str)) {
			for (String item : str.split(";")) {
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * "1;2;3" gives [1, 2, 3]; null or "" gives an empty list.
	 */
	protected List<Integer> getIntegerList(String str) {
		List<Integer> list = new ArrayList<Integer>();
		if (StringUtil.isNotEmpty(str)) {
			for (String item : str.split(";")) {
				list.add(Integer.valueOf(item));
			}
		}
		return list;
	}
}
