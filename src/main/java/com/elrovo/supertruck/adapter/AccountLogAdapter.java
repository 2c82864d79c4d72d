/*
 * Binds a list of account log records to ListView rows, one row per record. Each row's texts,
 * colors, icon and visible views are chosen from the record's numeric type and, for withdrawals,
 * from its status text. getView reuses recycled rows through the Item holder kept in each row's
 * tag, so the views are looked up only when a row is first inflated.
 */
package com.elrovo.supertruck.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.domain.AccountLogBean;
import com.elrovo.supertruck.utils.StringUtils;

import java.util.List;

public class AccountLogAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Records in display order, so list position n is row n. The list may be null, which getCount
	 * treats as empty.
	 */
	private List<AccountLogBean> list;
	private LayoutInflater inflater = null;
	
	public AccountLogAdapter(Context mContext, List<AccountLogBean> list){
		this.mContext = mContext;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		// A null list reports zero rows, so the ListView asks for no views or items.
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// Row ids are just positions, so an id names a different record after the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		AccountLogBean logBean = list.get(position);
		Item item;
		// A new row is inflated once and gets its Item holder in the tag, while a recycled row
		// reuses that holder. Recycled rows still carry the previous record's state, so each case
		// below sets the visibility, text, color and icon of every view it relies on.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.account_log_item, null);
            item = new Item(convertView);
            convertView.setTag(item);
		}else{
			item = (Item)convertView.getTag();
		}
		
		String type = logBean.getType() ;
		String statue = logBean.getStatus();
		if (!StringUtils.isEmpty(type)) {
		    // The type must be numeric text. Surrounding spaces are trimmed, so " 2 " selects the
		    // withdrawal case, and non-numeric text makes Integer.valueOf throw
		    // NumberFormatException.
		    int typeid = Integer.valueOf(type.trim()) ;
			switch (typeid) {
			// Reward rows show the reward with a leading plus in green, so a reward of 10 shows
			// "+10". Bank name and fee are hidden.
			case 1:
				// 现金账户奖励
				item.statusTv.setVisibility(View.VISIBLE);
				item.statusTv.setText(logBean.getRewardDescription());
				item.statusTv.setTextColor(mContext.getResources().getColor(R.color.font2));
				item.timeTv.setText(logBean.getRewardDate());
				item.moneyTv.setText("+" + logBean.getReward());
				item.moneyTv.setTextColor(mContext.getResources().getColor(R.color.color_green));
				item.bankNameTv.setVisibility(View.GONE);
				// Clearing the compound drawable removes the icon that a recycled
				// failed-withdrawal row may still show.
				item.statusTv.setCompoundDrawables(null, null, null,
						null);
				item.feeTv.setVisibility(View.GONE);
				break;
			case 2:
				// 提现
			    
					statue = StringUtils.get(statue).trim() ;
					if (statue.equals("转账成功")) {
						item.bankNameTv.setVisibility(View.VISIBLE);
						item.bankNameTv.setText(logBean.getRewardDescription());
						item.statusTv.setText(logBean.getStatus());
						item.statusTv.setVisibility(View.VISIBLE);
						item.statusTv.setTextColor(mContext.getResources().getColor(R.color.font2));
						item.statusTv.setCompoundDrawables(null, null, null,
								null);
						item.moneyTv.setText(logBean.getWithDrawAmount());
						item.moneyTv.setTextColor(mContext.getResources().getColor(R.color.font4));
						item.timeTv.setText(logBean.getReceiveDate());
						item.feeTv.setVisibility(View.VISIBLE);
						item.feeTv.setText("手续费: "+ logBean.getFee() + " 元");
					} else if (statue.equals("转账失败")) {
					    item.bankNameTv.setVisibility(View.VISIBLE);
					    item.bankNameTv.setText(logBean.getRewardDescription());
						item.statusTv.setVisibility(View.VISIBLE);
						item.statusTv.setText(logBean.getFailReason());
						item.statusTv.setTextColor(mContext.getResources().getColor(R.color.font4));
						Drawable drawable = mContext.getResources()
								.getDrawable(R.drawable.me_account_icon_sign);
						// setCompoundDrawables draws with the drawable's own bounds, so the bounds
						// are set to its minimum size first. Without them the icon would have zero
						// size and not appear.
						drawable.setBounds(0, 0,
								drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						item.statusTv.setCompoundDrawables(
								drawable, null, null, null);
						// The icon-to-text gap reuses a font dimension resource as its pixel size.
						item.statusTv.setCompoundDrawablePadding(mContext
								.getResources().getDimensionPixelSize(R.dimen.font5));
						item.moneyTv.setText(logBean.getWithDrawAmount());
						item.moneyTv.setTextColor(mContext.getResources().getColor(R.color.color_hui));
						item.timeTv.setText(logBean.getApplyDate());
						item.feeTv.setVisibility(View.VISIBLE);
						item.feeTv.setText("手续费: "+ logBean.getFee() + " 元");
					} else {
						// 待处理, and an empty or unknown status, show the raw status.
					    item.bankNameTv.setVisibility(View.VISIBLE);
						item.bankNameTv.setText(logBean.getRewardDescription());
						item.statusTv.setText(logBean.getStatus());
						item.statusTv.setVisibility(View.VISIBLE);
						item.statusTv.setTextColor(mContext.getResources().getColor(R.color.font2));
						item.statusTv.setCompoundDrawables(null, null, null,
								null);
						item.moneyTv.setText(logBean.getWithDrawAmount());
						item.moneyTv.setTextColor(mContext.getResources().getColor(R.color.font4));
						item.timeTv.setText(logBean.getApplyDate());
						item.feeTv.setVisibility(View.VISIBLE);
						item.feeTv.setText("手续费: "+ logBean.getFee() + " 元");
					}
				
				break;
			// Freeze and unfreeze rows use fixed labels instead of a description. Only unfreeze
			// amounts get a plus sign and the green color.
			case 3:
				// 冻结
			    item.statusTv.setVisibility(View.VISIBLE);
				item.statusTv.setText("冻结金额");
				item.statusTv.setCompoundDrawables(null, null, null, null);
				item.statusTv.setTextColor(mContext.getResources().getColor(R.color.font2));
				item.bankNameTv.setVisibility(View.GONE);
				item.moneyTv.setText(logBean.getFreezeAmount());
				item.moneyTv.setTextColor(mContext.getResources().getColor(R.color.font4));
				item.timeTv.setText(logBean.getFreezeDate());
				item.feeTv.setVisibility(View.GONE);
				break;
			case 4:
				// 解冻
			    item.statusTv.setVisibility(View.VISIBLE);
				item.statusTv.setText("解冻金额");
				item.statusTv.setCompoundDrawables(null, null, null,
						null);
				item.statusTv.setTextColor(mContext.getResources().getColor(R.color.font2));
				item.bankNameTv.setVisibility(View.GONE);
				item.moneyTv.setText("+" + logBean.getUnfreezeAmount());
				item.moneyTv.setTextColor(mContext.getResources().getColor(R.color.color_green));
				item.timeTv.setText(logBean.getUnfreezeDate());
				item.feeTv.setVisibility(View.GONE);
				break;
			// Deduction rows show the deduct description in the status slot and the amount as
			// given, without a sign.
			case 5:
				// 扣款
			    item.statusTv.setVisibility(View.VISIBLE);
				item.statusTv.setText(logBean.getDeductDescription());
				item.statusTv.setCompoundDrawables(null, null, null,
						null);
				item.statusTv.setTextColor(mContext.getResources().getColor(R.color.font2));
				item.bankNameTv.setVisibility(View.GONE);
				item.moneyTv.setText(logBean.getDeductAmount());
				item.moneyTv.setTextColor(mContext.getResources().getColor(R.color.font4));
				item.timeTv.setText(logBean.getDeductDate());
				item.feeTv.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}

		return convertView;
	}

    /**
     * Holds the five row views, found once by id when a row is inflated.
     */
    static class  Item{
    	TextView bankNameTv;
    	TextView statusTv;
    	TextView timeTv;
    	TextView moneyTv;
    	TextView feeTv;
    	
        public Item(View view){
        	bankNameTv = (TextView) view.findViewById(R.id.banknametv);
        	statusTv = (TextView) view.findViewById(R.id.statustv);
        	timeTv = (TextView) view.findViewById(R.id.timetv);
        	moneyTv = (TextView) view.findViewById(R.id.moneytv);
        	feeTv = (TextView) view.findViewById(R.id.feetv);
        }
    } 
}
