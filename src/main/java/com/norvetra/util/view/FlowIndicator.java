/*
 * Draws count dots of radius 3 dp in one row; setCount also requests a new layout because the
 * width depends on the count, while setSeletion only redraws.
 */
package com.norvetra.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page, the selected one in the highlight colour.
 */
public class FlowIndicator extends View {

	private int count;
	private int selection;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;

	public FlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 3 * getResources().getDisplayMetrics().density;
	}

	public void setCount(int count) {
		this.count = count;
		requestLayout();
		invalidate();
	}

	public void setSeletion(int selection) {
		this.selection = selection;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each dot gets a cell four radii wide, whatever the parent's specs: e.g. 3 dots at
		// density 2 (radius 6) measure 72 by 12 pixels.
		setMeasuredDimension((int) (radius * 4 * count), (int) (radius * 2));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < count; i++) {
			paint.setColor(i == selection ? 0xFFFFFFFF : 0x80FFFFFF);
			// Centres fall at 2, 6, 10 and so on radii, mid-cell; the selected dot is opaque
			// white, the others half-transparent white.
			canvas.drawCircle(radius * (4 * i + 2), radius, radius, paint);
		}
	}
}
