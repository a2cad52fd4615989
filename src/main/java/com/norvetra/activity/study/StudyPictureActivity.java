/*
 * Adds a record button to the picture browser's bottom bar and toggles the shared SoundRecorder
 * with it: while recording a press stops and names the saved file, otherwise the microphone
 * permission is asked through the permission dispatcher, whose microphonePermission callback
 * starts a recording in the study folder.
 */
package com.norvetra.activity.study;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norvetra.base.BasePath;
import com.norvetra.priview.BaseBrowseActivity;
import com.norvetra.util.DialogUtil;
import com.norvetra.util.Helper;
import com.norvetra.util.PermissionTips;
import com.norvetra.util.SoundRecorder;
import com.pridaza.chs.R;

import java.io.File;

import permissions.dispatcher.PermissionRequest;

/**
 * A picture book's pages, with a record button to read it aloud.
 */
public class StudyPictureActivity extends BaseBrowseActivity {
	private Button recordBtn;
	/**
	 * File of the latest recording; it keeps its name after stop so the toast can show it, and
	 * stays null while no recording has started.
	 */
	private File recordFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		recordBtn = new Button(this);
		recordBtn.setText(R.string.record);
		recordBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SoundRecorder.getInstance().isRecording()) {
					SoundRecorder.getInstance().stop();
					recordBtn.setText(R.string.record);
					if (recordFile != null) {
						Helper.toast(StudyPictureActivity.this, getString(R.string.study_record_saved, recordFile.getName()));
					}
				} else {
					StudyPictureActivityPermissionsDispatcher.microphonePermissionWithCheck(StudyPictureActivity.this);
				}
			}
		});
		bottomLayout.addView(recordBtn);
	}

	void microphonePermission() {
		recordFile = SoundRecorder.getInstance().start(BasePath.STUDY_PATH);
		// A null file means the recorder did not start, so the button keeps its record label.
		if (recordFile != null) {
			recordBtn.setText(R.string.study_stop_record);
		}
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

	@Override
	protected void onDestroy() {
		// The recorder is shared across screens, so leaving stops any recording in progress.
		SoundRecorder.getInstance().stop();
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		StudyPictureActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}
}
