package com.norvetra.util;

import android.content.Context;

/**
 * Facts about the device's screen.
 */
public class DeviceUtil {

	public static int getDisplayWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
