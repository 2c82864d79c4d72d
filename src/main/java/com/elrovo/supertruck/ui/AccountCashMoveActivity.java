/*
 * Runs the balance withdrawal screen: the user picks a bank card, enters an amount, and is sent a
 * verification code before moving on to AccountCashMoveAuthCodeActivity. User data arrives as a
 * UserInfoBean in the "data" extra and supplies the balance, the fee text, the name and the mobile
 * number. Three presenters feed the screen: the bank presenter selects the first returned card,
 * the fee presenter recalculates the fee after every non-empty edit, and the verify-code presenter
 * requests the SMS code. The amount, card and request saved at upload time are handed on when the
 * code is sent successfully. The EventBus registration made in initView lasts until onDestroy. It
 * lets a CreateBankCard event reload the cards and an UpdateBtnEvent re-enable the upload button.
 */
package com.elrovo.supertruck.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.EventBusManager;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.BankCardBean;
import com.elrovo.supertruck.domain.CorrectBean;
import com.elrovo.supertruck.domain.UserInfoBean;
import com.elrovo.supertruck.domain.WithDrawFeeBean;
import com.elrovo.supertruck.domain.WithDrawFeeRequest;
import com.elrovo.supertruck.domain.WithdrawDepositsRequest;
import com.elrovo.supertruck.eventbus.CreateBankCard;
import com.elrovo.supertruck.eventbus.UpdateBtnEvent;
import com.elrovo.supertruck.presenters.BankPresenter;
import com.elrovo.supertruck.presenters.BankPresenterImpl;
import com.elrovo.supertruck.presenters.VerifyCodePresenter;
import com.elrovo.supertruck.presenters.VerifyCodePresenterImpl;
import com.elrovo.supertruck.presenters.WithDrawFeePresenter;
import com.elrovo.supertruck.presenters.WithDrawFeePresenterImpl;
import com.elrovo.supertruck.ui.view.BankView;
import com.elrovo.supertruck.ui.view.VerifyCodeView;
import com.elrovo.supertruck.ui.view.WithDrawFeeView;
import com.elrovo.supertruck.utils.ImageLoaderUtils;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/*
 *
 *提现
 */
public class AccountCashMoveActivity extends BaseActivity implements BankView, WithDrawFeeView, VerifyCodeView {
    @ViewInject(R.id.otherfeedlist_header)
    private HeaderLayout mHeaderLayout;// 顶部
    @ViewInject(R.id.bank_icon_iv)
    private ImageView bankiconIv;
    @ViewInject(R.id.bankname_tv)
    private TextView banknameTv;
    @ViewInject(R.id.banknum_tv)
    private TextView banknumberTv;
    @ViewInject(R.id.bank_list_rel)
    private RelativeLayout bankRel;
    @ViewInject(R.id.canbe_load_count_tv)
    private TextView countTv;
    @ViewInject(R.id.account_et)
    private EditText cashEt;
    @ViewInject(R.id.upload_btn)
    private Button uploadBtn;
    @ViewInject(R.id.normal_view_layout)
    private LinearLayout normalLayout;
    @ViewInject(R.id.empty_view)
    private View emptyView;

    /**
     * This is the add-card button inside the empty view, wired to the same auth check as the bank
     * card list screen.
     */
    private RelativeLayout emptyview_rel;
    private UserInfoBean infoBean;
    private Context mContext;

    private BankPresenter mPresenter;
    private WithDrawFeePresenter feePresenter;
    private VerifyCodePresenter verifyPresenter;

