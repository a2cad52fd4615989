package com.norvetra.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.norvetra.util.DialogUtil;
import com.norvetra.util.PermissionTips;
import com.pridaza.chs.R;

import permissions.dispatcher.PermissionRequest;

/**
 * Live recording: checks camera, microphone, phone and storage when it opens, then starts video
 * capture. Its own check covers storage, so it does not run BaseActivity's. It closes once it has
 * handed off to the capture or the permission is refused.
 */
public class RecorderActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RecorderActivityPermissionsDispatcher.checkLivePermissionWithCheck(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		RecorderActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	void checkLivePermission() {
		startActivity(new Intent(MediaStore.ACTION_VIDEO_CAPTURE));
		finish();
	}

	void checkLivePermissionTips(PermissionRequest request) {
		DialogUtil.showTipsDialog(this, getString(R.string.permission_live_tips), request);
	}

	void checkLivePermissionDenied() {
		PermissionTips.denied(this);
		finish();
	}

	void checkLivePermissionNeverDenied() {
		PermissionTips.never(this);
		finish();
	}
}
