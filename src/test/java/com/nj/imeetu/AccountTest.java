/*
 * Drives the account screens in Robolectric against the test server: registering with a head
 * picture, the user agreement and finishing the profile; e-mail, QQ and Weibo login, including the
 * captcha after wrong passwords; forgotten and changed passwords; logging out; and the settings
 * screens. Accounts are mostly created directly through the API with `account`, so each UI flow
 * starts from a known server state. Every address includes `System.nanoTime()`, which keeps tests
 * from colliding on "already registered". The helpers click, then idle the main looper or wait for
 * a dialog. This matters because some results are posted to the looper and others arrive from the
 * server later.
 */
package com.nj.imeetu;

import static com.nj.imeetu.TestServer.next;
import static com.nj.imeetu.TestServer.range;
import static com.nj.imeetu.TestServer.row;
import static com.nj.imeetu.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.nj.imeetu.activity.AboutYuanjianActivity;
import com.nj.imeetu.activity.FeedbackActivity;
import com.nj.imeetu.activity.FinishProfileActivity;
import com.nj.imeetu.activity.ForgetPasswordActivity;
import com.nj.imeetu.activity.ForgetPasswordVerifyActivity;
import com.nj.imeetu.activity.LoginActivity;
import com.nj.imeetu.activity.MainActivity;
import com.nj.imeetu.activity.ModifyPasswordActivity;
import com.nj.imeetu.activity.RegisterActivity;
import com.nj.imeetu.activity.ResetPasswordActivity;
import com.nj.imeetu.activity.SelectProfileActivity;
import com.nj.imeetu.activity.SystemSettingActivity;
import com.nj.imeetu.activity.UserAgreementActivity;
import com.nj.imeetu.api.GetProfileDetailApi;
import com.nj.imeetu.api.GetProfileSummaryApi;
import com.nj.imeetu.api.LoginApi;
import com.nj.imeetu.api.UpdateProfileApi;
import com.nj.imeetu.bean.ProfileDetailBean;
import com.nj.imeetu.bean.ProfileSummaryBean;
import com.nj.imeetu.bean.ProvinceBean;
import com.nj.imeetu.db.IMeetUDB;
import com.nj.imeetu.dialog.AlertDialog;
import com.nj.imeetu.utils.VerifyCodeUtil;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * The server is started before every test, because every test reaches it either through the
	 * app's API classes or through its screens.
	 */
	@Before
	public void startServer() {
		TestServer.start();
	}

	/**
	 * `performClick` runs the listener synchronously. Idling the main looper then runs whatever
	 * that listener posted, so an assertion right after a click sees that work. Replies that
	 * arrive later from other threads are not covered here, which is why `alert()` and
	 * `TestServer.await` exist.
	 */
	private static void click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A missing id makes `findViewById` return null, so `click` fails with a NullPointerException
	 * rather than silently doing nothing.
	 */
	private static void click(Activity a, int id) {
		click(a.findViewById(id));
	}

	/**
	 * Sets the text directly instead of through key events. The cast fails if the id is not a
	 * TextView.
	 */
	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Waits for the app's one-button alert, presses its button and returns its message. */
	private static String alert() {
		// Both conditions are needed. The `instanceof` picks the app's own dialog class rather
		// than any other dialog. The showing check skips a dialog that is still the latest but
		// already closed.
		TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		Dialog d = ShadowDialog.getLatestDialog();
		// The message is read from the dialog's own view after the button is pressed, so the text
		// returned is the one that was shown.
		d.findViewById(R.id.right_button).performClick();
		return ((TextView) d.findViewById(R.id.dialog_message)).getText().toString();
	}

	/**
	 * The version check uses the platform's AlertDialog, not the app's dialog class, so it is
	 * found through `ShadowAlertDialog` instead.
	 */
	private static android.app.AlertDialog versionDialog() {
		TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** A new e-mail account made through the API (signed in); finished: its profile too, so no login is its first. */
	private static String account(boolean finished) {
		String email = "acc" + System.nanoTime() + "@example.com";
		// The second argument is the gender, as in EventTest's `user`. The tests later log in to
		// this account with "secret1", and the API session is left as this user.
		TestServer.register(email, 1);
		if (finished) {
			// Saving a nickname decides where a later login lands. The captcha test shows that
			// before it, login opens the finish-profile screen, and after it, login opens the main
			// screen.
			assertTrue(TestServer.send(new UpdateProfileApi(new String[] {"nickName"}, new String[] {"Ann"})).isSuccess());
		}
		return email;
	}

	private static LoginActivity login(String email, String password) {
		// Each call builds a fresh login screen, so nothing such as the wrong-password count
		// carries over between calls. The captcha test reuses one screen for that reason.
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.etEmail, email);
		type(a, R.id.etPassword, password);
		click(a, R.id.btnLogin);
		return a;
	}

	/** The register screen from the login screen, filled in, with a head picture from the given source. */
	private static RegisterActivity registerScreen(String email, int photoSource) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.btnRegister);
		RegisterActivity r = next(login, RegisterActivity.class);
		click(r, R.id.ibHead);
		// Tapping the head opens a source dialog, and `photoSource` is the button in it to use,
		// either `btnTakePhoto` or `btnSelectPhoto`.
		TestServer.choosePicture(r, ShadowDialog.getLatestDialog().findViewById(photoSource));
		click(r, R.id.btnFemale);
		type(r, R.id.etEmail, email);
		type(r, R.id.etPassword, "secret1");
		return r;
	}

	/**
	 * Rows are zero-based list positions. In the register test, row 70 of the height list is saved
	 * as "170", row 3 of education as 4, and row 2 of income as 3. The select screen finishing is
	 * the sign that the choice went back to the profile screen.
	 */
	private static void pick(FinishProfileActivity f, int field, int row) {
		click(f, field);
		SelectProfileActivity s = next(f, SelectProfileActivity.class);
		ListView lv = s.findViewById(R.id.listview);
		row(lv, row).findViewById(R.id.ivItemBG).performClick();
		click(s, R.id.btnDone);
		assertTrue(s.isFinishing());
	}

	@Test
	public void registerWithHeadAndAgreementThenFinishProfileReachesMain() {
		String email = "reg" + System.nanoTime() + "@example.com";
		RegisterActivity r = registerScreen(email, R.id.btnTakePhoto);
		// The "upload head" hint is hidden once a picture has been chosen.
		assertEquals(View.INVISIBLE, r.findViewById(R.id.tvUploadHead).getVisibility());
		click(r, R.id.btnShowInfo);
		assertEquals("用户协议", text(next(r, UserAgreementActivity.class), R.id.tvTopBarTitle));
		click(r, R.id.btnRegister);
		FinishProfileActivity f = next(r, FinishProfileActivity.class);
		type(f, R.id.etNickNameValue, "Lily");
		click(f, R.id.tvBirthday);
		Dialog d = ShadowDialog.getLatestDialog();
		((DatePicker) d.findViewById(R.id.datePicker)).updateDate(1990, 0, 25);
		d.findViewById(R.id.btnConfirm).performClick();
		pick(f, R.id.tvBodyHeight, 70);
		pick(f, R.id.tvEducation, 3);
		pick(f, R.id.tvIncome, 2);
		click(f, R.id.tvResidence);
		// `range(5, 2)` ends up as province index 4 and city index 1 of the zero-based database
		// lists, as the residence assertion below checks.
		range(5, 2);
		click(f, R.id.btnFinishProfile);
		next(f, MainActivity.class);
		// Reaching the main screen also closes the register screen behind it.
		assertTrue(r.isFinishing());

		ProvinceBean p = IMeetUDB.getAllProvince().get(4);
		// The saved profile is read back through the API, which is still signed in as the account
		// just registered.
		ProfileDetailBean held = (ProfileDetailBean) TestServer.send(new GetProfileDetailApi("")).getObject();
		assertEquals("Lily", held.getNickName());
		assertEquals("水瓶座", held.getConstellation());
		assertEquals("170", held.getHeight());
		assertEquals(4, held.getEducation());
		assertEquals(3, held.getIncome());
		assertEquals(p.getProvinceName() + " " + IMeetUDB.getCityListByProvinceId(p.getProvinceId()).get(1).getCityName(),
				held.getResidence());
		// A non-empty head photo id shows that the picture chosen on the register screen was
		// uploaded.
		assertFalse(((ProfileSummaryBean) TestServer.send(new GetProfileSummaryApi()).getObject()).getHeaderPhotoId().isEmpty());

		// The same address is used again, this time with the gallery source, and the server
		// refuses the duplicate.
		RegisterActivity again = registerScreen(email, R.id.btnSelectPhoto);
		click(again, R.id.btnRegister);
		assertEquals("该邮箱已被注册，请重新输入", alert());
	}

	@Test
	public void registerRefusesMissingHeadOrGenderAndBadInput() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.btnRegister);
		RegisterActivity r = next(login, RegisterActivity.class);
		// The checks run in a fixed order: the head picture first, then the gender, then each
		// e-mail and password rule in the table below.
		click(r, R.id.btnRegister);
		assertEquals(r.getString(R.string.head_can_not_null), alert());
		click(r, R.id.ibHead);
		TestServer.choosePicture(r, ShadowDialog.getLatestDialog().findViewById(R.id.btnSelectPhoto));
		click(r, R.id.btnRegister);
		assertEquals(r.getString(R.string.please_select_your_gender), alert());
		click(r, R.id.btnMale);
		// The third column holds either a string resource id or a literal message. The password
		// rule is checked against literal text, and "hb7" has three characters, below the six
		// needed.
		Object[][] cases = {{"", "secret1", R.string.please_input_email}, {"a@b.c", "secret1", R.string.please_input_5_60_chars_email},
				{"ab.example.com", "secret1", R.string.email_format_error}, {"ab@example.com", "hb7", "密码为6-20个字符"}};
		for (Object[] c : cases) {
			type(r, R.id.etEmail, (String) c[0]);
			type(r, R.id.etPassword, (String) c[1]);
			click(r, R.id.btnRegister);
			// Resource ids are resolved with `getString`; literal strings are compared as they
			// are.
			assertEquals(c[2] instanceof String ? c[2] : r.getString((Integer) c[2]), alert());
		}
	}

	@Test
	public void emailLoginRefusesBadInput() {
		String email = account(false);
		Object[][] cases = {{"", "", R.string.please_input_email_and_password}, {"", "secret1", R.string.please_input_email},
				{email, "", R.string.please_input_password}, {"a.example.com", "secret1", R.string.email_format_error},
				{"x" + email, "secret1", R.string.email_not_exist}};
		for (Object[] c : cases) {
			login((String) c[0], (String) c[1]);
			// Each case runs on a new login screen from `login`, so the message is resolved
			// through the application rather than through any one activity.
			assertEquals(RuntimeEnvironment.getApplication().getString((Integer) c[2]), alert());
		}
	}

	@Test
	public void emailLoginCaptchaAfterThreeWrongPasswordsFirstLoginFinishesProfileLaterOneOpensMain() {
		String email = account(false);
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.etEmail, email);
		for (int i = 0; i < 3; i++) {
			// The verification-code row stays hidden for the first three attempts and only appears
			// after the third wrong password.
			assertEquals(View.GONE, a.findViewById(R.id.verificationCodeContainer).getVisibility());
			type(a, R.id.etPassword, "wrong12");
			click(a, R.id.btnLogin);
			assertEquals(a.getString(R.string.password_error), alert());
		}
		assertEquals(View.VISIBLE, a.findViewById(R.id.verificationCodeContainer).getVisibility());
		type(a, R.id.etPassword, "secret1");
		click(a, R.id.btnLogin);
		// Once the row is shown, the correct password alone is still refused until a code is
		// entered.
		assertEquals(a.getString(R.string.please_input_verification_code), alert());
		type(a, R.id.etVerificationCode, "0000");
		click(a, R.id.btnLogin);
		assertEquals(a.getString(R.string.verification_code_error), alert());
		click(a, R.id.btnVerificationCode);
		// Pressing the code button issues a code, and `VerifyCodeUtil` holds the current one, so
		// typing it makes the login pass.
		type(a, R.id.etVerificationCode, VerifyCodeUtil.getInstance().getCode());
		click(a, R.id.btnLogin);
		// The account has no nickname yet, so this first login opens the finish-profile screen.
		next(a, FinishProfileActivity.class);

		assertTrue(TestServer.send(new UpdateProfileApi(new String[] {"nickName"}, new String[] {"Bo"})).isSuccess());
		next(login(email, "secret1"), MainActivity.class);
	}

	@Test
	public void qqAndWeiboFirstLoginFinishesProfileWithTheirNameAndPicture() {
		for (Object[] c : new Object[][] {{R.id.btnQQLogin, "QQ用户"}, {R.id.btnSinaWeiboLogin, "微博用户"}}) {
			// The session is cleared before each pass, so the login screen starts with no
			// signed-in user.
			IMeetUApp.getInstance().uuid = null;
			LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
			click(a, (Integer) c[0]);
			FinishProfileActivity f = next(a, FinishProfileActivity.class);
			// The nickname field is prefilled with a name derived from the third-party account,
			// checked only by its prefix.
			assertTrue(text(f, R.id.etNickNameValue).startsWith((String) c[1]));
			// The third-party login leaves an API session, so the summary read here belongs to the
			// new user and already has a head picture.
			assertFalse(((ProfileSummaryBean) TestServer.send(new GetProfileSummaryApi()).getObject()).getHeaderPhotoId().isEmpty());
		}
	}

	@Test
	public void forgotPasswordWithIssuedCodeThenLoginWithNewPassword() {
		String email = account(true);
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(a, R.id.btnForgetPassword);
		ForgetPasswordActivity fp = next(a, ForgetPasswordActivity.class);
		type(fp, R.id.etEmail, email);
		click(fp, R.id.btnSend);
		ForgetPasswordVerifyActivity v = next(fp, ForgetPasswordVerifyActivity.class);
		// The server keeps the code it would have mailed, and the test reads it from there.
		String code = TestServer.server().mailedCode(email);
		// A wrong code is not checked on the verify screen. It opens the reset screen anyway and
		// is refused only when the new password is submitted.
		type(v, R.id.etVerifyCode, "x" + code);
		click(v, R.id.btnOK);
		ResetPasswordActivity rp = next(v, ResetPasswordActivity.class);
		type(rp, R.id.etPassword, "newpass1");
		type(rp, R.id.etPasswordConfirm, "newpass1");
		click(rp, R.id.btnOK);
		assertEquals(v.getString(R.string.verification_code_error), alert());
		// The refusal returns the user to the verify screen, which is still alive, so the right
		// code is typed there.
		type(v, R.id.etVerifyCode, code);
		click(v, R.id.btnOK);
		rp = next(v, ResetPasswordActivity.class);
		type(rp, R.id.etPassword, "newpass1");
		type(rp, R.id.etPasswordConfirm, "newpass2");
		click(rp, R.id.btnOK);
		assertEquals(rp.getString(R.string.password_different), alert());
		type(rp, R.id.etPasswordConfirm, "newpass1");
		click(rp, R.id.btnOK);
		TestServer.await(rp::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// A successful reset closes the whole chain of screens: forgot-password, verify and reset.
		assertTrue(fp.isFinishing() && v.isFinishing());

		login(email, "secret1");
		// The old password no longer works after the reset.
		assertEquals(a.getString(R.string.password_error), alert());
		next(login(email, "newpass1"), MainActivity.class);
	}

	private static SystemSettingActivity settings(MainActivity m) {
		// The settings entry sits under the "my" tab, so that tab is opened first.
		click(m, R.id.myContainer);
		click(m, R.id.systemSettingContainer);
		return next(m, SystemSettingActivity.class);
	}

	@Test
	public void modifyPasswordInSettingsThenLogOut() {
		String email = account(true);
		MainActivity m = next(login(email, "secret1"), MainActivity.class);
		SystemSettingActivity s = settings(m);
		click(s, R.id.modifyPasswordContainer);
		ModifyPasswordActivity mp = next(s, ModifyPasswordActivity.class);
		type(mp, R.id.etOldPassword, "wrong12");
		type(mp, R.id.etNewPassword, "newpass1");
		type(mp, R.id.etPasswordConfirm, "newpass1");
		click(mp, R.id.btnOK);
		assertEquals(mp.getString(R.string.oldpwd_incorrent), alert());
		type(mp, R.id.etOldPassword, "secret1");
		click(mp, R.id.btnOK);
		TestServer.await(mp::isFinishing);
		// The new password is confirmed directly through the API rather than through another login
		// screen.
		assertTrue(TestServer.send(new LoginApi(email, "newpass1", 0)).isSuccess());

		click(s, R.id.btnLogout);
		// Logging out starts the login screen, finishes the settings and main screens, and removes
		// the stored uuid.
		assertEquals(LoginActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		assertTrue(s.isFinishing() && m.isFinishing());
		assertNull(IMeetUDB.getValueByKey("uuid"));
	}

	@Test
	public void settingsVersionCheckFeedbackAboutShare() {
		account(true);
		String url = "http://www.images.example/imeetu.apk";
		// A newer version on the shared server makes the main screen offer an update as soon as it
		// starts. The `finally` block resets the version so later tests do not meet that dialog.
		TestServer.server().setVersion("9.9.9", "新功能", url);
		SystemSettingActivity s;
		try {
			MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
			android.app.AlertDialog d = versionDialog();
			assertEquals("新功能", shadowOf(d).getMessage().toString());
			// Declining only dismisses the dialog. The same check is reached again from settings
			// below.
			click(d.getButton(DialogInterface.BUTTON_NEGATIVE));
			s = settings(m);
			click(s, R.id.llUpdateVersionContainer);
			click(versionDialog().getButton(DialogInterface.BUTTON_POSITIVE));
			// Accepting opens the download address as an intent's data.
			assertEquals(url, shadowOf(s).getNextStartedActivity().getDataString());
			TestServer.server().setVersion("1.0.0", "", "");
			click(s, R.id.llUpdateVersionContainer);
			assertEquals("当前版本已经是最新版本", shadowOf(versionDialog()).getMessage().toString());
		} finally {
			TestServer.server().setVersion("1.0.0", "", "");
		}

		click(s, R.id.llFeedbackContainer);
		FeedbackActivity fb = next(s, FeedbackActivity.class);
		click(fb, R.id.topBarRightContainer);
		assertEquals("请输入意见或建议", alert());
		// The spaces around the text are trimmed, as the feedback stored on the server shows.
		type(fb, R.id.etFeedback, " more events ");
		click(fb, R.id.topBarRightContainer);
		TestServer.await(fb::isFinishing);
		assertEquals("提交意见反馈成功", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("more events"), TestServer.server().feedbackOf(IMeetUApp.getInstance().uid));

		click(s, R.id.aboutYuanjianContainer);
		assertEquals(s.getString(R.string.about_yuanjian), text(next(s, AboutYuanjianActivity.class), R.id.tvTopBarTitle));
		click(s, R.id.shareToFriendContainer);
		// Sharing goes through a chooser, and the real share intent is carried inside it as
		// `EXTRA_INTENT`.
		Intent share = shadowOf(s).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(s.getString(R.string.system_share_info), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void backOnMainAsksToPressAgain() {
		account(true);
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A first back press only shows the "press again" toast and leaves the screen open.
		m.onBackPressed();
		assertEquals(m.getString(R.string.press_again_exist_app), ShadowToast.getTextOfLatestToast());
		assertFalse(m.isFinishing());
	}
}
