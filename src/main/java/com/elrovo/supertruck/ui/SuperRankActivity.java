/*
 * Shows a ranking web page in a WebView, passing the saved login token as a query parameter.
 * initView reads "token" from the "userInfo" Setting store, enables JavaScript and loads the page,
 * and links tapped inside it stay in the same WebView. launch opens the screen from any Context.
 */
package com.elrovo.supertruck.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * Silences the lint warning raised by the setJavaScriptEnabled(true) call in initView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class SuperRankActivity extends BaseActivity {

    @ViewInject(R.id.webview)
    private WebView webview;
    @ViewInject(R.id.otherfeedlist_header)
    private HeaderLayout mHeaderLayout;

    @Override
    public void initContentView() {
        setContentView(R.layout.super_rank_layout);
    }

    @Override
    public void initView() {
        mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
        mHeaderLayout.setTitleAndLeftImageButton(getString(R.string.super_rank), R.drawable.order_back, leftButtonClickListener);
        Setting mSetting = new Setting(this, "userInfo");
        String token = mSetting.loadString("token");
        // The token is concatenated as-is, without URL encoding.
        String url = "https://api.rank-service.example:1680/rank/index.html?token="+token;
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(url);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every followed link inside this
                // WebView instead of passing it to another app.
                view.loadUrl(url);
                return true;
            }
        });

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Created as a field initializer, so it already exists when initView passes it to the header.
     */
    private HeaderLayout.onLeftImageButtonClickListener leftButtonClickListener = new HeaderLayout.onLeftImageButtonClickListener() {
        @Override
        public void onClick() {
            SuperRankActivity.this.finish();
        }
    };


    /**
     * Starts the screen with no extras, since the page needs only the stored token.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, SuperRankActivity.class);
        context.startActivity(intent);
    }

}
