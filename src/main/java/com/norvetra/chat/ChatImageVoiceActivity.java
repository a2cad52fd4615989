package com.norvetra.chat;

/**
 * Chat screen for image and voice messages: records like the chat screen, through its own
 * permission request.
 */
public class ChatImageVoiceActivity extends ChatActivity {

	@Override
	void checkMicrophone() {
		ChatImageVoiceActivityPermissionsDispatcher.microphonePermissionWithCheck(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		ChatImageVoiceActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}
}
