/*
 * Shows a page whose scan button asks for the camera permission through the permission dispatcher,
 * which then calls back one of the four package-private methods below by name:
 * requestCameraPermission opens the camera, the others show a tips dialog or a denial notice.
 */
package com.norvetra.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvetra.util.DialogUtil;
import com.norvetra.util.PermissionTips;
import com.pridaza.chs.R;

import permissions.dispatcher.PermissionRequest;

/**
 * Home page with a scan button that opens the camera.
 */
public class HomeFragment2 extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_fragment2, container, false);
		view.findViewById(R.id.scan_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HomeFragment2PermissionsDispatcher.requestCameraPermissionWithCheck(HomeFragment2.this);
			}
		});
		return view;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards the result so the dispatcher can pick the method to call; without it a grant
		// never reaches this fragment.
		HomeFragment2PermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	void requestCameraPermission() {
		// Started without asking for a result, so nothing comes back to this fragment.
		startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
	}

	void requestCameraTips(PermissionRequest request) {
		DialogUtil.showTipsDialog(getActivity(), getString(R.string.permission_camera_tips), request);
	}

	void requestCameraDenied() {
		PermissionTips.denied(getActivity());
	}

	void requestCameraNever() {
		PermissionTips.never(getActivity());
	}
}
