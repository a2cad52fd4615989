package com.norvetra.util.view;

import android.app.Activity;

/**
 * Top-bar clicks of a screen without a right button: the left one closes the screen.
 */
public class BackClickListener implements TopBarClickListener {

	private final Activity activity;

	public BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void leftBtnClick() {
		activity.finish();
	}

	@Override
	public void rightBtnClick() {
	}
}
