package com.nj.imeetu.broadcast;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;

import android.content.IntentFilter;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.activity.MainActivity;
import com.nj.imeetu.service.HeartBeatService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HeartBeatTest {

	private long beats() {
		return ShadowLog.getLogsForTag("IMeetU").stream().filter(l -> l.msg.startsWith("heart beat")).count();
	}

	@Test
	public void serviceBeatsReachMainActivityUntilDestroyed() {
		IMeetUApp app = IMeetUApp.getInstance();
		app.activityList.add(Robolectric.buildActivity(MainActivity.class).get());
		app.registerReceiver(new HeartBeatBroadcastReceiver(), new IntentFilter("com.imeetu.broadcast.HEART_BEAT"));
		ServiceController<HeartBeatService> service = Robolectric.buildService(HeartBeatService.class).create();
		long interval = HeartBeatService.INTERVAL;
		ShadowLooper.idleMainLooper(interval - 1, MILLISECONDS);
		assertEquals(0, beats());
		ShadowLooper.idleMainLooper(interval * 2, MILLISECONDS);
		assertEquals(2, beats());
		service.destroy();
		ShadowLooper.idleMainLooper(interval * 2, MILLISECONDS);
		assertEquals(2, beats());
	}
}
