/*
 * Hosts a StudyFragment2 for the top-level list and sets its own top bar from that fragment's
 * refresh result. The left button opens the study cache screen when downloading is allowed, and
 * the right button offers homework assignment when SHOW_HOMEWORK comes back. It also listens for
 * download-success notices and stores each downloaded StudyItem in a StudyCache bound to the
 * current person's id. The receiver is registered in onCreate and unregistered in onDestroy, where
 * the cache is also closed.
 */
package com.norvetra.activity.study;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.norvetra.WebActivity;
import com.norvetra.activity.study.database.StudyCache;
import com.norvetra.activity.study.model.StudyItem;
import com.norvetra.base.BaseFragment;
import com.norvetra.homework.WAssignMediaWorkActivity;
import com.norvetra.notice.NoticeManageCenter;
import com.norvetra.util.DialogUtil;
import com.norvetra.util.IntentUtil;
import com.norvetra.util.view.TopBar;
import com.norvetra.util.view.TopBarClickListener;
import com.pridaza.chs.R;

public class StudyMainFragment2 extends BaseFragment {
	/**
	 * Compared against the first argument of the refresh listener's onSuccess; StudyListActivity
	 * uses the same value.
	 */
	public static final int SHOW_HOMEWORK = 1;//显示添加作业按钮
	private TopBar mTopBar;
	/**
	 * Last permission value from onSuccess; it stays 0 until a refresh succeeds, so the assign
	 * button starts hidden.
	 */
	private int homeworkType;
	private boolean allowDownload;
	private StudyFragment2 mFragment;
	private StudyCache studyCache;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Type and id "0" select the top-level list rather than one item.
		mFragment = StudyFragment2.getInstance("0", "0");
		mFragment.setmIHTTPRefreshListener(mRefreshListener);
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.study_list_content, mFragment);
		ft.addToBackStack(null);
		ft.commit();
		// The cache is bound to the signed-in person's id.
		studyCache = new StudyCache(getActivity(), getPerson().getId());
		
		NoticeManageCenter.getInstance().registerReceiver(noticeReceiver,
				new IntentFilter("norvetra.action.download_study_success"));
	}

	@Override
	protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.study_main, container, false);
		initTopBar();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reapplies the last stored refresh result each time the fragment comes back to the
		// foreground.
		resetTopbar();
	}

	private void resetTopbar() {
		// A button is hidden when its feature is off; when it is on, only its label is set here.
		if (allowDownload) {
			mTopBar.setLeftBtnText(getString(R.string.download_study));
		} else {
			mTopBar.setLeftVisible(false);
		}
		if (homeworkType == SHOW_HOMEWORK) {
			mTopBar.setRightBtnText(getString(R.string.w_assign_homework));
		} else {
			mTopBar.setRightVisible(false);
		}
	}

	private void initTopBar() {
		mTopBar = (TopBar)mView.findViewById(R.id.study_topbar);
		mTopBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {
				// Permission is checked again on click, so the dialog opens only when the last
				// refresh granted it.
				if (homeworkType == SHOW_HOMEWORK) {
					showSelectDialog();
				}
			}

			@Override
			public void leftBtnClick() {
				IntentUtil.start_activity(getActivity(), StudyCacheActivity.class);
			}
		});
	}

	private void showSelectDialog() {
		String[] titles = getResources().getStringArray(R.array.add_homework_title);
		DialogUtil.showListDialog(getContext(), "",
				titles, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (position == 0 ){
							// Top-level assignment uses id "0" and type 0, matching the values
							// this fragment passes to StudyFragment2.
							WAssignMediaWorkActivity.openAssignHomework(getContext(),"0",0);
						} else if (position == 1){
							//分配网络作业
							playWeb();
						}
					}
				});
	}

	private void playWeb() {
		// The same web-assignment address as the item list screen, with item id and type both 0.
		String homeworkUrl = String.format("https://api.studyapp.example/api/v3/homework/AssignWebWork?key=%1$s&itemid=%2$d&type=%3$d",
				getKey(), 0, 0);
		Intent mIntent = new Intent (getContext(), WebActivity.class);
		mIntent.putExtra("UrlPath", homeworkUrl);
		startActivity(mIntent);
	}

	@Override
	protected void main() {
	}

	private StudyFragment2.IHTTPRefreshListener mRefreshListener = new StudyFragment2.IHTTPRefreshListener() {
		
		@Override
		public void onStartRefresh() {

		}
		
		@Override
		public void onSuccess(int showHomeworkFunction, boolean mAllowdownload) {
			//布置作业的权限 1有，其他无
			homeworkType = showHomeworkFunction;
			//是否显示下载
			allowDownload = mAllowdownload;
			// Both flags are stored first so that resetTopbar, here and in onResume, works from
			// the latest values.
			resetTopbar();
		}
	};
	
	private NoticeManageCenter.NoticeReceiver noticeReceiver = new NoticeManageCenter.NoticeReceiver() {

		@Override
		public void onReceive(Intent intent) {
			// Matches the action used at registration; notices with other actions are ignored.
			if (intent.getAction().equals("norvetra.action.download_study_success")) {
				if (studyCache != null) {
					// The downloaded item arrives as the "StudyItem" parcelable extra and is added
					// to the local cache.
					StudyItem item = (StudyItem) intent.getParcelableExtra("StudyItem");
					studyCache.insert(item);
				}
			}
		}
		
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		NoticeManageCenter.getInstance().unregisterReceiver(noticeReceiver);
		studyCache.close();
	}
}
