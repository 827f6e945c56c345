/*
 * Each instance handles one request. The caller fills a ChangeInvitationBean, sets handler and
 * listener, then calls sendRequest, which builds the M18 message on a new thread. doResponse runs
 * on that same thread after the blocking post and posts the result back through the handler.
 */
package com.nj.imeetu.api;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.bean.ChangeInvitationBean;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.common.MyLog;
import com.nj.imeetu.utils.JSONUtil;

/**
 * 接受或婉拒邀约: the status sent (1 accept, 2 reject) comes back as the flag, whatever the
 * outcome.
 */
public class ChangeInvitationApi extends BaseApi {
	private ChangeInvitationBean bean;

	public ChangeInvitationApi(ChangeInvitationBean bean) {
		this.bean = bean;
		methodCode = "M18";
	}

	/**
	 * The invitation id goes out as a number, the other values as strings.
	 */
	public void sendRequest() {
		new Thread() {
			public void run() {
				Object key = JSONUtil.getJson(
						new String[] { "id", "status", "type", "alipayBusinessCode", "alipayType", "payType" },
						new Object[] { bean.getId(), bean.getStatus(), bean.getType(),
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
		// parseInt needs a numeric status: a null or non-numeric value throws on the worker thread
		// before any reply reaches the listener. A status of "1" gives flag 1.
		responseBean.setFlag(Integer.parseInt(bean.getStatus()));
		baseParser(responseBean, nc.responseString);
		sendResponse(responseBean, methodCode);
	}
}
