/*
 * Sends a status change for messages and relays the reply tagged with methodCode. A background
 * thread in sendRequest picks the key fields by messageId, wraps them in {"key": ...} and the
 * "m"/"p"/"uuid" envelope, and calls getResponseData. doResponse builds a ResponseBean through
 * baseParser, copies the caller's flag onto it and passes it to sendResponse.
 */
package com.nj.imeetu.api;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.common.MyLog;
import com.nj.imeetu.utils.JSONUtil;
import com.nj.imeetu.utils.StringUtil;

import java.net.HttpURLConnection;

public class UpdateMessageStatusApi extends BaseApi {
	private int messageId;
	private int type;
	private int userId;
	private int topicType;
	/**
	 * Only the five-argument constructor sets this. Otherwise it stays 0, and doResponse copies 0
	 * into the bean.
	 */
	private int flag;

	public UpdateMessageStatusApi(int _messageId, int _type, int _userId, int _topicType) {
		messageId = _messageId;
		type = _type;
		userId = _userId;
		topicType=_topicType;
		methodCode = "M24";
	}
	
	public UpdateMessageStatusApi(int _messageId, int _type, int _userId,int _topicType, int _flag) {
		messageId = _messageId;
		type = _type;
		userId = _userId;
		topicType=_topicType;
		flag = _flag;
		methodCode = "M24";
	}

	public void sendRequest() {
		new Thread() {
			public void run() {
				Object key;
				// A messageId of 0 or below drops "msgId", so the key names only type, topicType
				// and fromUserId. For example, messageId 0 with type 2 gives
				// {"type":"2","topicType":...,"fromUserId":...}, while messageId 7 adds "msgId":7.
				if (messageId <= 0) {
					key = JSONUtil.getJson(new String[] { "type","topicType", "fromUserId" }, new Object[] {
							String.valueOf(type),topicType, userId });
				} else {
					key = JSONUtil.getJson(new String[] { "msgId", "type","topicType", "fromUserId" },
							new Object[] { messageId,String.valueOf(type),topicType, userId });
				}
				Object keyOBJ = JSONUtil.getJson(new String[] { "key" },
						new Object[] { key });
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
		// The constructor's flag is stored on the bean before sending, whatever the server
		// returned.
		responseBean.setFlag(flag);
		if (nc.responseCode != HttpURLConnection.HTTP_OK) {
		} else {
			String responseString = nc.responseString;
			if (StringUtil.isNotEmpty(responseString)) {

			}
		}
		sendResponse(responseBean, methodCode);
	}

	public interface UpdateType {
		int Read = 1;
		int Delete = 2;
	}

	public interface RequestType {
		int DeleteSinglePrivateLetter = 1;
		int DeleteAllPrivateLetter = 2;
	}
}
