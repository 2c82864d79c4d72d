/*
 * Shows a friend list grouped by sort letter, where each row has an avatar, a name and a phone
 * number, and the first row of each group carries a letter header. getSectionForPosition turns a
 * row's first sort character into a section number, and getPositionForSection scans the list for
 * the first row with that character. getView uses both to tell whether a row opens a group and
 * whether the next row does. Data is replaced with setDataList or extended with addDataList, and
 * avatars load through xUtils BitmapUtils with one shared display config.
 */
package com.elrovo.supertruck.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.domain.CarGoBean;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class FriendsAdapter extends BaseAdapter implements SectionIndexer {
    private static final String TAG = "FriendsAdapter";

    private Context mContext;
    private List<CarGoBean> mDataList = new ArrayList<CarGoBean>();

    private BitmapUtils bitmapUtils;
    private BitmapDisplayConfig config;

    /**
     * The same placeholder drawable is used while an avatar loads and when loading fails.
     */
    public FriendsAdapter(Context context) {
        mContext = context;

        bitmapUtils = new BitmapUtils(mContext);
        config = new BitmapDisplayConfig();
        config.setLoadingDrawable(mContext.getResources().getDrawable(R.drawable.me_icon11));
        config.setLoadFailedDrawable(mContext.getResources().getDrawable(R.drawable.me_icon11));
    }

    /**
     * Clears the list, then copies the given items into the adapter's own list; a null argument
     * leaves it empty but still triggers a redraw.
     */
    public void setDataList(List<CarGoBean> dataList) {
        clear();
        if (dataList != null) {
            this.mDataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the items; a null argument is ignored without a redraw.
     */
    public void addDataList(List<CarGoBean> dataList) {
        if (dataList != null) {
            this.mDataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        int count = this.mDataList.size();
        return count;
    }

    @Override
    public Object getItem(int position) {
        return mDataList != null ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view whose tag is not a ViewHolder is discarded and a new row is inflated, so
        // the cast below always gets this adapter's holder.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.vw_friend_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) convertView.getTag();
        CarGoBean itemDriver = mDataList.get(position);

        // The section is the character code of the row's first sort character; for example, 'B'
        // gives 66.
        int section = getSectionForPosition(position);
        if (itemDriver != null) {
            String headUrl = itemDriver.getHeadUrl();// 头像url
            String mobile = itemDriver.getMobile();// 手机号
            String name = itemDriver.getName();// 姓名

            // 头像
            if (!StringUtils.isEmpty(headUrl)) {
                viewHolder.name_image.setVisibility(View.GONE);
                bitmapUtils.display(viewHolder.mHeaderCircleImageView, headUrl, config);
            } else {
                // Without a URL, a named friend gets a colored circle chosen by position with the
                // first character of the name over it, and an unnamed friend gets the default
                // portrait with that overlay hidden.
                if (!StringUtils.isEmpty(name)) {
                    viewHolder.name_image.setVisibility(View.VISIBLE);
                    viewHolder.mHeaderCircleImageView.setImageResource(getDrawable(position));
                    viewHolder.name_image.setText(name.subSequence(0, 1));
                } else {
                    viewHolder.name_image.setVisibility(View.GONE);
                    viewHolder.mHeaderCircleImageView.setImageResource(R.drawable.friend_list_portrait);
                }
            }
            // 手机号和姓名
            viewHolder.mPhoneTextView.setText(mobile);
            viewHolder.mFriendTextView.setText(name);
        }

        // The header shows only on the first row of its group: for sort letters A, A, B, rows 0
        // and 2 show "A" and "B", and row 1 hides its header.
        if (position == getPositionForSection(section)) {
            viewHolder.mCatalogTextView.setVisibility(View.VISIBLE);
            viewHolder.mCatalogTextView.setText(itemDriver.getSortLetter());
        } else {
            viewHolder.mCatalogTextView.setVisibility(View.GONE);
        }

        // The last row, and any row followed by a new group, hide the divider with INVISIBLE,
        // which keeps its space; for A, A, B, row 1 hides it because row 2 starts group B.
        if (position == mDataList.size() - 1) {
            viewHolder.mDivider.setVisibility(View.INVISIBLE);
        } else if (position < mDataList.size() - 1) {

            // 下一项是新分组的首项时隐藏分割线
            section = getSectionForPosition(position + 1);
            if (position + 1 == getPositionForSection(section)) {
                viewHolder.mDivider.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.mDivider.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    private void clear() {
        this.mDataList.clear();
    }

    class ViewHolder {
        @ViewInject(R.id.catalog)
        TextView mCatalogTextView;
        @ViewInject(R.id.civ_header)
        CircleImageView mHeaderCircleImageView;
        @ViewInject(R.id.tv_name)
        TextView mFriendTextView;
        @ViewInject(R.id.tv_phone)
        TextView mPhoneTextView;
        @ViewInject(R.id.divider)
        View mDivider;
        @ViewInject(R.id.tv_name_image)
        TextView name_image;

        public ViewHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }

    /**
     * No section array is offered; sections here are only character codes passed between the two
     * lookup methods below.
     */
    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * This is a linear scan, so each getView can walk the list up to twice. A result of -1 means
     * no row's upper-cased first character matches, and because -1 never equals a real position,
     * the header and divider checks treat it as no match.
     */
    @Override
    public int getPositionForSection(int secton) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mDataList.get(i).getSortLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == secton) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Every item needs a non-empty sort letter, because a null or empty one makes this line throw.
     */
    @Override
    public int getSectionForPosition(int position) {
        return mDataList.get(position).getSortLetter().charAt(0);
    }

    private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    /**
     * Picks one of five colored portraits by position modulo 5, so positions 0, 5 and 10 are green
     * and position 7 is red; only a negative position would reach the default branch.
     */
    private int getDrawable(int position) {
        int res = 0;
        Log.e("position", position + "");
        switch (position % 5) {
            case 0:
                res = R.drawable.friend_list_portrait_green;
                break;
            case 1:
                res = R.drawable.friend_list_portrait_orange;
                break;
            case 2:
                res = R.drawable.friend_list_portrait_red;
                break;
            case 3:
                res = R.drawable.friend_list_portrait_yellow;
                break;
            case 4:
                res = R.drawable.friend_list_portrait_blue;
                break;

            default:
                res = R.drawable.friend_list_portrait_blue;
                break;
        }
        return res;
    }
}
