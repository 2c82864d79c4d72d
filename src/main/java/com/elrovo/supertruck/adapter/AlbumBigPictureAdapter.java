/*
 * Backs a paged gallery of pictures. getView inflates one item_album_big_picture view per page,
 * keeps its ImageView in a ViewHolder stored as the view's tag, and asks the shared xUtils
 * BitmapUtils to load the item's URL into it. Recycled views reuse the holder, so every call must
 * set the image again.
 */
package com.elrovo.supertruck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.model.PictureItem;
import com.elrovo.supertruck.utils.BitmapHelp;
import com.elrovo.supertruck.utils.StringUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * Gallery adapter showing one big picture per page, loaded from each item's image URL.
 */
public class AlbumBigPictureAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;

	private List<PictureItem> mList;

	private BitmapUtils bitmapUtils;

	public AlbumBigPictureAdapter(Context context, List<PictureItem> list) {
		this.mLayoutInflater = LayoutInflater.from(context);
		this.mList = list;
		// Uses the application context, so the BitmapUtils taken from BitmapHelp is not tied to
		// the lifetime of the activity that builds this adapter.
		this.bitmapUtils = BitmapHelp.getBitmapUtils(context.getApplicationContext());
	}

	@Override
	public int getCount() {
		// A null list shows as an empty gallery. getItem and getView still read the list without a
		// null check.
		return (mList == null) ? 0 : mList.size();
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_album_big_picture, parent, false);
			holder = new ViewHolder();
			holder.pictureIv = (ImageView) convertView.findViewById(R.id.iv_big_picture);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PictureItem item = mList.get(position);
		String url = item.getImageUrl();
		if (!StringUtils.isEmpty(url)) {
			bitmapUtils.display(holder.pictureIv, url);
		} else {
			// Clears any picture a recycled view still shows from another position. Without this,
			// a page with no URL would display some other item's image.
			holder.pictureIv.setImageDrawable(null);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView pictureIv;
	}
}
