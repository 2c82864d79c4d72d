/*
 * Lists available bank cards, each row showing the bank name and a card icon. The adapter holds
 * the list passed to its constructor, not a copy, so the caller's changes to that list show after
 * the next refresh. getView reuses rows through the Item holder, hides the card info text and
 * arrow icon, centers the name vertically, and hides the separator line on the last row.
 */
package com.elrovo.supertruck.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.domain.AccountCashMoveBean;
import com.elrovo.supertruck.utils.ImageLoaderUtils;
import com.elrovo.supertruck.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 可用银行卡复用类
 */
public class AllAvailableBankAdapter extends BaseAdapter {
    private List<AccountCashMoveBean> list = new ArrayList<AccountCashMoveBean>();
    private LayoutInflater inflater;
    private Context mContext;
    private String flag;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public AllAvailableBankAdapter(Context context, List<AccountCashMoveBean> list) {
        this.list = list;
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    class Item {
        // 选择银行卡
        @ViewInject(R.id.contentLayout)
        RelativeLayout contentRel;
        @ViewInject(R.id.line1)
        View line;
        @ViewInject(R.id.image)
        ImageView imageIv;
        @ViewInject(R.id.description)
        TextView bankNameTv;
        @ViewInject(R.id.cardinfo)
        TextView cardInfoTv;
        @ViewInject(R.id.money)
        ImageView arrowsIv;

        public Item(View view) {
            ViewUtils.inject(this, view);
        }
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Item item;
        // New rows are inflated without a parent and keep their holder as tag; recycled rows reuse
        // that tag, so every row view handed back here must have come from this method.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bankcardselection_list_item_layout, null, false);
            item = new Item(convertView);
            convertView.setTag(item);
        } else {
            item = (Item) convertView.getTag();
        }

        AccountCashMoveBean bean = (AccountCashMoveBean) list.get(position);

        if (bean != null) {
            item.bankNameTv.setText(bean.getBank());
            String bankCardurl = bean.getBankCardUrl();
            // An empty URL falls back to the built-in no-card icon, so a recycled row does not
            // keep the previous card's image.
            if (!StringUtils.isEmpty(bankCardurl)) {
                //通过异步下载显示银行卡图标
                ImageLoaderUtils.displayImage2Circle(item.imageIv, bean.getBankCardUrl());
            } else {
                // 默认显示该图标
                item.imageIv.setImageResource(R.drawable.me_account_icon_nocard);
            }
        }

        if (position == list.size() - 1) {
            item.line.setVisibility(View.GONE);
        } else {
            item.line.setVisibility(View.VISIBLE);
        }

        // These settings are applied on every bind, so recycled rows end up the same whatever
        // state they came in with.
        item.cardInfoTv.setVisibility(View.GONE);
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        item.bankNameTv.setLayoutParams(contentLayoutParams);

        item.arrowsIv.setVisibility(View.GONE);

        return convertView;
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
