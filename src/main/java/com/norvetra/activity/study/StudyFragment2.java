/*
 * Loads one level of the study tree and acts on it: initViewWidget reads the item type and id from
 * the arguments and sets up the list, initMainData asks the server for that level, and
 * studyListSuccess rebuilds itemList, refreshes the adapter and tells the host listener. A tap
 * goes to openStudyItem, which picks the screen by item type, and a row's download button fetches
 * the file on a worker thread and reports back on the main thread. itemList and allowDownload are
 * shared by the parser, the adapter and the click handlers.
 */
package com.norvetra.activity.study;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norvetra.activity.more.favorite.BaseImage;
import com.norvetra.activity.speech.AudioSpeechActivity;
import com.norvetra.activity.study.model.StudyItem;
import com.norvetra.base.BasePath;
import com.norvetra.base.app.BaseFragment;
import com.norvetra.base.model.BaseModel;
import com.norvetra.http.ParseJSON;
import com.norvetra.http.PridazaClient;
import com.norvetra.http.PridazaHttpParams;
import com.norvetra.http.RequestInterface;
import com.norvetra.notice.NoticeManageCenter;
import com.norvetra.priview.BaseBrowseActivity;
import com.norvetra.util.Helper;
import com.pridaza.chs.BuildConfig;
import com.pridaza.chs.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * One study list (the root or a folder) loaded from the server; a tap opens the item's screen and,
 * when the answer allows it, each row can download its file.
 */
public class StudyFragment2 extends BaseFragment {
	/**
	 * Type and id of the level shown, read from the arguments and sent as ItemType and ItemId.
	 */
	private String itemType;
	private String itemId;
	/**
	 * AllowDownload of the last accepted answer; false until one arrives, which hides every
	 * download button.
	 */
	private boolean allowDownload;
	/**
	 * Cleared and refilled, never replaced, so the adapter and the click listener always see the
	 * current items.
	 */
	private final ArrayList<StudyItem> itemList = new ArrayList<StudyItem>();
	private StudyAdapter mAdapter;
	private IHTTPRefreshListener mIHTTPRefreshListener;

	/**
	 * The host's hooks: onStartRefresh before each request, onSuccess after an accepted answer
	 * with ShowHomework (0 when absent) and AllowDownload.
	 */
	public interface IHTTPRefreshListener {
		void onStartRefresh();

		void onSuccess(int showHomeworkFunction, boolean allowdownload);
	}

	/**
	 * Type and id go in the arguments, which survive when the fragment is recreated.
	 */
	public static StudyFragment2 getInstance(String itemType, String itemId) {
		StudyFragment2 fragment = new StudyFragment2();
		Bundle args = new Bundle();
		args.putString("itemType", itemType);
		args.putString("itemId", itemId);
		fragment.setArguments(args);
		return fragment;
	}

	public void setmIHTTPRefreshListener(IHTTPRefreshListener listener) {
		mIHTTPRefreshListener = listener;
	}

	@Override
	protected int getContentLayoutID() {
		return R.layout.study_list;
	}

