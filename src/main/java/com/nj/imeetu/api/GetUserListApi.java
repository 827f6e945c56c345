/*
 * Fetches one page of users, optionally limited to an activity, and turns the reply array into a
 * list of UserBean. sendRequest builds the request on a new thread and passes it to
 * getResponseData. doResponse reads nc's status and body, fills the list from the result.key
 * array, and hands it inside a ResponseBean to sendResponse. Both constructors set method code
 * M14, and only the four-argument one sets the activity.
 */
package com.nj.imeetu.api;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.bean.UserBean;
import com.nj.imeetu.common.Consts;
import com.nj.imeetu.common.MyLog;
import com.nj.imeetu.utils.JSONUtil;
import com.nj.imeetu.utils.StringUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserListApi extends BaseApi {
	private int pageIndex;
	private String orderBy;
	private int userType;
	/**
	 * Defaults to -1, which keeps partyId out of the request. Only values above 0 are sent.
	 */
	private int activityId = -1;//活动ID

	public GetUserListApi(int pageIndex, int userType, String orderBy) {
		this.pageIndex = pageIndex;
		this.userType = userType;
		this.orderBy = orderBy;
		methodCode = "M14";
	}

	/**
	 * Passing 0 or a negative activityId gives the same request as the three-argument constructor.
	 */
	public GetUserListApi(int pageIndex, int userType, String orderBy,
			int activityId) {
		this.pageIndex = pageIndex;
		this.userType = userType;
		this.orderBy = orderBy;
		this.activityId = activityId;
		methodCode = "M14";
	}

	public void sendRequest() {
		new Thread() {
			public void run() {
				JSONObject jdata = null;
				JSONObject contentobj = null;
				// With activityId 12, key holds orderBy, pageIndex, userType and partyId 12. With
				// -1 or 0, it holds only the first three.
				if (activityId > 0) {
					contentobj = JSONUtil.getJson(new String[] { "orderBy",
							"pageIndex", "userType", "partyId" },
							new Object[] { orderBy, pageIndex, userType,
									activityId });
				} else {
					contentobj = JSONUtil.getJson(new String[] { "orderBy",
							"pageIndex", "userType" }, new Object[] { orderBy,
							pageIndex, userType });
				}

				// The parameter object is nested as p.key, and uuid sits beside m and p in the
				// outer object.
				jdata = JSONUtil.getJson(new String[] { "key" },
						new Object[] { contentobj });

				JSONObject jsonData = JSONUtil.getJson(new String[] { "m", "p",
						"uuid" }, new Object[] { methodCode, jdata,
						IMeetUApp.getInstance().uuid });
				String request = jsonData.toString();

				MyLog.i(request);
				getResponseData(request);

			}
		}.start();
	}

	@Override
	public void doResponse() {
		ResponseBean responseBean = new ResponseBean();
		List<UserBean> usersList = new ArrayList<UserBean>();
		baseParser(responseBean, nc.responseString);
		// The list is attached before parsing and filled in place. Users added before a failure
		// therefore still reach the caller, and an empty list is sent on a non-200 status, an
		// empty body or a missing array.
		responseBean.setObject(usersList);
		if (nc.responseCode == HttpURLConnection.HTTP_OK) {
			String mResult = nc.responseString;
			if (StringUtil.isNotEmpty(mResult)) {
				try {
					JSONObject mJsonObject = new JSONObject(mResult);
					JSONObject mAppResultObject = mJsonObject
							.optJSONObject("result");
					if (mAppResultObject != null) {
						JSONArray jsonArray = mAppResultObject
								.optJSONArray("key");

						if (jsonArray != null && jsonArray.length() > 0) {

							// getJSONObject throws JSONException when an entry is not an object.
							// That leaves the loop at once, and the users added so far are kept.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject usersJsonObject = jsonArray
										.getJSONObject(i);
								// Absent numeric fields read as 0, text fields as empty strings,
								// and hasSigned as false.
								UserBean usersBean = new UserBean();
								// 用户ID
								usersBean.setId(usersJsonObject.optInt("id"));
								// 年龄
								usersBean
										.setAge(usersJsonObject.optInt("age"));
								// 缘分
								usersBean
										.setFateValue(usersJsonObject.optInt("fateValue"));
								// 性别
								usersBean
										.setGender(usersJsonObject.optInt("gender"));
								// 身高
								usersBean
										.setHeight(usersJsonObject.optInt("height"));
								// 收入
								usersBean
										.setIncome(usersJsonObject.optInt("income"));
								// 诚意
								usersBean
										.setTrustValue(usersJsonObject.optInt("trustValue"));
								// 工作
								usersBean
										.setOccupation(usersJsonObject.optInt("occupation"));
								// 星座
								usersBean
										.setConstellation(usersJsonObject
												.optString("constellation"));
								// 所在地
								usersBean
										.setLocation(usersJsonObject
												.optString("location"));
								// 昵称
								usersBean
										.setNickname(usersJsonObject
												.optString("nickName"));
								// 个人独白
								usersBean
										.setMonologue(usersJsonObject
												.optString("monologue"));
								// 私信数目
								usersBean
										.setPrivateLetterNumber(usersJsonObject
												.optInt("topics"));
								// 是否参加活动
								usersBean
										.setParticipated(usersJsonObject
												.optBoolean("hasSigned"));
								//头像
								usersBean
										.setPhoto(usersJsonObject
												.optString("photo"));
								usersList.add(usersBean);
							}
						}
					}

				} catch (JSONException e) {
					// The stack trace is printed only when the build mode constant equals 2.
					// Otherwise the error produces no output.
					if (Consts.CURRENT_BUILD_MODE == 2) {
						e.printStackTrace();
					}
				}
			}
		}
		// Called on every path, with whatever the list holds at that point.
		sendResponse(responseBean, methodCode);
	}

}
