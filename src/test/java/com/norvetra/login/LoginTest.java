/*
 * Drives the sign-in and main screens under Robolectric. It covers a correct, wrong or empty
 * password, the banner pager and agreement link, and the home-message request sent after a long
 * pause. It also checks how a push bundle picks a web page and a tab, both when sign-in starts
 * from the launcher and when the main screen is already running. Each test starts after setUp's
 * TestSupport.server() call. login only fills the fields and taps the button, so callers must idle
 * the looper or wait for the outcome themselves.
 */
package com.norvetra.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.norvetra.MainActivity;
import com.norvetra.MyApplication;
import com.norvetra.TestSupport;
import com.norvetra.WebActivity;
import com.norvetra.notice.NoticeConstant;
import com.norvetra.notice.NoticeManageCenter;
import com.pridaza.chs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() {
		TestSupport.server();
	}

	/**
	 * The result of the tap is not awaited here, so the returned activity may still be
	 * mid-request.
	 */
	private LoginActivity login(String user, String password) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.account_edit)).setText(user);
		((EditText) login.findViewById(R.id.password_edit)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		return login;
	}

	@Test
	public void signInOpensTheirOwnMainScreen() {
		MainActivity alice = TestSupport.signIn("alice", "alice123");
		assertEquals("1001", alice.getMyApplication().getPerson().getId());
		FragmentManager fm = alice.getSupportFragmentManager();
		// The tab buttons switch between the fragments tagged "home" and "study". The previous one
		// is hidden rather than removed, which is why findFragmentByTag still finds it.
		assertTrue(fm.findFragmentByTag("home").isVisible());
		alice.findViewById(R.id.tab_study).performClick();
		assertTrue(fm.findFragmentByTag("study").isVisible());
		assertTrue(fm.findFragmentByTag("home").isHidden());
	}

	@Test
	public void emptyPasswordSendsNothing() {
		LoginActivity login = login("alice", "");
		// Idling the main looper runs the posted work, so the empty-field toast exists before it
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(login.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());
		// A request would have put up the progress dialog.
		assertNull(ShadowDialog.getLatestDialog());
		// A screen that is not finishing shows that no sign-in went through.
		assertFalse(login.isFinishing());
	}

	@Test
	public void wrongPasswordShowsServerError() {
		final LoginActivity login = login("alice", "wrong");
		// The toast carries the server's error text, which comes back after a network round trip,
		// so the test waits for it rather than idling once.
		TestSupport.waitFor(() -> "Wrong user name or password".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(((MyApplication) login.getApplication()).isLogin());
		assertFalse(login.isFinishing());
	}

	@Test
	public void bannersAndAgreement() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		assertEquals(3, ((ViewPager) login.findViewById(R.id.view_pager)).getAdapter().getCount());
		login.findViewById(R.id.protocol_textview).performClick();
		String url = TestSupport.next(WebActivity.class).getIntent().getStringExtra("UrlPath");
		// Passing url as the message shows the real address if the suffix check fails. The oid
		// value is the app_old string resource.
		assertTrue(url, url.endsWith("UserAgreement.aspx?clienttype=0&oid=" + login.getString(R.string.app_old)));
	}

	@Test
	public void comingBackAfter30sRequestsHomeMessage() {
		// A one-element array lets the lambda count broadcasts, since a captured local must be
		// effectively final.
		final int[] sent = {0};
		NoticeManageCenter.NoticeReceiver receiver = intent -> sent[0]++;
		NoticeManageCenter.getInstance().registerReceiver(receiver,
				new IntentFilter("norvetra.action.REQUEST_HOME_MESSAGE"));
		MainActivity main = TestSupport.signIn("alice", "alice123");
		shadowOf(Looper.getMainLooper()).idle();
		// A fresh sign-in sends no home-message request.
		assertEquals(0, sent[0]);
		TestSupport.mainController.pause();
		// The pause is moved 31 s into the past.
		SharedPreferences spf = main.getSharedPreferences("LunchTime", 0);
		// StopTime is read back with a default of 0 and lowered by 31000 ms. This keeps whatever
		// time the pause stored but makes the gap at resume larger than 30 s. apply updates the
		// in-memory preferences at once, so resume sees the new value.
		spf.edit().putLong("StopTime", spf.getLong("StopTime", 0) - 31000).apply();
		TestSupport.mainController.resume();
		shadowOf(Looper.getMainLooper()).idle();
		// The receiver is unregistered before the count check, so it leaves NoticeManageCenter's
		// instance even if the check fails.
		NoticeManageCenter.getInstance().unregisterReceiver(receiver);
		assertEquals(1, sent[0]);
	}

	@Test
	public void pushBundleOpensWebPageAndTab() {
		Bundle push = new Bundle();
		push.putString(NoticeConstant.WEB_PAGE, "http://www.school.example/notice");
		push.putString(NoticeConstant.TITLE, "Notice");
		push.putInt(NoticeConstant.TAB_ID, 1);
		// Not running: the notification opens the launcher, which hands the bundle on after sign-in.
		Intent launcher = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		// The launcher intent carries the bundle under PUSH_BUNDLE. TAB_ID 1 selects the study
		// tab, as the following asserts show.
		MainActivity main = TestSupport.signIn(launcher.putExtra(NoticeConstant.PUSH_BUNDLE, push), "alice", "alice123");
		assertEquals("http://www.school.example/notice", TestSupport.next(WebActivity.class).getIntent().getStringExtra("UrlPath"));
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("study").isVisible());
		// Turned: the study tab stays and the page doesn't open again.
		main = TestSupport.mainController.recreate().get();
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("study").isVisible());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("home").isHidden());
		// A null nextScreen means the recreation started no activity.
		assertNull(TestSupport.nextScreen());
		// Running: the main screen gets the bundle as a new intent.
		push.putInt(NoticeConstant.TAB_ID, 0);
		TestSupport.mainController.newIntent(new Intent(main, MainActivity.class).putExtra(NoticeConstant.PUSH_BUNDLE, push));
		Intent web = TestSupport.next(WebActivity.class).getIntent();
		assertEquals("http://www.school.example/notice", web.getStringExtra("UrlPath"));
		// The bundle's TITLE reaches WebActivity as its Title extra.
		assertEquals("Notice", web.getStringExtra("Title"));
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("home").isVisible());
	}
}
