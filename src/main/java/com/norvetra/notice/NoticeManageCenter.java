/*
 * Keeps a registry of receivers, each with an action filter, and delivers a sent notice by posting
 * a task to the main looper that calls every receiver whose filter matches the notice's action, in
 * registration order. Registering, removing and matching share the singleton's lock, so the
 * registry can change from any thread, while the receivers themselves are called outside the lock.
 */
package com.norvetra.notice;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The in-app notice bus: a notice goes, on the main thread, to each receiver whose filter
 * matches its action.
 */
public class NoticeManageCenter {

	public interface NoticeReceiver {
		void onReceive(Intent intent);
	}

	private static final NoticeManageCenter INSTANCE = new NoticeManageCenter();

	/**
	 * LinkedHashMap keeps registration order for delivery; registering the same receiver again
	 * replaces its filter instead of adding a second entry.
	 */
	private final Map<NoticeReceiver, IntentFilter> receivers = new LinkedHashMap<NoticeReceiver, IntentFilter>();

	public static NoticeManageCenter getInstance() {
		return INSTANCE;
	}

	public synchronized void registerReceiver(NoticeReceiver receiver, IntentFilter filter) {
		receivers.put(receiver, filter);
	}

	public synchronized void unregisterReceiver(NoticeReceiver receiver) {
		receivers.remove(receiver);
	}

	public void sendNotice(final Intent intent) {
		// The filter check runs when the posted task runs, not at send time: a receiver registered
		// in between still gets the notice, and one removed in between does not.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// matching() copies the hits under the lock, so a receiver that registers or
				// unregisters inside onReceive doesn't disturb this loop.
				for (NoticeReceiver receiver : matching(intent.getAction())) {
					receiver.onReceive(intent);
				}
			}
		});
	}

	private synchronized ArrayList<NoticeReceiver> matching(String action) {
		ArrayList<NoticeReceiver> list = new ArrayList<NoticeReceiver>();
		for (Map.Entry<NoticeReceiver, IntentFilter> entry : receivers.entrySet()) {
			if (entry.getValue().matchAction(action)) {
				list.add(entry.getKey());
			}
		}
		return list;
	}
}
