package com.norvetra.util;

import android.content.Context;

import com.pridaza.chs.R;

/**
 * What every permission flow shows when the user says no.
 */
public class PermissionTips {

	public static void denied(Context context) {
		Helper.toast(context, context.getString(R.string.permission_denied));
	}

	/** The user chose never to be asked again: only the system settings can allow it now. */
	public static void never(Context context) {
		Helper.toast(context, context.getString(R.string.permission_never));
	}
}
