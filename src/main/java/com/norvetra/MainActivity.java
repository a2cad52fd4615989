package com.norvetra;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.norvetra.activity.home.YiguoHomeFragment;
import com.norvetra.activity.study.StudyMainFragment2;
import com.norvetra.base.BaseFragmentActivity;
import com.norvetra.base.PridaZaAgent;
import com.norvetra.notice.NoticeConstant;
import com.pridaza.chs.R;

/**
 * The signed-in app's main screen: the home and study tabs, switched by two buttons.
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {
	/** Fragment tags; a tab's index is its position here. */
	private static final String[] TAGS = {"home", "study"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// A recreated screen keeps the tab that the fragment manager restored and its handled push.
		if (savedInstanceState == null) {
			selectTab(0);
			handlePush(getIntent());
		}
	}

	@Override
	protected void main() {
		findViewById(R.id.tab_home).setOnClickListener(this);
		findViewById(R.id.tab_study).setOnClickListener(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handlePush(intent);
	}

	@Override
	public void onClick(View v) {
		selectTab(v.getId() == R.id.tab_home ? 0 : 1);
	}

	/** Shows the tab's fragment (adding it the first time) and hides the other. */
	private void selectTab(int tab) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < TAGS.length; i++) {
			Fragment fragment = fm.findFragmentByTag(TAGS[i]);
			if (i != tab) {
				if (fragment != null) {
					ft.hide(fragment);
				}
			} else if (fragment == null) {
				ft.add(R.id.main_content, i == 0 ? new YiguoHomeFragment() : new StudyMainFragment2(), TAGS[i]);
			} else {
				ft.show(fragment);
			}
		}
		ft.commitNow();
	}

	/** A notification's bundle: its web page opens, a tab id of 0 or 1 selects that tab. */
	private void handlePush(Intent intent) {
		Bundle bundle = intent.getBundleExtra(NoticeConstant.PUSH_BUNDLE);
		if (bundle == null) {
			return;
		}
		String webPage = bundle.getString(NoticeConstant.WEB_PAGE);
		if (!TextUtils.isEmpty(webPage)) {
			WebActivity.openWebPage(this, webPage, bundle.getString(NoticeConstant.TITLE));
		}
		int tabId = bundle.getInt(NoticeConstant.TAB_ID, -1);
		if (tabId == 0 || tabId == 1) {
			selectTab(tabId);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		PridaZaAgent.getHomeTabMessageResume(getMyApplication());
	}

	@Override
	protected void onPause() {
		super.onPause();
		PridaZaAgent.getHomeTabMessagePause(getMyApplication());
	}

	@Override
	protected void onDestroy() {
		PridaZaAgent.onDestroy(getMyApplication());
		super.onDestroy();
	}
}
