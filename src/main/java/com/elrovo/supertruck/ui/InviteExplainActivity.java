/*
 * Shows the invite explanation page in a WebView with JavaScript enabled, under a header whose
 * left button finishes the activity. A progress dialog starts before loading and is stopped when
 * the page reports 100 percent progress. launch opens the screen from a given Context.
 */
package com.elrovo.supertruck.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 邀请说明
 */
@SuppressLint("SetJavaScriptEnabled")
public class InviteExplainActivity extends BaseActivity {

    @ViewInject(R.id.otherfeedlist_header)
    private HeaderLayout mHeaderLayout;

	@ViewInject(R.id.webview)
    private WebView webview;

    /**
     * 标题上的左侧按钮触发事件
     */
	private HeaderLayout.onLeftImageButtonClickListener leftButtonClickListener = new HeaderLayout.onLeftImageButtonClickListener() {

        public void onClick() {
            finish();
        }
    };

    @Override
    public void initContentView() {
        setContentView(R.layout.invite_explain_activity);
    }

    @Override
    public void initView() {
        mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
        mHeaderLayout.setTitleAndLeftImageButton(getString(R.string.invite_explain), R.drawable.order_back,
                leftButtonClickListener);

        startProgressDialog();
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl("http://invite.example/struck/index.php?a=struck.mmine.inviteinfo.html");
		// Loading the URL in this same view and returning true keeps followed links inside this
		// WebView instead of handing them to another app.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webview.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				// Each followed link loads a page that reaches 100 again, so stopProgressDialog
				// can be called more than once.
				if (newProgress == 100) {
					stopProgressDialog();
				}
			}
		});
	}

    @Override
    public void initPresenter() {
    }

    /**
     * Starts the screen with a plain Intent that carries no extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, InviteExplainActivity.class);
        context.startActivity(intent);
    }
}
