/*
 * Binds waybill beans to list rows showing route, goods, quantity, price, status and company. On
 * qualifying rows it shows an evaluate button that opens SuperAppraiseActivity with the waybill.
 * The list arrives through setData and is read by getCount, getItem and getView. Each getView
 * first hides the button and company area and removes the listener, then fills the fields inside a
 * try block.
 */
package com.elrovo.supertruck.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.domain.WaybillBean;
import com.elrovo.supertruck.ui.SuperAppraiseActivity;
import com.elrovo.supertruck.utils.CommonUtils;
import com.elrovo.supertruck.widget.ContactDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class WaybillAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<WaybillBean> list;
	private ContactDialog mContactDialog = null;

	public WaybillAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Replaces the list by reference. It does not call notifyDataSetChanged, so the rows refresh
	 * only when that is called.
	 */
	public void setData(List<WaybillBean> mlist) {
		list = mlist;
	}

	@Override
	public int getCount() {
		return (list == null) ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.mywayll_list_item_layout, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final WaybillBean data = list.get(position);
		// Resetting here means a recycled row never keeps the button, company area or click
		// handler of an earlier waybill, even if binding below fails.
		holder.btn_submit.setVisibility(View.GONE);
		holder.layout_cumpany.setVisibility(View.GONE);
		holder.btn_submit.setOnClickListener(null);
		if (data == null) {
			holder.tv_startaddress.setText("");
			holder.tv_endaddress.setText("");
			holder.tv_product.setText("");
			holder.tv_count.setText("");
			holder.tv_price.setText("");
			holder.tv_status.setText("");
			holder.tv_cumpany.setText("");
			return convertView;
		}
		try {
			String startAddress = CommonUtils.getAdddress(data.getSender()
					.getAreaList());

			// 非单字节字符按两个字符计算长度
			startAddress = startAddress.replaceAll("[^\\x00-\\xff]", "**");
			// After the doubling, the length measures display width. Three Chinese characters plus
			// "AB" give 3 × 2 + 2 = 8, which means 16 sp. Under 8 gives 18 sp, and 12 or more also
			// gives 16 sp.
			int length = startAddress.length();
			if (length < 8) {
				holder.tv_startaddress.setTextSize(18.0f);
			} else if (length >= 8 && length < 12) {
				holder.tv_startaddress.setTextSize(16.0f);
			} else {
				holder.tv_startaddress.setTextSize(16.0f);
				startAddress.substring(0, 12);
			}

			// The text shown is the address as returned; the doubled string is used only for
			// sizing.
			holder.tv_startaddress.setText(CommonUtils.getAdddress(data
					.getSender().getAreaList()));

			String endAddress = CommonUtils.getAdddress(data.getReceiver()
					.getAreaList());
			// The same sizing rule is applied to the receiver's area list.
			endAddress = endAddress.replaceAll("[^\\x00-\\xff]", "**");
			int length1 = endAddress.length();
			if (length1 < 8) {
				holder.tv_endaddress.setTextSize(18.0f);
			} else if (length1 >= 8 && length1 < 12) {
				holder.tv_endaddress.setTextSize(16.0f);
			} else {
				holder.tv_endaddress.setTextSize(16.0f);
				endAddress.substring(0, 12);
			}

			holder.tv_endaddress.setText(CommonUtils.getAdddress(data
					.getReceiver().getAreaList()));
			holder.tv_product.setText(data.getProductName());
			// Count and unit are joined without a separator, so a count of 20 and a unit of "t"
			// give "20t".
			holder.tv_count.setText(String.valueOf(data.getCount()) + data.getUnit());
			// An order price of exactly "0" shows fixed phone-negotiation text instead of an
			// amount; any other value gets the yuan suffix.
			if (data.getOrderPrice().equals("0")) {
				holder.tv_price.setText("电话议价");
			} else {
				holder.tv_price.setText(data.getOrderPrice() + "元");
			}
			holder.tv_status.setText(data.getOrderStatus());
			holder.tv_cumpany.setText(data.getCompanyInfo().getCompany());

			// The evaluate button and company area appear only when IsEvaluated is "0" and
			// OrderStatusId is "4", both compared as strings.
			if (data.getIsEvaluated().equals("0")
					&& data.getOrderStatusId().equals("4")) {
				holder.btn_submit.setVisibility(View.VISIBLE);
				holder.layout_cumpany.setVisibility(View.VISIBLE);
			} else {
				holder.btn_submit.setVisibility(View.GONE);
				holder.layout_cumpany.setVisibility(View.GONE);
			}

			// The listener captures this row's final data, and it is registered again on every
			// bind, so a recycled row points at its new waybill.
			holder.btn_submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(mContext,
							SuperAppraiseActivity.class);
					Bundle mBundle = new Bundle();
					// The whole bean is stored under the key "waibill", and any reader has to use
					// that exact spelling.
					mBundle.putSerializable("waibill", data);
					intent.putExtras(mBundle);
					mContext.startActivity(intent);

				}
			});

		} catch (Exception e) {
			// Errors such as a missing sender, receiver or company info are only printed. The row
			// keeps the fields set up to that point, plus the hidden, listener-free state from the
			// reset.
			e.printStackTrace();
		}

		return convertView;
	}

	static class ViewHolder {
		@ViewInject(R.id.tv_time)
		TextView tv_time;
		@ViewInject(R.id.tv_startaddress)
		TextView tv_startaddress;
		@ViewInject(R.id.tv_endaddress)
		TextView tv_endaddress;
		@ViewInject(R.id.tv_product)
		TextView tv_product;
		@ViewInject(R.id.tv_count)
		TextView tv_count;
		@ViewInject(R.id.tv_price)
		TextView tv_price;
		@ViewInject(R.id.tv_status)
		TextView tv_status;
		@ViewInject(R.id.tv_cumpany)
		TextView tv_cumpany;
		@ViewInject(R.id.btn_submit)
		Button btn_submit;
		@ViewInject(R.id.layout_cumpany)
		RelativeLayout layout_cumpany;

		public ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}

}
