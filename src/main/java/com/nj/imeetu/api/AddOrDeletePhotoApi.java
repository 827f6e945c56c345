/*
 * Builds the M13 request on a new thread, posts it through getResponseData and parses the reply in
 * doResponse. The result is delivered to the listener on the handler's thread. Upload and deletion
 * share one method code, and isAdd picks which key fields go out. The handler and
 * requestFinishListener must be set before sendRequest.
 */
package com.nj.imeetu.api;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.bean.AddOrDeletePhotoResultBean;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.common.Consts;
import com.nj.imeetu.common.MyLog;
import com.nj.imeetu.utils.FileUtil;
import com.nj.imeetu.utils.JSONUtil;
import com.nj.imeetu.utils.StringUtil;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传或删除照片. type 0 头像, 1 相册照片; it comes back as the flag. An upload's reply carries the
 * new image id.
 */
public class AddOrDeletePhotoApi extends BaseApi {
	/**
	 * imagePath is read only on upload, and imageId only on deletion.
	 */
	private String imagePath;
	private String imageId;
	/**
	 * The deletion constructor leaves isAdd false, so sendRequest sends a photoId instead of image
	 * data.
	 */
	private boolean isAdd;
	private int type;

	/**
	 * Upload of the file at imagePath, sent as base64.
	 */
	public AddOrDeletePhotoApi(String imagePath, boolean isAdd, int type) {
		this.imagePath = imagePath;
		this.isAdd = isAdd;
		this.type = type;
		methodCode = "M13";
	}

	/**
	 * Deletion of the image imageId.
	 */
	public AddOrDeletePhotoApi(String imageId, int type) {
		this.imageId = imageId;
		this.type = type;
		methodCode = "M13";
	}

	public void sendRequest() {
		new Thread() {
			public void run() {
				Object key;
				if (isAdd) {
					// The file is read and base64-encoded on the worker thread, and isAdd and type
					// go out as strings such as "true" and "1".
					key = JSONUtil.getJson(new String[] { "isAdd", "type", "image" }, new Object[] { "true",
							String.valueOf(type), FileUtil.getImageBase64(imagePath) });
				} else {
					key = JSONUtil.getJson(new String[] { "isAdd", "type", "photoId" },
							new Object[] { "false", String.valueOf(type), imageId });
				}
				Object keyOBJ = JSONUtil.getJson(new String[] { "key" }, new Object[] { key });
				String message = JSONUtil.getJson(new String[] { "m", "p", "uuid" },
						new Object[] { methodCode, keyOBJ, IMeetUApp.getInstance().uuid }).toString();
				// Only the flags are logged, so the base64 image body stays out of the log.
				MyLog.i(methodCode + " isAdd=" + isAdd + " type=" + type);
				getResponseData(message);
			}
		}.start();
	}

	@Override
	public void doResponse() {
		ResponseBean responseBean = new ResponseBean();
		// The flag is set before anything is parsed, so the caller can tell avatar from album even
		// when the request failed.
		responseBean.setFlag(type);
		AddOrDeletePhotoResultBean resultBean = new AddOrDeletePhotoResultBean();
		baseParser(responseBean, nc.responseString);
		// The result bean is attached whatever the outcome; its imageId stays null unless
		// result.key is present.
		responseBean.setObject(resultBean);
		if (nc.responseCode == HttpURLConnection.HTTP_OK) {
			String responseString = nc.responseString;
			if (StringUtil.isNotEmpty(responseString)) {
				try {
					JSONObject resultJson = new JSONObject(responseString).optJSONObject("result");
					if (resultJson != null) {
						JSONObject keyJson = resultJson.optJSONObject("key");
						if (keyJson != null) {
							// optString gives "" when key exists but has no imageId.
							resultBean.setImageId(keyJson.optString("imageId"));
						}
					}
				} catch (JSONException e) {
					// Stack traces are printed only in build mode 2; otherwise a malformed body is
					// silently ignored.
					if (Consts.CURRENT_BUILD_MODE == 2) {
						e.printStackTrace();
					}
				}
			}
		}
		sendResponse(responseBean, methodCode);
	}
}
