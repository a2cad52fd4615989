package com.norvetra.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridaza.chs.R;

/**
 * A screen's title bar: a left button (back by default), the title, and a right button that is
 * hidden until it gets a text.
 */
public class TopBar extends LinearLayout {

	private Button leftBtn;
	private Button rightBtn;
	private TextView titleView;
	private TopBarClickListener mListener;

	public TopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.top_bar, this);
		setBackgroundResource(R.color.top_bar_bg);
		leftBtn = (Button) findViewById(R.id.top_bar_left);
		rightBtn = (Button) findViewById(R.id.top_bar_right);
		titleView = (TextView) findViewById(R.id.top_bar_title);
		leftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.leftBtnClick();
				}
			}
		});
		rightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.rightBtnClick();
				}
			}
		});
	}

	public void setTopBarClickListener(TopBarClickListener listener) {
		this.mListener = listener;
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	/** Sets the text and shows the button. */
	public void setLeftBtnText(String text) {
		leftBtn.setText(text);
		setLeftVisible(true);
	}

	/** Sets the text and shows the button. */
	public void setRightBtnText(String text) {
		rightBtn.setText(text);
		setRightVisible(true);
	}

	public void setLeftVisible(boolean visible) {
		leftBtn.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public void setRightVisible(boolean visible) {
		rightBtn.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}
}
