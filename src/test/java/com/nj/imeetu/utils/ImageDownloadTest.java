/*
 * Uploads a picture for a fresh user, then fetches it through DownloadImageUtil's shared instance
 * with callbacks that count successes, checking that each waiting caller is notified even around a
 * listener-less or other-size download, and that a registered head picture comes back halved on
 * each side.
 */
package com.nj.imeetu.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.TestServer;
import com.nj.imeetu.api.AddOrDeletePhotoApi;
import com.nj.imeetu.api.GetProfileSummaryApi;
import com.nj.imeetu.api.RegisterApi;
import com.nj.imeetu.bean.AddOrDeletePhotoResultBean;
import com.nj.imeetu.bean.ProfileSummaryBean;
import com.nj.imeetu.bean.RegisterResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pictures sent at register and fetched from the image host through DownloadImageUtil, as the screens do. */
@RunWith(RobolectricTestRunner.class)
public class ImageDownloadTest {

	/** A picture uploaded to the album of a new user; returns its id. */
	private static String uploaded() {
		// A new address on each call, from nanoTime, so each registration makes a distinct user.
		TestServer.register("d" + System.nanoTime() + "@example.com", 1);
		String path = TestServer.picture("p.jpg", 16, 16).getPath();
		return ((AddOrDeletePhotoResultBean) TestServer.send(new AddOrDeletePhotoApi(path, true, 1)).getObject()).getImageId();
	}

	/** Downloads the image and counts its successful callbacks in done[i]. */
	private static void download(String id, String size, int[] done, int i) {
		// A failed callback adds 0, so done[i] counts only successful ones.
		DownloadImageUtil.getInstance().download(id, size, (ok, imageId, imageSize) -> done[i] += ok ? 1 : 0);
	}

	@Test
	public void everyCallerIsNotifiedAlsoAfterADownloadWithoutListener() throws InterruptedException {
		String id = uploaded();
		int[] done = new int[3];
		// Two callers ask for the same id and size at once; both must be notified.
		download(id, "b", done, 0);
		download(id, "b", done, 1);
		TestServer.await(() -> done[0] == 1 && done[1] == 1);
		// This download has no listener; posted waits until its reply is queued without running
		// it, and the next caller for size c must still get its callback.
		DownloadImageUtil.getInstance().download(id, "c", null);
		TestServer.posted();
		download(id, "c", done, 2);
		TestServer.await(() -> done[2] == 1);
	}

	@Test
	public void anotherSizeFinishingFirstLeavesThisSizeToLoadAgain() throws InterruptedException {
		String id = uploaded();
		int[] done = new int[3];
		download(id, "b", done, 0);
		TestServer.posted();
		download(id, "a", done, 1);
		// Runs only the next queued main-looper task, so one download finishes while b is asked
		// for again; all three callers must still be notified.
		shadowOf(Looper.getMainLooper()).runOneTask();
		download(id, "b", done, 2);
		TestServer.await(() -> done[0] == 1 && done[1] == 1 && done[2] == 1);
	}

	@Test
	public void registerSendsTheHeadScaledDown() {
		String head = TestServer.picture("head.jpg", 960, 1600).getPath();
		RegisterResultBean r = (RegisterResultBean) TestServer.send(new RegisterApi(RuntimeEnvironment.getApplication(),
				"s" + System.nanoTime() + "@example.com", "secret1", 0, head)).getObject();
		// Acts as the new user, as signing in would, so the profile summary fetched next is
		// theirs.
		IMeetUApp.getInstance().uuid = r.getUuid();
		String id = ((ProfileSummaryBean) TestServer.send(new GetProfileSummaryApi()).getObject()).getHeaderPhotoId();
		int[] done = new int[1];
		download(id, "c", done, 0);
		TestServer.await(() -> done[0] == 1);
		Bitmap got = BitmapFactory.decodeFile(FileUtil.getImageCachePath(id, "c"));
		// The 960x1600 head is expected back as 480x800, half of each side.
		assertEquals(480, got.getWidth());
		assertEquals(800, got.getHeight());
	}
}