    /**
     * Holds the currently selected card, which is the first loaded card or the one returned from
     * the selection screen. Upload refuses to continue while it is null.
     */
    private BankCardBean bean;
    /**
     * Holds the latest fee string from the fee presenter. Upload validates and requests a code
     * only once it is non-empty.
     */
    private String feeStr;
    /**
     * The amount and request are kept in fields so that getResultCode can pass them on after the
     * asynchronous code send returns.
     */
    private String amountStr;
    private WithdrawDepositsRequest request;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_cashmove);
        mContext = this;
    }

    @Override
    public void initView() {
        mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON);
        mHeaderLayout.setTitleAndLeftImageButton("余额转出",
                R.drawable.order_back, leftButtonClickListener);
        // Registering makes the onEventMainThread methods receive events; onDestroy unregisters.
        EventBusManager.register(this);

        if (getIntent() != null) {
            infoBean = (UserInfoBean) getIntent().getSerializableExtra("data");
            // Without user data the hint, the fee text, the watcher and the empty-view click are
            // not set up.
            if (infoBean == null) {
                return;
            }
            // Closed by getResult for the bank list or by either failure callback.
            startProgressDialog();
            cashEt.setHint("可转金额" + infoBean.getAccountAmount() + "元");
        }

        String count = infoBean.getWithDrawFeeDescription();
        if (!StringUtils.isEmpty(count)) {
            // For "abc:5元" the colon is at index 3, so the span covers index 4, the "5".
            int index = count.indexOf(":");
            if (index != -1) {
                // highlight the single character right after the colon
                int ten = index + 1;
                SpannableStringBuilder style = new SpannableStringBuilder(count);
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7f01")), ten, ten + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                countTv.setText(style);
            } else {
                countTv.setText(infoBean.getWithDrawFeeDescription());
            }
        }
        cashEt.addTextChangedListener(textWatcher);

        // The same gate as the bank card list: a status of "2" opens BankAddActivity with the
        // user's name, and any other non-empty status shows the notice dialog.
        emptyview_rel = (RelativeLayout) emptyView.findViewById(R.id.add_bankcard_rel);
        emptyview_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String authStatus = new Setting(mContext, "userInfo").loadString("authstatus");
                if (!StringUtils.isEmpty(authStatus)) {
                    if (authStatus.equals("2")) {
                        BankAddActivity.launch(mContext, infoBean.getName());
                    } else {
                        noticeWindow(authStatus);
                    }
                }

            }
        });
    }

    /**
     * Statuses "1" and "4" show their own message and a button that closes the dialog and opens
     * AuthorizedActivity. Any other status keeps the default text and only closes.
     */
    private void noticeWindow(final String index) {
        LayoutInflater lay = LayoutInflater.from(mContext);
        View popupview = lay.inflate(R.layout.auth_dialog_layout, null,
                false);
        final Dialog dialog = new Dialog(mContext, R.style.MyDialogStyle);
        dialog.setContentView(popupview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView cancleView = (ImageView) popupview.findViewById(R.id.quit);
        cancleView.setBackgroundResource(R.drawable.popup_pic_caution);
        TextView btn_submit = (TextView) popupview.findViewById(R.id.btn_submit);
        TextView dialogText = (TextView) popupview.findViewById(R.id.dialogText);
        if (index.equals("1") || index.equals("4")) {
            switch (index) {
                case "1":
                    dialogText.setText("亲，您还未认证！");
                    break;
                case "4":
                    dialogText.setText("认证失败，请重新认证！");
                    break;
            }
            btn_submit.setText("去认证");
            btn_submit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    AuthorizedActivity.launch(mContext);
                }
            });
        } else {
            btn_submit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }

        Display display = ((WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Makes the dialog 70% of the screen width.
        p.width = (int) (display.getWidth() * 0.7);
        dialog.onWindowAttributesChanged(p);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only the button's look follows whether the input is empty; its enabled state is not
            // touched here.
            if (!StringUtils.isEmpty(s.toString())) {
                uploadBtn.setBackgroundResource(R.drawable.button_white_middle);
                uploadBtn.setTextColor(getResources().getColor(R.color.font4));
            } else {
                uploadBtn.setBackgroundResource(R.drawable.button_gray_middle);
                uploadBtn.setTextColor(getResources().getColor(R.color.white));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every non-empty edit sends a fee request. feeStr is updated later by
            // getResult(WithDrawFeeBean), so the upload check uses whichever fee reply arrived
            // last.
            if (!StringUtils.isEmpty(s.toString())) {
                WithDrawFeeRequest request = new WithDrawFeeRequest();
                request.setWithDrawAmount(s.toString());
                feePresenter.sendData(request);
            }
        }
    };

    /**
     * This is the event path that re-enables the upload button.
     */
    public void onEventMainThread(UpdateBtnEvent event) {
        uploadBtn.setEnabled(true);
    }

    private HeaderLayout.onLeftImageButtonClickListener leftButtonClickListener = new HeaderLayout.onLeftImageButtonClickListener() {

        @Override
        public void onClick() {
            finish();
        }
    };

    @Override
    public void initPresenter() {
        mPresenter = new BankPresenterImpl();
        mPresenter.init(this);
        // The first card list is requested as soon as the presenter is created; it arrives in
        // getResult(List).
        mPresenter.loadBankList();

        feePresenter = new WithDrawFeePresenterImpl();
        feePresenter.init(this);
        verifyPresenter = new VerifyCodePresenterImpl();
        verifyPresenter.init(this);
    }

    @OnClick({R.id.bank_list_rel,R.id.upload_btn})
    void clickView(View v) {

        switch (v.getId()) {

            case R.id.bank_list_rel:
                // Passes the user data and the current card. The chosen card returns under request
                // code 2 and is handled in onActivityResult.
                Intent intent = new Intent(mContext, CashMoveSelectBankcardActivity.class);
                intent.putExtra("data", infoBean);
                intent.putExtra("bean", bean);
                startActivityForResult(intent, 2);
                break;

            case R.id.upload_btn:
                request = new WithdrawDepositsRequest();
                amountStr = cashEt.getText().toString().trim();
                if (StringUtils.isEmpty(amountStr)) {
                    showToast("请输入提现金额!");
                    return;
                }
                request.setWithdrawAmount(amountStr);
                if (bean == null) {
                    showToast("获取银行卡信息失败");
                    return;
                }
                request.setBankCardId(bean.getBankCardId());

                // With fee 2 and balance 100, an amount of 2 fails as not above the fee, 150 fails
                // as above the balance, and 50 passes. With no fee received yet the tap does
                // nothing and shows no toast.
                if (!StringUtils.isEmpty(feeStr)) {
                    float fee = Float.valueOf(feeStr);
                    float amount = Float.valueOf(amountStr);
                    float total = Float.valueOf(infoBean.getAccountAmount());
                    if (amount <= fee) {
                        showToast("提现金额必须大于提现手续费");
                        return;
                    }
                    if (total < amount) {
                        showToast("提现金额必须小于账户余额");
                        return;
                    }
                    // Only an UpdateBtnEvent or a failed request enables the button again, so
                    // repeated taps cannot request more codes.
                    uploadBtn.setEnabled(false);
                    String token = new Setting(this, "userInfo").loadString("token");
                    // Sends the user's mobile number with a fixed type "6" and a null third
                    // argument; the outcome arrives in getResultCode.
                    verifyPresenter.verifycode(infoBean.getMobile(), "6", null);
                }

                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data Intent, as when the picker closes without returning a result, keeps the
        // current card. resultCode is not checked.
        if (data != null && requestCode == 2) {
            bean = (BankCardBean) data.getSerializableExtra("data");

            banknameTv.setText(bean.getBank());
            String bankNumberStr = bean.getTailNumber();
            banknumberTv.setText("尾号" + bankNumberStr);
            String bankCardUrl = bean.getBankCardUrl();

            // An empty image URL falls back to the no-card icon.
            if (!StringUtils.isEmpty(bankCardUrl)) {
                ImageLoaderUtils.displayImage2Circle(bankiconIv, bean.getBankCardUrl());
            } else {
                bankiconIv.setImageResource(R.drawable.me_account_icon_nocard);
            }

        }
    }

    public static void launch(Context context, UserInfoBean infoBean) {
        Intent intent = new Intent(context, AccountCashMoveActivity.class);
        // A null bean is not put, which makes initView stop early.
        if (infoBean != null) {
            intent.putExtra("data", infoBean);
        }
        context.startActivity(intent);
    }

    @Override
    public void getResultFailure() {
        stopProgressDialog();
        // Re-enables the button disabled by the upload tap, so the user can try again.
        uploadBtn.setEnabled(true);
        errorDialog("服务访问异常，请稍后再试");
    }

    @Override
    public void getResultNetErrMsg(String failCode, String failMsg) {
        stopProgressDialog();
        uploadBtn.setEnabled(true);
        // An empty message closes the progress dialog without showing an error.
        if (!StringUtils.isEmpty(failMsg)) {
            errorDialog(failMsg);
        }
    }

    @Override
    public void getResult(List<BankCardBean> datas) {
        stopProgressDialog();
        if (datas != null) {
            // A non-empty list selects its first card and shows the normal layout. An empty or
            // null list shows the empty view instead.
            if (datas.size() > 0) {
                normalLayout.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                bean = datas.get(0);
                banknameTv.setText(bean.getBank() + "");

                String number = bean.getTailNumber();
                banknumberTv.setText("尾号" + number);
                ImageLoaderUtils.displayImage2Circle(bankiconIv, bean.getBankCardUrl());
            } else {
                normalLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }

        } else {
            normalLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getResult(CorrectBean data) {

    }

    @Override
    public void getResult(WithDrawFeeBean datas) {
        // The fee replaces the description text in countTv, with the amount coloured orange
        // through HTML markup.
        if (datas != null) {
            feeStr = datas.getWithDrawFee();
            String text = datas.getWithDrawFee();
            countTv.setText(Html.fromHtml("手续费:<font color= #ff7f01>" + text + "</font>元"));
        }
    }

    public void onEventMainThread(CreateBankCard event) {
        // After a card is created the list reloads, and its first card becomes the selection
        // again.
        mPresenter.loadBankList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.unregister(this);
    }

    @Override
    public void getResultCode(String status) {
        // Only "success" moves on to the code entry screen. Other statuses leave the button
        // disabled until an UpdateBtnEvent or a failure callback arrives.
        if (status.equals("success")) {
            showToast("校验码已经发送到您的手机,请注意查收");
            AccountCashMoveAuthCodeActivity.launch(this, request, bean, amountStr, feeStr, infoBean.getMobile());
        }

    }
}