	@Override
	protected void initViewWidget() {
		// initMainData sends these values, so this method has to run before it.
		itemType = getArguments().getString("itemType");
		itemId = getArguments().getString("itemId");
		ListView listView = findViewId(R.id.study_listview);
		mAdapter = new StudyAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openStudyItem(getActivity(), itemList.get(position));
			}
		});
	}

	@Override
	protected void initMainData() {
		// A restored fragment has no listener until its host sets one again.
		if (mIHTTPRefreshListener != null) {
			mIHTTPRefreshListener.onStartRefresh();
		}
		PridazaHttpParams params = new PridazaHttpParams();
		params.put("Key", getKey());
		params.put("ItemType", itemType);
		params.put("ItemId", itemId);
		params.put("Version", Helper.getVersionName(getActivity()));
		// Callbacks can arrive after the fragment has left its activity; isAdded guards them, as
		// getString and getActivity need an attached fragment.
		PridazaClient.get(getActivity(), BuildConfig.HOST_NAME + "GetStudyList_7_1.ashx", params, new RequestInterface() {
			@Override
			public void onSuccess(int statusCode, JSONObject jsonObject) {
				super.onSuccess(statusCode, jsonObject);
				if (isAdded()) {
					studyListSuccess(jsonObject);
				}
			}

			@Override
			public void onFailure(String errorResponse) {
				super.onFailure(errorResponse);
				if (isAdded()) {
					Helper.toast(getActivity(), getString(R.string.network_data_no));
				}
			}
		});
	}

	private void studyListSuccess(JSONObject jsonObject) {
		BaseModel model = new BaseModel();
		model.setCode(jsonObject.optInt("ResultCode"));
		model.setErrorInfo(jsonObject.optString("ErrorInfo"));
		JSONObject result = jsonObject.optJSONObject("Result");
		// When the answer is rejected or has no Result, the previous list, allowDownload and
		// adapter stay as they were and the listener is not called.
		if (!ParseJSON.baseModel(getActivity(), model) || result == null) {
			return;
		}
		allowDownload = result.optBoolean("AllowDownload");
		itemList.clear();
		JSONArray items = result.optJSONArray("Items");
		// A missing Items array leaves the list empty.
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject json = items.optJSONObject(i);
			StudyItem item = new StudyItem();
			item.setId(json.optString("Id"));
			// A missing Type reads as 0, which is TYPE_FOLDER.
			item.setType(json.optInt("Type"));
			item.setTitle(json.optString("Title"));
			item.setUrl(json.optString("Url"));
			// Only picture books use the pages, each becoming one browser image.
			JSONArray pages = json.optJSONArray("Pages");
			for (int j = 0; pages != null && j < pages.length(); j++) {
				item.getPages().add(pages.optString(j));
			}
			itemList.add(item);
		}
		mAdapter.notifyDataSetChanged();
		if (mIHTTPRefreshListener != null) {
			mIHTTPRefreshListener.onSuccess(result.optInt("ShowHomework"), allowDownload);
		}
	}

	/**
	 * 打开条目：已下载的从本地文件打开，否则从服务器地址打开
	 */
	static void openStudyItem(Context context, StudyItem item) {
		// A downloaded item opens from its file, otherwise from the resolved server URL; only the
		// video case uses this path.
		String path = TextUtils.isEmpty(item.getLocalPath()) ? PridazaClient.resolve(item.getUrl()) : item.getLocalPath();
		Intent intent = new Intent();
		switch (item.getType()) {
			case StudyItem.TYPE_FOLDER:
				intent.setClass(context, StudyListActivity.class);
				intent.putExtra("itemType", item.getType());
				intent.putExtra("itemId", item.getId());
				intent.putExtra("Title", item.getTitle());
				break;
			case StudyItem.TYPE_VIDEO:
				intent.setClass(context, VideoPlayActivity.class);
				intent.putExtra("VideoPath", path);
				intent.putExtra("videoTitle", item.getTitle());
				break;
			case StudyItem.TYPE_PICTURE_BOOK:
				ArrayList<BaseImage> photoList = new ArrayList<BaseImage>();
				for (String page : item.getPages()) {
					photoList.add(new BaseImage(page));
				}
				intent.setClass(context, StudyPictureActivity.class);
				intent.putParcelableArrayListExtra(BaseBrowseActivity.PHOTO_LIST, photoList);
				intent.putExtra(BaseBrowseActivity.POSITION, 0);
				break;
			case StudyItem.TYPE_SPEECH:
				intent.setClass(context, AudioSpeechActivity.class);
				intent.putExtra("Title", item.getTitle());
				break;
			// An unknown type starts nothing.
			default:
				return;
		}
		context.startActivity(intent);
	}

	/**
	 * 下载条目的文件到教材目录，成功后发出 download_study_success 通知
	 */
	private void download(final StudyItem item) {
		// The application context outlives the fragment, so the toasts after the download still
		// work when the user has left.
		final Context context = getActivity().getApplicationContext();
		final Handler handler = new Handler(Looper.getMainLooper());
		// Example: id 42 and a url ending in lesson.mp4 give 42_lesson.mp4 in the study folder.
		final File target = new File(BasePath.STUDY_PATH, item.getId() + "_" + Uri.parse(item.getUrl()).getLastPathSegment());
		Helper.toast(context, getString(R.string.study_download_start, item.getTitle()));
		new Thread() {
			@Override
			public void run() {
				File file = null;
				try {
					// A null result and an IOException both leave file null, which the main-thread
					// step reports as a failure.
					file = PridazaClient.download(item.getUrl(), target);
				} catch (IOException e) {
					Helper.log("study download: " + e);
				}
				final File result = file;
				// Toasts and the notice are sent from the main thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result == null) {
							Helper.toast(context, context.getString(R.string.study_download_fail, item.getTitle()));
							return;
						}
						// This is the same object held in itemList, so a later tap in this list
						// opens the local file.
						item.setLocalPath(result.getAbsolutePath());
						Intent intent = new Intent("norvetra.action.download_study_success");
						// The notice carries the item, now with its local path, as a parcel.
						intent.putExtra("StudyItem", item);
						NoticeManageCenter.getInstance().sendNotice(intent);
						Helper.toast(context, context.getString(R.string.study_download_success, item.getTitle()));
					}
				});
			}
		}.start();
	}

	private class StudyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public StudyItem getItem(int position) {
			return itemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.study_item, null);
			}
			final StudyItem item = getItem(position);
			((TextView) convertView.findViewById(R.id.study_item_title)).setText(item.getTitle());
			View downloadBtn = convertView.findViewById(R.id.study_item_download);
			// Only videos are downloaded: no other screen opens a local file.
			boolean hasFile = item.getType() == StudyItem.TYPE_VIDEO;
			// Example: allowDownload true and a video with a non-empty url show the button; a
			// folder or an empty url hides it.
			downloadBtn.setVisibility(allowDownload && hasFile && !TextUtils.isEmpty(item.getUrl()) ? View.VISIBLE : View.GONE);
			// The listener is set on every bind, so a recycled row downloads the item it now
			// shows.
			downloadBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					download(item);
				}
			});
			return convertView;
		}
	}
}
