/*
 * Shows one study item's list in a StudyFragment2 and, when that fragment's refresh reports
 * homework permission, offers an assign-homework button in the top bar. The item type, id and
 * title come from the launching intent the first time, and from the saved bundle after recreation.
 * onSaveInstanceState writes them back under the same keys. The right button opens a two-choice
 * dialog: media homework assignment for this item, or a web page for web-assigned homework.
 */
package com.norvetra.activity.study;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.norvetra.WebActivity;
import com.norvetra.base.BaseFragmentActivity;
import com.norvetra.homework.WAssignMediaWorkActivity;
import com.norvetra.util.DialogUtil;
import com.norvetra.util.view.TopBar;
import com.norvetra.util.view.TopBarClickListener;
import com.pridaza.chs.R;

public class StudyListActivity extends BaseFragmentActivity {
	private TopBar mTopBar;
	private StudyFragment2 studyFragment;
	private String itemId;
	private int itemType;
	private String title;

	@Override
	protected void onCreate(Bundle mBundle) {
		super.onCreate(mBundle);
		// A non-null bundle means the activity is being recreated, so saved values win over the
		// intent extras; itemType falls back to -1 when the intent lacks it.
		if (mBundle != null) {
			itemType = mBundle.getInt("itemType");
			itemId = mBundle.getString("itemId");
			title = mBundle.getString("Title");
		} else {
			itemType = getIntent().getIntExtra("itemType", -1);
			itemId = getIntent().getStringExtra("itemId");
			title = getIntent().getStringExtra("Title");
		}
		// The layout must be set before initTopbar and startStudyFragment, since both look up
		// views in it.
		setContentView(R.layout.study_fragment);
		initTopbar();
		startStudyFragment();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("itemType", itemType);
		outState.putString("itemId", itemId);
		outState.putString("Title", title);
	}

	private void initTopbar() {
		mTopBar = (TopBar)findViewById(R.id.study_list_topbar);
		mTopBar.setTitle(title);
		mTopBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {
				showSelectDialog();
			}

			@Override
			public void leftBtnClick() {
				onBackPressed();
			}
		});
	}

	private void showSelectDialog() {
		String[] titles = getResources().getStringArray(R.array.add_homework_title);

		DialogUtil.showListDialog(this, "", titles, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					WAssignMediaWorkActivity.openAssignHomework(StudyListActivity.this,itemId,itemType);
				} else if (position == 1) {
					//分配网络作业
					playWeb();
				}
			}
		});
	}

	private void startStudyFragment() {
		if (studyFragment == null) {
			// The fragment takes the type as text, so type 3 is passed as "3".
			studyFragment = StudyFragment2.getInstance(itemType+"", itemId);
		}
		studyFragment.setmIHTTPRefreshListener(mRefreshListener);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.study_list_content, studyFragment);
		ft.addToBackStack(null);
		ft.commit();
	}
	
	private void playWeb() {
		// itemId must hold a decimal integer because Integer.valueOf parses it for the %2$d slot;
		// the key, id and type fill the query by position.
		String homeworkUrl = String.format("https://api.studyapp.example/api/v3/homework/AssignWebWork?key=%1$s&itemid=%2$d&type=%3$d",
				getKey(), Integer.valueOf(itemId), Integer.valueOf(itemType));
		Intent mIntent = new Intent (this, WebActivity.class);
		mIntent.putExtra("UrlPath", homeworkUrl);
		startActivity(mIntent);
	}

	private StudyFragment2.IHTTPRefreshListener mRefreshListener = new StudyFragment2.IHTTPRefreshListener() {
		
		@Override
		public void onStartRefresh() {
			// Hides the assign button while a refresh runs, so it only reflects the latest result.
			mTopBar.setRightVisible(false);
		}

		@Override
		public void onSuccess(int showHomeworkFunction, boolean allowdownload) {
			// Only SHOW_HOMEWORK shows the button; any other value clears its text and hides it.
			// allowdownload is not used on this screen.
			if (showHomeworkFunction == StudyMainFragment2.SHOW_HOMEWORK) {
				mTopBar.setRightBtnText(getString(R.string.w_assign_homework));
				mTopBar.setRightVisible(true);
			} else {
				mTopBar.setRightBtnText("");
				mTopBar.setRightVisible(false);
			}
		}
	};
	
	@Override
	public void onBackPressed() {
		finish();
	}
}
