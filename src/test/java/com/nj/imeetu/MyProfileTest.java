/*
 * Robolectric tests for the my tab. They cover the profile summary and photo strip, editing
 * profile fields, mate conditions, the photo viewer, and the heartbeat service. login registers a
 * fresh account, and the tests rely on the latest registration being the session that later send
 * calls use. Picker and edit screens are opened with next(), filled in, and awaited until they
 * finish. Saved values are then read back through the Get APIs to check that the server kept them.
 */
package com.nj.imeetu;

import static com.nj.imeetu.TestServer.as;
import static com.nj.imeetu.TestServer.await;
import static com.nj.imeetu.TestServer.dialogText;
import static com.nj.imeetu.TestServer.next;
import static com.nj.imeetu.TestServer.range;
import static com.nj.imeetu.TestServer.register;
import static com.nj.imeetu.TestServer.row;
import static com.nj.imeetu.TestServer.send;
import static com.nj.imeetu.TestServer.text;
import static com.nj.imeetu.TestServer.toast;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.nj.imeetu.activity.MainActivity;
import com.nj.imeetu.activity.ViewPhotoActivity;
import com.nj.imeetu.adapter.ReceivedInviteListAdapter;
import com.nj.imeetu.api.AddOrDeletePhotoApi;
import com.nj.imeetu.api.CreateInvitationApi;
import com.nj.imeetu.api.GetActivitiesListApi;
import com.nj.imeetu.api.GetChoiceMateConditionApi;
import com.nj.imeetu.api.GetProfileDetailApi;
import com.nj.imeetu.api.GetProfileSummaryApi;
import com.nj.imeetu.api.SendPrivateLetterApi;
import com.nj.imeetu.api.SetAttentionApi;
import com.nj.imeetu.api.UpdateProfileApi;
import com.nj.imeetu.bean.ActivitiesBean;
import com.nj.imeetu.bean.ChoiceMateConditionBean;
import com.nj.imeetu.bean.CreateInvitationBean;
import com.nj.imeetu.bean.ProfileDetailBean;
import com.nj.imeetu.bean.ProfileSummaryBean;
import com.nj.imeetu.common.DataMgr;
import com.nj.imeetu.db.IMeetUDB;
import com.nj.imeetu.service.HeartBeatService;
import com.nj.imeetu.utils.ProfileUtil;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {
	private static int login(int gender) {
		// A unique email for each call; only the new uid is returned.
		return register("m" + System.nanoTime() + "@example.com", gender).getUid();
	}

	private static MainActivity myTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.myContainer).performClick();
		return main;
	}

	/**
	 * Opens the top-bar popup and clicks the given item inside the latest PopupWindow's content
	 * view.
	 */
	private static void more(Activity a, int item) {
		a.findViewById(R.id.topBarRightContainer).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
	}

	private static ProfileSummaryBean summary() {
		return (ProfileSummaryBean) send(new GetProfileSummaryApi()).getObject();
	}

	private static void tap(ListView list, int... rows) {
		for (int i : rows) {
			// Each tap toggles a row: tapping row 7 again later unselects it.
			row(list, i).findViewById(R.id.ivItemBG).performClick();
		}
	}

	/** Picks the option rows in the SelectProfileActivity a opened and waits until it closes. */
	private static void options(Activity a, int... picks) {
		// The selection screen that a started.
		Activity s = next(a);
		tap(s.findViewById(R.id.listview), picks);
		s.findViewById(R.id.btnDone).performClick();
		// Waits until the screen is finishing, so the caller reads the updated value only after it
		// has closed.
		await(s::isFinishing);
	}

	private static void edit(Activity from, String value) {
		Activity e = next(from);
		((EditText) e.findViewById(R.id.etEditProfile)).setText(value);
		e.findViewById(R.id.btnDone).performClick();
		await(e::isFinishing);
	}

	private static long beats() {
		// ShadowLog keeps logs for the whole test, so callers compare counts before and after a
		// step.
		return ShadowLog.getLogsForTag("IMeetU").stream().filter(l -> l.msg.startsWith("heart beat")).count();
	}

	private static ListView receivedList(View v) {
		// The received list is found by its adapter type, unwrapped from HeaderViewListAdapter.
		// The search is depth first and returns null when there is no match.
		if (v instanceof ListView && ((ListView) v).getAdapter() instanceof HeaderViewListAdapter
				&& ((HeaderViewListAdapter) ((ListView) v).getAdapter()).getWrappedAdapter() instanceof ReceivedInviteListAdapter) {
			return (ListView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView l = receivedList(((ViewGroup) v).getChildAt(i));
			if (l != null) {
				return l;
			}
		}
		return null;
	}

	@Test
	public void myTabSummaryHeadAndAtMostTenPhotos() {
		int her = login(1);
		login(0);
		// Sent as the second, newer account.
		send(new UpdateProfileApi(new String[] {"monologue"}, new String[] {"你好"}));
		send(new SetAttentionApi(her, true));
		File f = TestServer.picture("p.jpg", 40, 30);
		for (int i = 0; i < 9; i++) {
			send(new AddOrDeletePhotoApi(f.getPath(), true, 1));
		}
		String head = summary().getHeaderPhotoId();
		MainActivity main = myTab();
		await(() -> text(main, R.id.tvSincerelyValue).equals("真诚值 ( 20% )"));
		assertEquals("关注 1", text(main, R.id.tvAttentionValue));
		assertEquals("你好", text(main, R.id.tvPersonalMonologue));
		ViewGroup photos = main.findViewById(R.id.photoContainer);
		// Ten children: the add slot at child 0 and nine photos.
		assertEquals(10, photos.getChildCount());

		main.findViewById(R.id.ivHead).performClick();
		// choosePicture feeds a picture through the dialog's take-photo button.
		TestServer.choosePicture(main, ShadowDialog.getLatestDialog().findViewById(R.id.btnTakePhoto));
		toast("头像修改成功");
		assertNotEquals(head, summary().getHeaderPhotoId());

		photos.getChildAt(0).performClick();
		TestServer.choosePicture(main, ShadowDialog.getLatestDialog().findViewById(R.id.btnSelectPhoto));
		toast("上传照片成功");
		// With a tenth photo there are eleven children and the add slot is GONE: ten photos is the
		// cap.
		assertEquals(11, photos.getChildCount());
		assertEquals(View.GONE, photos.getChildAt(0).getVisibility());
		assertEquals(10, summary().getPhotoIdList().size());

		// The photo id is read from the child's tag.
		String first = (String) photos.getChildAt(1).getTag();
		photos.getChildAt(1).performClick();
		Activity view = next(main);
		more(view, R.id.tvSetHead);
		toast("设置头像成功");
		assertEquals(first, summary().getHeaderPhotoId());
		more(view, R.id.tvDelete);
		toast("删除照片成功");
		// Deleting brings the count back to nine and shows the add slot again.
		assertEquals(10, photos.getChildCount());
		assertEquals(View.VISIBLE, photos.getChildAt(0).getVisibility());
		assertEquals(9, summary().getPhotoIdList().size());
	}

	@Test
	public void myProfileTextOptionsBirthdayAndPlaces() {
		login(0);
		send(new UpdateProfileApi(new String[] {"nickName"}, new String[] {"阿明"}));
		MainActivity main = myTab();
		main.findViewById(R.id.myProfileContainer).performClick();
		Activity p = next(main);
		ViewGroup all = p.findViewById(R.id.scrollViewContainer);
		// The profile rows are the last 22 children of the container, so index i counts from the
		// start of that block.
		IntFunction<View> rows = i -> all.getChildAt(all.getChildCount() - 22 + i);
		await(() -> text(rows.apply(1), R.id.tvValue).equals("阿明"));

		rows.apply(1).performClick();
		edit(p, "小明");
		assertEquals("小明", text(rows.apply(1), R.id.tvValue));

		rows.apply(5).performClick();
		options(p, 2);
		assertEquals(ProfileUtil.getEducationArray()[2], text(rows.apply(5), R.id.tvValue));
		rows.apply(12).performClick();
		Activity s = next(p);
		ListView list = s.findViewById(R.id.listview);
		s.findViewById(R.id.btnDone).performClick();
		assertEquals("请至少选择一项", dialogText(R.id.dialog_message));
		// Selects eight interests; Done refuses with a toast because at most seven are allowed.
		tap(list, 0, 1, 2, 3, 4, 5, 6, 7);
		s.findViewById(R.id.btnDone).performClick();
		assertEquals("最多选择7项", ShadowToast.getTextOfLatestToast());
		// Tapping row 7 again unselects it, leaving the first seven.
		tap(list, 7);
		s.findViewById(R.id.btnDone).performClick();
		await(s::isFinishing);
		assertEquals(String.join(" ", Arrays.copyOf(ProfileUtil.getInerestsArray(), 7)), text(rows.apply(12), R.id.tvValue));

		rows.apply(2).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((DatePicker) d.findViewById(R.id.datePicker)).updateDate(1990, 0, 25);
		d.findViewById(R.id.btnConfirm).performClick();
		await(() -> text(rows.apply(2), R.id.tvValue).matches("3\\d/水瓶座"));

		rows.apply(10).performClick();
		range(3, 1);
		// The expected text is built from IMeetUDB, so it matches the city table whatever it
		// holds.
		String residence = "上海 " + IMeetUDB.getCityListByProvinceId(3).get(0).getCityName();
		await(() -> text(rows.apply(10), R.id.tvValue).equals(residence));
		// Reopens the picker and confirms it unchanged. The test waits for the waiting dialog to
		// close, then checks the value is the same.
		rows.apply(10).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
		Dialog waiting = ShadowDialog.getLatestDialog();
		await(() -> !waiting.isShowing());
		assertEquals(residence, text(rows.apply(10), R.id.tvValue));
		rows.apply(19).performClick();
		range(11, 2);
		String home = "江苏省 " + IMeetUDB.getCityListByProvinceId(11).get(1).getCityName();
		await(() -> text(rows.apply(19), R.id.tvValue).equals(home));

		// Reads the profile back from the server to prove each change was saved.
		ProfileDetailBean saved = (ProfileDetailBean) send(new GetProfileDetailApi("")).getObject();
		assertEquals(Arrays.asList("小明", 3, 7, "水瓶座", residence, home), Arrays.asList(saved.getNickName(),
				saved.getEducation(), saved.getInterestList().size(), saved.getConstellation(), saved.getResidence(), saved.getHomeTown()));
	}

	@Test
	public void mateConditionsLoadAndChange() {
		login(1);
		// Preset so the page shows 20 - 30 when it loads.
		send(new UpdateProfileApi(new String[] {"loverAge"}, new String[] {"20 - 30"}));
		MainActivity main = myTab();
		main.findViewById(R.id.selectMateConditionContainer).performClick();
		Activity m = next(main);
		ViewGroup rows = m.findViewById(R.id.scrollViewContainer);
		await(() -> text(rows.getChildAt(1), R.id.tvValue).equals("20 - 30"));
		assertEquals("理想中的他", text(m, R.id.tvIdealTitle));

		String city = "江苏省 " + IMeetUDB.getCityListByProvinceId(11).get(0).getCityName();
		// Each row holds a child index, two picker positions and the expected text.
		Object[][] ranges = {{1, 5, 3, "22 - 24"}, {2, 71, 11, "170cm - 180cm"}, {3, 16, 11, "50kg - 60kg"},
				{6, 2, 2, "4千 - 5千"}, {9, 11, 1, city}};
		for (Object[] r : ranges) {
			View row = rows.getChildAt((Integer) r[0]);
			row.performClick();
			range((Integer) r[1], (Integer) r[2]);
			await(() -> text(row, R.id.tvValue).equals(r[3]));
		}
		rows.getChildAt(4).performClick();
		options(m, 3);
		rows.getChildAt(7).performClick();
		options(m, 1);
		rows.getChildAt(8).performClick();
		options(m, 1);
		// The stored codes are each option index plus one: education option 3 saves 4, and house
		// and car option 1 save 2.
		assertEquals(Arrays.asList(ProfileUtil.getMateEducationArray()[3], ProfileUtil.getMateHouseSituationArray()[1],
				ProfileUtil.getMateCarSituationArray()[1]), Arrays.asList(text(rows.getChildAt(4), R.id.tvValue),
				text(rows.getChildAt(7), R.id.tvValue), text(rows.getChildAt(8), R.id.tvValue)));
		m.findViewById(R.id.tvIdeal).performClick();
		edit(m, "温柔");
		assertEquals("温柔", text(m, R.id.tvIdeal));
		ChoiceMateConditionBean c = (ChoiceMateConditionBean) send(new GetChoiceMateConditionApi("")).getObject();
		assertEquals(Arrays.asList("22 - 24", "170cm - 180cm", "50kg - 60kg", "4千 - 5千", city, 4, 2, 2, "温柔"),
				Arrays.asList(c.getAge(), c.getHeight(), c.getWeight(), c.getIncome(), c.getResidence(), c.getEducation(),
						c.getHouseSituation(), c.getCarSituation(), c.getDescription()));
	}

	@Test
	public void mateIncomeSavedAfterAFailedLoadWithFromPickedLast() {
		login(1);
		String uuid = IMeetUApp.getInstance().uuid;
		MainActivity main = myTab();
		// A blank uuid makes the conditions load fail. The test waits for the log containing M22,
		// then restores the saved uuid.
		IMeetUApp.getInstance().uuid = "";
		main.findViewById(R.id.selectMateConditionContainer).performClick();
		Activity m = next(main);
		await(() -> ShadowLog.getLogsForTag("IMeetU").stream().anyMatch(l -> l.msg.contains("M22")));
		IMeetUApp.getInstance().uuid = uuid;
		View income = ((ViewGroup) m.findViewById(R.id.scrollViewContainer)).getChildAt(6);
		income.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		ViewGroup pickers = d.findViewById(R.id.llDataPickerContainer);
		((ListView) pickers.getChildAt(pickers.getChildCount() - 1).findViewById(R.id.listview)).performItemClick(null, 3, 0);
		((ListView) pickers.getChildAt(0).findViewById(R.id.listview)).performItemClick(null, 17, 0);
		d.findViewById(R.id.btnConfirm).performClick();
		await(() -> text(income, R.id.tvValue).equals("10万以上 - 10万以上"));
		assertEquals("10万以上 - 10万以上", ((ChoiceMateConditionBean) send(new GetChoiceMateConditionApi("")).getObject()).getIncome());
	}

	@Test
	public void photoScreenWithoutPhotosOffersNoMenu() {
		login(0);
		// A new account with no uploaded photos fills the cached summary before the photo screen
		// is built.
		DataMgr.getInstance().myProfileSummaryBean = summary();
		Activity view = Robolectric.buildActivity(ViewPhotoActivity.class).setup().get();
		assertEquals(View.INVISIBLE, view.findViewById(R.id.topBarRightContainer).getVisibility());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void heartbeatMarksTabsReloadsWhatIsOpenAndSounds() {
		int her = login(1);
		int me = login(0);
		ActivitiesBean event = ((List<ActivitiesBean>) send(new GetActivitiesListApi(1, 1, 0)).getObject()).get(0);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.inviteContainer).performClick();
		// Lets the invite tab load for one second before switching tabs.
		ShadowLooper.idleMainLooper(1, SECONDS);
		main.findViewById(R.id.myContainer).performClick();
		main.findViewById(R.id.privateLetterContainer).performClick();
		Activity letters = next(main);
		ListView letterList = letters.findViewById(R.id.listview);
		await(() -> text(letters, R.id.btnGetMoreData).equals("查看更多"));
		// Only create() runs, which is enough for the beats counted below.
		ServiceController<HeartBeatService> service = Robolectric.buildService(HeartBeatService.class).create();
		as(her);
		send(new SendPrivateLetterApi(me, "在吗"));
		as(me);
		// One millisecond short of INTERVAL gives no beat; the next millisecond triggers the first
		// one.
		ShadowLooper.idleMainLooper(HeartBeatService.INTERVAL - 1, MILLISECONDS);
		assertEquals(0, beats());
		ShadowLooper.idleMainLooper(1, MILLISECONDS);
		await(() -> letterList.getCount() == 2 && text(main, R.id.tvPrivateLetterValue).equals("私信 1"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.tabBarMyTipIcon).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.tabBarInviteTipIcon).getVisibility());
		assertTrue(shadowOf(IMeetUApp.getInstance().soundPool).wasResourcePlayed(R.raw.voice));

		ListView received = receivedList(main.findViewById(R.id.viewContainer));
		int before = received.getCount();
		CreateInvitationBean invitation = new CreateInvitationBean();
		invitation.setActivitiesId(event.getActivitiesId());
		invitation.setUserId(me);
		invitation.setPayType("1");
		as(her);
		assertTrue(send(new CreateInvitationApi(invitation)).isSuccess());
		as(me);
		// Clears the played sounds so the next check proves a new sound.
		shadowOf(IMeetUApp.getInstance().soundPool).clearPlayed();
		ShadowLooper.idleMainLooper(HeartBeatService.INTERVAL, MILLISECONDS);
		await(() -> main.needReloadReceivedInvitationData);
		assertEquals(View.VISIBLE, main.findViewById(R.id.tabBarInviteTipIcon).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.tabBarMyTipIcon).getVisibility());
		assertTrue(shadowOf(IMeetUApp.getInstance().soundPool).wasResourcePlayed(R.raw.voice));
		// The received list does not change until the invite tab is opened again.
		assertEquals(before, received.getCount());
		main.findViewById(R.id.inviteContainer).performClick();
		await(() -> received.getCount() == before + 1);

		TestServer.server().addSystemMessage(me, "欢迎");
		ShadowLooper.idleMainLooper(HeartBeatService.INTERVAL, MILLISECONDS);
		await(() -> main.needReloadMyProfileData);
		assertEquals(View.VISIBLE, main.findViewById(R.id.tabBarMyTipIcon).getVisibility());
		main.findViewById(R.id.myContainer).performClick();
		await(() -> text(main, R.id.tvSystemMessageValue).equals("系统消息（1）"));

		service.destroy();
		long n = beats();
		// After destroy, two intervals pass with no new heartbeat logs.
		ShadowLooper.idleMainLooper(HeartBeatService.INTERVAL * 2, MILLISECONDS);
		assertEquals(n, beats());
	}
}
