/*
 * Base activity for screens that host support fragments: on create it asks for storage access
 * through the generated BaseFragmentActivityPermissionsDispatcher, and on the first onStart it
 * runs main() a single time. The answer to the permission request comes back through
 * onRequestPermissionsResult, which hands it to the dispatcher; the outcome then lands in one of
 * the package-private checkStoragePermission methods.
 */
package com.norvetra.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.norvetra.MyApplication;
import com.norvetra.util.DialogUtil;
import com.norvetra.util.PermissionTips;
import com.pridaza.chs.R;

import permissions.dispatcher.PermissionRequest;

/**
 * Base of the activities that host support fragments: runs the storage check on create and
 * main() once on the first start.
 */
public class BaseFragmentActivity extends FragmentActivity {

	/**
	 * True until the first onStart, so main() is skipped when the activity is restarted after
	 * being covered.
	 */
	private boolean init = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseFragmentActivityPermissionsDispatcher.checkStoragePermissionWithCheck(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (init) {
			init = false;
			main();
		}
	}

	/** 主操作函数，只执行一次；没有主要业务的界面不必覆盖 */
	protected void main() {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Without this forwarding, the storage request's answer would never reach the
		// checkStoragePermission callbacks.
		BaseFragmentActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	void checkStoragePermission() {
		BasePath.createFileDirectory();
	}

	/**
	 * The dialog gets the pending request so the user can continue or cancel the system prompt.
	 */
	void checkStoragePermissionTips(PermissionRequest request) {
		DialogUtil.showTipsDialog(this, getString(R.string.permission_storage_tips), request);
	}

	void checkStoragePermissionDenied() {
		PermissionTips.denied(this);
	}

	void checkStoragePermissionNeverDenied() {
		PermissionTips.never(this);
	}

	public MyApplication getMyApplication() {
		return (MyApplication) getApplication();
	}

	protected final String getKey() {
		return getMyApplication().getKey();
	}
}
