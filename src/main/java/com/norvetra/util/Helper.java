package com.norvetra.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.pridaza.chs.BuildConfig;

/**
 * Small helpers: logging, toasts, units and names.
 */
public class Helper {

	private static final String TAG = "norvetra";

	public static void log(String msg) {
		log(TAG, msg);
	}

	public static void log(String tag, String msg) {
		if (BuildConfig.LOG_DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void logLifecycle(String msg) {
		log("Lifecycle", msg);
	}

	/** Does nothing without a context, e.g. for a fragment that is already detached. */
	public static void toast(Context context, String msg) {
		if (context != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return BuildConfig.VERSION_NAME;
		}
	}

	/** The database name of one kind of message for one user, e.g. 18 and "1001" give "18_1001". */
	public static String formatDatabaseName(int type, String userId) {
		return type + "_" + userId;
	}
}
