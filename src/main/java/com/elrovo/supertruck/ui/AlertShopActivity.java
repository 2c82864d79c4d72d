/*
 * Shows a shop popup with no title bar and two tap targets: the bottom area opens
 * PointsMallActivity with a store address that carries the saved token, and the close icon fires a
 * user-detail request and then closes. onCreate reads today's date and the saved mobile from the
 * userInfo settings. initSignPop later joins them into the key of a once-per-day flag when the
 * server reports that the user can sign in, and then opens AlertSignActivity. The close handler
 * calls finish right after starting the request, so the sign popup is started from the callback
 * once this activity is already finishing.
 */
package com.elrovo.supertruck.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.app.ConvertValue;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.domain.UserInfoBean;
import com.elrovo.supertruck.domain.UserInfoQuery;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.squareup.okhttp.Request;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class AlertShopActivity extends Activity implements View.OnClickListener {
    private RelativeLayout rlLayout;
    private RelativeLayout popup_see_bottom;
    private ImageView iv_close;
    private Setting setting;
    private String tempDate;
    private String mobile;
    private Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rlLayout = (RelativeLayout) View.inflate(this,
                R.layout.vw_alert_shop_layout, null);
        // Must come before setContentView; Android rejects window feature requests after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(rlLayout);
        setting = new Setting(this, "userInfo");

        // A date-only pattern in the default time zone, so a key built from it stays the same all
        // day and changes at the next day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        tempDate = sdf.format(new Date());
        mobile = setting.loadString("mobile");
        popup_see_bottom = (RelativeLayout) findViewById(R.id.popup_shop_bottom);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        mContext = this;
        iv_close.setOnClickListener(this);
        popup_see_bottom.setOnClickListener(this);
    }

    /**
     * The only input is the context; everything the popup needs is read from the userInfo
     * settings.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, AlertShopActivity.class);
        context.startActivity(intent);
    }

    /**
     * Posts with no body to HTTP followed by USERDETAIL and parses the raw string with fastjson.
     * Only a "success" status with a non-null result whose canSignIn is "1" leads to initSignPop.
     * Errors, other statuses and parse failures are ignored, so in those cases the sign popup just
     * does not appear.
     */
    private void getUserDetail() {
        try {
            AppConfig appConfig = new AppConfig();
            StringBuilder strb = new StringBuilder(appConfig.HTTP).append(
                    appConfig.USERDETAIL);
            OkHttpClientManager.postTAndToken(strb.toString(), null,
                    new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                        }

                        @Override
                        public void onResponse(String responseString) {
                            try {
                                UserInfoQuery queryResult = JSON.parseObject(
                                        responseString, UserInfoQuery.class);
                                if (queryResult.getStatus().equals(
                                        "success")) {
                                    UserInfoBean datas = queryResult
                                            .getResult();
                                    if (datas != null
                                            && datas.getCanSignIn().equals("1")) {
                                        initSignPop();
                                    }
                                }
                            } catch (Exception Ex) {
                                Ex.printStackTrace();
                            }
                        }
                    });
        } catch (Exception Ex) {
            Ex.printStackTrace();
        }
    }

    private void initSignPop() {
        // Records, under the mobile followed by the date, that the sign popup was shown for this
        // user today.
        setting.saveBoolean(mobile + tempDate, true);
        ConvertValue.isSignShow = true;
        Intent alertIntent = new Intent(mContext, AlertSignActivity.class);
        alertIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // FLAG_ACTIVITY_NEW_TASK starts the popup as a new task, and FLAG_ACTIVITY_CLEAR_TOP
        // clears any activities above an existing AlertSignActivity in that task.
        alertIntent
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(alertIntent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // The request outlives this call: the popup closes at once, and any sign popup
                // comes later from the callback.
                getUserDetail();
                finish();
                break;
            case R.id.popup_shop_bottom:
                Setting mSetting = new Setting(this, "userInfo");
                // The token is read fresh on each tap, so the current value is appended to the
                // store address.
                String token = mSetting.loadString("token");
                String url = "https://api.shop.example:8800/linksStore?token=" + token;
                PointsMallActivity.launch(mContext, url);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Held-key repeats are ignored, so only the first back event finishes the popup. false is
        // returned for every key.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            mContext.finish();
        }
        return false;
    }
}
