package com.nj.imeetu.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.activity.MainActivity;

/**
 * MainActivity registers this for "com.imeetu.broadcast.HEART_BEAT", which HeartBeatService
 * sends; each beat asks MainActivity for a heartbeat request.
 */
public class HeartBeatBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		MainActivity mainActivity = IMeetUApp.getInstance().findMainActivity();
		if (mainActivity != null) {
			mainActivity.heartBeatAction();
		}
	}
}
