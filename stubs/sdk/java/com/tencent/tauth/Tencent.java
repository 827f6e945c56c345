// Stand-in for the Tencent QQ open SDK 1.x class com.tencent.tauth.Tencent, which no registry serves.
// login authorizes at once: the account id (openid) is made on this device's first sign-in and kept in the
// app's preferences, the access token is new on each sign-in.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class Tencent {

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/** Calls onComplete with openid and access_token. */
	public int login(Activity activity, String scope, IUiListener listener) {
		SharedPreferences sp = activity.getSharedPreferences("tencent_sdk", Context.MODE_PRIVATE);
		String openId = sp.getString("openid", null);
		if (openId == null) {
			openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
			sp.edit().putString("openid", openId).commit();
		}
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("openid", openId);
		values.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
		listener.onComplete(new JSONObject(values));
		return 0;
	}

	/** Nothing to do: no activity is started, so no result comes back. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
