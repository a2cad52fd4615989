/*
 * Shows function entries in a grid, reusing row views through a Holder kept in each view's tag.
 * Each cell shows the item's title and icon, plus a "new" tag when the server's last ID for that
 * function is greater than the last ID cached locally by LastIDCache. Function 4 is cached per
 * user, so setUserID changes which cache entry later getView calls read.
 */
package com.norvetra.activity.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvetra.activity.home.data.FunItem;
import com.norvetra.friendcircle.database.LastIDCache;
import com.pridaza.chs.R;

import java.util.ArrayList;

public class FunctionGridAdapter extends BaseAdapter {

	private ArrayList<FunItem> itemList;
	private String userID;
	private boolean clickEnable = true;

	public FunctionGridAdapter(ArrayList<FunItem> mItemList, String userID) {
		this.itemList = mItemList;
		this.userID = userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item IDs cannot tell rows apart.
		return 0;
	}

	class Holder {
		TextView titleView;
		ImageView iconView;
		TextView tagView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		if (convertView == null) {
			mHolder = new Holder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.home_function_item, null);
			mHolder.titleView = (TextView) convertView
					.findViewById(R.id.fun_title);
			mHolder.iconView = (ImageView) convertView
					.findViewById(R.id.fun_icon);
			mHolder.tagView = (TextView) convertView.findViewById(R.id.new_tag);

			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		FunItem item = itemList.get(position);
		// A recycled view may still show the tag from its previous item, so it is reset before the
		// new item is bound.
		mHolder.tagView.setVisibility(View.GONE);

		mHolder.titleView.setText(item.getTitle());
		mHolder.iconView.setImageResource(item.getIconResID());
		int localLastId = 0;
		if (item.getFunctionID() == 4) {
			// 朋友圈的lastid按用户ID缓存
			localLastId = LastIDCache.getLastId(parent.getContext(), userID);
		} else {
			localLastId = LastIDCache.getLastId(parent.getContext(),
					String.valueOf(item.getFunctionID()));
		}

		// Example: a server LastID of 12 against a cached 10 shows the tag, while equal values
		// hide it.
		mHolder.tagView
				.setVisibility(item.getLastID() > localLastId ? View.VISIBLE
						: View.GONE);
		return convertView;
	}
}
