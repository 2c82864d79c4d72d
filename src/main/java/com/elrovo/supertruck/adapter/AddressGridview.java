/*
 * Shows a list of CityBean areas as a three-column grid, and lets taps add or remove areas in the
 * shared selection list ConvertValue.ADDRESSLIST. The constructor pads the caller's list in place
 * so the last row is full. getView reuses cells through ViewHolder. ImageClickListener treats a
 * check image's visibility as the selected state, and after each tap rewrites the summary TextView
 * passed to the constructor.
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
import com.elrovo.supertruck.app.ConvertValue;
import com.elrovo.supertruck.domain.CityBean;
import com.elrovo.supertruck.utils.CommonToast;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class AddressGridview extends BaseAdapter {
	
	private Context mContext;
	private List<CityBean> mList;
	private LayoutInflater mLayoutInflater;
	
	private TextView addressView;

	public AddressGridview(Context mContext,List<CityBean> mList,TextView addressView) {
		super();
		this.mList = mList;
		this.addressView = addressView;
		this.mContext = mContext;
		this.mLayoutInflater = LayoutInflater.from(mContext);
		
		// Pad the list with empty entries so the last grid row is complete
		if (this.mList != null) {
			// Worked example: 7 areas give 7 % 3 = 1, so tem is 2 and two blank cells are added,
			// making 9. With 8 areas one cell is added. A multiple of 3 gives tem 3, which matches
			// neither branch, so nothing is added. The padding cells go into the list that was
			// passed in.
			int tem = this.mList.size() % 3;
			tem = 3 - tem;
			if (tem == 1) {
				CityBean bean = new CityBean();
				bean.setAreaId("abc");
				bean.setArea("");
				this.mList.add(bean);
			}else if(tem == 2){
				CityBean bean = new CityBean();
				bean.setAreaId("abc1");
				bean.setArea("");
				this.mList.add(bean);
				
				bean = new CityBean();
				bean.setAreaId("abc2");
				bean.setArea("");
				this.mList.add(bean);
			}
		}
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.address_grid_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		CityBean mCityBean = mList.get(position);
		
		if (mCityBean != null) {	
			
			
			for (CityBean bean : ConvertValue.ADDRESSLIST) {
				if (bean.getAreaId().equals(mCityBean.getAreaId())) {
				}
			}
			
			holder.tv_address.setText(mCityBean.getArea());
			
			// A cell's column is position % 3, so positions 2, 5 and 8 are right-hand cells.
			// Position 4 with a named area keeps its separator. A padding cell always hides its
			// separator because its area name is empty.
			if (position % 3 == 2 || mCityBean.getArea().equals("")) {
				holder.iv_address_line_space.setVisibility(View.GONE);
			}else{
				holder.iv_address_line_space.setVisibility(View.VISIBLE);
			}
			
		}else{
			convertView = null;
		}
		
		
		return convertView;
	}

	public static class ViewHolder {
		
		@ViewInject(R.id.tv_address)
		TextView tv_address;
		
		@ViewInject(R.id.iv_address_line_space)
		ImageView iv_address_line_space;
		
		@ViewInject(R.id.layout_address)
		RelativeLayout layout_address;

		public ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}
	
	/**
	 * Each tap adds or removes one area in ConvertValue.ADDRESSLIST. The image's visibility is the
	 * only record of whether this cell is selected.
	 */
	public class ImageClickListener implements View.OnClickListener{
		
		private ImageView image;
		
		private CityBean mBean;
		
		public ImageClickListener(CityBean mCityBean,ImageView image){
			this.image = image;
			mBean = mCityBean;
		}

		@Override
		public void onClick(View v) {
			if (image.getVisibility() == View.VISIBLE) {
				image.setVisibility(View.GONE);
				
				// Matches are gathered by area id first and removed afterwards. This removes every
				// duplicate entry and avoids changing the list while looping over it.
				List<CityBean> listAdd = new ArrayList<CityBean>();
				for (CityBean bean : ConvertValue.ADDRESSLIST) {
					
					if (bean.getAreaId().equals(mBean.getAreaId())) {
						listAdd.add(bean);
					}
				}
				
				ConvertValue.ADDRESSLIST.removeAll(listAdd);
			}else{
				// At most five areas can be chosen. A sixth tap leaves the image hidden and shows
				// a toast.
				if (ConvertValue.ADDRESSLIST.size() < 5) {
					image.setVisibility(View.VISIBLE);
					ConvertValue.ADDRESSLIST.add(mBean);
					
				}else{
					CommonToast.showShortToastMessage("常跑地只能选择5个");
				}
			}
			
			StringBuffer sbBuffer = new StringBuffer();
			CityBean dataBean = null;
			String teString = "";
			
			// Joins the first five names with "、", so A, B, C gives "A、B、C". If the list holds
			// more than five entries, the rest are left out and "..." is appended.
			for (int i = 0; i < ConvertValue.ADDRESSLIST.size(); i ++) {
				dataBean = ConvertValue.ADDRESSLIST.get(i);
				if (i == 0) {
					sbBuffer.append(dataBean.getArea());
				}else if(i <= 4) {
					sbBuffer.append("、" + dataBean.getArea());
				}

				if (i >= 5) {
					teString = "...";
				}
			}
			addressView.setText(sbBuffer.toString() + teString);
		}
		
	}

}
