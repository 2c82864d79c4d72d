/*
 * Shows a reward popup for one red packet, filled from intent extras, and its open button either
 * shows the packet screen straight away or first claims the packet from the server. onCreate must
 * run first, because it fills the fields, builds the message-id list inside mParam, and creates
 * the loading dialog and the Setting that onclick and getAward use later. Whether a non-empty
 * amount extra arrived decides the path: with one, ReadMSG is called at once and the button shows
 * AlertPackageActivity with that amount; without one, the button claims the packet and ReadMSG
 * runs only then.
 */
package com.elrovo.supertruck.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.app.ConvertValue;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.base.TelephoneCtrler;
import com.elrovo.supertruck.domain.BaseParam;
import com.elrovo.supertruck.domain.RedPacketBean;
import com.elrovo.supertruck.domain.WaybillParam;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.FlippingLoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述红包Dialog
 */
public class AlertRewardActivity extends Activity {
    private static final String TAG = "AlertRewardActivity";
    private Activity mContext;
    private String redPacketAmount; // 金额
    private String redPacketId; // id
    private String redPacketTitle; // 优惠券 名字
    private String messageId;
    /**
     * When extras are present, onCreate adds the one message id here and hands the list to mParam,
     * so both ReadMSG calls pass that id.
     */
    List<String> listMsg = new ArrayList<String>();
    WaybillParam mParam = new WaybillParam();
    FlippingLoadingDialog mLoadingDialog;

    @ViewInject(R.id.reward_title)
    private TextView rewardTitle;
    /**
     * Keys for the intent extras read in onCreate; senders must store strings under them, since
     * getStringExtra returns null for a missing or non-string extra.
     */
    public static final String REDPACKETAMOUNT = "redPacketAmount"; // 金额
    public static final String REDPACKETID = "redPacketId"; // id
    public static final String REDPACKETTITLE = "redPacketTitle"; // 优惠券 名字
    public static final String MESSAGEID = "messageId";

    @ViewInject(R.id.reward_open)
    private Button reward_open;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vw_alert_reward_layout);
        mContext = this;
        ViewUtils.inject(this);
        // Set before the extras check, so the flag is raised even if the activity starts with no
        // extras.
        ConvertValue.redShow = true;

        setting = new Setting(mContext, "userInfo");
        mLoadingDialog = new FlippingLoadingDialog(this, "请求中");

        // All field and mParam setup happens inside this check; without extras the title and
        // button keep their layout values.
        if (getIntent() != null && getIntent().getExtras() != null) {
            redPacketAmount = getIntent().getStringExtra(REDPACKETAMOUNT);
            redPacketId = getIntent().getStringExtra(REDPACKETID);
            redPacketTitle = getIntent().getStringExtra(REDPACKETTITLE);
            messageId = getIntent().getStringExtra(MESSAGEID);
            rewardTitle.setText(redPacketTitle);
            listMsg.add(messageId);
            mParam.setMessageIdList(listMsg);
            // A non-empty amount means the packet's value is already known, so no claim request is
            // needed. Without an amount, the button is relabelled so that pressing it leads to
            // getAward.
            if (!StringUtils.isEmpty(redPacketAmount)) {
                TelephoneCtrler.getInstance(mContext).ReadMSG(mContext,
                        mParam);
            } else {
                reward_open.setText("抢红包");
            }
            ConvertValue.redShow = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    Setting setting;

    @OnClick({R.id.reward_open})
    void onclick(View v) {
        switch (v.getId()) {
            case R.id.reward_open:
                // Uses the same test as onCreate. With an amount, the popup shows it directly;
                // otherwise a BaseParam carrying only redPacketId is posted. ReadMSG is then
                // called at once, without waiting for the claim's reply.
                if (!StringUtils.isEmpty(redPacketAmount)) {
                    // finish only schedules the close, so the launch on the next line still runs
                    // with this activity as its context.
                    finish();
                    AlertPackageActivity.launch(mContext, redPacketAmount);
                } else {
                    BaseParam param = new BaseParam();
                    param.setRedPacketId(redPacketId);
                    getAward(param);
                    TelephoneCtrler.getInstance(mContext).ReadMSG(mContext,
                            mParam);
                }

                break;
        }
    }

    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            msg.getData();
        }

    };
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }

    };

    /**
     * The parameter shadows the mParam field, so the request body is the BaseParam built in
     * onclick, not the WaybillParam. It is posted to HTTP followed by GET_REDPACKET, and the reply
     * is delivered already parsed as a RedPacketBean.
     */
    private void getAward(BaseParam mParam) {
        try {
            mLoadingDialog.show();
            AppConfig appConfig = new AppConfig();
            StringBuilder strb = new StringBuilder(appConfig.HTTP).append(
                    appConfig.GET_REDPACKET);
            OkHttpClientManager.postTAndToken(strb.toString(), mParam,
                    new OkHttpClientManager.ResultCallback<RedPacketBean>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            // A failure only hides the dialog and leaves the popup open, so the
                            // button can be pressed again.
                            mLoadingDialog.dismiss();
                        }

                        @Override
                        public void onResponse(RedPacketBean queryResult) {
                            mLoadingDialog.dismiss();
                            try {
                                // On "success", paymentchange is saved as true in the userInfo
                                // settings, and the popup is replaced by one showing the amount
                                // the server returned. Any other status only dismisses the dialog.
                                // A null status or result throws inside this try and is just
                                // printed.
                                if (queryResult.getStatus().equals(
                                        "success")) {
                                    setting.saveBoolean("paymentchange",
                                            true);

                                    RedPacketBean.RedPacketInfoBean datas = queryResult
                                            .getResult();
                                    finish();
                                    AlertPackageActivity.launch(mContext,
                                            datas.getRedPacketAmount());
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
