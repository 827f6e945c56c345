/*
 * Sends the M08 enrollment on a new thread and returns the parsed reply through the handler. After
 * payment, ConfirmOrderActivity fills the bean with type "0", payType "0" and the Alipay business
 * code and type.
 */
package com.nj.imeetu.api;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.bean.EnrollActivitiesBean;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.common.MyLog;
import com.nj.imeetu.utils.JSONUtil;

/**
 * 报名参加派对
 */
public class EnrollActivitiesApi extends BaseApi {
	private EnrollActivitiesBean bean;

	public EnrollActivitiesApi(EnrollActivitiesBean bean) {
		this.bean = bean;
		methodCode = "M08";
	}

	/**
	 * activitiesId goes out under "partyId" as a number, the other values as strings.
	 */
	public void sendRequest() {
		new Thread() {
			public void run() {
				Object key = JSONUtil.getJson(
						new String[] { "partyId", "type", "alipayBusinessCode", "alipayType", "payType" },
						new Object[] { bean.getActivitiesId(), bean.getType(), bean.getAlipayBusinessCode(),
								bean.getAlipayType(), bean.getPayType() });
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
		// Only the HTTP status, the success flag and the result code reach the listener.
		baseParser(responseBean, nc.responseString);
		sendResponse(responseBean, methodCode);
	}
}
