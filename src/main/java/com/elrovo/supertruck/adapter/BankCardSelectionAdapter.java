/*
 * Lists a user's bank cards, with each row showing the bank name, a tail-number label and a card
 * image, and opens the card's detail screen when a row is tapped. The adapter keeps the list it is
 * given, and setDataList and addDataList change that same list before notifying the view. The
 * inner Item holds a row's injected views. It also carries an annotated click handler that reads a
 * stored authentication status and either starts the add-card screen or calls noticeWindow to show
 * a dialog saying why a card cannot be added yet.
 */
package com.elrovo.supertruck.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.domain.BankCardBean;
import com.elrovo.supertruck.ui.AuthorizedActivity;
import com.elrovo.supertruck.ui.BankAddActivity;
import com.elrovo.supertruck.ui.BankCardDetailActivity;
import com.elrovo.supertruck.utils.ImageLoaderUtils;
import com.elrovo.supertruck.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class BankCardSelectionAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private String flag;

    /**
     * The constructor replaces this empty list with its argument, so the adapter works on the
     * caller's own list.
     */
    private List<BankCardBean> list = new ArrayList<BankCardBean>();

    /**
     * @param context            Context of List Holder component.
     * @param lsitData           Bank cards to show.
     */
    public BankCardSelectionAdapter(Context context, List<BankCardBean> lsitData) {
        this.list = lsitData;
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * Clears the held list and then copies in the new items; a null argument leaves the adapter
     * empty but still notifies, so the view redraws.
     */
    public void setDataList(List<BankCardBean> dataList) {
        clear();

        if (dataList != null) {
            this.list.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing; a null argument changes nothing and skips the redraw.
     */
    public void addDataList(List<BankCardBean> dataList) {
        if (dataList != null) {
            this.list.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    private void clear() {
        this.list.clear();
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
        // Rows are recycled: a row is inflated and tagged with its Item only once, and later calls
        // reuse the tagged Item, so every view it holds must be set again below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bankcardselection_list_item_layout, null, false);
            item = new Item(convertView);
            convertView.setTag(item);
        } else {
            item = (Item) convertView.getTag();
        }

        final BankCardBean bean = list.get(position);
        if (bean != null) {
            item.bankNameTv.setText(bean.getBank());
            String banknumberStr = bean.getTailNumber();
            item.cardInfoTv.setText("尾号" + banknumberStr);

            String bankCardUrl = bean.getBankCardUrl();
            // A card with an image URL gets that image loaded as a circle; a card without one
            // falls back to the no-card drawable, which also overwrites any image left by a
            // recycled row.
            if (!StringUtils.isEmpty(bankCardUrl)) {
                ImageLoaderUtils.displayImage2Circle(item.imageIv, bean.getBankCardUrl());
            } else {
                item.imageIv.setImageResource(R.drawable.me_account_icon_nocard);
            }
        }

        // Only the last row hides its divider, so with three cards rows 0 and 1 show it and row 2
        // does not.
        if (position == list.size() - 1) {
            item.line.setVisibility(View.GONE);
        } else {
            item.line.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind so that it captures this position's bean, not the
        // bean a recycled row showed before.
        item.contentRel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BankCardDetailActivity.launch(mContext, bean);
            }
        });
        return convertView;

    }

    class Item {
        @ViewInject(R.id.image)
        ImageView imageIv;
        @ViewInject(R.id.description)
        TextView bankNameTv;
        @ViewInject(R.id.cardinfo)
        TextView cardInfoTv;
        @ViewInject(R.id.contentLayout)
        RelativeLayout contentRel;
        @ViewInject(R.id.line1)
        View line;

        public Item(View view) {
            ViewUtils.inject(this, view);
        }

        /**
         * The add-card screen starts only when the status stored under "authstatus" in the
         * "userInfo" settings equals "2"; an empty status does nothing, and any other value goes
         * to the dialog.
         */
        @OnClick({R.id.contentLayout})
        void onClick(View view) {
            switch (view.getId()) {
                case R.id.contentLayout: {
                    // 先判断认证状态
                    Setting setting = new Setting(mContext, "userInfo");
                    String authStatus = setting.loadString("authstatus");
                    if (!StringUtils.isEmpty(authStatus)) {
                        if (authStatus.equals("2")) {
                            Intent mIntent = new Intent(mContext, BankAddActivity.class);
                            mContext.startActivity(mIntent);
                        } else {
                            noticeWindow(authStatus);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Builds a dialog whose message and button depend on the status string: "1" and "4" each get
     * their own message and a button that dismisses the dialog and then launches the
     * authentication screen, while any other value gets a button that only dismisses.
     */
    private void noticeWindow(String index) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View popupview = inflater.inflate(R.layout.auth_dialog_layout, null, false);

        final Dialog dialog = new Dialog(mContext, R.style.MyDialogStyle);
        dialog.setContentView(popupview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView imageview = (ImageView) popupview.findViewById(R.id.quit);
        imageview.setBackgroundResource(R.drawable.popup_pic_caution);
        TextView btn_submit = (TextView) popupview.findViewById(R.id.btn_submit);
        TextView dialogText = (TextView) popupview.findViewById(R.id.dialogText);
        if (index.equals("1") || index.equals("4")) {
            switch (index) {
                case "1":
                    dialogText.setText("亲，您还未认证,认证通过后才能添加银行卡！");
                    break;
                case "4":
                    dialogText.setText("认证失败，认证成功后才能添加银行卡!");
                    break;
            }
            btn_submit.setText("去认证");
            btn_submit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before the authentication screen is launched, so it
                    // is not left open behind that activity.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // 去认证
                    AuthorizedActivity.launch(mContext);
                }
            });
        } else {
            btn_submit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });

        }

        // The dialog's width is set to 70 percent of the default display's width, truncated to an
        // int; a display 1080 pixels wide gives 756, and the height wraps its content.
        WindowManager windowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.width = (int) (display.getWidth() * 0.7); // 宽度设置为屏幕的0.7
        // Pushes the changed width and height to the dialog's window before it is shown.
        dialog.onWindowAttributesChanged(p);

        // Tapping outside the dialog also closes it, without running the button's action.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }
}
