/*
 * Friend circle screen: the top bar shows the "Title" extra and has a back button, and on first
 * start main() puts a WndGroupDynamic fragment into the content container.
 */
package com.norvetra.friendcircle;

import android.os.Bundle;

import com.norvetra.base.BaseFragmentActivity;
import com.norvetra.util.view.BackClickListener;
import com.norvetra.util.view.TopBar;
import com.pridaza.chs.R;

/**
 * 好友圈：标题取自首页功能表的 "Title"，内容为 WndGroupDynamic
 */
public class FriendCircleActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_circle_activity);
		TopBar mTopBar = (TopBar) findViewById(R.id.friend_circle_topbar);
		mTopBar.setTitle(getIntent().getStringExtra("Title"));
		mTopBar.setTopBarClickListener(new BackClickListener(this));
	}

	@Override
	protected void main() {
		// replace, rather than add, swaps out any fragment the FragmentManager restored into the
		// container, so only one list is shown.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.friend_circle_content, new WndGroupDynamic()).commit();
	}
}
