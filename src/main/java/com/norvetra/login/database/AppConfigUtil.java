package com.norvetra.login.database;

import android.content.Context;

/**
 * Settings of the app as a whole.
 */
public class AppConfigUtil {

	/** The app's name: the label the manifest gives the application. */
	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}
}
