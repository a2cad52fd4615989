/*
 * Full-screen image browser that pages through a list of BaseImage items and shows the position as
 * "current/total" in a translucent top bar. The list and start index come from the launching
 * intent under PHOTO_LIST and POSITION, or from the saved state after recreation, and
 * onSaveInstanceState writes them back under the same keys. Taps, long presses and page changes
 * reach protected hooks that subclasses override; by default a tap closes the screen and the other
 * hooks do nothing.
 */
package com.norvetra.priview;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.norvetra.activity.more.favorite.BaseImage;
import com.norvetra.base.BaseActivity;
import com.norvetra.util.Helper;
import com.norvetra.util.view.CustomViewPager;
import com.norvetra.util.view.TopBar;
import com.norvetra.util.view.TopBarClickListener;
import com.pridaza.chs.R;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

public class BaseBrowseActivity extends BaseActivity {

	public static final String PHOTO_LIST = "PhotoList";
	public static final String POSITION = "position";
	protected CustomViewPager mViewPager;
	protected PhotoBrowseAdapter mAdapter;
	protected ArrayList<BaseImage> photoList;
	protected LinearLayout bottomLayout;
	protected TopBar mTopBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.photo_browse_layout);
		int positon = 0;
		// A null state means a fresh launch, so the data comes from the intent; otherwise it comes
		// from what onSaveInstanceState stored.
		if (savedInstanceState == null) {
			photoList = getIntent().getParcelableArrayListExtra(PHOTO_LIST);
			positon = getIntent().getIntExtra(POSITION, 0);
		} else {
			photoList = savedInstanceState.getParcelableArrayList(PHOTO_LIST);
			positon = savedInstanceState.getInt(POSITION, 0);
		}

		initLayout(positon);
	}

	private void initLayout(int position) {

		bottomLayout = (LinearLayout) findViewById(R.id.bottom_option_layout);

		mTopBar = (TopBar) findViewById(R.id.image_preview_topbar);
		mTopBar.setBackgroundColor(getResources().getColor(R.color.black_transparent));
		mTopBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {
			}

			@Override
			public void leftBtnClick() {
				onBackPressed();
			}
		});

		mViewPager = (CustomViewPager) findViewById(R.id.viewPager);
		mViewPager.addOnPageChangeListener(mOnPageChangeListener);
		// The three listener fields are instance initializers, so they already exist when onCreate
		// runs and can be passed to the adapter here.
		mAdapter = new PhotoBrowseAdapter(this, photoList, mOnViewTapListener, mOnLongClickListener);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(position);
		// The title is set directly because the page listener is not told about the starting page
		// when it is already the current one, such as index 0.
		firstTimeTitle(position);
	}

	View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			final int index = mViewPager.getCurrentItem();
			onImageLongClick(index);
			// Returning false leaves the long press unconsumed.
			return false;
		}
	};

	PhotoViewAttacher.OnViewTapListener mOnViewTapListener = new PhotoViewAttacher.OnViewTapListener() {

		@Override
		public void onViewTap(View view, float x, float y) {
			final int index = mViewPager.getCurrentItem();
			onImageClick(index);

		}
	};

	ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			Helper.log("ViewPage.size:" + mViewPager.getChildCount() + "  onPageSelected:"
					+ position);
			// Shown 1-based: index 2 in a list of 5 images reads "3/5".
			mTopBar.setTitle(position + 1 + "/" + photoList.size());
			onImagePageSelected(position);

			mAdapter.resetView(position);

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putParcelableArrayList(PHOTO_LIST, photoList);
		// Stores the page being viewed rather than the start index, so recreation reopens the same
		// image.
		outState.putInt(POSITION, mViewPager.getCurrentItem());
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void main() {
	}

	protected void firstTimeTitle(int currentPosition) {
		mTopBar.setTitle(currentPosition + 1 + "/" + photoList.size());
	}

	protected void onImageClick(int currentPosition) {
		onBackPressed();
	}

	protected void onImagePageSelected(int currentItem) {
	}

	protected void onImageLongClick(int currentPosition) {

	}

}
