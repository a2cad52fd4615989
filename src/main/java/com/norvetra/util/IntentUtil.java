/*
 * Starts an activity of the given class from the given activity, copying optional extras onto the
 * intent; with null extras the intent carries none.
 */
package com.norvetra.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts the app's screens.
 */
public class IntentUtil {

	public static void start_activity(Activity activity, Class<?> cls) {
		start_activity(activity, cls, null);
	}

	public static void start_activity(Activity activity, Class<?> cls, Bundle extras) {
		Intent intent = new Intent(activity, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		activity.startActivity(intent);
	}
}
