package com.norvetra.base;

import android.support.v4.app.FragmentActivity;
import android.os.Bundle;

import com.norvetra.MyApplication;
import com.norvetra.base.model.MyPerson;
import com.norvetra.util.DialogUtil;
import com.norvetra.util.PermissionTips;
import com.norvetra.util.view.CustomProgressDialog;
import com.pridaza.chs.R;

import permissions.dispatcher.PermissionRequest;

/**
 * Base of the activities that host support fragments: runs the storage check on create and main() once on the first
 * start, and holds the progress dialog.
 */
public class BaseFragmentActivity extends FragmentActivity {

	private boolean init = true;
	private CustomProgressDialog mProgressDialog;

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
		BaseFragmentActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	void checkStoragePermission() {
		BasePath.createFileDirectory();
	}

	void checkStoragePermissionTips(PermissionRequest request) {
		DialogUtil.showTipsDialog(this, getString(R.string.permission_storage_tips), request);
	}

	void checkStoragePermissionDenied() {
		PermissionTips.denied(this);
	}

	void checkStoragePermissionNeverDenied() {
		PermissionTips.never(this);
	}

	protected final void showCustomDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new CustomProgressDialog(this, R.style.myDialog);
			mProgressDialog.show();
		}
	}

	protected final boolean isCustomDialogShowing() {
		return mProgressDialog != null && mProgressDialog.isShowing();
	}

	protected final void removeCustomDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	public MyApplication getMyApplication() {
		return (MyApplication) getApplication();
	}

	protected final MyPerson getPerson() {
		return getMyApplication().getPerson();
	}

	protected final String getKey() {
		return getMyApplication().getKey();
	}
}
