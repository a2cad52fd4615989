/*
 * Drives a repeating position on the main thread: startTimer schedules the tick after the delay,
 * each tick advances currentPosition modulo count, reports it and reposts itself after period, and
 * cancelTimer removes the pending tick to end the chain.
 */
package com.norvetra.activity.home;

import android.os.Handler;
import android.os.Looper;

import com.norvetra.util.Helper;

/**
 * 循环计时器：延时后每个周期在主线程交出下一个位置，到count时回到0
 */
public class CustomTimer {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final CustomTimerHandler timerHandler;
	private String tag;
	private int count;
	private int currentPosition;
	private long period;

	public CustomTimer(CustomTimerHandler timerHandler) {
		this.timerHandler = timerHandler;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/** 开始计时，先取消正在运行的计时 */
	public void startTimer(int count, long delay, long period) {
		cancelTimer();
		this.count = count;
		this.period = period;
		mHandler.postDelayed(tick, delay);
	}

	public void setCurrentPosition(int position) {
		currentPosition = position;
	}

	public void cancelTimer() {
		mHandler.removeCallbacks(tick);
	}

	private final Runnable tick = new Runnable() {

		@Override
		public void run() {
			// Advances before reporting: from 0 with count 3 the reports are 1, 2, 0, 1; count
			// must be positive or this divides by zero.
			currentPosition = (currentPosition + 1) % count;
			Helper.log(tag, "timer position: " + currentPosition);
			timerHandler.timeResult(currentPosition);
			mHandler.postDelayed(this, period);
		}
	};

	/** 计时回调 */
	public interface CustomTimerHandler {

		public void timeResult(int currentPosition);
	}
}
