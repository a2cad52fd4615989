/*
 * Opens a page in its own screen: openWebPage packs the URL and an optional title into an intent,
 * and onCreate reads both back to fill the top bar and load the WebView.
 */
package com.norvetra;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvetra.base.BaseActivity;
import com.norvetra.util.view.BackClickListener;
import com.norvetra.util.view.TopBar;
import com.pridaza.chs.R;

/**
 * Shows a web page: the "UrlPath" extra in a WebView, the "Title" extra in the top bar.
 */
public class WebActivity extends BaseActivity {

	public static void openWebPage(Context context, String url) {
		// The title extra is null here, which onCreate turns into an empty title.
		openWebPage(context, url, null);
	}

	public static void openWebPage(Context context, String url, String title) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("UrlPath", url);
		intent.putExtra("Title", title);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity);
		TopBar topBar = (TopBar) findViewById(R.id.web_topbar);
		String title = getIntent().getStringExtra("Title");
		topBar.setTitle(title == null ? "" : title);
		topBar.setTopBarClickListener(new BackClickListener(this));
		WebView webView = (WebView) findViewById(R.id.web_view);
		// With a WebViewClient set, links the page follows load inside this WebView instead of
		// being handed to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("UrlPath"));
	}

	@Override
	protected void main() {
	}
}
