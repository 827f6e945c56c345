// Stand-in for the Sina Weibo Android SDK 2.x class com.sina.weibo.sdk.auth.sso.SsoHandler (sign-in through
// the Weibo app). No Weibo app is asked: it authorizes at once through the WeiboAuth stand-in.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
	private final WeiboAuth weiboAuth;

	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
		this.weiboAuth = weiboAuth;
	}

	public void authorize(WeiboAuthListener listener) {
		weiboAuth.anthorize(listener);
	}

	/** Nothing to do: no activity is started, so no result comes back. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
