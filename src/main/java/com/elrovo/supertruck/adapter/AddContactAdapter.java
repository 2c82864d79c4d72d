/*
 * Shows a contact list grouped by the first character of each contact's sort letter, with a letter
 * header over the first row of each group. setDataList replaces the internal list and addDataList
 * appends to it, and both refresh the view. getView gets a row's section from
 * getSectionForPosition and the first row of that section from getPositionForSection, and shows
 * the header only when the two match. The same pair of calls on the next row decides whether the
 * divider under the current row is hidden.
 */
package com.elrovo.supertruck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.domain.ContactModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class AddContactAdapter extends BaseAdapter implements SectionIndexer {

    private Context mContext;
    private List<ContactModel> mDataList = new ArrayList<ContactModel>();


    public AddContactAdapter(Context context) {
        this.mContext = context;

    }

    /**
     * Copies the given elements into the adapter's own list after emptying it; a null argument
     * leaves the list empty and still refreshes.
     */
    public void setDataList(List<ContactModel> dataList) {
        clear();
        if (dataList != null)
            mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Appends to the current rows; a null argument is ignored and no refresh is sent.
     */
    public void addDataList(List<ContactModel> dataList) {
        if (dataList != null) {
            mDataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        int count = mDataList.size();
        return count;
    }

    @Override
    public Object getItem(int position) {
        return mDataList != null ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated when there is nothing to recycle or the recycled view carries some
        // other tag, so the cast below always finds a ViewHolder.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.vw_addcontact_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        viewHolder = (ViewHolder) convertView.getTag();

        ContactModel itemDriver = mDataList.get(position);

        int section = getSectionForPosition(position);
        if (itemDriver != null) {
            viewHolder.mContactNameTextView.setText(itemDriver.getName());
            if (position == getPositionForSection(section)) {
                viewHolder.mCatalogTextView.setVisibility(View.VISIBLE);
                viewHolder.mCatalogTextView.setText(itemDriver.getSortLetter());
            } else {
                viewHolder.mCatalogTextView.setVisibility(View.GONE);
            }
        }
        // Example with sort letters A, A, B: the row after row 0 is in section A, which starts at
        // row 0, so row 0's divider shows; the row after row 1 starts section B at row 2, so row
        // 1's divider is hidden; row 2 is last and hides it too.
        if (position == mDataList.size() - 1) {
            viewHolder.mDivider.setVisibility(View.INVISIBLE);
        } else if (position < mDataList.size() - 1) {
            //下一条是否需要显示A B C D的图标
            int nextSelection = getSectionForPosition(position + 1);
            if (position + 1 == getPositionForSection(nextSelection)) {
                viewHolder.mDivider.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.mDivider.setVisibility(View.VISIBLE);
            }
        }


        return convertView;
    }

    private void clear() {
        mDataList.clear();
    }

    class ViewHolder {
        @ViewInject(R.id.catalog)
        TextView mCatalogTextView;
        @ViewInject(R.id.tv_contact_name)
        TextView mContactNameTextView;
        @ViewInject(R.id.divider)
        View mDivider;

        public ViewHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the char code of the sort letter's first character, so 'B' gives 66; the
        // letter is used as stored, without changing case.
        return mDataList.get(position).getSortLetter().charAt(0);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Scans from the top for the first row whose upper-cased sort letter starts with that char
        // code and returns -1 when none does; getView calls it twice per row, so each row costs a
        // pass over the list.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mDataList.get(i).getSortLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     */
    private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }


}
