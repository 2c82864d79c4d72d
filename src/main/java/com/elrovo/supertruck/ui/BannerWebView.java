/*
 * Opens a banner's link in a WebView with JavaScript on, under a header that shows the banner's
 * title and closes the screen. The link and the title come from the intent extras in initView;
 * when the link is missing or empty, nothing is loaded. Each link followed inside the page loads
 * in the same WebView, and a progress bar tracks loading. The back key steps through the page
 * history before it leaves the screen.
 */
package com.elrovo.supertruck.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * Web page behind a banner. The banner passes its link as "clickUrl" and its page title as
 * "imgTitle".
 */
@SuppressLint("SetJavaScriptEnabled")
public class BannerWebView extends BaseActivity {

	@ViewInject(R.id.otherfeedlist_header)
	private HeaderLayout mHeaderLayout;

	@ViewInject(R.id.pb_banner)
	private ProgressBar progressBar;

	@ViewInject(R.id.webview)
	private WebView webView;

	/**
	 * Both stay null when the intent has no extras; the title then shows as empty.
	 */
	private String clickUrl;
	private String imgTitle;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_banner_webview);
	}

	@Override
	public void initView() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				clickUrl = bundle.getString("clickUrl");
				imgTitle = bundle.getString("imgTitle");
			}
		}
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		mHeaderLayout.setTitleAndLeftImageButton(StringUtils.isEmpty(imgTitle) ? "" : imgTitle,
				R.drawable.order_back, new HeaderLayout.onLeftImageButtonClickListener() {
					@Override
					public void onClick() {
						finish();
					}
				});

		webView.getSettings().setJavaScriptEnabled(true);
		// Loading the URL here and returning true keeps each followed link inside this WebView,
		// rather than passing it on to another app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar hides at 100 and shows again when a later load reports lower progress,
				// e.g. after a tap on a link.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		if (!StringUtils.isEmpty(clickUrl)) {
			webView.loadUrl(clickUrl);
		}
	}

	@Override
	public void initPresenter() {

	}

	/**
	 * 返回键先在网页内后退
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With an empty history, the key falls through to the default handling and the activity
		// closes.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
