/*
 * Feeds push messages to PushReceiver and checks the notification it posts, whose tap opens
 * LoginActivity or MainActivity with a PUSH_BUNDLE. It also checks the PUSH_MESSAGE notice that
 * NoticeManageCenter delivers, expected while running and signed in and not while not running.
 * Whether the app counts as running is set through the ActivityManager shadow's task list. listen
 * and stopListening register the collecting receiver around each test. push also asserts that the
 * manifest routes the action to PushReceiver.
 */
package com.norvetra.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.norvetra.MainActivity;
import com.norvetra.activity.home.YiguoHomeFragmentTest;
import com.norvetra.login.LoginActivity;
import com.norvetra.notice.NoticeConstant;
import com.norvetra.notice.NoticeManageCenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	private final List<Intent> notices = new ArrayList<>();
	/**
	 * A single method-reference object collects every notice intent, so the receiver that is
	 * registered is the same one that is unregistered.
	 */
	private final NoticeManageCenter.NoticeReceiver receiver = notices::add;

	@Before
	public void listen() {
		NoticeManageCenter.getInstance().registerReceiver(receiver, new IntentFilter("norvetra.action.PUSH_MESSAGE"));
	}

	@After
	public void stopListening() {
		NoticeManageCenter.getInstance().unregisterReceiver(receiver);
	}

	/** Makes the app count as running (its activity tops a task) or not. */
	private void running(boolean running) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, MainActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(running ? Collections.singletonList(task) : Collections.emptyList());
	}

	/** Hands a push message to the receiver that the manifest registers for the push client's action. */
	private void push(String contentType, String extra) {
		Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("com.pridaza.eagletw")
				.putExtra(JPushInterface.EXTRA_TITLE, "Homework")
				.putExtra(JPushInterface.EXTRA_MESSAGE, "Read page 3")
				.putExtra(JPushInterface.EXTRA_CONTENT_TYPE, contentType)
				.putExtra(JPushInterface.EXTRA_EXTRA, extra);
		// Asserts that the first receiver resolved for the action and category is PushReceiver,
		// then delivers the intent by calling onReceive directly rather than broadcasting it.
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
		assertEquals(PushReceiver.class.getName(), receivers.get(0).activityInfo.name);
		new PushReceiver().onReceive(app, intent);
		// Idling runs anything onReceive posted to the main thread before the asserts read the
		// results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Bundle tapBundle(Class<?> screen) {
		// Reads the first posted notification; callers cancel all notifications between pushes, so
		// index 0 belongs to the latest push.
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		// The saved intent of the content PendingIntent is what a tap would start.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(screen.getName(), tap.getComponent().getClassName());
		return tap.getBundleExtra(NoticeConstant.PUSH_BUNDLE);
	}

	@Test
	public void pushPostsNotificationAndNoticeWhileRunning() {
		// Running, with nobody signed in yet: the tap opens the launcher.
		running(true);
		push("2", "{}");
		// With "{}" as the extra, the bundle still carries TAB_ID, set to -1.
		assertEquals(-1, tapBundle(LoginActivity.class).getInt(NoticeConstant.TAB_ID));
		// Clearing both keeps this push's notification and notice out of the signed-in checks that
		// follow.
		manager.cancelAll();
		notices.clear();

		YiguoHomeFragmentTest.signIn();
		running(true);
		// TabId and WebPage from the JSON extra end up both in the tap bundle and in the notice.
		push("2", "{\"TabId\":1,\"WebPage\":\"http://www.school.example/News?id=A7\"}");

		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Homework", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Read page 3", notification.extras.getString(Notification.EXTRA_TEXT));
		Bundle tap = tapBundle(MainActivity.class);
		assertEquals(1, tap.getInt(NoticeConstant.TAB_ID));
		assertEquals("http://www.school.example/News?id=A7", tap.getString(NoticeConstant.WEB_PAGE));
		assertEquals(1, notices.size());
		// FUNCTION_TYPE 2 matches the content type string "2".
		assertEquals(2, notices.get(0).getIntExtra(NoticeConstant.FUNCTION_TYPE, 0));
		assertEquals(1, notices.get(0).getIntExtra(NoticeConstant.TAB_ID, -1));
		assertEquals("http://www.school.example/News?id=A7", notices.get(0).getStringExtra(NoticeConstant.WEB_PAGE));

		// Not running: only a notification, and its tap opens the launcher.
		manager.cancelAll();
		running(false);
		push("2", "{}");
		assertEquals(-1, tapBundle(LoginActivity.class).getInt(NoticeConstant.TAB_ID));
		// Still one notice: the push sent while not running added none.
		assertEquals(1, notices.size());
	}

	@Test
	public void malformedPushShowsNothing() {
		running(true);
		// A null content type together with a lowercase "tabid" key yields neither a notification
		// nor a notice.
		push(null, "{\"tabid\":1}");
		assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
		assertTrue(notices.isEmpty());
	}
}
