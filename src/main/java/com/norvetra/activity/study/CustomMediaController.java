package com.norvetra.activity.study;

import android.content.Context;
import android.widget.MediaController;

/**
 * A MediaController that tells its HideCallBack whenever it shows or hides.
 */
public class CustomMediaController extends MediaController {
	private HideCallBack mHideCallBack;

	public interface HideCallBack {
		void show();

		void hide();
	}

	public CustomMediaController(Context context) {
		super(context);
	}

	public void setHideCallBack(HideCallBack hideCallBack) {
		mHideCallBack = hideCallBack;
	}

	/**
	 * show() and show(int) both end here.
	 */
	@Override
	public void show(int timeout) {
		super.show(timeout);
		if (mHideCallBack != null) {
			mHideCallBack.show();
		}
	}

	@Override
	public void hide() {
		super.hide();
		if (mHideCallBack != null) {
			mHideCallBack.hide();
		}
	}
}
