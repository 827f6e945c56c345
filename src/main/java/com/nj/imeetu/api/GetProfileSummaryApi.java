/*
 * Requests the current user's profile summary and maps it into a ProfileSummaryBean. sendRequest
 * builds the request on a background thread and passes it to getResponseData. doResponse reads the
 * status and body from nc, fills the bean from result.key, and passes the ResponseBean to
 * sendResponse with methodCode M10.
 */
package com.nj.imeetu.api;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.bean.ProfileSummaryBean;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.common.MyLog;
import com.nj.imeetu.utils.JSONUtil;
import com.nj.imeetu.utils.StringUtil;

import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * 获取个人资料概要
 */
public class GetProfileSummaryApi extends BaseApi {

	public GetProfileSummaryApi() {
		methodCode = "M10";
	}

	/**
	 * No user id is taken. The key is sent as an empty string, and the user is identified only by
	 * the uuid read from IMeetUApp when the thread runs.
	 */
	public void sendRequest() {
		new Thread() {
			public void run() {

				JSONObject jdata = null;
				
				JSONObject contentobj= JSONUtil.getJson(new String[] {"key"},
						new Object[] { ""});

				jdata = JSONUtil.getJson(new String[] { "m", "uuid", "p" },
						new Object[] { methodCode, IMeetUApp.getInstance().uuid,
								contentobj });

				String request = jdata.toString();

				MyLog.i(request);
				getResponseData(request);

			}
		}.start();
	}

	@Override
	public void doResponse() {
		ResponseBean responseBean = new ResponseBean();
		ProfileSummaryBean profileSummaryBean = new ProfileSummaryBean();
		baseParser(responseBean, nc.responseString);
		// The bean is attached before any check. Callers therefore get empty strings, 0 and false
		// when the status is not 200, the body is empty or result.key is missing.
		responseBean.setObject(profileSummaryBean);
		if (nc.responseCode == HttpURLConnection.HTTP_OK) {
			String mResult = nc.responseString;
			if (StringUtil.isNotEmpty(mResult)) {
				// Any exception is caught and left unhandled. Fields already set remain in the
				// bean.
				try {
					JSONObject mJsonObject = new JSONObject(mResult); 
					JSONObject mAppResultObject = mJsonObject
							.optJSONObject("result");
					if (mAppResultObject != null) {
						JSONObject resultObject = mAppResultObject
								.optJSONObject("key");
						if (resultObject != null) {
							profileSummaryBean.setHeaderPhotoId(resultObject.optString("headPhoto"));//头像ID
							profileSummaryBean.setSincerelyValue(resultObject.optInt("trustValue"));//诚意值
							profileSummaryBean.setPrivateLetters(resultObject.optInt("topics"));//私信数
							profileSummaryBean.setFans(resultObject.optInt("funs"));//粉丝数
							profileSummaryBean.setAttentions(resultObject.optInt("attentions"));//关注数
							profileSummaryBean.setPhotoIdList(getStringList(resultObject.optString("photos")));//更多照片ID列表
							profileSummaryBean.setMonologue(resultObject.optString("monologue"));//独白
							profileSummaryBean.setParticipatedActivities(resultObject.optInt("signedPartys"));//参与活动数
							profileSummaryBean.setInterestActivites(resultObject.optInt("interestedPartys"));//感兴趣活动数
							profileSummaryBean.setSystemMessage(resultObject.optInt("sysTopics"));//系统消息数
							profileSummaryBean.setFateValue(resultObject.optInt("fateValue"));//缘分值
							// Both flags read as false when absent.
							profileSummaryBean.setHadMobile(resultObject.optBoolean("hadMobile"));
							profileSummaryBean.setHadRealName(resultObject.optBoolean("hadRealName"));
						}
					}

				} catch (Exception e) {
				}
			}
		}
		// Sent on every path.
		sendResponse(responseBean, methodCode);
	}

}
