/*
 * Lists the user's opened bank cards and marks the one matching a given card. The list passed to
 * the constructor is held by reference, and setDataList and addDataList change that same list
 * before refreshing. getView reuses rows through the Item holder, shows bank name, tail number and
 * icon, shows the mark icon where the card id equals that of the given card, and hides the
 * separator line on the last row.
 */
package com.elrovo.supertruck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.domain.BankCardBean;
import com.elrovo.supertruck.utils.ImageLoaderUtils;
import com.elrovo.supertruck.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的银行卡Adapter复用类
 */
public class BankCardOpenedSelectionAdapter extends BaseAdapter {
    private List<BankCardBean> list = new ArrayList<BankCardBean>();
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * The card to mark; getView compares its card id with each row's, so it must not be null when
     * any row draws a non-null bean.
     */
    private BankCardBean bankBean;
    private String flag;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public BankCardOpenedSelectionAdapter(Context context, List<BankCardBean> list, BankCardBean bankBean) {
        this.list = list;
        mContext = context;
        this.bankBean = bankBean;
        inflater = LayoutInflater.from(context);
    }

    /**
     * clear empties the list object given to the constructor, so passing that same object here
     * leaves the adapter with no rows.
     */
    public void setDataList(List<BankCardBean> dataList) {
        clear();
        if (dataList != null)
            list.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * A null argument is ignored without a refresh.
     */
    public void addDataList(List<BankCardBean> dataList) {
        if (dataList != null) {
            list.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    private void clear() {
        list.clear();
    }

    class Item {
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
        @ViewInject(R.id.mark_icon)
        ImageView markImage;


        public Item(View view) {
            ViewUtils.inject(this, view);
        }
    }

    @Override
    public int getCount() {
        return list.size();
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bankcardselection_list_item, null, false);
            item = new Item(convertView);
            convertView.setTag(item);
        } else {
            item = (Item) convertView.getTag();
        }
        BankCardBean bean = (BankCardBean) list.get(position);
        if (bean != null) {

            // 设置银行卡信息
            item.bankNameTv.setText(bean.getBank());
            // 银行卡尾号
            String banknumberStr = bean.getTailNumber();
            // The tail number is shown after a fixed prefix, with no check on the value.
            item.cardInfoTv.setText("尾号" + banknumberStr);
            String bankCardUrl = bean.getBankCardUrl();
            if (!StringUtils.isEmpty(bankCardUrl)) {
                //通过异步下载显示银行卡图标
                ImageLoaderUtils.displayImage2Circle(item.imageIv, bean.getBankCardUrl());
            } else {
                // 默认显示该图标
                item.imageIv.setImageResource(R.drawable.me_account_icon_nocard);
            }
            // 标记当前选中的银行卡
            if (bean.getBankCardId().equals(bankBean.getBankCardId())) {
                item.markImage.setVisibility(View.VISIBLE);
            } else {
                item.markImage.setVisibility(View.GONE);
            }
        }

        // The last row hides its separator, and every other row sets it visible again in case the
        // view was recycled from a last row.
        if (position == list.size() - 1) {
            item.line.setVisibility(View.GONE);

        } else {
            item.line.setVisibility(View.VISIBLE);

        }

        return convertView;
    }

}
