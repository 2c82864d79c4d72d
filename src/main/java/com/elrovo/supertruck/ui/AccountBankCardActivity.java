/*
 * Shows the user's bank cards in a list and lets them add one once their stored auth status allows
 * it. The presenter reloads the cards on every resume, and getResult refills the list that the
 * adapter wraps. An empty result shows the empty layout instead of rows. Tapping the add button
 * reads "authstatus" from the "userInfo" settings: a value of "2" opens BankAddActivity with the
 * account name taken from the launch intent, and any other non-empty value opens a notice dialog.
 * onResume relies on initPresenter having already set mPresenter.
 */
package com.elrovo.supertruck.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.adapter.BankCardSelectionAdapter;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.BankCardBean;
import com.elrovo.supertruck.presenters.BankPresenter;
import com.elrovo.supertruck.presenters.BankPresenterImpl;
import com.elrovo.supertruck.ui.view.BankView;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.elrovo.supertruck.widget.MyListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/*
 *
 *账号余额-银行卡
 */
@SuppressLint("NewApi")
public class AccountBankCardActivity extends BaseActivity implements BankView {

    @ViewInject(R.id.otherfeedlist_header)
    private HeaderLayout mHeaderLayout;// 顶部
    @ViewInject(R.id.add_bankcard_rel)
    private RelativeLayout addCardTv; // 添加银行卡按钮
    @ViewInject(R.id.card_listview)
    private MyListView listView;
    @ViewInject(R.id.add_bankcard_rel)
    private RelativeLayout addBankRel;

    /**
     * The adapter is built over the list field itself, so getResult changes that list in place and
     * then only has to notify the adapter.
     */
    private BankCardSelectionAdapter selectionAdapter = null;

    private Context mContext;
    private List<BankCardBean> list = new ArrayList<BankCardBean>();

    private View emptyView = null;

    private BankPresenter mPresenter;

    /**
     * Read from the "data" extra and passed on to BankAddActivity; it is null when launch was
     * given an empty name, because no extra is added then.
     */
    private String accountName;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_bankcard);
        mContext = this;
    }

    @Override
    public void initView() {
        mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON);
        mHeaderLayout.setTitleAndLeftImageButton("银行卡",
                R.drawable.order_back, leftButtonClickListener);

        selectionAdapter = new BankCardSelectionAdapter(mContext, list);
        listView.setAdapter(selectionAdapter);

        // Build.VERSION.SDK holds the API level as a string, and setOverScrollMode only exists
        // from API 9 onward.
        if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        emptyView = this.findViewById(R.id.empty_layout);

        // Replaces the injected view bound to the same id with the add button found inside the
        // empty layout.
        addBankRel = (RelativeLayout) emptyView.findViewById(R.id.add_bankcard_rel);

        if (getIntent() != null) {
            accountName = getIntent().getStringExtra("data");
        }
    }

    @OnClick(R.id.add_bankcard_rel)
    void clickView(View view) {

        switch (view.getId()) {
            case R.id.add_bankcard_rel:
                String authStatus = new Setting(mContext,"userInfo").loadString("authstatus");
                // A missing or empty status makes the tap do nothing at all.
                if (!StringUtils.isEmpty(authStatus))
                {
                    if (authStatus.equals("2"))
                    {
                        BankAddActivity.launch(mContext, accountName);
                    }
                    else
                    {
                        noticeWindow(authStatus);
                    }
                }
                break;
        }
    }

    /**
     * Statuses "1" and "4" each set their own message and relabel the button so that it closes the
     * dialog and opens AuthorizedActivity. Any other status keeps the layout's default text and
     * the button only closes the dialog.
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
        // The dialog is 70% of the screen width, for example 1080 px gives 756 px.
        p.width = (int) (display.getWidth() * 0.7);
        dialog.onWindowAttributesChanged(p);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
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
        // The progress dialog started here is closed by whichever of the three result callbacks
        // arrives.
        startProgressDialog();

    }

    public static void launch(Context context, String accountName) {
        Intent intent = new Intent(context, AccountBankCardActivity.class);
        // An empty name is not put into the intent, so the receiving screen reads null.
        if (!StringUtils.isEmpty(accountName)) {
            intent.putExtra("data", accountName);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume makes a card added in BankAddActivity appear on return.
        mPresenter.loadBankList();
    }

    @Override
    public void getResult(List<BankCardBean> datas) {
        stopProgressDialog();
        // A null result leaves the list untouched. An empty one clears the list and sets the empty
        // view. A non-empty one replaces the contents.
        if (datas != null) {
            list.clear();
            if (datas.size() == 0) {
                listView.setEmptyView(emptyView);
            } else {
                list.addAll(datas);
            }

            selectionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getResultFailure() {
        stopProgressDialog();
        errorDialog("服务访问异常，请稍后再试");
    }

    @Override
    public void getResultNetErrMsg(String failCode, String failMsg) {
        stopProgressDialog();
        errorDialog(failMsg);
    }

}
