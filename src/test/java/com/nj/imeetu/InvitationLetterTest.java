/*
 * Robolectric tests drive the invitation, private-letter and system-message screens, mixing direct
 * API calls with clicks on real activities. The API calls set up data and check what the server
 * stored. Each test makes fresh users through user(), which registers a unique email, so tests
 * never share accounts. as() switches the server session and refreshes the cached DataMgr profile
 * summary, so it runs before any screen for that user is built. Screens are chained with next()
 * and read through text(), row() and rows(). await() polls for results that arrive asynchronously.
 */
package com.nj.imeetu;

import static com.nj.imeetu.TestServer.await;
import static com.nj.imeetu.TestServer.dialogText;
import static com.nj.imeetu.TestServer.next;
import static com.nj.imeetu.TestServer.register;
import static com.nj.imeetu.TestServer.row;
import static com.nj.imeetu.TestServer.rows;
import static com.nj.imeetu.TestServer.send;
import static com.nj.imeetu.TestServer.text;
import static com.nj.imeetu.TestServer.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.nj.imeetu.activity.BaseActivity;
import com.nj.imeetu.activity.InvitationDetailActivity;
import com.nj.imeetu.activity.MainActivity;
import com.nj.imeetu.activity.PrivateLetterDetailActivity;
import com.nj.imeetu.activity.ViewOthersProfileActivity;
import com.nj.imeetu.activity.WantToInviteActivity;
import com.nj.imeetu.api.CreateInvitationApi;
import com.nj.imeetu.api.GetActivitiesListApi;
import com.nj.imeetu.api.GetInvitationListApi;
import com.nj.imeetu.api.GetMessageDetailApi;
import com.nj.imeetu.api.GetProfileSummaryApi;
import com.nj.imeetu.api.SendPrivateLetterApi;
import com.nj.imeetu.api.SetInterestApi;
import com.nj.imeetu.api.UpdateProfileApi;
import com.nj.imeetu.bean.ActivitiesBean;
import com.nj.imeetu.bean.ActivitiesDetailBean;
import com.nj.imeetu.bean.CreateInvitationBean;
import com.nj.imeetu.bean.InvitationBean;
import com.nj.imeetu.bean.MessageDetailBean;
import com.nj.imeetu.bean.ProfileSummaryBean;
import com.nj.imeetu.bean.RegisterResultBean;
import com.nj.imeetu.bean.UserBean;
import com.nj.imeetu.common.DataMgr;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InvitationLetterTest {
	/** A registered user, signed in as LoginActivity would do it. */
	private static UserBean user(int gender, String nickname, boolean complete) {
		// The nanoTime suffix keeps each email unique, so several calls in one test register
		// separate accounts.
		RegisterResultBean r = register("u" + System.nanoTime() + "@example.com", gender);
		UserBean u = new UserBean();
		u.setId(r.getUid());
		u.setGender(gender);
		u.setNickname(nickname);
		// as() runs before the photo read because it fills myProfileSummaryBean for this user, and
		// the header photo id is copied from there onto the bean.
		as(u);
		u.setPhoto(DataMgr.getInstance().myProfileSummaryBean.getHeaderPhotoId());
		// When complete is true, age, real name and mobile are set as well as the nickname.
		// inviteFromProfile shows a nickname-only sender being refused at the invite button.
		send(complete ? new UpdateProfileApi(new String[] {"nickName", "age", "realName", "mobile"},
				new String[] {nickname, "25", "王" + nickname, "13800000000"})
				: new UpdateProfileApi(new String[] {"nickName"}, new String[] {nickname}));
		return u;
	}

	/**
	 * Keeps the cached summary in step with the server session. TestServer.as is called alone
	 * where only the session should change.
	 */
	private static void as(UserBean u) {
		TestServer.as(u.getId());
		DataMgr.getInstance().myProfileSummaryBean = (ProfileSummaryBean) send(new GetProfileSummaryApi()).getObject();
	}

	/**
	 * Creates the invitation through the API as from, without any screen. party is the activity id
	 * and payType is sent as its decimal string. The test fails if the server does not report
	 * success.
	 */
	private static void invite(UserBean from, UserBean to, int party, int payType) {
		as(from);
		CreateInvitationBean b = new CreateInvitationBean();
		b.setActivitiesId(party);
		b.setUserId(to.getId());
		b.setPayType(String.valueOf(payType));
		assertTrue(send(new CreateInvitationApi(b)).isSuccess());
	}

	/** Signs in as u and opens the main screen on a tab. */
	private static ActivityController<MainActivity> main(UserBean u, int tab) {
		as(u);
		// setup() takes the activity through create, start and resume, so its views exist before
		// the tab is clicked.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(tab).performClick();
		return main;
	}

	/** The n-th view with this id under root, in tree order. */
	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View root, int id, int[] n) {
		// n holds how many matches are still to skip, and the post-decrement compares the old
		// value. With n = {1}, the first match sees 1 == 0, which is false, and n drops to 0. The
		// second match sees 0 == 0 and is returned. Because n is an array, the count carries
		// across recursive calls.
		if (root.getId() == id && n[0]-- == 0) {
			return (T) root;
		}
		// Searches depth first, children in index order. A view that is not a ViewGroup fails the
		// loop test at once.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View v = find(((ViewGroup) root).getChildAt(i), id, n);
			if (v != null) {
				return (T) v;
			}
		}
		// Returns null when there are fewer than n + 1 matches. The await loops rely on this to
		// wait for a page to be built.
		return null;
	}

	@SuppressWarnings("unchecked")
	private static List<InvitationBean> invitations(int type) {
		// Always asks for page 0, ordered by createTime. As the tests use it, type 1 is the list
		// the signed-in user sent and type 2 the list they received.
		return (List<InvitationBean>) send(new GetInvitationListApi(0, type, "createTime")).getObject();
	}

	private static List<InvitationBean> received() {
		return invitations(2);
	}

	@SuppressWarnings("unchecked")
	private static List<MessageDetailBean> letters(UserBean with) {
		// Reads the conversation between the current session and with, keyed by with's id as a
		// string.
		return (List<MessageDetailBean>) send(new GetMessageDetailApi(String.valueOf(with.getId()))).getObject();
	}

	/**
	 * Types the text first and then taps send. An empty box shows a dialog instead of sending, as
	 * the tests check.
	 */
	private static void say(Activity chat, String text) {
		((EditText) chat.findViewById(R.id.etPrivateLetter)).setText(text);
		chat.findViewById(R.id.rlSendContainer).performClick();
	}

	/** Waits, without running it, until a reply waits for the screens on the main looper. */
	private static void replyWaits() throws InterruptedException {
		// Polls for up to 30 seconds, in 10 ms steps, for a message with what 0 on
		// BaseActivity.handler. It never runs the looper, so the reply stays queued until the test
		// runs it.
		for (long end = System.currentTimeMillis() + 30000; !BaseActivity.handler.hasMessages(0); Thread.sleep(10)) {
			assertTrue("no reply from the server", System.currentTimeMillis() < end);
		}
	}

	@Test
	public void inviteFromProfile() {
		UserBean her = user(1, "小红", false);
		// Sent while her session is current, before me is registered.
		send(new SetInterestApi(3, true));
		UserBean me = user(0, "小明", false);
		Activity profile = Robolectric.buildActivity(ViewOthersProfileActivity.class,
				new Intent().putExtra("UserBean", her)).setup().get();
		profile.findViewById(R.id.btnInvite).performClick();
		// Both users have nickname-only profiles, so the invite shows this dialog and opens no
		// screen.
		assertEquals("你的真诚值未满40分或者联系信息为空，不能进行邀约哦；赶紧完善资料，以表邀约真诚吧！", dialogText(R.id.dialog_message));

		// Sent as me. as(me) then refreshes the cached summary so the open profile screen sees the
		// completed fields.
		send(new UpdateProfileApi(new String[] {"age", "realName", "mobile"}, new String[] {"25", "王明", "13800000000"}));
		as(me);
		profile.findViewById(R.id.btnInvite).performClick();
		Activity invite = next(profile);
		ListView list = invite.findViewById(R.id.listview);
		// The activity list loads asynchronously. The test waits for three rows and the expected
		// first name before clicking.
		await(() -> list.getCount() >= 3 && text(row(list, 0), R.id.tvActivitiesName).equals("单身晚宴"));
		invite.findViewById(R.id.btnNextStep).performClick();
		// With no activity chosen, next step only shows a toast.
		assertEquals("请先选择一个活动", ShadowToast.getTextOfLatestToast());
		row(list, 0).findViewById(R.id.choiceContainer).performClick();
		invite.findViewById(R.id.btnNextStep).performClick();
		Activity detail = next(invite);
		await(() -> text(detail, R.id.tvActivitiesDesc).equals("八人一桌的西式晚宴。"));
		detail.findViewById(R.id.btnBottomSingle).performClick();
		Activity want = next(detail);
		assertEquals("立即支付", text(want, R.id.btnTapLeft));
		assertEquals("活动现场支付", text(want, R.id.btnTapRight));
		want.findViewById(R.id.btnTapRight).performClick();
		assertEquals("你已成功向小红发出活动邀请", text(next(want), R.id.tvActivitiesName));
		// A second tap for the same pair gives the already-invited toast, and the server list
		// below still holds one invitation.
		want.findViewById(R.id.btnTapRight).performClick();
		toast("你已经邀约她");
		as(her);
		List<InvitationBean> got = received();
		assertEquals(1, got.size());
		assertEquals(1, got.get(0).getPayType());
		assertEquals("单身晚宴", got.get(0).getActivityName());

		as(me);
		ActivitiesDetailBean d = new ActivitiesDetailBean();
		d.setMaleLimit(8);
		d.setFemaleLimit(8);
		IMeetUApp.getInstance().uuid = ""; // the profile detail does not come
		// Because the activity and its detail come as extras, the invite button goes straight to
		// WantToInviteActivity and skips the activity list.
		profile = Robolectric.buildActivity(ViewOthersProfileActivity.class, new Intent().putExtra("UserBean", her)
				.putExtra("ActivitiesBean", new ActivitiesBean()).putExtra("ActivitiesDetailBean", d)).setup().get();
		profile.findViewById(R.id.btnInvite).performClick();
		// Only the started intent is checked here; the next screen is never built.
		assertEquals(WantToInviteActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void inviteTabPagesAndMarksPending() {
		UserBean her = user(1, "小红", true);
		UserBean first = null;
		// 31 invitations are one more than the 30 rows the received list shows at first, so the
		// last one needs a load-more tap. first keeps the earliest sender.
		for (int i = 0; i < 31; i++) {
			UserBean him = user(0, "男" + i, false);
			invite(him, her, 2, 0);
			first = first == null ? him : first;
		}
		// She invites first back, so her sent list holds exactly one row, 男0.
		invite(her, first, 1, 0);
		MainActivity main = main(her, R.id.inviteContainer).get();
		View tab = main.findViewById(R.id.tabBarInviteTipIcon);
		// Child 2 of viewContainer holds the invite tab, and its first ViewPager is taken.
		ViewPager pager = find(((ViewGroup) main.findViewById(R.id.viewContainer)).getChildAt(2), R.id.viewPager, new int[] {0});
		// The pager builds its pages as it goes, so the test waits until a second inviteListView
		// exists. Match 0 is the sent list and match 1 the received list.
		await(() -> find(pager, R.id.inviteListView, new int[] {1}) != null);
		ListView mine = find(pager, R.id.inviteListView, new int[] {0}), got = find(pager, R.id.inviteListView, new int[] {1});
		await(() -> rows(mine) == 1 && rows(got) == 30 && tab.getVisibility() == View.VISIBLE);
		// In these lists, data rows start at position 1, and the load-more footer follows the last
		// one, at 31 when 30 rows are shown.
		assertEquals("男0", text(row(mine, 1), R.id.tvNickname));
		pager.setCurrentItem(1);
		row(got, 31).findViewById(R.id.btnGetMoreData).performClick();
		await(() -> rows(got) == 31);
		// The list is newest first, so position 31, the last row after loading, is the earliest
		// sender, 男0.
		got.performItemClick(null, 31, 0);
		Activity detail = next(main);
		assertEquals("收到的邀约", text(detail, R.id.tvTopBarTitle));
		assertEquals("男0", text(detail, R.id.tvNickname));
	}

	@Test
	public void invitationDetailSendsLetters() {
		UserBean her = user(1, "小红", false);
		UserBean me = user(0, "小明", false);
		// The invitation is sent and left unanswered, so the detail shows the waiting label and
		// hides mediumContainer.
		invite(me, her, 1, 0);
		Activity detail = Robolectric.buildActivity(InvitationDetailActivity.class,
				new Intent().putExtra("InvitationBean", invitations(1).get(0))).setup().get();
		assertEquals("我的邀约", text(detail, R.id.tvTopBarTitle));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tvWaitReply).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.mediumContainer).getVisibility());
		detail.findViewById(R.id.rlSendContainer).performClick();
		assertEquals("请输入发送的信息", dialogText(R.id.dialog_message));
		((EditText) detail.findViewById(R.id.etPrivateLetter)).setText("周六见");
		detail.findViewById(R.id.rlSendContainer).performClick();
		// The message shows in the list at once. The await below waits until the server has stored
		// it.
		assertEquals("周六见", text(row(detail.findViewById(R.id.listview), 0), R.id.tvRightMessage));
		// Still under me's session, so letters(her) is the me–her conversation.
		await(() -> letters(her).size() == 1);
		assertEquals("周六见", letters(her).get(0).getContent());
		assertEquals(me.getId(), letters(her).get(0).getFromUserId());
	}

	@Test
	public void acceptAndDeclineFromListAndDetail() {
		UserBean her = user(1, "小红", true);
		String[] names = {"甲", "乙", "丙", "丁", "戊"};
		// Only 乙 is invited to activity 1. Accepting it opens the payment screen, while the
		// activity 2 invitations are accepted directly; 丁's detail shows the free accept.
		int[] party = {2, 1, 2, 2, 2};
		for (int i = 0; i < 5; i++) {
			invite(user(0, names[i], false), her, party[i], 0);
		}
		ActivityController<MainActivity> c = main(her, R.id.inviteContainer);
		MainActivity main = c.get();
		ViewPager pager = find(((ViewGroup) main.findViewById(R.id.viewContainer)).getChildAt(2), R.id.viewPager, new int[] {0});
		await(() -> find(pager, R.id.inviteListView, new int[] {1}) != null);
		ListView got = find(pager, R.id.inviteListView, new int[] {1});
		await(() -> rows(got) == 5);
		pager.setCurrentItem(1);
		// Newest first: position 5 is 甲 and position 1 is 戊.
		row(got, 5).findViewById(R.id.acceptContainer).performClick();
		toast("已接受甲的邀约");
		row(got, 4).findViewById(R.id.acceptContainer).performClick();
		Activity pay = next(main);
		assertEquals("周末读书会", text(pay, R.id.tvActivitiesName));
		pay.findViewById(R.id.btnPayImmediately).performClick();
		next(pay).findViewById(R.id.btnConfirmOrder).performClick();
		assertEquals("支付未完成，订单没有提交", dialogText(R.id.dialog_message));
		// received() has no header row, so the order is 戊, 丁, 丙, 乙, 甲 and index 3 is 乙. Its status
		// stays 0 after the unpaid order.
		assertEquals(0, received().get(3).getStatus());
		pay.findViewById(R.id.btnPayActivitiesSite).performClick();
		Activity done = next(pay);
		assertEquals("你已成功接受乙的邀约", text(done, R.id.tvActivitiesName));
		done.findViewById(R.id.btnConfirm).performClick();
		row(got, 3).findViewById(R.id.refuseContainer).performClick();
		assertEquals("拒绝该邀约？", dialogText(R.id.dialog_message));
		// right_button confirms the decline.
		ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
		toast("已拒绝丙的邀约");
		// Position 2 is 丁.
		got.performItemClick(null, 2, 0);
		Activity detail = next(main);
		assertEquals("接受（免费）", text(detail, R.id.btnAccept));
		detail.findViewById(R.id.btnAccept).performClick();
		toast("已接受丁的邀约");
		assertEquals(View.GONE, detail.findViewById(R.id.mediumContainer).getVisibility());
		got.performItemClick(null, 1, 0);
		next(main).findViewById(R.id.btnReject).performClick();
		toast("已拒绝戊的邀约");
		// In list order 戊, 丁, 丙, 乙, 甲, the declined invitations read 2 and the accepted ones 1.
		int[] status = received().stream().mapToInt(InvitationBean::getStatus).toArray();
		assertArrayEquals(new int[] {2, 1, 2, 1, 1}, status);
		// With every invitation answered, the invite tab icon must be INVISIBLE after a pause and
		// resume.
		c.pause().resume();
		assertEquals(View.INVISIBLE, main.findViewById(R.id.tabBarInviteTipIcon).getVisibility());
	}

	@Test
	public void wantToInviteButtonsFollowGenderAndPrice() {
		UserBean her = user(1, "小红", false);
		user(0, "小明", false);
		// Each row holds the viewer's gender, her gender, participated, male price, female price,
		// and the expected right-button text. The text is null when btnSingle shows instead. For
		// {0, 1, false, 0, 30, "帮她付款"}, only the female price is set, so the right button offers
		// to pay for her.
		Object[][] cases = {{0, 1, false, 0, 0, null}, {0, 1, false, 0, 30, "帮她付款"}, {1, 0, false, 50, 0, "帮他付款"},
				{1, 1, false, 0, 30, "活动现场支付"}, {0, 1, true, 50, 0, null}, {0, 1, true, 50, 30, "帮她付款"}};
		Activity want = null;
		@SuppressWarnings("unchecked")
		ActivitiesBean e = ((List<ActivitiesBean>) send(new GetActivitiesListApi(1, 1, 0)).getObject()).get(0);
		for (Object[] k : cases) {
			// The viewer's gender is set on the app singleton instead of through a new sign-in.
			IMeetUApp.getInstance().gender = (Integer) k[0];
			her.setGender((Integer) k[1]);
			ActivitiesDetailBean d = new ActivitiesDetailBean();
			d.setParticipated((Boolean) k[2]);
			e.setMalePrice((Integer) k[3]);
			e.setFemalePrice((Integer) k[4]);
			want = Robolectric.buildActivity(WantToInviteActivity.class, new Intent().putExtra("UserBean", her)
					.putExtra("ActivitiesBean", e).putExtra("ActivitiesDetailBean", d)).setup().get();
			assertEquals(k[5], want.findViewById(R.id.btnSingle).getVisibility() == View.VISIBLE ? null : text(want, R.id.btnTapRight));
		}
		// A final copy for the lambda below, since want is reassigned in the loop.
		Activity last = want;
		// This is the last case's screen, whose right button reads 帮她付款.
		want.findViewById(R.id.btnTapRight).performClick();
		Activity order = next(want);
		assertEquals(View.VISIBLE, order.findViewById(R.id.tvTips).getVisibility());
		order.findViewById(R.id.btnConfirmOrder).performClick();
		// After the order screen is confirmed, the left button on want changes to 完成邀约.
		assertEquals("完成邀约", text(want, R.id.btnTapLeft));
		want.findViewById(R.id.btnTapLeft).performClick();
		await(() -> shadowOf(last).peekNextStartedActivity() != null);
		as(her);
		// A single invitation was stored, with pay type 0.
		assertEquals(0, received().get(0).getPayType());
		assertEquals(1, received().size());
	}

	@Test
	public void privateLetters() {
		UserBean her = user(1, "小红", false);
		UserBean other = user(0, "老王", false);
		// Sent while other is signed in, so she ends up with two conversations: one with other and
		// one with me.
		send(new SendPrivateLetterApi(her.getId(), "路过"));
		UserBean me = user(0, "小明", false);
		Activity profile = Robolectric.buildActivity(ViewOthersProfileActivity.class,
				new Intent().putExtra("UserBean", her)).setup().get();
		profile.findViewById(R.id.btnPrivateLetter).performClick();
		Activity chat = next(profile);
		chat.findViewById(R.id.rlSendContainer).performClick();
		assertEquals("请输入发送的信息", dialogText(R.id.dialog_message));
		for (String t : new String[] {"你好", "在吗"}) {
			((EditText) chat.findViewById(R.id.etPrivateLetter)).setText(t);
			chat.findViewById(R.id.rlSendContainer).performClick();
		}
		await(() -> letters(her).size() == 2);

		MainActivity main = main(her, R.id.myContainer).get();
		main.findViewById(R.id.privateLetterContainer).performClick();
		Activity list = next(main);
		ListView convs = list.findViewById(R.id.listview);
		await(() -> rows(convs) == 2);
		// Conversations are newest first, so me's is row 0 and 老王's is row 1.
		assertEquals("老王", text(row(convs, 1), R.id.tvNickname));
		// Calls the long-click listener directly. Dialog item 0 deletes the conversation.
		assertTrue(convs.getOnItemLongClickListener().onItemLongClick(convs, null, 1, 0));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		toast("删除成功");
		assertEquals(1, rows(convs));
		assertEquals("在吗", text(row(convs, 0), R.id.tvPrivateLetterValue));
		convs.performItemClick(null, 0, 0);
		chat = next(list);
		ListView msgs = chat.findViewById(R.id.listview);
		await(() -> rows(msgs) == 2);
		// Seen from her side, me's messages sit on the left. Item 0 copies the text into the input
		// box, and item 1 below deletes it.
		row(msgs, 0).findViewById(R.id.tvLeftMessage).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("你好", text(chat, R.id.etPrivateLetter));
		row(msgs, 0).findViewById(R.id.tvLeftMessage).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		toast("删除成功");
		assertEquals("在吗", text(row(msgs, 0), R.id.tvLeftMessage));
		// The deletion also reached the server: the conversation with me now holds one letter.
		assertEquals(1, letters(me).size());
		chat.findViewById(R.id.topBarRightContainer).performClick();
		assertEquals("确认清空当前聊天记录", dialogText(R.id.dialog_message));
		ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
		toast("清空聊天记录成功");
		assertEquals(0, rows(msgs));
		assertEquals(0, letters(me).size());
		// Clearing empties the conversation with me. The one with other was already removed by the
		// conversation delete above.
		assertEquals(0, letters(other).size());
	}

	@Test
	public void failedLetterMarksTheLetterThatFailed() throws InterruptedException {
		UserBean me = user(0, "小明", false);
		UserBean her = user(1, "小红", false);
		// She sends 早 to me, so the chat opens with one row.
		send(new SendPrivateLetterApi(me.getId(), "早"));
		as(me);
		Activity chat = Robolectric.buildActivity(PrivateLetterDetailActivity.class,
				new Intent().putExtra("UserBean", her)).setup().get();
		ListView msgs = chat.findViewById(R.id.listview);
		await(() -> rows(msgs) == 1);
		// Confirms the clear. replyWaits leaves its reply queued, not run.
		chat.findViewById(R.id.topBarRightContainer).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
		replyWaits();
		IMeetUApp.getInstance().uuid = ""; // the session lapses, so letters fail
		// This send is queued while the clear reply is still waiting.
		say(chat, "你好");
		// Runs main-looper tasks one at a time until the first toast. That toast belongs to the
		// clear, so its reply is handled before the letter's.
		while (ShadowToast.getTextOfLatestToast() == null) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertEquals("清空聊天记录成功", ShadowToast.getTextOfLatestToast());
		replyWaits();
		// Runs the failed letter's reply; the list stays empty afterwards.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, rows(msgs));

		// The session is still blank, so this letter fails too. The test waits for its reply
		// before the session comes back.
		say(chat, "还在吗");
		replyWaits();
		// Restores only the server session, so the next letter succeeds.
		TestServer.as(me.getId());
		say(chat, "在吗");
		await(() -> letters(her).size() == 1);
		// Row 0, 还在吗, keeps the failure icon; row 1, 在吗, does not.
		assertEquals(View.VISIBLE, row(msgs, 0).findViewById(R.id.ivSendFailedIcon).getVisibility());
		assertEquals(View.INVISIBLE, row(msgs, 1).findViewById(R.id.ivSendFailedIcon).getVisibility());
	}

	@Test
	public void systemMessagesPageDeleteAndOpen() {
		UserBean her = user(1, "小红", false);
		// 31 messages, one more than the 30 rows loaded at first.
		for (int i = 0; i < 31; i++) {
			TestServer.server().addSystemMessage(her.getId(), "消息" + i);
		}
		MainActivity main = main(her, R.id.myContainer).get();
		main.findViewById(R.id.systemMessageContainer).performClick();
		Activity list = next(main);
		ListView l = list.findViewById(R.id.messageListView);
		await(() -> rows(l) == 30);
		row(l, 30).findViewById(R.id.btnGetMoreData).performClick();
		await(() -> rows(l) == 31);
		// Newest first: after loading, the oldest message, 消息0, is the last row.
		assertEquals("消息0", text(row(l, 30), R.id.tvContent));
		// Deletes position 0, the newest message, 消息30.
		assertTrue(l.getOnItemLongClickListener().onItemLongClick(l, null, 0, 0));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		await(() -> rows(l) == 30);
		// Opening the first and last rows shows the same content on the detail screen as in the
		// list.
		for (int pos : new int[] {0, 29}) {
			String shown = text(row(l, pos), R.id.tvContent);
			l.performItemClick(null, pos, 0);
			assertEquals(shown, text(next(list), R.id.tvContent));
		}
		// With 消息30 gone, 消息29 heads the list.
		assertEquals("消息29", text(row(l, 0), R.id.tvContent));
	}
}
