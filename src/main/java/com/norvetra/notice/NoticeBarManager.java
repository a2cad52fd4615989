package com.norvetra.notice;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.norvetra.MainActivity;
import com.norvetra.MyApplication;
import com.norvetra.login.LoginActivity;
import com.pridaza.chs.R;

/**
 * Shows push messages in the notification bar.
 */
public class NoticeBarManager {

	private static final String CHANNEL_ID = "push";

	private static NoticeBarManager instance;

	/** Each notification gets its own id, so a new push does not replace the last one. */
	private int notificationId;

	private NoticeBarManager() {
	}

	public static synchronized NoticeBarManager instance() {
		if (instance == null) {
			instance = new NoticeBarManager();
		}
		return instance;
	}

	/**
	 * Posts the bundle's TITLE and CONTENT. The tap opens the main screen when the app is running
	 * and someone is signed in, the launcher when not, with the bundle under PUSH_BUNDLE.
	 */
	public synchronized void showNotification(Context context, Bundle bundle, boolean running) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
		}
		boolean signedIn = running && ((MyApplication) context.getApplicationContext()).isLogin();
		Intent intent = new Intent(context, signedIn ? MainActivity.class : LoginActivity.class);
		intent.putExtra(NoticeConstant.PUSH_BUNDLE, bundle);
		// A running main screen is brought back and gets the bundle in onNewIntent.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		notificationId++;
		PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(bundle.getString(NoticeConstant.TITLE))
				.setContentText(bundle.getString(NoticeConstant.CONTENT))
				.setContentIntent(pendingIntent)
				.setAutoCancel(true);
		manager.notify(notificationId, builder.build());
	}
}
