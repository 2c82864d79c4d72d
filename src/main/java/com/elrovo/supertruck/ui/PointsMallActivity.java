/*
 * Shows points-mall web pages in a WebView. initView loads either the URL passed in the "data"
 * extra or the base url followed by the token stored in the "userInfo" settings. It then installs
 * clients that show load progress and rebuild the header from each page title. The header's style
 * and right-hand action depend on the title. The header back button and the hardware Back key both
 * compare the current page with the base url, ignoring the query, to decide between closing the
 * activity and going back in history. A load error replaces the WebView with an offline view, and
 * tapping that view reloads receiverUrl.
 */
package com.elrovo.supertruck.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.utils.CommonUtils;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.ContactDialog;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@SuppressLint("SetJavaScriptEnabled")
public class PointsMallActivity extends BaseActivity {

	@ViewInject(R.id.head_Layout)
	private HeaderLayout headerLayout;
	
	@ViewInject(R.id.myProgressBar)
	private ProgressBar bar;
	
	@ViewInject(R.id.webview)
	private WebView webView;
	
	/**
	 * Default entry page. Its part before '?' is also used to recognise the mall home page when
	 * handling back navigation.
	 */
	private String url = "https://api.mall-host.example:8800/linksStore?token="; 
	
	private String token = null;
	
	private String receiverUrl;
	private Context context;
	
	@ViewInject(R.id.offline)
	private View offlineView;
	
	@ViewInject(R.id.error_tv)
	private TextView errorTv;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_points_mall);
		context = this;
	}

	@Override
	public void initView() {
		
		Setting shared = new Setting(this, "userInfo");
		token = shared.loadString("token");
		
		Intent intent = getIntent();
		// Without a "data" extra the default URL is built, e.g. token abc gives
		// .../linksStore?token=abc.
		if(intent != null) {
			receiverUrl = intent.getStringExtra("data");
			if(StringUtils.isEmpty(receiverUrl)) {
				receiverUrl = url +token;
			}
			
		}
		webView.loadUrl(receiverUrl);
		
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		
		webView.setWebChromeClient(new WebChromeClient(){

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// A page-not-found title is replaced by the mall name, so the header takes the
				// mall branch of initHeader.
				if("找不到网页".equals(title)) {
					title = "积分商城";
				}
				initHeader(title);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is hidden at 100 and shown again as soon as a later load reports
				// progress below 100.
				if(newProgress == 100) {
					bar.setVisibility(View.INVISIBLE);
				} else {
					if(View.INVISIBLE == bar.getVisibility()) {
						bar.setVisibility(View.VISIBLE);
					}
					bar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
			
		});
		
		webView.setWebViewClient(new WebViewClient(){

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The header is set here and also in onReceivedTitle, so each finished page
				// refreshes it from the final title.
				String title = view.getTitle();
				if("找不到网页".equals(title)) {
					title = "积分商城";
				}
				
				initHeader(title);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps every link inside this WebView
				// rather than an external browser.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Stays hidden until the offline view is tapped.
				webView.setVisibility(View.GONE);
				offlineView.setVisibility(View.VISIBLE);
			}
			
		});
		
	}
	
	@OnClick({R.id.offline})
	void click(View view) {
		switch(view.getId()) {
		case R.id.offline:
			// 点击重新加载
			offlineView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			// Reloads the entry URL, not the page that failed.
			webView.loadUrl(receiverUrl);
			break;
		}
	}

	private void initHeader(String title) {
		// An empty title skips the style setup, but the left button and title below are still set.
		if(!StringUtils.isEmpty(title)) {
			if("我的积分".equals(title)) {
				headerLayout.init(HeaderLayout.HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON_TEXTVIEW_NOSTYLE);
				headerLayout.setTitleAndRightTextView(title, R.string.points_rule, new HeaderLayout.onRightTextViewClickListener() {
					
					@Override
					public void onClick() {
						webView.loadUrl("http://api.mall-host.example:8800/e/IntegrationRule.html");
					}
				});
			}else if("积分商城".equals(title)) {
				headerLayout.init(HeaderLayout.HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON);
			}else if("兑换记录".equals(title)||"积分抽奖".equals(title)){
				headerLayout.init(HeaderLayout.HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON_TEXTVIEW_NOSTYLE);
				headerLayout.setTitleAndRightTextView(title, R.string.contact_custom, new HeaderLayout.onRightTextViewClickListener() {
					
					@Override
					public void onClick() {
						mContactDialog = new ContactDialog(context, "拨打客服电话", getString(R.string.servicerphone),
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										closeDialog();
									}
								}, new View.OnClickListener() {// 联系客服

									@Override
									public void onClick(View v) {
										String phoneStr = getString(R.string.servicerphone);
										CommonUtils.call(PointsMallActivity.this, phoneStr);
										closeDialog();
									}
								});
						mContactDialog.show();
					}
				});
			}else if("积分规则".equals(title)){
				headerLayout.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
			}else{
				headerLayout.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
			}
		}
		headerLayout.setTitleAndLeftImageButton(title,
				R.drawable.order_back,
				new HeaderLayout.onLeftImageButtonClickListener() {

					@Override
					public void onClick() {
						// Only the part before '?' is compared, so the home page with any token,
						// e.g. linksStore?token=x, closes the activity.
						String currentUrl = webView.getUrl();
						String[] urlArr = url.split("\\?");
						String[] currentArr = currentUrl.split("\\?");
						if(currentArr[0].equals(urlArr[0])) {
							finish();
						} else {
							if(webView.canGoBack()) {
								webView.goBack();
							} else {
								finish();
							}
						}
					}
				});
	}
	
	/**
	 * A new dialog is built on each tap of the contact text; closeDialog dismisses it only if it
	 * is showing.
	 */
	ContactDialog mContactDialog;
	private void closeDialog() {
		if(mContactDialog!=null&&mContactDialog.isShowing()){
			mContactDialog.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the home page finish() is called and the key still reaches super. Elsewhere, goBack
		// consumes the key when there is history. With no history or no URL, the key falls through
		// to super.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			String Url = webView.getUrl();
			String[] urlArr = url.split("\\?");
			if(!StringUtils.isEmpty(Url)) {
				if (Url.split("\\?")[0].equals(urlArr[0])) {
					this.finish();
				} else {
					if (webView.canGoBack()) {
						webView.goBack();
						return true;
					}
				}
			}
				
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initPresenter() {

	}
	
	public static void launch(Context c,String receivedUrl) {
		Intent intent = new Intent(c, PointsMallActivity.class);
		// The extra is added only when non-empty, so initView falls back to the default URL
		// otherwise.
		if(!StringUtils.isEmpty(receivedUrl)) {
			intent.putExtra("data", receivedUrl);
		}
		c.startActivity(intent);
	}

}
