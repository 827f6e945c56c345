// Stand-in for the Tencent QQ open SDK 1.x class com.tencent.tauth.UiError.
package com.tencent.tauth;

public class UiError {
	public String errorDetail;
}
