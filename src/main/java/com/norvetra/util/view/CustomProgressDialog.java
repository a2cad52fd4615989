package com.norvetra.util.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.pridaza.chs.R;

/**
 * The progress dialog shown while a request runs: a spinner and a text.
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.custom_progress_dialog);
	}

	@Override
	public void setTitle(CharSequence title) {
		((TextView) findViewById(R.id.progress_text)).setText(title);
	}
}
