/*
 * Chat screen whose record button toggles the shared SoundRecorder. A press while recording stops
 * it; otherwise the microphone check runs through the generated dispatcher. Once the check is
 * allowed, microphonePermission starts a recording into BasePath.CHAT_PATH.
 */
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
 * Chat screen: its record button records a voice message into the chat folder.
 */
public class ChatActivity extends BaseActivity {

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
					checkMicrophone();
				}
			}
		});
	}

	/**
	 * Kept overridable so a subclass can send the check through its own generated dispatcher, as
	 * ChatImageVoiceActivity does.
	 */
	void checkMicrophone() {
		ChatActivityPermissionsDispatcher.microphonePermissionWithCheck(this);
	}

	@Override
	protected void onDestroy() {
		// The recorder is a process-wide singleton, so a recording left running would outlive this
		// screen.
		SoundRecorder.getInstance().stop();
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Subclasses call super first, so both this dispatcher and theirs receive the answer.
		ChatActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	void microphonePermission() {
		SoundRecorder.getInstance().start(BasePath.CHAT_PATH);
	}

	/**
	 * The pending request goes to the dialog so the user can continue or cancel the system prompt.
	 */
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
