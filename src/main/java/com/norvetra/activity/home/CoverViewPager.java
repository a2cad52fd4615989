/*
 * Shows a swipeable banner strip with a title line and a page indicator, and turns it
 * automatically on a timer. The view inflates its layout once and sizes the pager from the screen
 * width. setItemList fills the shared coverList and coverViewList, which back the adapter, the
 * page-change listener and the click handlers. Page changes keep the timer position, the indicator
 * and the title in step. setItemList stops the timer and does not restart it, so callers must call
 * startCoverPageTimer after loading items to get auto-paging.
 */
package com.norvetra.activity.home;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvetra.MyPagerAdapter;
import com.norvetra.activity.home.data.BannerItem;
import com.norvetra.util.CustomImageLoader;
import com.norvetra.util.DeviceUtil;
import com.norvetra.util.view.FlowIndicator;
import com.pridaza.chs.R;

import java.util.ArrayList;
import java.util.List;

public class CoverViewPager extends RelativeLayout {

	private ArrayList<BannerItem> coverList;
	/**
	 * Holds one ImageView per banner, at the same index as coverList; coverAdapter reads this same
	 * list instance, so it is cleared and refilled in place rather than replaced.
	 */
	private ArrayList<View> coverViewList;// 封面View集合
	private MyPagerAdapter coverAdapter;// 封面适配器
	private TextView titleView;

	private FlowIndicator flowIndicator;
	private ViewPager mViewPager;
	private CustomTimer customTimer;// 计时器
	/**
	 * Remembered choices, re-applied after each non-empty load, because the empty-list branch of
	 * setItemList hides both views whatever these flags say.
	 */
	boolean titleVisiable = true, flowVisiable = true;
	private CoverItemOnClick mCoverItemOnClick;

	public CoverViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CoverViewPager(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.k_head_viewpager,
				this);
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		titleView = (TextView) findViewById(R.id.title);
		flowIndicator = (FlowIndicator) findViewById(R.id.indicator);
		findViewById(R.id.viewpager_title_bg_layout).setVisibility(
				View.GONE);

		// Scales a 320 by 145 reference banner to the screen width: a 720 px wide display gives
		// proportion 2.25 and a height of 326 px after truncation.
		float proportion = DeviceUtil.getDisplayWidth(getContext()) / 320.0f;
		float itemHeight = 145.0f * proportion;

		mViewPager.getLayoutParams().height = (int) itemHeight;

		initValues();
	}

	public void addViewPagerListener(CoverItemOnClick mCoverItemOnClick) {
		this.mCoverItemOnClick = mCoverItemOnClick;
	}

	/**
	 * 初始化内部变量
	 */
	private void initValues() {
		customTimer = new CustomTimer(timerHandler);
		coverList = new ArrayList<BannerItem>();
		coverViewList = new ArrayList<View>();
		coverAdapter = new MyPagerAdapter(coverViewList);

		mViewPager.setAdapter(coverAdapter);
		// The listener indexes coverList by page position, so it relies on coverList and the
		// adapter's pages having the same size and order.
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Telling the timer the new position lets a manual swipe carry on into auto-paging
				// from the page the user chose, not from the timer's own count.
				customTimer.setCurrentPosition(position);
				flowIndicator.setSeletion(position);
				titleView.setText(coverList.get(position).getTitle());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * 设置标题的可见状态
	 * 
	 * @param visiable true：显示标题 false：不显示标题
	 */
	public void setTitleVisible(boolean visiable) {
		this.titleVisiable = visiable;
		if (visiable) {
			titleView.setVisibility(View.VISIBLE);
		} else {
			titleView.setVisibility(View.GONE);
		}
	}

	/**
	 * 流水显示指示器
	 * 
	 * @param visiable
	 *            true：显示流水指示器 false：不显示流水指示器
	 */
	public void setFlowIndicatorVisiable(boolean visiable) {
		this.flowVisiable = visiable;
		if (flowVisiable) {
			flowIndicator.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the indicator's space in the layout, unlike GONE used for the title.
			flowIndicator.setVisibility(View.INVISIBLE);
		}
	}

	/** 设置内部数据Adapter */
	public void setAdapter(MyPagerAdapter coverAdapter) {
		mViewPager.setAdapter(coverAdapter);
	}

	/**
	 * 装载轮播图数据
	 * 
	 * { "Title", "Title" }, { "Url", "链接URL" }, {
	 * "Image", "Image URL" },
	 */
	public void setItemList(List<BannerItem> mCoverList) {
		// Stops auto-paging first so the timer cannot move to a page index that the rebuilt list
		// no longer has.
		cancelCoverPageTimer();
		if (mCoverList != null && mCoverList.size() != 0) {

			coverList.clear();
			coverList.addAll(mCoverList);

			coverViewList.clear();
			final int itemSize = mCoverList.size();
			for (int i = 0; i < itemSize; i++) {
				final BannerItem item = mCoverList.get(i);
				ImageView coverImage = new ImageView(getContext());
				coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				coverImage.setLayoutParams(mParams);
				coverViewList.add(coverImage);

				// Each listener captures its own final item, so a click reports the banner for
				// that page and not the last one in the loop.
				coverImage.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mCoverItemOnClick != null) {
							mCoverItemOnClick.onClickBannerView(item);
						}
					}
				});
				// 下载图片
				CustomImageLoader.getInstance().downLoad(item.getImage(),
						coverImage);
			}

			// The indicator starts on the first dot to match setCurrentItem(0) below.
			flowIndicator.setCount(itemSize);// 设置viewpager总条目
			flowIndicator.setSeletion(0);
			coverAdapter.notifyDataSetChanged();
			mViewPager.setCurrentItem(0);
			setFlowIndicatorVisiable(flowVisiable);
			setTitleVisible(titleVisiable);
			// The title is set directly because setCurrentItem(0) may not fire onPageSelected when
			// the pager is already on page 0.
			titleView.setText(coverList.get(0).getTitle());
		} else {
			// Null or empty input empties both lists and hides the title and indicator; the timer
			// is already stopped above.
			coverList.clear();
			coverViewList.clear();
			coverAdapter.notifyDataSetChanged();
			flowIndicator.setVisibility(View.INVISIBLE);
			titleView.setVisibility(View.INVISIBLE);
		}
	}

	/** 开启封面向右翻页计时器 */
	public void startCoverPageTimer() {
		cancelCoverPageTimer();
		customTimer.setTag(CoverPage);
		// A single banner is never auto-paged. With two or more items the first turn comes after
		// 5000 ms and then every 5000 ms.
		if (getItemSize() > 1) {
			customTimer.startTimer(getItemSize(), COVER_TIMER_DELAY,
					COVER_TIMER_PERIOD);
		}
	}

	private final long COVER_TIMER_DELAY = 5000L;
	private final long COVER_TIMER_PERIOD = 5000L;
	private final String CoverPage = "CoverPage";// 封面

	/** 计时器回调，自动翻页 */
	private CustomTimer.CustomTimerHandler timerHandler = new CustomTimer.CustomTimerHandler() {

		@Override
		public void timeResult(int currentPosition) {
			mViewPager.setCurrentItem(currentPosition);
		}
	};

	public ViewPager getViewPager() {
		return mViewPager;
	}

	/** 关闭封面向右翻页计时器 */
	public void cancelCoverPageTimer() {
		customTimer.cancelTimer();
	}

	public int getItemSize() {
		return coverList == null ? 0 : coverList.size();
	}

	/**
	 * 封面对象点击事件
	 */
	public interface CoverItemOnClick {

		public void onClickBannerView(BannerItem item);
	}
}
