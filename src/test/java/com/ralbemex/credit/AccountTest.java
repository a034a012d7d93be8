package com.ralbemex.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ralbemex.credit.wxapi.WXEntryActivity;
import com.ralbemex.server.ReplacementServer;
import com.ralbemex.util.AppConfig;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-up, login (also through WeChat) and reset through the app's screens against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	static ReplacementServer server;

	@Before
	public void setUp() throws Exception {
		startServer();
	}

	@After
	public void tearDown() {
		// setUp starts a fresh server for every test, and each test stops its own here.
		server.stop();
	}

	static void startServer() throws Exception {
		server = ReplacementServer.start(0);
		// the app's singletons outlive a test's application: drop them so they bind to this one
		for (String c : new String[] { "util.AppConfig", "database.CollectDao", "database.CardListDao", "database.BaseDatabase$OpenHelper" }) {
			// Each listed class must keep a static field named "instance". Renaming one makes this
			// throw NoSuchFieldException.
			Field f = Class.forName("com.ralbemex." + c).getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		// commit writes synchronously, so the value is stored before any activity in the test is
		// built.
		RuntimeEnvironment.getApplication().getSharedPreferences("Userinfo", Context.MODE_PRIVATE).edit().putString("PREFS_DOMAIN", server.getBaseUrl()).commit();
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		// Gives up after 500 rounds of 20 ms, about ten seconds plus looper work.
		for (int i = 0; i < 500; i++) {
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
			// Runs the main-thread work that background results have posted, which the paused
			// looper would otherwise hold back.
			shadowOf(Looper.getMainLooper()).idle();
		}
		fail();
	}

	static Intent started() {
		// Each call consumes the intent it returns. A second call gives the next one, or null.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static Intent awaitStarted(Class<?> next) throws InterruptedException {
		// A one-element array lets the lambda keep the intent it fetched.
		Intent[] i = { null };
		await(() -> (i[0] = started()) != null);
		assertEquals(next.getName(), i[0].getComponent().getClassName());
		return i[0];
	}

	static String sms(String phone) throws Exception {
		// Returns the first whitespace-separated token of the stub's reply.
		return new Scanner(new URL(server.getBaseUrl() + "/stub/sms?mobile=" + phone).openStream()).next();
	}

	static boolean login(String phone, String pwd) throws Exception {
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		a.phoneInput.setText(phone);
		a.passwordInput.setText(pwd);
		// Counted before the click. Login counts as finished once a new toast appears, whether it
		// succeeded or failed.
		int toasts = ShadowToast.shownToastCount();
		a.loginButton.performClick();
		await(() -> ShadowToast.shownToastCount() > toasts);
		// Runs the work posted after the toast, such as finish(), before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		return AppConfig.getInstance(a).isLogin() && a.isFinishing();
	}

	static VerificationCodeActivity codeScreen(int procedure, String phone) throws Exception {
		// These tests pass 1 for sign-up and 2 for reset as KEY_PROCEDURE.
		PhoneNumberActivity p = Robolectric.buildActivity(PhoneNumberActivity.class, new Intent().putExtra("KEY_PROCEDURE", procedure)).setup().get();
		p.phoneInput.setText(phone);
		p.nextButton.performClick();
		// Robolectric only records the start, so the recorded intent is used to build the next
		// screen.
		return Robolectric.buildActivity(VerificationCodeActivity.class, awaitStarted(VerificationCodeActivity.class)).setup().get();
	}

	@Test
	public void signUpWithTheSmsCodeLogsIn() throws Exception {
		VerificationCodeActivity v = codeScreen(1, "13900000001");
		v.codeInput.setText(sms("13900000001"));
		v.passwordInput.setText("secret1");
		v.finishButton.performClick();
		await(v::isFinishing);
		assertTrue(AppConfig.getInstance(v).isLogin());
	}

	@Test
	public void loginFailsWithAWrongPasswordAndPassesWithTheRightOne() throws Exception {
		assertFalse(login("13800138000", "wrong1"));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(login("13800138000", "123456"));
	}

	@Test
	public void cancelledWechatLoginClosesWithoutALoadingDialog() {
		WXEntryActivity a = Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("errCode", BaseResp.ErrCode.ERR_USER_CANCEL)).setup().get();
		assertTrue(a.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void resetResendStaysOnTheCodeScreenThenTheNewPasswordLogsIn() throws Exception {
		VerificationCodeActivity v = codeScreen(2, "13800138000");
		// Moves past the first 60-second countdown, so the resend button can be used.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		v.redoButton.performClick();
		// The closed progress dialog marks the end of the resend request.
		await(() -> !v.progressDialog.isShowing());
		assertEquals("60s", v.redoButton.getText().toString());
		assertFalse(v.isFinishing());
		// A resend must not open another screen.
		assertNull(started());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("59s", v.redoButton.getText().toString());
		v.codeInput.setText(sms("13800138000"));
		v.passwordInput.setText("newpass1");
		v.finishButton.performClick();
		assertEquals("13800138000", awaitStarted(LoginActivity.class).getStringExtra("phone"));
		assertTrue(login("13800138000", "newpass1"));
	}
}
