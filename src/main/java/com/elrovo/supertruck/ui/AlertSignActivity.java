/*
 * Shows a sign-in popup with no title bar; tapping its bottom area checks the network and posts a
 * sign-in request. A successful reply that has a result opens AlertIntegralActivity with the
 * returned SignInBean and closes this popup. A failed reply with fail code "1000" or "1001" calls
 * CommonUtils.exit. Every other outcome leaves the popup open, and a toast appears only when there
 * is no network or the request errors.
 */
package com.elrovo.supertruck.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.domain.SignInBean;
import com.elrovo.supertruck.domain.SignInQueryBean;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.elrovo.supertruck.utils.CommonToast;
import com.elrovo.supertruck.utils.CommonUtils;
import com.elrovo.supertruck.utils.NetUtils;
import com.squareup.okhttp.Request;

public class AlertSignActivity extends Activity {
    private RelativeLayout rlLayout;
    private RelativeLayout popup_sign_bottom;
    private Activity mContext;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a non-repeated back press finishes the popup; false is returned for every key.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            mContext.finish();
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rlLayout = (RelativeLayout) View.inflate(this,
                R.layout.vw_alert_sign_layout, null);
        // Placed before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(rlLayout);
        popup_sign_bottom = (RelativeLayout) findViewById(R.id.popup_sign_bottom);
        mContext = this;
        popup_sign_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                signIn();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void signIn() {
        try {
            // The network is checked before the request is built, so an offline tap only shows a
            // toast and sends nothing.
            boolean isNet = NetUtils.isNetworkConnected(mContext);
            if (!isNet) {
                CommonToast.showShortToastMessage("亲,没有可用的网络!");
                return;
            }
            AppConfig appConfig = new AppConfig();
            StringBuilder strb = new StringBuilder(appConfig.HTTP).append(
                    appConfig.SIGNIN_V2);
            // Sent with no body; the reply arrives as a raw string and is parsed here with
            // fastjson.
            OkHttpClientManager.postTAndToken(strb.toString(), null,
                    new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            CommonToast.showShortToastMessage("服务发送失败");
                        }

                        @Override
                        public void onResponse(String responseString) {
                            try {
                                SignInQueryBean queryResult = JSON.parseObject(
                                        responseString, SignInQueryBean.class);
                                if (queryResult.getStatus().equals(
                                        "success")) {
                                    SignInBean datas = queryResult.getResult();
                                    // A success without a result keeps the popup open and shows no
                                    // message.
                                    if (datas != null){
                                        AlertIntegralActivity.launch(mContext, datas);
                                        // Called after the launch, so this popup closes behind the
                                        // new screen.
                                        finish();
                                    }
                                } else {
                                    // Only these two fail codes end in CommonUtils.exit. If a
                                    // failed reply has no fail code, equals is called on null,
                                    // throws, and ends in the catch below with only a printed
                                    // trace.
                                    if (queryResult.getFailCode().equals(
                                            "1000")
                                            || queryResult.getFailCode().equals(
                                            "1001")) {
                                        CommonUtils.exit();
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

}
