package com.norvetra.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.pridaza.chs.R;

import permissions.dispatcher.PermissionRequest;

/**
 * The app's dialogs: a message with OK, a list to choose from, and permission tips.
 */
public class DialogUtil {

	/** A message with one OK button; the listener gets the click with a null view. */
	public static AlertDialog showSimpleDialog(Context context, String msg, final View.OnClickListener onOk) {
		return new AlertDialog.Builder(context).setMessage(msg)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (onOk != null) {
							onOk.onClick(null);
						}
					}
				}).show();
	}

	/** A list of items; the listener gets the chosen position. */
	public static AlertDialog showListDialog(Context context, String title, String[] items,
			final AdapterView.OnItemClickListener listener) {
		return new AlertDialog.Builder(context).setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onItemClick(null, null, which, which);
					}
				}).show();
	}

	/** Why a permission is needed: OK asks for it again, Cancel reports the denial. */
	public static AlertDialog showTipsDialog(Context context, String msg, final PermissionRequest request) {
		return new AlertDialog.Builder(context).setMessage(msg).setCancelable(false)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						request.proceed();
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						request.cancel();
					}
				}).show();
	}
}
