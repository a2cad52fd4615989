/*
 * Screen for assigning a media homework. openAssignHomework starts it with the item's id and type
 * as extras; onCreate shows them and wires the record button. The button toggles the shared
 * SoundRecorder, and starting a recording passes through the microphone dispatcher. When the
 * recorder returns a file, microphonePermission shows that file's name and switches the button
 * label to stop. main() is empty because all setup happens in onCreate.
 */
package com.norvetra.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvetra.base.BaseActivity;
import com.norvetra.base.BasePath;
import com.norvetra.util.DialogUtil;
import com.norvetra.util.PermissionTips;
import com.norvetra.util.SoundRecorder;
import com.norvetra.util.view.BackClickListener;
import com.norvetra.util.view.TopBar;
import com.pridaza.chs.R;

import java.io.File;

import permissions.dispatcher.PermissionRequest;

/**
 * 布置媒体作业：显示所选条目，录一段语音作为作业
 */
public class WAssignMediaWorkActivity extends BaseActivity {
	private String itemId;
	private int itemType;
	private Button recordBtn;
	private TextView recordText;

	public static void openAssignHomework(Context context, String itemId, int itemType) {
		Intent intent = new Intent(context, WAssignMediaWorkActivity.class);
		intent.putExtra("itemId", itemId);
		intent.putExtra("itemType", itemType);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.w_assign_media_work);
		itemId = getIntent().getStringExtra("itemId");
		// A missing itemType extra reads as 0.
		itemType = getIntent().getIntExtra("itemType", 0);
		TopBar topBar = (TopBar) findViewById(R.id.assign_topbar);
		topBar.setTitle(getString(R.string.w_assign_homework));
		topBar.setTopBarClickListener(new BackClickListener(this));
		((TextView) findViewById(R.id.assign_item_text)).setText(getString(R.string.study_assign_item, itemId, itemType));
		recordText = (TextView) findViewById(R.id.assign_record_text);
		recordBtn = (Button) findViewById(R.id.assign_record_btn);
		recordBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SoundRecorder.getInstance().isRecording()) {
					SoundRecorder.getInstance().stop();
					// The stop path resets the label here; the start path changes the label only
					// after the recorder has returned a file.
					recordBtn.setText(R.string.record);
				} else {
					WAssignMediaWorkActivityPermissionsDispatcher.microphonePermissionWithCheck(WAssignMediaWorkActivity.this);
				}
			}
		});
	}

	@Override
	protected void main() {
	}

	void microphonePermission() {
		File file = SoundRecorder.getInstance().start(BasePath.STUDY_PATH);
		// A null file leaves the name and the record label unchanged, so the next press asks to
		// start again.
		if (file != null) {
			recordText.setText(file.getName());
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
		// Stops the shared recorder so a recording does not outlive this screen.
		SoundRecorder.getInstance().stop();
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		WAssignMediaWorkActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}
}
