/*
 * Backs a ViewPager of images: each page is a new PhotoView built when the pager asks for it,
 * filled by CustomImageLoader from the image's URL and wired to the tap and long-press listeners
 * given at construction. Live pages are tracked by position in pageViews from instantiateItem
 * until destroyItem, so resetView can reach the current page's neighbours and put them back to
 * their minimum zoom.
 */
package com.norvetra.priview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.norvetra.activity.more.favorite.BaseImage;
import com.norvetra.util.CustomImageLoader;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * One zoomable PhotoView page per image; taps and long presses go to the listeners handed in.
 */
public class PhotoBrowseAdapter extends PagerAdapter {
	private Context mContext;
	private List<BaseImage> photoList;
	private PhotoViewAttacher.OnViewTapListener mOnViewTapListener;
	private View.OnLongClickListener mOnLongClickListener;
	/** 已创建的页面，按位置 */
	private SparseArray<PhotoView> pageViews = new SparseArray<PhotoView>();

	public PhotoBrowseAdapter(Context context, List<BaseImage> photoList,
			PhotoViewAttacher.OnViewTapListener onViewTapListener, View.OnLongClickListener onLongClickListener) {
		this.mContext = context;
		this.photoList = photoList;
		this.mOnViewTapListener = onViewTapListener;
		this.mOnLongClickListener = onLongClickListener;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the pager shows no pages instead of failing.
		return photoList == null ? 0 : photoList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the PhotoView itself as the page key, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoView photoView = new PhotoView(mContext);
		photoView.setOnViewTapListener(mOnViewTapListener);
		photoView.setOnLongClickListener(mOnLongClickListener);
		// The image loads on another thread, so the page stays blank until its bitmap arrives, and
		// stays blank for good if the URL is null, empty or fails.
		CustomImageLoader.getInstance().downLoad(photoList.get(position).getUrl(), photoView);
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		pageViews.put(position, photoView);
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		// Keeps pageViews limited to pages the pager still holds, so resetView never touches a
		// removed view.
		pageViews.remove(position);
	}

	/**
	 * 还原当前页两侧页面的缩放
	 */
	public void resetView(int position) {
		// i steps by 2, so only position - 1 and position + 1 are visited and the current page
		// keeps its zoom; e.g. position 0 gives -1 and 1, and -1 finds nothing in the array.
		for (int i = position - 1; i <= position + 1; i += 2) {
			PhotoView photoView = pageViews.get(i);
			if (photoView != null) {
				photoView.setScale(photoView.getMinimumScale());
			}
		}
	}
}
