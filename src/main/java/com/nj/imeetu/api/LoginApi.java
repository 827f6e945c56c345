/*
 * Logs a user in, either with an email account or through a third-party account. The server-issued
 * uuid, id, gender, nickname and first-login flag come back in a LoginResultBean. sendRequest
 * builds the request on a background thread and passes it to getResponseData. doResponse reads
 * nc's status and body and passes the ResponseBean to sendResponse. No uuid is sent with this
 * request.
 */
package com.nj.imeetu.api;

import com.nj.imeetu.bean.LoginResultBean;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.common.Consts;
import com.nj.imeetu.security.Algorithm;
import com.nj.imeetu.utils.FileUtil;
import com.nj.imeetu.utils.JSONUtil;
import com.nj.imeetu.utils.StringUtil;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginApi extends BaseApi {
	private String email;
	private String password;
	private int loginType;
	private int gender;//性别
	private String nickname;
	private String headImagePath;

	/**
	 * Leaves gender 0 and nickname and headImagePath null. sendRequest reads those fields only
	 * when loginType is 1 or 2.
	 */
	public LoginApi(String email, String password, int loginType) {
		this.email = email;
		this.password = password;
		this.loginType = loginType;
		methodCode = "M01";
	}
	
	public LoginApi(String email, String password,int loginType,String nickname,int gender,String headImagePath) {
		this.email = email;
		this.password = password;
		this.loginType = loginType;
		methodCode = "M01";
		this.gender=gender;
		this.nickname=nickname;
		this.headImagePath=headImagePath;
	}

	public void sendRequest() {
		new Thread() {
			public void run() {
				 String keystr="";
					// loginType 1 or 2 takes the third-party branch, and any other value takes the
					// account branch. Either way loginType is sent as text under isThird, so 2
					// becomes "2".
					if (loginType==1||loginType==2) {//三方登录
						// password must not be null, or the thread throws before any request is
						// made. Only the hex form of its MD5 digest is sent, taken over the bytes
						// in the platform default charset.
						String bspassword = Algorithm.bytes2HexString(Algorithm
								.md5Encode(password.getBytes()));
						String glHeadImage = FileUtil.getImageBase64(headImagePath);	
						// All values go in a String array, so gender is sent as text: 1 becomes
						// "1".
						JSONObject contentobj=JSONUtil.getJson(new String[]{"email","password","isThird","gender","nickName","image"}, 
								new String[]{email,bspassword,String.valueOf(loginType),String.valueOf(gender),nickname,glHeadImage});
						JSONObject keyobj = JSONUtil.getJson(new String[] { "key" },
								new Object[] { contentobj });
						JSONObject jsonData = JSONUtil.getJson(new String[] {
								"m", "p" }, new Object[] { methodCode, keyobj });

						keystr = jsonData.toString();

						getResponseData(keystr);	
					} else {//本账号登录
						// Same hashing as the third-party branch. Only email, password and isThird
						// are sent, so gender, nickname and the image are ignored here.
						String bspassword = Algorithm.bytes2HexString(Algorithm
								.md5Encode(password.getBytes()));	
						JSONObject contentobj=JSONUtil.getJson(new String[]{"email","password","isThird"}, 
								new String[]{email,bspassword,String.valueOf(loginType)});
						JSONObject keyobj = JSONUtil.getJson(new String[] { "key" },
								new Object[] { contentobj });
						JSONObject jsonData = JSONUtil.getJson(new String[] {
								"m", "p" }, new Object[] { methodCode, keyobj });

						keystr = jsonData.toString();

						getResponseData(keystr);						
					}
			
				

			}
		}.start();
	}

	@Override
	public void doResponse() {
		ResponseBean nb = new ResponseBean();
		LoginResultBean lb = new LoginResultBean();
		baseParser(nb, nc.responseString);
		// The bean is attached first, so on any failure the caller gets empty strings and 0
		// values.
		nb.setObject(lb);
		if (nc.responseCode == HttpURLConnection.HTTP_OK) {
			String resultjson = nc.responseString;
			if (StringUtil.isNotEmpty(resultjson)) {
				try {
					JSONObject newobj = new JSONObject(resultjson);
					JSONObject resultObj = newobj.optJSONObject("result");
					if (resultObj != null) {
						JSONObject obj = resultObj.optJSONObject("key");
						if (obj != null) {
							String uuid = obj.optString("uuid");
							int gender = obj.optInt("gender");
							int uid = obj.optInt("id");
							lb.setUuid(uuid);
							lb.setGender(gender);
							lb.setUid(uid);
							// isFirst is kept as text, not turned into a boolean.
							lb.setIsFirst(obj.optString("isFirst"));
							lb.setNickName(obj.optString("nickName"));
						
						}
					}

				} catch (JSONException e) {
					if (Consts.CURRENT_BUILD_MODE == 2) {
						e.printStackTrace();
					}
				}
			}
		}
		sendResponse(nb, methodCode);
	}

}
