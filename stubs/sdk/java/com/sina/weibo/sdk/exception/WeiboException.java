// Stand-in for the Sina Weibo Android SDK 2.x class com.sina.weibo.sdk.exception.WeiboException.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
