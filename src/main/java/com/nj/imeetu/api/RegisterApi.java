/*
 * Registers a new account with email, password, gender and a profile image. The new uuid, id and
 * gender come back in a RegisterResultBean. sendRequest prepares the image and hashes the password
 * on a background thread, then passes the request to getResponseData. doResponse parses result.key
 * from nc's body and passes the ResponseBean to sendResponse. The request carries no uuid.
 */
package com.nj.imeetu.api;

import android.content.Context;

import com.nj.imeetu.bean.RegisterResultBean;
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
 * 注册接口
 */
public class RegisterApi extends BaseApi {
	private String email;
	private String password;
	private int gender;
	private String imagePath;
	public Context context;

	public RegisterApi(Context context, String email, String password,
			int gender, String imagePath) {
		this.context = context;
		this.email = email;
		this.password = password;
		this.gender = gender;
		this.imagePath = imagePath;
		methodCode = "M02";
	}

	public void sendRequest() {
		new Thread() {
			public void run() {
				// The image is processed here on the background thread, not in the constructor.
				// Its text result is sent under image.
				String smallImage = FileUtil.getSmallBitmap(imagePath);
				String pwd = Algorithm.bytes2HexString(Algorithm
						.md5Encode(password.getBytes()));
				// Every value is a string: gender 2 is sent as "2", and the password only as its
				// MD5 hex digest.
				JSONObject contentobj=JSONUtil.getJson(new String[]{"gender","image","email","password"}, 
						new String[]{gender+"",smallImage,email, pwd});
				JSONObject keyobj = JSONUtil.getJson(new String[] { "key" },
						new Object[] { contentobj });
				JSONObject jsonData = JSONUtil.getJson(new String[] { "m", "p" },
						new Object[] { methodCode, keyobj });

				String request = jsonData.toString();

				getResponseData(request);
			}
		}.start();
	}

	@Override
	public void doResponse() {
		ResponseBean responseBean = new ResponseBean();
		RegisterResultBean registerResultBean = new RegisterResultBean();
		baseParser(responseBean, nc.responseString);
		// The bean is attached first. uuid stays empty and id and gender stay 0 whenever parsing
		// does not reach result.key.
		responseBean.setObject(registerResultBean);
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
							registerResultBean.setUuid(uuid);
							registerResultBean.setGender(gender);
							registerResultBean.setUid(uid);

						}
					}

				} catch (JSONException e) {
					// The stack trace is printed only when the build mode constant equals 2.
					if (Consts.CURRENT_BUILD_MODE == 2) {
						e.printStackTrace();
					}
				}

			}
		}
		sendResponse(responseBean, methodCode);
	}

}
