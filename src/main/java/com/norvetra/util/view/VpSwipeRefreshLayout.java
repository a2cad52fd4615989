/*
 * Decides for each gesture whether a drag belongs to the refresh pull or is left to a horizontally
 * scrolling child such as a ViewPager.
 */
package com.norvetra.util.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pull to refresh that leaves sideways drags to a ViewPager inside it.
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

	private float startX;
	private float startY;
	private boolean dragging;

	public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startX = ev.getX();
				startY = ev.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Once one move is more horizontal than vertical, the rest of the gesture is never
				// intercepted, even if it turns vertical later; e.g. 30 px sideways and 10 px down
				// stays with the child.
				if (dragging || Math.abs(ev.getX() - startX) > Math.abs(ev.getY() - startY)) {
					dragging = true;
					return false;
				}
				break;
			default:
				// Any other action, such as up or cancel, ends the sideways lock.
				dragging = false;
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
