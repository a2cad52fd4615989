package com.norvetra.chat;

import android.view.View;

import com.norvetra.base.BaseActivity;
import com.norvetra.base.BasePath;
import com.norvetra.util.DialogUtil;
import com.norvetra.util.PermissionTips;
import com.norvetra.util.SoundRecorder;
import com.pridaza.chs.R;

import permissions.dispatcher.PermissionRequest;

/**
 * Chat screen for image and voice messages: its record button records into the chat folder.
 */
public class ChatImageVoiceActivity extends BaseActivity {

	@Override
	protected void main() {
		setContentView(R.layout.chat_record);
		findViewById(R.id.record_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A second press stops the recording.
				if (SoundRecorder.getInstance().isRecording()) {
					SoundRecorder.getInstance().stop();
				} else {
					ChatImageVoiceActivityPermissionsDispatcher.microphonePermissionWithCheck(ChatImageVoiceActivity.this);
				}
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		ChatImageVoiceActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	void microphonePermission() {
		SoundRecorder.getInstance().start(BasePath.CHAT_PATH);
	}

	void microphonePermissionTips(PermissionRequest request) {
		DialogUtil.showTipsDialog(this, getString(R.string.permission_microphone_tips), request);
	}

	void microphonePermissionDenied() {
		PermissionTips.denied(this);
	}

	void microphonePermissionNeverDenied() {
		PermissionTips.never(this);
	}
}
