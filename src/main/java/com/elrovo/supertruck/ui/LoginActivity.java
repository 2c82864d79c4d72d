/*
 * Runs a login screen with two tabbed pages, password login and dynamic-code login, hosted in a
 * ViewPager whose adapter tracks the page on screen. The login button reads the phone and secret
 * fields from that page, validates them and sends a device-tagged BaseParam to the matching server
 * endpoint. A successful reply stores the mobile, token and account id in the "userInfo" Setting
 * and in AppConfig static fields, then opens SuperMainTabActivity, starts LatLngPickerService and
 * closes this screen. Failures appear through one shared error dialog, with a loading dialog
 * covering each request in flight.
 */
package com.elrovo.supertruck.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.app.AppManager;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.db.DBUtils;
import com.elrovo.supertruck.domain.BaseParam;
import com.elrovo.supertruck.domain.LoginQuery;
import com.elrovo.supertruck.domain.LoginUser;
import com.elrovo.supertruck.domain.UserInfoBean;
import com.elrovo.supertruck.domain.UserInfoQuery;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.elrovo.supertruck.service.LatLngPickerService;
import com.elrovo.supertruck.ui.fragment.DynammicLoginFragment;
import com.elrovo.supertruck.ui.fragment.NomalLoginFragment;
import com.elrovo.supertruck.utils.CommonToast;
import com.elrovo.supertruck.utils.CommonUtils;
import com.elrovo.supertruck.utils.DeviceInfo;
import com.elrovo.supertruck.utils.MD5Util;
import com.elrovo.supertruck.utils.NetUtils;
import com.elrovo.supertruck.utils.SIMCardInfo;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.ClearEditText;
import com.elrovo.supertruck.widget.FlippingLoadingDialog;
import com.elrovo.supertruck.widget.PagerSlidingTabStrip;
import com.elrovo.supertruck.widget.SingleDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends FragmentActivity {
    private DBUtils mDbUtils;
    private Setting setting;
    /**
     * Shown when a login request starts and dismissed in its callbacks or in the catch block
     * around the request.
     */
    protected FlippingLoadingDialog mLoadingDialog;
    /**
     * Holds the error dialog currently on screen, if any; errorDialog checks it so that only one
     * is open at a time.
     */
    private SingleDialog mDialog;
    private Context mContext;

    /**
     * Filled by ViewUtils.inject in initView, so it stays null until initView has run.
     */
    @ViewInject(R.id.btn_login)
    private Button btn_login;

    @ViewInject(R.id.tv_tips)
    private TextView mTipsTextView;

    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    private ClearEditText phoneText;
    private ClearEditText passwordText;

    /**
     * Set by checkData or checkDynamicData just before a request; the success callbacks later save
     * mPhoneString as the stored mobile, so the values must come from that same check.
     */
    private String mPhoneString;
    private String mPasswordString;

    /**
     * Starts this screen from any activity; no extras are passed.
     */
    public static void launch(Activity context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before setContentView, which runs inside initView,
        // so this call has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppManager.getAppManager().addActivity(this);
        initView();
        // mContext is assigned inside initView, so DBUtils and Setting are created afterwards;
        // created earlier, they would receive a null context.
        mDbUtils = new DBUtils(mContext);
        setting = new Setting(mContext, "userInfo");
        mLoadingDialog = new FlippingLoadingDialog(this, "请求提交中");

        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Builds the layout, injects annotated fields, and wires the adapter to the pager and the
     * pager to the tab strip.
     */
    protected void initView() {
        try {
            setContentView(R.layout.super_login_layout);
            mContext = this;
            ViewUtils.inject(this);// 初始化注解  这个是xutils框架
            AppManager.getAppManager().addActivity(this);
            tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
            pager = (ViewPager) findViewById(R.id.pager);
            adapter = new MyPagerAdapter(getSupportFragmentManager());
            pager.setAdapter(adapter);
            // Converts 4 dp into pixels for the current screen; at a density of 2.0 this gives
            // 8.0, truncated to 8 px by the cast.
            final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            pager.setPageMargin(pageMargin);


            // Bound after the adapter is set, so the strip can read the two titles from
            // getPageTitle.
            tabs.setViewPager(pager);
        }catch (Exception ex){
            // Any setup failure is only printed, and onCreate continues with whatever fields were
            // already assigned.
            ex.printStackTrace();

        }


    }

    /**
     * Returns the fields as JSON with keys mobile, password and role "1", or null if fastjson
     * throws JSONException.
     */
    public String getNormalLoginJsonStr() {
        JSONObject jsonObject = null;
        String jsonStr = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("mobile", mPhoneString);
            jsonObject.put("password", mPasswordString);
            jsonObject.put("role", "1");
            jsonStr = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * Same as getNormalLoginJsonStr, but the secret goes under the key dynamicPassword.
     */
    public String getDynamicLoginJsonStr() {
        JSONObject jsonObject = null;
        String jsonStr = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("mobile", mPhoneString);
            jsonObject.put("dynamicPassword", mPasswordString);
            jsonObject.put("role", "1");
            jsonStr = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }


    /**
     * Reads both fields from the page the adapter marks as current, so currentFragment and its
     * view must exist. Checks run in order and stop at the first failure with a toast: empty
     * phone, CommonUtils.isMobileNO, empty password, then length. For example, a 5-character
     * password is rejected and a 20-character one passes.
     */
    private boolean checkData() {
        phoneText = (ClearEditText) adapter.currentFragment.getView().findViewById(R.id.et_phone);
        passwordText = (ClearEditText) adapter.currentFragment.getView().findViewById(R.id.et_passwd);
        mPhoneString = phoneText.getText().toString();
        mPasswordString = passwordText.getText().toString();
        if (StringUtils.isEmpty(mPhoneString)) {
            CommonToast.showShortToastMessage(mContext, "手机号不能为空！");

            return false;
        }
        if (!CommonUtils.isMobileNO(mPhoneString)) {
            CommonToast.showShortToastMessage(mContext, "手机号不正确！");

            return false;
        }

        if (StringUtils.isEmpty(mPasswordString)) {

            CommonToast.showShortToastMessage(mContext, "密码不匹配！");

            return false;
        }
        // The bounds are inclusive: lengths 6 through 20 pass.
        if (mPasswordString.length() < 6 || mPasswordString.length() > 20) {
            CommonToast.showShortToastMessage(mContext, "密码长度为6-20位字母、数字或者下划线！");
            return false;
        }
        return true;
    }

    /**
     * Works like checkData for the dynamic page, but the code only needs at least 4 characters,
     * with no upper bound; "1234" and "123456" both pass, while "123" fails.
     */
    private boolean checkDynamicData() {
        ClearEditText phoneText = (ClearEditText) adapter.currentFragment.getView().findViewById(R.id.et_phone);
        passwordText = (ClearEditText) adapter.currentFragment.getView().findViewById(R.id.et_passwd);
        mPhoneString = phoneText.getText().toString();
        mPasswordString = passwordText.getText().toString();
        if (StringUtils.isEmpty(mPhoneString)) {
            CommonToast.showShortToastMessage(mContext, "手机号不能为空！");

            return false;
        }
        if (!CommonUtils.isMobileNO(mPhoneString)) {
            CommonToast.showShortToastMessage(mContext, "手机号不正确！");

            return false;
        }

        if (StringUtils.isEmpty(mPasswordString)) {

            CommonToast.showShortToastMessage(mContext, "验证码不能为空！");

            return false;
        }
        if (mPasswordString.length() < 4) {
            CommonToast.showShortToastMessage(mContext, "验证码长度为4位！");
            return false;
        }
        return true;
    }

    /**
     * xUtils binds this handler to the four listed view ids during ViewUtils.inject.
     */
    @OnClick(value = {R.id.btn_login, R.id.tv_quick_register, R.id.tv_forget_passwd, R.id.get_veri})
    void OnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:// 登录
                try {
                    // Checked before any validation, so an offline tap shows only the network
                    // dialog and sends nothing.
                    if (!NetUtils.isNetworkConnected(mContext)) {
                        errorDialog("当前网络不可用,请检查网络设置");

                        return;
                    }
                    // The type of the visible fragment selects the mode; any page that is not a
                    // NomalLoginFragment takes the dynamic path.
                    if (adapter.currentFragment instanceof NomalLoginFragment) {
                        if (checkData()) {
                            BaseParam mParam = new BaseParam();
                            mParam.setMobile(mPhoneString);
                            // The password is sent as its MD5Util digest, while the dynamic code
                            // on the other path is sent as typed.
                            mParam.setPassword(MD5Util.StringMd5(mPasswordString));
                            mParam.setRole(AppConfig.ROLE);
                            mParam.setSystemName(SIMCardInfo.getSystemName());
                            mParam.setSystemVersion(SIMCardInfo.getSystemVersion());
                            mParam.setDeviceId(DeviceInfo.getDeviceInfo(mContext));
                            mParam.setDeviceType(SIMCardInfo.getDeviceType());
                            httpClient(mParam);
                        }
                    } else {
                        if (checkDynamicData()) {

                            BaseParam mParam = new BaseParam();
                            mParam.setMobile(mPhoneString);
                            mParam.setDynamicPassword(mPasswordString);
                            mParam.setRole(AppConfig.ROLE);
                            mParam.setSystemName(SIMCardInfo.getSystemName());
                            mParam.setSystemVersion(SIMCardInfo.getSystemVersion());
                            mParam.setDeviceId(SIMCardInfo.getDeviceId(mContext));
                            mParam.setDeviceType(SIMCardInfo.getDeviceType());
                            httpClientDynamic(mParam);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_quick_register:// 注册
                Intent mIntent = new Intent(mContext, RegisterActivity.class);
                startActivity(mIntent);
                break;
            case R.id.tv_forget_passwd:// 忘记密码
                mIntent = new Intent(mContext, ForgetPwdActivity.class);
                startActivity(mIntent);

                break;

            default:
                break;
        }
    }

    /**
     * 普通登录
     *
     * @param baseParam
     */
    private void httpClient(BaseParam baseParam) {
        try {
            mLoadingDialog.show();
            AppConfig config = new AppConfig();
            String url = config.HTTP + config.LOGIN;
            OkHttpClientManager.postTNoToken(url, baseParam, new OkHttpClientManager.ResultCallback<LoginQuery>() {

                @Override
                public void onError(Request request, Exception e) {
                    try {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }
                        errorDialog("服务访问失败");
                    } catch (Exception xe) {
                        xe.printStackTrace();
                    }
                }

                @Override
                public void onResponse(LoginQuery queryResult) {
                    try {
                        mLoadingDialog.dismiss();
                        // Only status "success" with a non-null result counts as a login; a null
                        // result is treated as a service failure.
                        if (queryResult.getStatus().equals("success")) {
                            LoginUser user = queryResult.getResult();
                            if (user != null) {
                                setting.saveString("mobile", mPhoneString);
                                // The password is stored as an empty string, so only mobile, token
                                // and accountId persist from the reply.
                                setting.saveString("password", "");
                                setting.saveString("token", user.getToken());
                                setting.saveString("accountId", user.getAccountId());
                                // Copied into AppConfig statics as well as into Setting, so the
                                // values are already in memory when getUserDetail runs below.
                                AppConfig.TOKEN = user.getToken();
                                AppConfig.ACCOUNTID = user.getAccountId();
                                Intent mIntent = new Intent(mContext, SuperMainTabActivity.class);
                                startActivity(mIntent);
                                startService(new Intent(getApplicationContext(), LatLngPickerService.class));
                                // Fired before finish(); its callback keeps its own reference to
                                // the Setting, so it can still save after this activity is gone.
                                getUserDetail();
                                finish();
                            } else {
                                errorDialog("数据服务返回失败");
                            }
                        } else {

                            // Fail code "1007" opens RegisterActivity with no dialog and no error
                            // report, and this screen stays open.
                            if (queryResult.getFailCode().equals("1007")) {
                                Intent mIntent = new Intent(mContext, RegisterActivity.class);
                                startActivity(mIntent);

                            } else {
                                // For codes "1000" and "1001" a dialog appears only if the fail
                                // message is non-empty; other codes always show it. Every
                                // non-"1007" failure is then reported to MobclickAgent.
                                if (queryResult.getFailCode().equals("1000") || queryResult.getFailCode().equals("1001")) {
                                    if (!StringUtils.isEmpty(queryResult.getFailMessage())) {
                                        errorDialog(queryResult.getFailMessage());
                                    }
                                } else {
                                    errorDialog(queryResult.getFailMessage());
                                }
                                MobclickAgent.reportError(mContext, queryResult.getFailMessage());
                            }
                        }
                    } catch (Exception e) {
                        // Catches anything thrown while reading the reply, for example a
                        // NullPointerException from a null status, and shows a parse-error dialog.
                        errorDialog("数据服务解析异常");
                        e.printStackTrace();

                    }
                }
            });
        } catch (Exception ex) {
            // Covers synchronous failures while the request is being set up, so the loading dialog
            // does not stay on screen.
            ex.printStackTrace();
            mLoadingDialog.dismiss();

        }
    }

    /**
     * 动态登录
     *
     * @param baseParam
     */
    private void httpClientDynamic(BaseParam baseParam) {
        try {
            mLoadingDialog.show();

            AppConfig config = new AppConfig();
            String url = config.HTTP + config.DYNAMIC;
            OkHttpClientManager.postTNoToken(url, baseParam, new OkHttpClientManager.ResultCallback<LoginQuery>() {

                @Override
                public void onError(Request request, Exception e) {
                    try {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }
                        errorDialog("服务访问失败");
                    } catch (Exception xe) {
                        xe.printStackTrace();
                    }
                }

                @Override
                public void onResponse(LoginQuery queryResult) {
                    try {
                        mLoadingDialog.dismiss();
                        if (queryResult.getStatus().equals("success")) {
                            if (queryResult.getResult() != null) {
                                // Opens the same "userInfo" Setting name as the field, so later
                                // readers of that Setting see these values.
                                Setting setting = new Setting(mContext, "userInfo");
                                setting.saveString("mobile", mPhoneString);
                                setting.saveString("password", "");
                                setting.saveString("token", queryResult.getResult().getToken());
                                setting.saveString("accountId", queryResult.getResult().getAccountId());
                                AppConfig.TOKEN = queryResult.getResult().getToken();
                                AppConfig.ACCOUNTID = queryResult.getResult().getAccountId();
                                Intent mIntent = new Intent(mContext, SuperMainTabActivity.class);
                                startActivity(mIntent);
                                startService(new Intent(getApplicationContext(), LatLngPickerService.class));
                                finish();
                            } else {
                                errorDialog("数据返回异常");
                            }


                        } else {
                            if (queryResult.getFailCode().equals("1007")) {
                                Intent mIntent = new Intent(mContext, RegisterActivity.class);
                                startActivity(mIntent);

                            } else {
                                // Codes "1000" and "1001" are reported to MobclickAgent without
                                // any dialog; any other code except "1007" shows the fail message.
                                if (!queryResult.getFailCode().equals("1000") && !queryResult.getFailCode().equals("1001")) {
                                    errorDialog(queryResult.getFailMessage());
                                }
                                MobclickAgent.reportError(mContext, queryResult.getFailMessage());
                            }
                        }
                    } catch (Exception e) {
                        errorDialog("数据解析异常");
                        mLoadingDialog.dismiss();
                        e.printStackTrace();

                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            mLoadingDialog.dismiss();

        }
    }

    /**
     * Posts a null body to AppConfig HTTP plus USERDETAIL through postTAndToken. Errors are
     * ignored; a successful reply with data stores authstatus and InviteCode.
     */
    private void getUserDetail() {
        try {
            AppConfig config = new AppConfig();
            String url = config.HTTP + config.USERDETAIL;
            // The final copy lets the anonymous callback use the Setting even after onDestroy sets
            // the setting field to null.
            final Setting userSetting = setting;
            OkHttpClientManager.postTAndToken(url, null, new OkHttpClientManager.ResultCallback<UserInfoQuery>() {

                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(UserInfoQuery queryResult) {
                    try {
                        if (queryResult.getStatus().equals("success")) {

                            UserInfoBean datas = queryResult.getResult();

                            if (datas != null) {
                                userSetting.saveString("authstatus", datas.getAuthenticateStatus());
                                userSetting.saveString("InviteCode", datas.getInviteCode());
                            }

                        }
                    } catch (Exception e) {

                        e.printStackTrace();

                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            mLoadingDialog.dismiss();

        }
    }

    /**
     * Shows a titled dialog with one button. If a dialog is already showing, the new message is
     * dropped: two quick failures display only the first.
     */
    private void errorDialog(String content) {
        try {
            if (mDialog == null || !mDialog.isShowing()) {
                mDialog = new SingleDialog(mContext, "提示", content, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        // Clearing the field lets the next call build a fresh dialog instead of
                        // reusing a dismissed one.
                        mDialog = null;
                    }
                });
                mDialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }

    }

    @Override
    protected void onDestroy() {
        // Drops references held by the activity so the views and helpers are not kept alive
        // through this object.
        mDbUtils = null;
        setting = null;
        mLoadingDialog = null;
        mDialog = null;
        mContext = null;
        tabs = null;
        pager = null;
        adapter = null;
        passwordText = null;
        phoneText = null;
        mLoadingDialog = null;
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On back key down, every activity tracked by AppManager is finished along with this one;
        // the event is still passed on to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                AppManager.getAppManager().finishAllActivity();
                finish();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both analytics SDKs get paired resume and pause calls so each can time the session on
        // this screen.
        MobclickAgent.onResume(this);
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }

    /**
     * Supplies the two login pages and records which one the pager shows, for checkData,
     * checkDynamicData and OnClick.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private final String[] TITLES = {"普通登录", "动态登录"};
        /**
         * Null until the pager first calls setPrimaryItem; read directly by the enclosing
         * activity.
         */
        Fragment currentFragment;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The ViewPager calls this for the page it treats as primary, so currentFragment follows
         * the user's swipes and tab taps.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position,
                                   Object object) {
            currentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 maps to the normal-login title and 1 to the dynamic-login title; getCount
            // keeps the index inside that range.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 builds the password fragment and any other position builds the dynamic
            // fragment; each receives its position through newInstance.
            return position == 0 ? NomalLoginFragment.newInstance(position) : DynammicLoginFragment.newInstance(position);
        }

    }

}
