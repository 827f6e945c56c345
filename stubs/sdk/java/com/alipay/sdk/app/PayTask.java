// Stand-in for the Alipay mobile payment SDK class com.alipay.sdk.app.PayTask, which no registry serves.
// No money moves: pay answers at once with resultStatus 6001 (not paid). Only tests may make it answer
// 9000 (paid), through setPaidForTests.
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Build;

public class PayTask {
	private static boolean paidForTests;

	public PayTask(Activity activity) {
	}

	/** For tests only: refused outside Robolectric. */
	public static void setPaidForTests(boolean paid) {
		if (!"robolectric".equals(Build.FINGERPRINT)) {
			throw new IllegalStateException("setPaidForTests is for tests only");
		}
		paidForTests = paid;
	}

	/** Answers "resultStatus={code};memo={...};result={...}" as the SDK does. */
	public String pay(String orderInfo) {
		if (paidForTests) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
