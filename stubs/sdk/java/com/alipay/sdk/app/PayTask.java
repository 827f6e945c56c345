// Stand-in for the Alipay mobile payment SDK class com.alipay.sdk.app.PayTask, which no registry serves.
// No money moves: pay answers at once with resultStatus 6001 (not paid). Nothing here makes it answer
// 9000 (paid): only test code may, by setting the field paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static boolean paid;

	public PayTask(Activity activity) {
	}

	/** Answers "resultStatus={code};memo={...};result={...}" as the SDK does. */
	public String pay(String orderInfo) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
