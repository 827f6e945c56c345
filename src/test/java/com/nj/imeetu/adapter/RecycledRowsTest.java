package com.nj.imeetu.adapter;

import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nj.imeetu.R;
import com.nj.imeetu.TestServer;
import com.nj.imeetu.api.AddOrDeletePhotoApi;
import com.nj.imeetu.bean.ActivitiesBean;
import com.nj.imeetu.bean.AddOrDeletePhotoResultBean;
import com.nj.imeetu.bean.InvitationBean;
import com.nj.imeetu.bean.MessageSummaryBean;
import com.nj.imeetu.bean.UserBean;
import com.nj.imeetu.utils.FileUtil;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The lists that download row pictures, against the replacement server's image host. */
@RunWith(RobolectricTestRunner.class)
public class RecycledRowsTest {
	/** Each list's row view is made for a row whose 16x16 picture is still downloading, then recycled for a row with
	 *  none before the download ends: it keeps the placeholder rather than showing the other row's picture. */
	@Test
	public void aRecycledRowShowsNoPictureOfTheRowBefore() throws InterruptedException {
		TestServer.register("r" + System.nanoTime() + "@example.com", 1);
		String photo = ((AddOrDeletePhotoResultBean) TestServer.send(new AddOrDeletePhotoApi(
				TestServer.picture("p.jpg", 16, 16).getPath(), true, 1)).getObject()).getImageId();
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ActivitiesBean event = new ActivitiesBean();
		event.setImageId(photo);
		UserBean user = new UserBean();
		user.setPhoto(photo);
		InvitationBean invitation = new InvitationBean();
		invitation.setPhoto(photo);
		MessageSummaryBean letter = new MessageSummaryBean();
		letter.setPhoto(photo);
		FateListAdapter users = new FateListAdapter(a);
		users.setDataList(List.of(user, new UserBean()));
		PrivateLetterListAdapter letters = new PrivateLetterListAdapter(a);
		letters.setDataList(List.of(letter, new MessageSummaryBean()));
		InviteListAdapter invite = new InviteListAdapter(a);
		invite.setOtherActivityList(List.of(event, new ActivitiesBean()));
		Object[][] lists = {{new ActivitiesListAdapter(a, List.of(event, new ActivitiesBean())), R.id.ivActivitiesImage},
				{users, R.id.ivHeader}, {new MyInviteListAdapter(a, List.of(invitation, new InvitationBean())), R.id.ivPersionHeader},
				{letters, R.id.ivHeader}, {new ReceivedInviteListAdapter(a, List.of(invitation, new InvitationBean())), R.id.ivPersionHeader},
				{invite, R.id.ivActivitiesImage}};
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		for (Object[] list : lists) {
			new File(FileUtil.getImageCachePath(photo, "b")).delete();
			ArrayAdapter<?> adapter = (ArrayAdapter<?>) list[0];
			View row = adapter.getView(0, null, null);
			adapter.getView(1, row, null);
			TestServer.posted(); // the download's reply waits on the main thread, which runs it only when idled
			main.idle();
			ImageView image = row.findViewById((Integer) list[1]);
			assertNotEquals(16, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		}
	}
}
