/*
 * Runs the events and people screens against the test server: the events tab with paging and
 * pull-to-refresh, event detail, interest, sign-up and payment, the fate tab, other users'
 * profiles, attention, and the "my" tab lists. Events are added to the shared server with a name,
 * description, days from now, price, limit and cover colours, and removed after each test. `user`
 * registers an account and makes it the signed-in one, and `as` switches the session back to an
 * earlier user. `main` builds the main screen and waits for its profile summary. `row`, `find` and
 * `tap` count data rows past any list header.
 */
package com.nj.imeetu;

import static com.nj.imeetu.TestServer.as;
import static com.nj.imeetu.TestServer.dialogText;
import static com.nj.imeetu.TestServer.next;
import static com.nj.imeetu.TestServer.register;
import static com.nj.imeetu.TestServer.rows;
import static com.nj.imeetu.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nj.imeetu.activity.ActivitiesDetailActivity;
import com.nj.imeetu.activity.ActivitiesDetailInvitationActivity;
import com.nj.imeetu.activity.ActivitiesListActivity;
import com.nj.imeetu.activity.BaseActivity;
import com.nj.imeetu.activity.ConfirmOrderActivity;
import com.nj.imeetu.activity.MainActivity;
import com.nj.imeetu.activity.MyProfileActivity;
import com.nj.imeetu.activity.ParticipateSuccessfullyActivity;
import com.nj.imeetu.activity.UserListActivity;
import com.nj.imeetu.activity.ViewActivitiesImageActivity;
import com.nj.imeetu.activity.ViewOtherPhotoActivity;
import com.nj.imeetu.activity.ViewOthersProfileActivity;
import com.nj.imeetu.activity.ViewUserHeaderActivity;
import com.nj.imeetu.activity.WantToParticipateActivity;
import com.nj.imeetu.api.AddOrDeletePhotoApi;
import com.nj.imeetu.api.BaseApi;
import com.nj.imeetu.api.EnrollActivitiesApi;
import com.nj.imeetu.api.GetActivitiesDetailApi;
import com.nj.imeetu.api.GetUserListApi;
import com.nj.imeetu.api.SetInterestApi;
import com.nj.imeetu.api.UpdateProfileApi;
import com.nj.imeetu.bean.ActivitiesDetailBean;
import com.nj.imeetu.bean.AddOrDeletePhotoResultBean;
import com.nj.imeetu.bean.EnrollActivitiesBean;
import com.nj.imeetu.bean.RegisterResultBean;
import com.nj.imeetu.common.DataMgr;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Events and people on the real screens against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class EventTest {
	/**
	 * Key/value pairs for `user`. The contact fields let the sign-up gate pass, which
	 * `signUpGates` shows fails without them.
	 */
	private static final String[] CONTACTS = {"nickName", "小红", "age", "25", "realName", "王红", "mobile", "13800000000"};

	/**
	 * Ids of the events this test added. The server is shared across tests, so each one is removed
	 * in `removeEvents`.
	 */
	private final List<Integer> added = new ArrayList<>();

	/** Adds an event to the server, removed again after the test. */
	private int event(String name, String desc, int inDays, double price, int limit, String... colours) {
		// The server returns the new event's id, which is both recorded for removal and returned.
		added.add(TestServer.server().addEvent(name, desc, inDays, price, limit, colours));
		return added.get(added.size() - 1);
	}

	@After
	public void removeEvents() {
		// `@After` runs even when the test fails, so added events never leak into later tests.
		added.forEach(TestServer.server()::removeEvent);
	}

	/** Registers a user through the app's API, saves the given profile pairs and makes the user the one signed in. */
	private static RegisterResultBean user(int gender, String... profile) {
		RegisterResultBean r = register("e" + System.nanoTime() + "@example.com", gender);
		// Splits the varargs into keys and values: 8 strings give 4 pairs, and a trailing odd
		// string is dropped by the integer division. `user(1)` with no pairs sends an update with
		// no fields.
		String[] k = new String[profile.length / 2], v = new String[k.length];
		for (int i = 0; i < k.length; i++) {
			k[i] = profile[2 * i];
			v[i] = profile[2 * i + 1];
		}
		assertTrue(ok(new UpdateProfileApi(k, v)));
		return r;
	}

	private static boolean ok(BaseApi api) {
		return TestServer.send(api).isSuccess();
	}

	/** Uploads a picture as the head (type 0) or into the album (type 1); returns its id. */
	private static String picture(int type) {
		// A 16 by 16 picture is created. `othersProfileShowsDetailsPhotosAndEvents` later checks
		// the shown head at that size.
		File f = TestServer.picture("p.jpg", 16, 16);
		return ((AddOrDeletePhotoResultBean) TestServer.send(new AddOrDeletePhotoApi(f.getPath(), true, type)).getObject()).getImageId();
	}

	private static boolean enroll(int id) {
		// Signs the current user up for event `id` directly through the API, with the fixed order
		// fields below.
		EnrollActivitiesBean b = new EnrollActivitiesBean();
		b.setActivitiesId(id);
		b.setType("0");
		b.setPayType("1");
		b.setAlipayType("");
		b.setAlipayBusinessCode("");
		return ok(new EnrollActivitiesApi(b));
	}

	private static ActivitiesDetailBean detailOf(int id) {
		return (ActivitiesDetailBean) TestServer.send(new GetActivitiesDetailApi(id)).getObject();
	}

	@SuppressWarnings("unchecked")
	private static List<Object> users(int type) {
		return (List<Object>) TestServer.send(new GetUserListApi(0, type, "createTime")).getObject();
	}

	private static MainActivity main() {
		// Clearing the summary first makes the wait below see this screen's own load, not one left
		// by an earlier screen.
		DataMgr.getInstance().myProfileSummaryBean = null;
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestServer.await(() -> DataMgr.getInstance().myProfileSummaryBean != null);
		return m;
	}

	/** Waits for the reply that closes the waiting dialog. */
	private static void replied() {
		// Relies on the latest dialog being the waiting dialog opened by the request.
		TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** The view of data row i. */
	private static View row(ListView l, int i) {
		// With one header view, data row 0 is list child 1.
		return TestServer.row(l, i + l.getHeaderViewsCount());
	}

	/**
	 * Returns -1 when no data row shows the text.
	 */
	private static int find(ListView l, int id, String text) {
		for (int i = 0; i < rows(l); i++) {
			if (text.equals(text(row(l, i), id))) {
				return i;
			}
		}
		return -1;
	}

	private static void tap(ListView l, int i) {
		// The position passed to the click includes the header views, and is used both as the
		// position and as the id.
		int p = i + l.getHeaderViewsCount();
		l.performItemClick(row(l, i), p, p);
	}

	/** A finger dragging the list down from its top and letting go. */
	private static void pull(ListView l) {
		// All events share one timestamp. The drag starts at the top and the last move goes to
		// 3000, far beyond the earlier steps, before the finger lifts.
		long t = SystemClock.uptimeMillis();
		int[] action = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		int[] y = {0, 100, 200, 3000, 3000};
		for (int i = 0; i < y.length; i++) {
			l.dispatchTouchEvent(MotionEvent.obtain(t, t, action[i], 10, y[i], 0));
		}
	}

	private static View child(Activity a, int id, int i) {
		return ((ViewGroup) a.findViewById(id)).getChildAt(i);
	}

	/** The latest (page 1) or history (page 2) list of the events tab. */
	private static ListView events(MainActivity m, int page) {
		// Page 1 is the latest list and page 2 is the history list, as the pager's children.
		return ((ViewGroup) m.findViewById(R.id.viewPager)).getChildAt(page).findViewById(R.id.activitiesListView);
	}

	private static ListView fate(MainActivity m) {
		m.findViewById(R.id.fateContainer).performClick();
		// The fate tab's content is child 1 of the view container. The list is returned only once
		// it has rows.
		ListView l = child(m, R.id.viewContainer, 1).findViewById(R.id.listview);
		TestServer.await(() -> rows(l) > 0);
		return l;
	}

	private static ActivitiesDetailActivity detail(MainActivity m, String name) {
		ListView l = events(m, 1);
		// Tapping waits until the named event has loaded, and the detail screen is returned only
		// after its waiting dialog closes.
		TestServer.await(() -> find(l, R.id.tvActivitiesName, name) >= 0);
		tap(l, find(l, R.id.tvActivitiesName, name));
		ActivitiesDetailActivity d = next(m, ActivitiesDetailActivity.class);
		replied();
		return d;
	}

	private static WantToParticipateActivity want(ActivitiesDetailActivity d) {
		d.findViewById(R.id.btnWantToParticipate).performClick();
		return next(d, WantToParticipateActivity.class);
	}

	@Test
	public void eventsTabListsPagesAndRefreshes() {
		// The thirty future and thirty past events fill one page each, and each list shows 30
		// rows.
		for (int i = 0; i < 30; i++) {
			event("远期" + i, "", 60 + i, 10, 10, "#3366cc");
			event("往期" + i, "", -60 - i, 10, 10, "#996633");
		}
		user(1);
		MainActivity m = main();
		ListView latest = events(m, 1), history = events(m, 2);
		TestServer.await(() -> rows(latest) > 0 && rows(history) > 0);
		assertEquals(30, rows(latest));
		assertEquals(30, rows(history));
		// The first history row is an event the server already had, not one of the thirty added.
		assertEquals("紫金山观星", text(row(history, 0), R.id.tvActivitiesName));
		tap(history, 0);
		ActivitiesDetailActivity past = next(m, ActivitiesDetailActivity.class);
		// For a past event, the bottom bar with the sign-up buttons is hidden.
		assertEquals(View.INVISIBLE, past.findViewById(R.id.llBottomContainer).getVisibility());
		View more = latest.findViewById(R.id.btnGetMoreData);
		assertEquals(View.VISIBLE, more.getVisibility());

		event("新到活动", "", 26, 0, 5, "#16a085");
		pull(latest);
		TestServer.await(() -> find(latest, R.id.tvActivitiesName, "新到活动") >= 0);
		// A pull reloads the first page, so the new event shows up while the row count stays at
		// 30.
		assertEquals(30, rows(latest));
		more.performClick();
		TestServer.await(() -> rows(latest) > 30);
		// Loading the next page adds rows beyond 30. Once no further page is expected, the "more"
		// button is hidden.
		assertEquals(View.GONE, more.getVisibility());
	}

	@Test
	public void refreshingBothTabsRefreshesEach() {
		// Thirty-one old events make the history list longer than one page.
		for (int i = 0; i < 31; i++) {
			event("久远" + i, "", -300 - i, 10, 10, "#996633");
		}
		user(1);
		MainActivity m = main();
		ListView latest = events(m, 1), history = events(m, 2);
		TestServer.await(() -> rows(latest) > 0 && rows(history) > 0);
		int n = rows(history);
		// The replies are held until the history's next page is asked for and both tabs are refreshing, then handed
		// over in that order.
		List<Runnable> replies = new CopyOnWriteArrayList<>();
		Handler handler = BaseActivity.handler;
		// Replacing the shared handler with one that records each callback instead of queueing it
		// holds every reply until the test runs it.
		BaseActivity.handler = new Handler(Looper.getMainLooper()) {
			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				return replies.add(msg.getCallback());
			}
		};
		try {
			history.findViewById(R.id.btnGetMoreData).performClick();
			// Each wait confirms one more request has been answered before the next gesture.
			TestServer.await(() -> replies.size() == 1);
			pull(latest);
			TestServer.await(() -> replies.size() == 2);
			pull(history);
			TestServer.await(() -> replies.size() == 3);
		} finally {
			// The original handler is restored even if a wait fails, so later screens post
			// normally.
			BaseActivity.handler = handler;
		}
		replies.forEach(Runnable::run);
		// The replies run in order: history's next page, the latest refresh, then the history
		// refresh. The history list ending at its first-page size shows the refresh result
		// replaced the next-page rows.
		assertEquals(n, rows(history));
	}

	@Test
	public void eventDetailShowsPicturesAndUsers() {
		// Two colours give two cover pictures, and the image pager below counts 2.
		int id = event("读书沙龙", "带一本书来聊聊", 20, 30, 10, "#c0392b", "#e67e22");
		String fan = "书迷" + System.nanoTime();
		user(0, "nickName", fan);
		picture(0);
		// The fan has gender 0 and both marks interest in and signs up for the event, before the
		// viewer with gender 1 is registered.
		assertTrue(ok(new SetInterestApi(id, true)) && enroll(id));
		user(1);
		ActivitiesDetailActivity d = detail(main(), "读书沙龙");
		Bitmap cover = TestServer.shown(d.findViewById(R.id.ivActivitiesImage), 480, 320);
		int c = cover.getPixel(240, 160); // the event's first colour, #c0392b, give or take the JPEG's rounding
		// The summed channel difference must stay under 12.
		assertTrue(Math.abs(Color.red(c) - 0xc0) + Math.abs(Color.green(c) - 0x39) + Math.abs(Color.blue(c) - 0x2b) < 12);
		assertEquals("带一本书来聊聊", text(d, R.id.tvActivitiesDesc));
		assertEquals("1", text(d, R.id.tvInterestedMale));
		// The male remaining count is the limit of 10 minus the one male sign-up, which gives "9".
		assertEquals("9", text(d, R.id.tvRemainMale));

		d.findViewById(R.id.ivActivitiesImage).performClick();
		ViewActivitiesImageActivity images = next(d, ViewActivitiesImageActivity.class);
		ViewPager pager = images.findViewById(R.id.viewPager);
		assertEquals(2, pager.getAdapter().getCount());
		TestServer.await(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null);
		// The first face in both the interested and the signed-up rows opens a user list that
		// starts with the fan.
		for (int container : new int[] {R.id.llInterestedPhotoContainer, R.id.llParticipatedPhotoContainer}) {
			child(d, container, 0).performClick();
			ListView l = next(d, UserListActivity.class).findViewById(R.id.listview);
			TestServer.await(() -> rows(l) > 0);
			assertEquals(fan, text(row(l, 0), R.id.tvNickname));
		}
	}

	@Test
	public void interestAndItsCancellingMoveTheCounts() {
		int id = event("观影会", "", 21, 0, 5, "#2980b9");
		user(1);
		picture(0);
		MainActivity m = main();
		ActivitiesDetailActivity d = detail(m, "观影会");
		ListView l = events(m, 1);
		TextView button = d.findViewById(R.id.btnInterested);
		// The same button switches interest on and then off. Each time, the toast, the label, the
		// female count, the face row, the server's flag and the events-list row must all agree.
		for (boolean on : new boolean[] {true, false}) {
			button.performClick();
			replied();
			assertEquals(on ? "感兴趣成功" : "取消成功", ShadowToast.getTextOfLatestToast());
			assertEquals(on ? "取消感兴趣" : "感兴趣", button.getText().toString());
			assertEquals(on ? "1" : "0", text(d, R.id.tvInterestedFemale));
			assertEquals(on ? 1 : 0, ((ViewGroup) d.findViewById(R.id.llInterestedPhotoContainer)).getChildCount());
			assertEquals(on, detailOf(id).isInterested());
			assertEquals(on ? "1人感兴趣" : "0人感兴趣", text(row(l, find(l, R.id.tvActivitiesName, "观影会")), R.id.tvActivitiesInterestedX));
		}
	}

	@Test
	public void signUpPaysOnSiteOrConfirmsFree() {
		int paid = event("到场付费", "", 22, 30, 5, "#d35400");
		int free = event("免费徒步", "", 23, 0, 5, "#27ae60");
		user(1, CONTACTS);
		MainActivity m = main();
		for (int id : new int[] {paid, free}) {
			WantToParticipateActivity w = want(detail(m, id == paid ? "到场付费" : "免费徒步"));
			// The paid event offers paying on site and the free one a plain confirm, and either
			// leads to the success screen.
			View button = w.findViewById(id == paid ? R.id.btnPayActivitiesSite : R.id.btnConfirmParticipate);
			assertTrue(button.isShown());
			button.performClick();
			replied();
			assertEquals("报名成功", text(next(w, ParticipateSuccessfullyActivity.class), R.id.tvTopBarTitle));
			assertTrue(detailOf(id).isParticipated());
		}
	}

	@Test
	public void payNowSendsNoOrderUntilAlipayPays() {
		int id = event("立即付费", "", 24, 30, 5, "#8e44ad");
		user(1, CONTACTS);
		WantToParticipateActivity w = want(detail(main(), "立即付费"));
		w.findViewById(R.id.btnPayImmediately).performClick();
		ConfirmOrderActivity c = next(w, ConfirmOrderActivity.class);
		assertEquals("应付金额：30.0元", text(c, R.id.tvFinalPrice));
		c.findViewById(R.id.btnConfirmOrder).performClick();
		// Without an Alipay payment, confirming shows this dialog, starts no screen and records no
		// sign-up.
		assertEquals("支付未完成，订单没有提交", dialogText(R.id.dialog_message));
		assertNull(shadowOf(c).getNextStartedActivity());
		assertFalse(detailOf(id).isParticipated());
		// With payment marked as done, the same button signs the user up. The `finally` block
		// resets the flag for other tests.
		TestServer.setAlipayPaid(true);
		try {
			c.findViewById(R.id.btnConfirmOrder).performClick();
			replied();
			next(c, ParticipateSuccessfullyActivity.class);
			assertTrue(detailOf(id).isParticipated());
		} finally {
			TestServer.setAlipayPaid(false);
		}
	}

	@Test
	public void signUpGates() {
		int full = event("满员派对", "", 25, 0, 1, "#7f8c8d");
		int last = event("最后一席", "", 25, 0, 1, "#95a5a6");
		// The other user takes the only place in the full event.
		RegisterResultBean other = user(1);
		assertTrue(enroll(full));
		RegisterResultBean me = user(1);
		MainActivity m = main();
		ActivitiesDetailActivity d = detail(m, "满员派对");
		d.findViewById(R.id.btnWantToParticipate).performClick();
		assertEquals("该活动报名人数已满", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(d).getNextStartedActivity());

		d = detail(m, "最后一席");
		d.findViewById(R.id.btnWantToParticipate).performClick();
		// The dialog's root view is reached through its message view so that its button can be
		// clicked.
		View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message).getRootView();
		assertEquals("你的真诚值未满30分或者联系信息为空，不能参加活动哦；赶紧完善资料，以表真诚吧!", text(dialog, R.id.dialog_message));
		dialog.findViewById(R.id.right_button).performClick();
		// Accepting the dialog closes the detail screen and opens the user's profile, and the main
		// screen switches to its child 3.
		assertTrue(d.isFinishing());
		next(d, MyProfileActivity.class);
		assertTrue(child(m, R.id.viewContainer, 3).isShown());

		assertTrue(ok(new UpdateProfileApi(new String[] {"realName", "mobile", "age"}, new String[] {"王红", "1380000", "25"})));
		// A new main screen is built so it loads the summary with the contact fields just saved.
		m = main();
		WantToParticipateActivity w = want(detail(m, "最后一席"));
		// While this user is still on the sign-up screen, the other user takes the last place, so
		// the confirm below fails.
		as(other.getUid());
		assertTrue(enroll(last));
		as(me.getUid());
		w.findViewById(R.id.btnConfirmParticipate).performClick();
		replied();
		assertEquals("参加活动失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(w).getNextStartedActivity());
	}

	@Test
	public void fateTabPagesRefreshesAndOpensAProfile() {
		// Thirty-one users of alternating gender plus this one make the fate list longer than a
		// page of 30.
		for (int i = 0; i < 31; i++) {
			user(i % 2);
		}
		RegisterResultBean me = user(0);
		MainActivity m = main();
		ListView l = fate(m);
		assertEquals(30, rows(l));
		View more = l.findViewById(R.id.btnGetMoreData);
		assertEquals(View.VISIBLE, more.getVisibility());

		user(1, "nickName", "新来的她");
		// Registering the new user switched the session to her, so it is switched back before
		// refreshing.
		as(me.getUid());
		pull(l);
		// After the pull, the newest user is first in the list and the row count stays at 30.
		TestServer.await(() -> "新来的她".equals(text(row(l, 0), R.id.tvNickname)));
		assertEquals(30, rows(l));
		more.performClick();
		TestServer.await(() -> rows(l) > 30);
		tap(l, 0);
		assertEquals("新来的她", text(next(m, ViewOthersProfileActivity.class), R.id.tvTopBarTitle));
	}

	@Test
	public void othersProfileShowsDetailsPhotosAndEvents() {
		int liked = event("她喜欢的派对", "", 26, 0, 5, "#e84393");
		int joined = event("她参加的派对", "", 27, 0, 5, "#00b894");
		user(1, "nickName", "小芳", "age", "26", "height", "165", "monologue", "爱读书", "loverAge", "25-30", "loverDesc", "有趣的人");
		String head = picture(0);
		picture(1);
		picture(1);
		assertTrue(ok(new SetInterestApi(liked, true)) && enroll(joined));
		user(0);
		MainActivity m = main();
		tap(fate(m), 0);
		ViewOthersProfileActivity p = next(m, ViewOthersProfileActivity.class);
		ViewGroup photos = p.findViewById(R.id.photoContainer);
		// Photos, the ideal-mate text and both event lists load separately, so all of them are
		// awaited together. Each event container holds two children, and child 1 is the event row
		// read below.
		TestServer.await(() -> photos.getChildCount() == 2 && "有趣的人".equals(text(p, R.id.tvMateIdeal))
				&& ((ViewGroup) p.findViewById(R.id.participatedActivitiesContainer)).getChildCount() == 2
				&& ((ViewGroup) p.findViewById(R.id.interestedActivitiesContainer)).getChildCount() == 2);
		assertEquals("小芳", text(p, R.id.tvTopBarTitle));
		// Built from the saved age and height.
		assertEquals("26岁 165cm", text(p, R.id.tvOtherInfo));
		assertEquals("爱读书", text(p, R.id.tvMonologue));
		p.findViewById(R.id.herFavoriteTopContainer).performClick();
		// Child 3 of the expanded "her favourite" section shows the saved lover age.
		assertEquals("25-30", text(child(p, R.id.herFavoriteContainer, 3), R.id.tvValue));

		photos.getChildAt(1).performClick();
		// Tapping an album photo opens a pager over both album pictures. The head picture is not
		// part of it.
		assertEquals(2, ((ViewPager) next(p, ViewOtherPhotoActivity.class).findViewById(R.id.viewPager)).getAdapter().getCount());
		p.findViewById(R.id.ivHead).performClick();
		assertEquals(head, next(p, ViewUserHeaderActivity.class).getIntent().getStringExtra("photoId"));
		// The head is shown at the 16 by 16 size of the uploaded picture.
		TestServer.shown(p.findViewById(R.id.ivHead), 16, 16);

		p.findViewById(R.id.herActivitiesTopContainer).performClick();
		View like = child(p, R.id.interestedActivitiesContainer, 1), join = child(p, R.id.participatedActivitiesContainer, 1);
		assertTrue(like.isShown());
		assertEquals("她喜欢的派对", text(like, R.id.tvActivitiesName));
		assertEquals("她参加的派对", text(join, R.id.tvActivitiesName));
		like.performClick();
		// An event she liked opens the invitation detail, while one she joined opens the normal
		// detail screen.
		next(p, ActivitiesDetailInvitationActivity.class);
		join.performClick();
		assertEquals("她参加的派对", text(next(p, ActivitiesDetailActivity.class), R.id.tvTopBarTitle));
	}

	@Test
	public void attentionFromAProfileShowsInFansAndAttentionLists() {
		RegisterResultBean her = user(1, "nickName", "小丽");
		RegisterResultBean me = user(0, "nickName", "小明");
		MainActivity m = main();
		tap(fate(m), 0);
		ViewOthersProfileActivity p = next(m, ViewOthersProfileActivity.class);
		TestServer.await(() -> "关注她".equals(text(p, R.id.tvAttentionShe)));
		p.findViewById(R.id.llAttentionContainer).performClick();
		replied();
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		assertEquals("取消关注", text(p, R.id.tvAttentionShe));

		// From the session of the user who followed, she is in his attention list. From her
		// session, he is in her fans list.
		for (RegisterResultBean who : new RegisterResultBean[] {me, her}) {
			as(who.getUid());
			// Her session needs its own main screen, while his reuses the one already built.
			MainActivity mine = who == me ? m : main();
			mine.findViewById(R.id.myContainer).performClick();
			mine.findViewById(who == me ? R.id.attentionContainer : R.id.myFansContainer).performClick();
			ListView l = next(mine, UserListActivity.class).findViewById(R.id.listview);
			TestServer.await(() -> rows(l) > 0);
			assertEquals(who == me ? "小丽" : "小明", text(row(l, 0), R.id.tvNickname));
		}
		// The session is switched back to the follower before cancelling the attention.
		as(me.getUid());
		p.findViewById(R.id.llAttentionContainer).performClick();
		replied();
		assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
		assertEquals("关注她", text(p, R.id.tvAttentionShe));
		// The list requested as type 2 is empty once the attention is cancelled.
		assertTrue(users(2).isEmpty());
	}

	@Test
	public void myJoinedAndInterestedEventsFromTheMyTab() {
		int liked = event("我喜欢的派对", "", 28, 0, 5, "#fdcb6e");
		int joined = event("我参加的派对", "", 29, 0, 5, "#6c5ce7");
		user(1);
		assertTrue(ok(new SetInterestApi(liked, true)) && enroll(joined));
		MainActivity m = main();
		m.findViewById(R.id.myContainer).performClick();
		for (String name : new String[] {"我喜欢的派对", "我参加的派对"}) {
			boolean like = name.equals("我喜欢的派对");
			// The "my" tab counts each list in its label, one event each here.
			assertEquals(like ? "感兴趣的活动（1）" : "报名的活动（1）", text(m, like ? R.id.tvInterestedActivityValue : R.id.tvParticipatedActivityValue));
			m.findViewById(like ? R.id.interestedActivityContainer : R.id.participatedActivityContainer).performClick();
			ActivitiesListActivity a = next(m, ActivitiesListActivity.class);
			ListView l = a.findViewById(R.id.listview);
			TestServer.await(() -> rows(l) > 0);
			assertEquals(like ? "感兴趣的活动" : "报名的活动", text(a, R.id.tvTopBarTitle));
			assertEquals(1, rows(l));
			assertEquals(name, text(row(l, 0), R.id.tvActivitiesName));
			// Each list's row opens the normal detail screen for that event.
			tap(l, 0);
			assertEquals(name, text(next(a, ActivitiesDetailActivity.class), R.id.tvTopBarTitle));
		}
	}
}
