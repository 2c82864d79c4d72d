/*
 * Lists AccountCashMoveBean entries loaded by AllavailableBankCardPresenterImpl and returns the
 * one the user taps to the caller as a result. The presenter reports back through
 * showAccountCashMoveList or through two failure callbacks, each of which shows an error dialog.
 * The adapter created in initView must exist before data arrives, because showAccountCashMoveList
 * notifies it.
 */
package com.elrovo.supertruck.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.adapter.AllAvailableBankAdapter;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.AccountCashMoveBean;
import com.elrovo.supertruck.presenters.AllavailableBankCardPresenter;
import com.elrovo.supertruck.presenters.AllavailableBankCardPresenterImpl;
import com.elrovo.supertruck.ui.view.AllavailableBankCardView;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class AllAvailableBankActivity extends BaseActivity implements AllavailableBankCardView {
   private Context mContext;
    @ViewInject(R.id.otherfeedlist_header)
    private HeaderLayout mHeaderLayout;
    //银行卡集合
    private AllAvailableBankAdapter adapter = null;
    /**
     * Given to the adapter in initView; showAccountCashMoveList appends to this same list and then
     * notifies the adapter.
     */
    private List<AccountCashMoveBean> list = new ArrayList<>();
    private  AllavailableBankCardPresenter bankPresenter;
    @ViewInject(R.id.card_listview)
    private ListView listView;

    @Override
    public void initContentView() {
        setContentView(R.layout.all_available_bank_activity);
    }

    @Override
    public void initView() {
        mContext = this;
        mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON);
        mHeaderLayout.setTitleAndLeftImageButton("银行卡",
                R.drawable.order_back, new HeaderLayout.onLeftImageButtonClickListener() {

                    @Override
                    public void onClick() {
                        AllAvailableBankActivity.this.finish();
                    }
                });
            adapter = new AllAvailableBankAdapter(mContext, list);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(itemClickListener);

    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // position indexes the same list the adapter displays.
            AccountCashMoveBean moveBean = list.get(position);

            Intent intent = new Intent();
            // The chosen bean is returned under the extra key "date" with RESULT_OK, for a caller
            // that used startActivityForResult.
            intent.putExtra("date", moveBean);
            setResult(RESULT_OK, intent);
            finish();



        }
    };
    @Override
    public void initPresenter() {
           bankPresenter = new AllavailableBankCardPresenterImpl();
            bankPresenter.init(this);
            // Loading starts right after the presenter is bound to this view by init.
            bankPresenter.loadAccountCashMoveData();
    }



    @Override
    public void showAccountCashMoveList(List<AccountCashMoveBean> datas) {
        // Null data is ignored. Otherwise rows are appended, so a second delivery adds to the rows
        // already shown instead of replacing them.
        if(datas!=null) {
            list.addAll(datas);
            Log.e("allsize",""+list.size());
            adapter.notifyDataSetChanged();
        }

    }


    @Override
    public void getResultFailure() {
        errorDialog("服务访问异常，请稍后再试");
    }

    /**
     * The server's failMsg is shown as it is; failCode is not used.
     */
    @Override
    public void getResultNetErrMsg(String failCode, String failMsg) {
        errorDialog(failMsg);
    }
}
