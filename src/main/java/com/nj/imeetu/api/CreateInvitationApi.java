/*
 * Sends the M17 invitation on a new thread and passes the reply back through the handler. Only
 * success and the result code are read from the reply, by baseParser, so a caller tells the
 * already-invited case apart by its result code.
 */
package com.nj.imeetu.api;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.bean.CreateInvitationBean;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.common.MyLog;
import com.nj.imeetu.utils.JSONUtil;

/**
 * 邀约: result code EB18 means the user is already invited.
 */
public class CreateInvitationApi extends BaseApi {
	private CreateInvitationBean bean;

	public CreateInvitationApi(CreateInvitationBean bean) {
		this.bean = bean;
		methodCode = "M17";
	}

	/**
	 * activitiesId goes out under "partyId"; the two ids as numbers, the other values as strings.
	 */
	public void sendRequest() {
		new Thread() {
			public void run() {
				Object key = JSONUtil.getJson(
						new String[] { "partyId", "userId", "type", "alipayBusinessCode", "alipayType", "payType" },
						new Object[] { bean.getActivitiesId(), bean.getUserId(), bean.getType(),
								bean.getAlipayBusinessCode(), bean.getAlipayType(), bean.getPayType() });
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
		// No result object is attached, so the listener gets only the response code, the success
		// flag and the result code.
		baseParser(responseBean, nc.responseString);
		sendResponse(responseBean, methodCode);
	}
}
