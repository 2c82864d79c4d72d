/*
 * Shows the user's reward money: initView reads a serialized UserInfoBean stored under "userinfo"
 * in the intent extras and puts its account amount in the text view, leaving the text unchanged
 * when the extras or the bean are missing. launch starts the screen with no extras, so a screen
 * opened that way keeps the layout's own text.
 */
package com.elrovo.supertruck.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.UserInfoBean;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class RewardActivity extends BaseActivity {
    @ViewInject(R.id.otherfeedlist_header)
    private HeaderLayout mHeaderLayout;
    private UserInfoBean mUserInfoBean;
    private Bundle mBundle;
    @ViewInject(R.id.rewardmoney)
    private TextView rewardmoney;
    private Context mContext;

    public static void launch(Context from) {
        Intent intent = new Intent(from, RewardActivity.class);
        from.startActivity(intent);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.super_reward_layout);
        mContext = this;
    }

    @Override
    public void initView() {
        mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
        mHeaderLayout.setTitleAndLeftImageButton(getString(R.string.reward),
                R.drawable.order_back, leftButtonClickListener);
        mBundle = getIntent().getExtras();
        if (mBundle != null) {
            mUserInfoBean = (UserInfoBean) mBundle.getSerializable("userinfo");
            if (mUserInfoBean != null) {
                rewardmoney.setText(mUserInfoBean.getAccountAmount());
            }
        }
    }


    @Override
    public void initPresenter() {

    }


    @OnClick({R.id.item_units, R.id.item_addresses, R.id.item_settings})
    void onClick(final View v) {
        switch (v.getId()) {
            default:
                break;
        }

    }

    /**
     * The back button only finishes the screen; because this is a field initializer, the listener
     * exists before initView hands it to the header.
     */
    private HeaderLayout.onLeftImageButtonClickListener leftButtonClickListener = new HeaderLayout.onLeftImageButtonClickListener() {

        @Override
        public void onClick() {
            finish();
        }
    };

}
