package com.norvetra.util.view;

/**
 * Clicks on the top bar's two buttons.
 */
public interface TopBarClickListener {
	void leftBtnClick();

	void rightBtnClick();
}
