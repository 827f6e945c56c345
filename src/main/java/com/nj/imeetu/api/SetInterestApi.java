/*
 * Marks or unmarks interest in one activity and relays the parsed reply, in the same steps as the
 * attention request. A background thread wraps {"partyId", "isInterested"} inside {"key": ...} and
 * then inside the "m"/"p"/"uuid" envelope, and passes it to getResponseData. doResponse builds a
 * ResponseBean via baseParser and sends it on with methodCode.
 */
package com.nj.imeetu.api;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.common.MyLog;
import com.nj.imeetu.utils.JSONUtil;
import com.nj.imeetu.utils.StringUtil;

import java.net.HttpURLConnection;

public class SetInterestApi extends BaseApi {

	private int activitiesId;
	private boolean isInterested;
	
	public SetInterestApi(int _activitiesId,boolean _isInterested){
		activitiesId=_activitiesId;
		isInterested=_isInterested;
		methodCode="M07";
	}
	
	public void sendRequest() {
		new Thread() {
			public void run() {
				// The activity id is sent under "partyId", and the boolean is turned into the text
				// "true" or "false".
				Object key = JSONUtil.getJson(new String[] { "partyId","isInterested" },
						new Object[] { activitiesId,String.valueOf(isInterested) });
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
		// This runs for any status code, so a failed request still reaches sendResponse with the
		// bean as baseParser left it.
		sendResponse(responseBean, methodCode);
	}

}
