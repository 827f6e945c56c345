/*
 * Requests one user's full profile and turns the reply into a ProfileDetailBean. sendRequest
 * builds the request on a new background thread and passes the JSON text to getResponseData.
 * doResponse reads the status and body kept in nc, fills the bean from result.key, and hands the
 * ResponseBean with methodCode to sendResponse.
 */
package com.nj.imeetu.api;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.bean.ProfileDetailBean;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.common.MyLog;
import com.nj.imeetu.utils.JSONUtil;
import com.nj.imeetu.utils.StringUtil;

import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * 获取个人完整资料
 */
public class GetProfileDetailApi extends BaseApi {
	/**
	 * User id sent as the value of key. It stays a string, so it appears quoted in the request
	 * JSON.
	 */
	private String uid;

	public GetProfileDetailApi(String uid) {
		this.uid=uid;
		methodCode = "M11";
	}

	/**
	 * Returns at once, because the work runs on a new Thread and not on the caller's thread. For
	 * uid "42" the request holds m "M11", the app uuid, and p {"key":"42"}.
	 */
	public void sendRequest() {
		new Thread() {
			public void run() {

				JSONObject jdata = null;
				
				JSONObject contentobj= JSONUtil.getJson(new String[] {"key"},
						new Object[] { uid});

				// The uuid is read from the app singleton when the thread runs, not when the
				// object was built.
				jdata = JSONUtil.getJson(new String[] { "m", "uuid", "p" },
						new Object[] { methodCode, IMeetUApp.getInstance().uuid,
								contentobj });

				String request = jdata.toString();

				MyLog.i(request);
				getResponseData(request);

			}
		}.start();
	}

	/**
	 * A reply is built on every path. The bean is attached before any check, so a non-200 status,
	 * an empty body or a missing result.key still sends a bean with default values.
	 */
	@Override
	public void doResponse() {
		ResponseBean responseBean = new ResponseBean();
		ProfileDetailBean profileDetailBean = new ProfileDetailBean();
		baseParser(responseBean, nc.responseString);
		responseBean.setObject(profileDetailBean);
		if (nc.responseCode == HttpURLConnection.HTTP_OK) {
			String mResult = nc.responseString;
			if (StringUtil.isNotEmpty(mResult)) {
				// Any exception, not only JSONException, is caught here and left unhandled. Fields
				// set before it stay set, and the partly filled bean is still sent.
				try {
					JSONObject mJsonObject = new JSONObject(mResult); 
					JSONObject mAppResultObject = mJsonObject
							.optJSONObject("result");
					if (mAppResultObject != null) {
						JSONObject resultObject = mAppResultObject
								.optJSONObject("key");
						if (resultObject != null) {
							
							// optString gives an empty string and optInt gives 0 for an absent
							// key, so a missing field does not throw here.
							profileDetailBean.setMonologue(resultObject.optString("monologue"));//个人独白
							profileDetailBean.setRealName(resultObject.optString("realName"));//真实姓名
							profileDetailBean.setMobileNumber(resultObject.optString("mobile"));//手机号
							profileDetailBean.setNickName(resultObject.optString("nickName"));//昵称
							profileDetailBean.setAge(resultObject.optInt("age"));//年龄
							profileDetailBean.setConstellation(resultObject.optString("constellation", ""));//星座
							profileDetailBean.setHeight(resultObject.optString("height"));//身高
							profileDetailBean.setWeight(resultObject.optString("weight"));//体重
							
							profileDetailBean.setEducation(resultObject.optInt("education"));//学历
							profileDetailBean.setOccupation(resultObject.optInt("occupation"));//职业
							profileDetailBean.setIncome(resultObject.optInt("income"));//收入
							profileDetailBean.setHouseSituation(resultObject.optInt("hasHouse"));//房产
							profileDetailBean.setCarSituation(resultObject.optInt("hasCar"));//汽车
							profileDetailBean.setResidence(resultObject.optString("province"));//居住地
						
							// These four lists, and the photo and invitation id lists below, come
							// from text values handed to the inherited getIntegerList and
							// getStringList.
							profileDetailBean.setInterestList(getIntegerList(resultObject.optString("hobby")));//兴趣爱好
							profileDetailBean.setDietList(getIntegerList(resultObject.optString("foods")));//饮食偏好
							profileDetailBean.setMusicList(getIntegerList(resultObject.optString("music")));//音乐偏好
							profileDetailBean.setSportList(getIntegerList(resultObject.optString("sports")));//运动偏好
							
							profileDetailBean.setBloodType(resultObject.optInt("bloodType"));//血型
							profileDetailBean.setGraduated(resultObject.optString("college"));//毕业院校
							profileDetailBean.setHomeTown(resultObject.optString("homeProvince"));//家乡
							profileDetailBean.setReligion(resultObject.optInt("religion"));//宗教信仰
							profileDetailBean.setAppearance(resultObject.optInt("handsome"));//外貌
							
							// If isFans is absent, optBoolean reads it as false.
							profileDetailBean.setAttention(resultObject.optBoolean("isFans"));//是否关注
							
							profileDetailBean.setPhotoIdList(getStringList(resultObject.optString("photos")));//图片信息
							
							profileDetailBean.setInvitedActivitiesIdList(getStringList(resultObject.optString("invitationParyIds")));//邀请活动ID列表
							
							profileDetailBean.setFateValue(resultObject.optInt("fateValue"));//缘分值
							profileDetailBean.setTrustValue(resultObject.optInt("trustValue"));//诚意值
						

						}
					}

				} catch (Exception e) {
				}
			}
		}
		// Reached on every path, including when parsing failed part way.
		sendResponse(responseBean, methodCode);
	}

}
