/*
 * Login screen that shows a pager of three banner images with a circle page indicator above the
 * login form supplied by BaseLoginActivity, and opens the user agreement in a WebActivity when the
 * protocol text is tapped.
 */
package com.norvetra.login;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvetra.MyPagerAdapter;
import com.norvetra.WebActivity;
import com.norvetra.util.DeviceUtil;
import com.pridaza.chs.R;

import java.util.ArrayList;

public class LoginActivity extends BaseLoginActivity {
	ViewPager mViewPager;
	CirclePageIndicator flowIndicator;
	
	
	@Override
	public int getContentViewLayout() {
		return R.layout.layout_login_yiguo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		flowIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		// Sizes the pager so the banner keeps a 320 by 134 proportion at any screen width: a 640
		// px wide display gives a ratio of 2.0 and a pager height of 268 px.
		float aspectRatio = ((float) DeviceUtil.getDisplayWidth(this)) / 320.0f;
		float itemHeight = 134.0f * aspectRatio;
		mViewPager.getLayoutParams().height = (int) itemHeight;
		
		ArrayList<View>  mViews = new ArrayList<View>();
		// One LayoutParams instance is shared by all three images, each filling its page in both
		// directions.
		ViewGroup.LayoutParams  mParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		ImageView bannerView1 = new ImageView(this);
		bannerView1.setLayoutParams(mParams);
		bannerView1.setImageResource(R.drawable.login_banner1);
		mViews.add(bannerView1);
		
		ImageView bannerView2 = new ImageView(this);
		bannerView2.setLayoutParams(mParams);
		bannerView2.setImageResource(R.drawable.login_banner2);
		mViews.add(bannerView2);
		
		ImageView bannerView3 = new ImageView(this);
		bannerView3.setLayoutParams(mParams);
		bannerView3.setImageResource(R.drawable.login_banner3);
		mViews.add(bannerView3);
		
		mViewPager.setAdapter(new MyPagerAdapter(mViews));
		mViewPager.setCurrentItem(0);
		// The indicator is bound to the pager only after the adapter and first page are set.
		flowIndicator.setViewPager(mViewPager);
		
		findViewById(R.id.protocol_textview).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				seeProtocol();
				
			}
		});
	}
	
	
	private void seeProtocol(){
		// The agreement URL takes client type 0 and the app_old string resource as its two
		// positional arguments.
		String webUrl = String.format("http://mapi.service.example/api/MobilePage/UserAgreement.aspx?clienttype=%1$s&oid=%2$s", 0, getString(R.string.app_old));
		WebActivity.openWebPage(this, webUrl);
	}

}
