/*
 * Binds account log entries to rows of a list view, choosing which widgets show and what text,
 * colour and icon they get from each entry's numeric type code and, for withdrawals, its status
 * text. Entries are grouped into sections by their sort value parsed as an integer. After filling
 * a row, getView asks getSectionForPosition and getPositionForSection whether the row opens a
 * month, which then gets a header from getDateTitle, and whether its divider should be hidden.
 * Rows are recycled through the Item holder, so each type branch sets every widget property it
 * relies on.
 */
package com.elrovo.supertruck.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.domain.AccountLogBean;
import com.elrovo.supertruck.utils.ImageLoaderUtils;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.utils.TimeUtile;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class AccountLogAdapter_V2 extends BaseAdapter implements SectionIndexer {
	private Context mContext;
	/**
	 * Held as passed in by the constructor; getView and both section methods read it by index on
	 * every bind.
	 */
	private List<AccountLogBean> list = new ArrayList<AccountLogBean>();
	private LayoutInflater inflater = null;
	/**
	 * Resources of the context, fetched once and reused for colours, drawables and dimensions on
	 * every bind.
	 */
	private Resources res=null;
	private int today;
	/**
	 * Pixel size of the font10 dimension; every type except 2 uses it as the time row's top
	 * margin, and type 2 sets that margin to 0.
	 */
	private int marginTop;
	/**
	 * Keeps the caller's list as given, so rows reflect whatever that list holds when the view
	 * next rebinds; a null list is reported by getCount as zero rows.
	 */
	public AccountLogAdapter_V2(Context mContext, List<AccountLogBean> list) {
		super();
		this.mContext = mContext;
		res=mContext.getResources();
		this.list = list;
		inflater = LayoutInflater.from(mContext);
		today = TimeUtile.getTodayMonth();
		this.marginTop=res.getDimensionPixelSize(R.dimen.font10);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the index, so an entry's id shifts when entries are inserted or removed
		// before it.
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Binds one row in four steps: reuse or inflate the row, load its image, branch on the
		// type code to fill the widgets, then set the month header and divider from the section
		// lookups.
		AccountLogBean logBean = list.get(position);
		String type=logBean.getType();
		Item item = null;
		// A row is inflated only when no recycled one is offered; its Item holder is stored as the
		// tag so later binds skip the id lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.account_log_item_v2,
					parent, false);
			item = new Item(convertView);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		int section = getSectionForPosition(position);
		String imageUrl=logBean.getImageUrl();
		// With no URL the image is cleared, since a recycled row would otherwise keep the previous
		// entry's picture.
		if(!StringUtils.isEmpty(imageUrl)){
			ImageLoaderUtils.displayImage(imageUrl, item.imageIv,ImageLoaderUtils.getDisplayImageOptions(0));
		}else{
			item.imageIv.setImageDrawable(null);
		}
		String statue=logBean.getStatus();
		if(!StringUtils.isEmpty(type)){
			// After trimming, the type must be a whole number or Integer.valueOf throws
			// NumberFormatException. For an empty type, or a code that reaches default, no widget
			// is changed here, so the row keeps whatever the recycled view last showed.
			int typeid=Integer.valueOf(type.trim());
			switch (typeid) {
			// A reward: its description in 16sp, a fixed source label in feeTv, and the reward
			// with a plus sign in green. The status drawable is cleared because a withdrawal row
			// bound earlier to the same view may have set one.
			case 1://超级货主提供
				item.statusTv.setVisibility(View.VISIBLE);
				item.statusTv.setText(logBean.getRewardDescription());
				item.statusTv.setTextColor(res.getColor(R.color.font2));
				item.statusTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				item.feeTv.setVisibility(View.VISIBLE);
				item.feeTv.setText("超级货主提供");
				item.timeTv.setText(logBean.getRewardDate());
				item.subbfixIv.setVisibility(View.GONE);
				item.otherTv.setVisibility(View.GONE);
				item.moneyTv.setVisibility(View.VISIBLE);
				item.moneyTv.setText("+" + logBean.getReward());
				item.moneyTv.setTextColor(res.getColor(R.color.color_green));
				item.bankNameTv.setVisibility(View.GONE);
				item.statusTv.setCompoundDrawables(null, null, null, null);
				// Every branch writes the time row's top margin, because the withdrawal case sets
				// it to 0 and a recycled row would otherwise keep that value.
				LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) item.timeRel.getLayoutParams();
				params.topMargin=marginTop;
				item.timeRel.setLayoutParams(params);
				break;
			case 2:
				// A withdrawal with an empty status, or one not matched below, shows its raw status.
				// After trimming, only the three status strings below are matched.
				statue=StringUtils.get(statue).trim();
				{ // a block of its own, as params7 is declared again in case 7
					// Withdrawal rows use a smaller 13sp status and show the bank line; for bank X
					// with tail 1234 it reads "转入X (尾号1234)". The amount goes into moneyTv without
					// a plus sign.
					item.subbfixIv.setVisibility(View.GONE);
					item.bankNameTv.setVisibility(View.VISIBLE);
					item.statusTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
					item.bankNameTv.setText("转入" + logBean.getBank()+ " (尾号" + logBean.getTailNumber() + ")");
					item.subbfixIv.setVisibility(View.GONE);
					item.otherTv.setVisibility(View.GONE);
					item.moneyTv.setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams params7=(LinearLayout.LayoutParams) item.timeRel.getLayoutParams();
					params7.topMargin=0;
					item.timeRel.setLayoutParams(params7);
					// A completed transfer shows the receive date, while the failed and pending
					// branches below show the apply date.
					if (statue.equals("转账成功")) {
						item.statusTv.setText(logBean.getStatus());
						item.statusTv.setVisibility(View.VISIBLE);
						item.statusTv.setTextColor(res.getColor(R.color.font2));
						item.statusTv.setCompoundDrawables(null, null,null, null);
						item.moneyTv.setText(logBean.getWithDrawAmount());
						item.moneyTv.setTextColor(res.getColor(R.color.font4));
						item.timeTv.setText(logBean.getReceiveDate());
						item.feeTv.setVisibility(View.VISIBLE);
						// An empty fee is shown as 0, so a null fee gives "手续费: 0 元".
						String fee = logBean.getFee();
						if (StringUtils.isEmpty(fee)) {
							fee = "0";
						}
						item.feeTv.setText("手续费: " + fee + " 元");
						
					} else if (statue.equals("转账失败")) {
						item.statusTv.setVisibility(View.VISIBLE);
						item.statusTv.setText(logBean.getFailReason());
						item.statusTv.setTextColor(res.getColor(R.color.font4));
						// setCompoundDrawables draws with the drawable's own bounds, so the bounds
						// are set to its minimum size first; with empty bounds the icon would not
						// appear. It is placed in the left slot.
						Drawable rightDrawable = res.getDrawable(R.drawable.me_account_icon_sign);
						rightDrawable.setBounds(0, 0,rightDrawable.getMinimumWidth(),rightDrawable.getMinimumHeight());
						item.statusTv.setCompoundDrawables(rightDrawable,null, null,null);
						item.statusTv.setCompoundDrawablePadding(res.getDimensionPixelSize(R.dimen.font5));
						item.moneyTv.setText(logBean.getWithDrawAmount());
						item.moneyTv.setTextColor(res.getColor(R.color.color_hui));
						item.timeTv.setText(logBean.getApplyDate());
						item.feeTv.setVisibility(View.VISIBLE);
						String fee = logBean.getFee();
						if (StringUtils.isEmpty(fee)) {
							fee = "0";
						}
						item.feeTv.setText("手续费: " + fee + " 元");
						
					} else if (statue.equals("待处理")) {
						item.statusTv.setText(logBean.getStatus());
						item.statusTv.setVisibility(View.VISIBLE);
						item.statusTv.setTextColor(res.getColor(R.color.color_hui));
						// Pending rows get a grey status with the wait icon, sized the same way as
						// the failure icon.
						Drawable rightDrawable = res.getDrawable(R.drawable.me_account_bill_icon_wait);
						rightDrawable.setBounds(0, 0,rightDrawable.getMinimumWidth(),rightDrawable.getMinimumHeight());
						item.statusTv.setCompoundDrawables(rightDrawable,null, null, null);
						item.moneyTv.setText(logBean.getWithDrawAmount());
						item.moneyTv.setTextColor(res.getColor(R.color.font4));
						item.timeTv.setText(logBean.getApplyDate());
						item.feeTv.setVisibility(View.VISIBLE);
						
						String fee = logBean.getFee();
						if (StringUtils.isEmpty(fee)) {
							fee = "0";
						}
						item.feeTv.setText("手续费: " + fee + " 元");
					} else {
						// Fills the same widgets as the pending branch, but in the default status
						// colour and with no icon.
						bindWithdrawOther(item, logBean);
					}
				}
				break;
			// A freeze puts its amount in otherTv and hides moneyTv, so these two amount views
			// swap visibility relative to the other types.
			case 3:
				item.subbfixIv.setVisibility(View.GONE);
				item.statusTv.setVisibility(View.VISIBLE);
				item.statusTv.setText("余额冻结");
				item.statusTv.setCompoundDrawables(null, null, null, null);
				item.statusTv.setTextColor(res.getColor(R.color.font2));
				item.statusTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				item.bankNameTv.setVisibility(View.GONE);
				item.timeTv.setText(logBean.getFreezeDate());
				item.feeTv.setVisibility(View.GONE);
				item.subbfixIv.setVisibility(View.GONE);
				item.otherTv.setVisibility(View.VISIBLE);
				item.moneyTv.setVisibility(View.GONE);
				item.otherTv.setText(logBean.getFreezeAmount());
				item.otherTv.setTextColor(res.getColor(R.color.font4));
				LinearLayout.LayoutParams params3=(LinearLayout.LayoutParams) item.timeRel.getLayoutParams();
				params3.topMargin=marginTop;
				item.timeRel.setLayoutParams(params3);
				break;
			// Same layout as a freeze, but the amount gets a plus sign and is shown in green.
			case 4:
				item.statusTv.setVisibility(View.VISIBLE);
				item.statusTv.setText("余额解冻");
				item.statusTv.setCompoundDrawables(null, null, null, null);
				item.statusTv.setTextColor(res.getColor(R.color.font2));
				item.statusTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				item.bankNameTv.setVisibility(View.GONE);
				item.timeTv.setText(logBean.getUnfreezeDate());
				item.feeTv.setVisibility(View.GONE);
				item.subbfixIv.setVisibility(View.GONE);
				item.otherTv.setVisibility(View.VISIBLE);
				item.moneyTv.setVisibility(View.GONE);
				item.otherTv.setText("+" + logBean.getUnfreezeAmount());
				item.otherTv.setTextColor(res.getColor(R.color.color_green));
				LinearLayout.LayoutParams params4=(LinearLayout.LayoutParams) item.timeRel.getLayoutParams();
				params4.topMargin=marginTop;
				item.timeRel.setLayoutParams(params4);
				break;
			// A deduction paid from the balance: its description as the title and the amount
			// unsigned in the font4 colour.
			case 5:
				item.statusTv.setVisibility(View.VISIBLE);
				item.statusTv.setText(logBean.getDeductDescription());
				item.statusTv.setCompoundDrawables(null, null, null, null);
				item.statusTv.setTextColor(res.getColor(R.color.font2));
				item.statusTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				item.bankNameTv.setVisibility(View.GONE);
				item.feeTv.setVisibility(View.VISIBLE);
				item.feeTv.setText("账户余额支付");
				item.timeTv.setText(logBean.getDeductDate());
				item.subbfixIv.setVisibility(View.GONE);
				item.otherTv.setVisibility(View.GONE);
				item.moneyTv.setVisibility(View.VISIBLE);
				item.moneyTv.setText(logBean.getDeductAmount());
				item.moneyTv.setTextColor(res.getColor(R.color.font4));
				LinearLayout.LayoutParams params5=(LinearLayout.LayoutParams) item.timeRel.getLayoutParams();
				params5.topMargin=marginTop;
				item.timeRel.setLayoutParams(params5);
				break;
			case 6:
				item.bankNameTv.setVisibility(View.GONE);
				item.statusTv.setVisibility(View.VISIBLE);
				item.statusTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				item.statusTv.setTextColor(res.getColor(R.color.font2));
				// The title joins the first sender area and the first receiver area; "A" and "B"
				// give "A到B-运费". It stays blank when either list is null or empty, or when either
				// first entry is empty.
				List<String> senderAreaList=logBean.getSenderAreaList();
				List<String> receiverAreaList=logBean.getReceiverAreaList();
				String sender="";
				String receiver="";
				if(senderAreaList!=null&&senderAreaList.size()>0&&receiverAreaList!=null&&receiverAreaList.size()>0){
					sender=senderAreaList.get(0);
					receiver=receiverAreaList.get(0);
					if(!StringUtils.isEmpty(sender)&&!StringUtils.isEmpty(receiver)){
						item.statusTv.setText(sender+"到"+receiver+"-运费");
					}else{
						item.statusTv.setText("");
					}
				}else{
					item.statusTv.setText("");
				}
				item.statusTv.setCompoundDrawables(null, null, null, null);
				item.timeTv.setText(logBean.getPayTime());
				// Freight income shows the subbfix image, as do types 8, 10 and 12; every other
				// type hides it.
				item.subbfixIv.setVisibility(View.VISIBLE);
				item.feeTv.setVisibility(View.VISIBLE);
				item.feeTv.setText("运费收入");
				item.otherTv.setVisibility(View.GONE);
				item.moneyTv.setVisibility(View.VISIBLE);
				item.moneyTv.setText("+" + logBean.getPayAmount());
				item.moneyTv.setTextColor(res.getColor(R.color.color_green));
				LinearLayout.LayoutParams params6=(LinearLayout.LayoutParams) item.timeRel.getLayoutParams();
				params6.topMargin=marginTop;
				item.timeRel.setLayoutParams(params6);
				break;
			// Other income, titled with the text from getCompany, whereas types 8, 10 and 12 read
			// the name from getCompanyInfo.
			case 7:
				item.bankNameTv.setVisibility(View.GONE);
				item.statusTv.setVisibility(View.VISIBLE);
				item.statusTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				item.statusTv.setText(logBean.getCompany()+"-"+"转账");
				item.statusTv.setCompoundDrawables(null, null, null, null);
				item.statusTv.setTextColor(res.getColor(R.color.font3));

				item.feeTv.setVisibility(View.VISIBLE);
				item.feeTv.setText("其他收入");
				item.timeTv.setText(logBean.getPayTime());
				item.subbfixIv.setVisibility(View.GONE);
				item.otherTv.setVisibility(View.GONE);
				item.moneyTv.setVisibility(View.VISIBLE);
				item.moneyTv.setText("+" + logBean.getPayAmount());
				item.moneyTv.setTextColor(res.getColor(R.color.color_green));
				LinearLayout.LayoutParams params7=(LinearLayout.LayoutParams) item.timeRel.getLayoutParams();
				params7.topMargin=marginTop;
				item.timeRel.setLayoutParams(params7);
				break;
			// Types 8, 10 and 12 share one layout: an outgoing transfer with an unsigned amount in
			// font4. They differ only in the payment label in feeTv, which is balance, WeChat or
			// Alipay.
			case 8:
				item.bankNameTv.setVisibility(View.GONE);
				item.statusTv.setVisibility(View.VISIBLE);
				item.statusTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				item.statusTv.setText(logBean.getCompanyInfo().getName()+"-"+"转账");
				item.statusTv.setCompoundDrawables(null, null, null, null);
				item.statusTv.setTextColor(res.getColor(R.color.font3));
				item.feeTv.setVisibility(View.VISIBLE);
				item.feeTv.setText("账户余额支付");
				item.timeTv.setText(logBean.getPayTime());
				item.subbfixIv.setVisibility(View.VISIBLE);
				item.otherTv.setVisibility(View.GONE);
				item.moneyTv.setVisibility(View.VISIBLE);
				item.moneyTv.setText(logBean.getPayAmount());
				item.moneyTv.setTextColor(res.getColor(R.color.font4));
				LinearLayout.LayoutParams params8=(LinearLayout.LayoutParams) item.timeRel.getLayoutParams();
				params8.topMargin=marginTop;
				item.timeRel.setLayoutParams(params8);
				break;
			// Types 9 and 11 are both recharges with a plus sign in green; only the payment label
			// differs.
			case 9:
				item.subbfixIv.setVisibility(View.GONE);
				item.statusTv.setVisibility(View.VISIBLE);
				item.statusTv.setText("账户充值");
				item.statusTv.setTextColor(res.getColor(R.color.font2));
				item.statusTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				item.timeTv.setText(logBean.getRechargeTime());
				item.feeTv.setVisibility(View.VISIBLE);
				item.feeTv.setText("微信支付");
				item.otherTv.setVisibility(View.GONE);
				item.moneyTv.setVisibility(View.VISIBLE);
				item.moneyTv.setText("+" + logBean.getRechargeAmount());
				item.moneyTv.setTextColor(res.getColor(R.color.color_green));
				item.bankNameTv.setVisibility(View.GONE);
				item.statusTv.setCompoundDrawables(null, null, null, null);
				LinearLayout.LayoutParams params9=(LinearLayout.LayoutParams) item.timeRel.getLayoutParams();
				params9.topMargin=marginTop;
				item.timeRel.setLayoutParams(params9);
				break;
			// Same layout as type 8, with the WeChat label.
			case 10:
				item.bankNameTv.setVisibility(View.GONE);
				item.statusTv.setVisibility(View.VISIBLE);
				item.statusTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				item.statusTv.setText(logBean.getCompanyInfo().getName()+"-"+"转账");
				item.statusTv.setCompoundDrawables(null, null, null, null);
				item.statusTv.setTextColor(res.getColor(R.color.font3));
				item.feeTv.setVisibility(View.VISIBLE);
				item.feeTv.setText("微信支付");
				item.timeTv.setText(logBean.getPayTime());
				item.subbfixIv.setVisibility(View.VISIBLE);
				item.otherTv.setVisibility(View.GONE);
				item.moneyTv.setVisibility(View.VISIBLE);
				item.moneyTv.setText(logBean.getPayAmount());
				item.moneyTv.setTextColor(res.getColor(R.color.font4));
				LinearLayout.LayoutParams params10=(LinearLayout.LayoutParams) item.timeRel.getLayoutParams();
				params10.topMargin=marginTop;
				item.timeRel.setLayoutParams(params10);
				break;
			// Same layout as type 9, with the Alipay label.
			case 11:
				item.subbfixIv.setVisibility(View.GONE);
				item.statusTv.setVisibility(View.VISIBLE);
				item.statusTv.setText("账户充值");
				item.statusTv.setTextColor(res.getColor(R.color.font2));
				item.statusTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				item.timeTv.setText(logBean.getRechargeTime());
				item.feeTv.setVisibility(View.VISIBLE);
				item.feeTv.setText("支付宝支付");
				item.otherTv.setVisibility(View.GONE);
				item.moneyTv.setVisibility(View.VISIBLE);
				item.moneyTv.setText("+" + logBean.getRechargeAmount());
				item.moneyTv.setTextColor(res.getColor(R.color.color_green));
				item.bankNameTv.setVisibility(View.GONE);
				item.statusTv.setCompoundDrawables(null, null, null, null);
				LinearLayout.LayoutParams params11=(LinearLayout.LayoutParams) item.timeRel.getLayoutParams();
				params11.topMargin=marginTop;
				item.timeRel.setLayoutParams(params11);
				break;
			// Same layout as type 8, with the Alipay label.
			case 12:
				item.bankNameTv.setVisibility(View.GONE);
				item.statusTv.setVisibility(View.VISIBLE);
				item.statusTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				item.statusTv.setText(logBean.getCompanyInfo().getName()+"-"+"转账");
				item.statusTv.setCompoundDrawables(null, null, null, null);
				item.statusTv.setTextColor(res.getColor(R.color.font3));
				item.feeTv.setVisibility(View.VISIBLE);
				item.feeTv.setText("支付宝支付");
				item.timeTv.setText(logBean.getPayTime());
				item.subbfixIv.setVisibility(View.VISIBLE);
				item.otherTv.setVisibility(View.GONE);
				item.moneyTv.setVisibility(View.VISIBLE);
				item.moneyTv.setText(logBean.getPayAmount());
				item.moneyTv.setTextColor(res.getColor(R.color.font4));
				LinearLayout.LayoutParams params12=(LinearLayout.LayoutParams) item.timeRel.getLayoutParams();
				params12.topMargin=marginTop;
				item.timeRel.setLayoutParams(params12);
				break;
			default:
				break;
			}
		}
		
		// the first entry of each month shows the month header
		if (position == getPositionForSection(section)) {
			// With sort values 5, 5, 4, positions 0 and 2 are the first of their sections and show
			// a header, while position 1 hides it. The lookup finds the first match in the whole
			// list, so a month split into two separate runs gets a header only on its first run.
			item.monthTv.setVisibility(View.VISIBLE);
			item.monthTv.setText(getDateTitle(logBean.getSortLetter()));
		} else {
			item.monthTv.setVisibility(View.GONE);
		}
		// hide the divider below the last entry and before the next month's header
		if (position == list.size() - 1) {
			// INVISIBLE rather than GONE keeps the divider's space, so row height does not change
			// with whether the line shows.
			item.line1.setVisibility(View.INVISIBLE);
		} else if (position < list.size() - 1) {
			// With sort values 5, 5, 4, position 1 sees that the next row starts section 4 and
			// hides its line, while position 0 keeps its line.
			int nextSection = getSectionForPosition(position + 1);
			if (position + 1 == getPositionForSection(nextSection)) {
				item.line1.setVisibility(View.INVISIBLE);
			} else {
				item.line1.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	@Override
	public int getPositionForSection(int section) {
		// Scans from the start and returns the first index whose sort value parses to the section,
		// or -1 when none does. getView calls this up to twice per row, so binding one row takes
		// time in proportion to the list size. Every entry's sort value must parse as an int, or
		// parseInt throws NumberFormatException.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetter();
			int mouth = Integer.parseInt(sortStr);
			if (mouth == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section is simply the entry's sort value read as an integer; the text "5" gives
		// section 5.
		return Integer.parseInt(list.get(position).getSortLetter());
	}

	@Override
	public Object[] getSections() {
		// No section objects are offered; sections exist only as the parsed integers used above.
		return null;
	}

	/**
	 * Fallback for a withdrawal whose trimmed status matches none of the three known texts. It
	 * shows the apply date and the fee, with an empty fee shown as 0.
	 */
	private void bindWithdrawOther(Item item, AccountLogBean logBean) {
		item.statusTv.setText(logBean.getStatus());
		item.statusTv.setVisibility(View.VISIBLE);
		item.statusTv.setTextColor(res.getColor(R.color.font2));
		item.statusTv.setCompoundDrawables(null, null, null, null);
		item.moneyTv.setText(logBean.getWithDrawAmount());
		item.moneyTv.setTextColor(res.getColor(R.color.font4));
		item.timeTv.setText(logBean.getApplyDate());
		item.feeTv.setVisibility(View.VISIBLE);
		String fee = logBean.getFee();
		if (StringUtils.isEmpty(fee)) {
			fee = "0";
		}
		item.feeTv.setText("手续费: " + fee + " 元");
	}

	/**
	 * Builds the month header from a sort value. A value equal to the current month, as formatted
	 * by TimeUtile, gives "本月". Otherwise the last two characters are taken as the month and the
	 * rest as the year: if now is "201705", then "201703" gives "03月" and "201611" gives
	 * "2016.11".
	 */
	private String getDateTitle(String date) {
		String datetitle = "";
		String now = TimeUtile.parseAccountMoneyDate(TimeUtile
				.getDate(System.currentTimeMillis()));
		if (date.equals(now)) {
			datetitle = "本月";
		} else {
			// Both the value and now must be at least two characters long, or substring throws;
			// these calls run before the try.
			String dateyear = date.substring(0, date.length() - 2);
			String nowyear = now.substring(0, now.length() - 2);
			String lastdate = date.substring(date.length() - 2, date.length());
			try {
				if (dateyear.equals(nowyear)) {
					datetitle = lastdate + "月";
				} else {
					datetitle = dateyear + "." + lastdate;
				}

			} catch (Exception e) {
			}

		}
		return datetitle;

	}

	/**
	 * View holder for one row, filled once per inflated view by id lookups; getView reads and
	 * rewrites these widgets on every bind.
	 */
	static class Item{
		View line1;
		ImageView subbfixIv;
		ImageView imageIv;
		TextView moneyTv;
		TextView monthTv;
		LinearLayout monthLayout;
		TextView bankNameTv;
		TextView statusTv;
		TextView timeTv;
		TextView feeTv;
		RelativeLayout contentRel;
		TextView otherTv;
		RelativeLayout timeRel;
		public Item(View view){
			line1=view.findViewById(R.id.line1);
			subbfixIv=(ImageView) view.findViewById(R.id.subffix);
			imageIv=(ImageView) view.findViewById(R.id.image_iv);
			moneyTv=(TextView)view.findViewById(R.id.moneytv);
			monthTv=(TextView)view.findViewById(R.id.month_tv);
			monthLayout=(LinearLayout)view.findViewById(R.id.month_layout);
			bankNameTv=(TextView)view.findViewById(R.id.banknametv);
			statusTv=(TextView)view.findViewById(R.id.statustv);
			timeTv=(TextView)view.findViewById(R.id.timetv);
			feeTv=(TextView)view.findViewById(R.id.feetv);
			contentRel=(RelativeLayout)view.findViewById(R.id.content_rel);
			otherTv=(TextView)view.findViewById(R.id.other_tv);
			timeRel=(RelativeLayout)view.findViewById(R.id.time_rel);
		}
	}
	
}
