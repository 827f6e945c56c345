package com.nj.imeetu.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Started by MainActivity with the action "com.imeetu.service.HeartBeatService". While it runs it
 * sends "com.imeetu.broadcast.HEART_BEAT" every INTERVAL milliseconds through the main looper.
 */
public class HeartBeatService extends Service {

	public static final long INTERVAL = 30 * 1000;

	private Handler handler = new Handler(Looper.getMainLooper());

	private Runnable beat = new Runnable() {
		@Override
		public void run() {
			sendBroadcast(new Intent("com.imeetu.broadcast.HEART_BEAT"));
			handler.postDelayed(this, INTERVAL);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		handler.postDelayed(beat, INTERVAL);
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(beat);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
