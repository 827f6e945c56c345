// Stand-in for the Sina Weibo Android SDK 2.x class com.sina.weibo.sdk.auth.WeiboAuth (web authorization),
// which no registry serves. It authorizes at once: the account id (uid) is made on this device's first
// sign-in and kept in the app's preferences, the access token is new on each sign-in.
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Random;
import java.util.UUID;

public class WeiboAuth {
	private final Context context;

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
		this.context = context;
	}

	/** The SDK's own spelling. Calls onComplete with uid, access_token and expires_in (seconds). */
	public void anthorize(WeiboAuthListener listener) {
		SharedPreferences sp = context.getSharedPreferences("weibo_sdk", Context.MODE_PRIVATE);
		String uid = sp.getString("uid", null);
		if (uid == null) {
			uid = String.valueOf(1000000000L + (long) (new Random().nextDouble() * 8999999999L));
			sp.edit().putString("uid", uid).commit();
		}
		Bundle values = new Bundle();
		values.putString("uid", uid);
		values.putString("access_token", "2.00" + UUID.randomUUID().toString().replace("-", ""));
		values.putString("expires_in", "86400");
		listener.onComplete(values);
	}
}
