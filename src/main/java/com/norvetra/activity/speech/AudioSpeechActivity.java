/*
 * Builds its screen in main(), which BaseActivity runs once on the first start, and toggles the
 * shared SoundRecorder from one button: a press while recording stops it, otherwise the microphone
 * permission is asked through the permission dispatcher, whose callbacks either start recording
 * into the study folder or show tips and denial notices.
 */
package com.norvetra.activity.speech;

import android.view.View;

import com.norvetra.base.BaseActivity;
import com.norvetra.base.BasePath;
import com.norvetra.util.DialogUtil;
import com.norvetra.util.PermissionTips;
import com.norvetra.util.SoundRecorder;
import com.norvetra.util.view.BackClickListener;
import com.norvetra.util.view.TopBar;
import com.pridaza.chs.R;

import permissions.dispatcher.PermissionRequest;

/**
 * Speech item of the study list (extra "Title"): the user records reading aloud into the study
 * folder.
 */
public class AudioSpeechActivity extends BaseActivity {

	@Override
	protected void main() {
		setContentView(R.layout.audio_speech);
		TopBar topBar = (TopBar) findViewById(R.id.speech_topbar);
		topBar.setTitle(getIntent().getStringExtra("Title"));
		topBar.setTopBarClickListener(new BackClickListener(this));
		findViewById(R.id.record_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A second press stops the recording.
				if (SoundRecorder.getInstance().isRecording()) {
					SoundRecorder.getInstance().stop();
				} else {
					AudioSpeechActivityPermissionsDispatcher.requestPermissionNeedsWithCheck(AudioSpeechActivity.this);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The recorder is one process-wide instance, so it is stopped here or it would keep
		// recording after this screen is gone.
		SoundRecorder.getInstance().stop();
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The super call lets BaseActivity's storage dispatcher see the result too.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		AudioSpeechActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	void requestPermissionNeeds() {
		SoundRecorder.getInstance().start(BasePath.STUDY_PATH);
	}

	void requestPermissionTips(PermissionRequest request) {
		DialogUtil.showTipsDialog(this, getString(R.string.permission_microphone_tips), request);
	}

	void requestPermissionDenied() {
		PermissionTips.denied(this);
	}

	void requestPermissionNever() {
		PermissionTips.never(this);
	}
}
