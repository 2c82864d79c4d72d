/*
 * Feeds a two-level expandable list. groupArray supplies the group labels and childArray the
 * CityBean children. Both are kept by reference and must stay in step, because every child method
 * indexes childArray by group position. Group and child views each cache their single TextView as
 * the view's tag, so recycling avoids repeated lookups.
 */
package com.elrovo.supertruck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.domain.CityBean;

import java.util.List;

/**
 * Province picker: one group per region name (华北, 华东...), its children the provinces of that
 * region. childArray.get(i) holds the provinces of groupArray.get(i).
 */
public class ExpandableAdapter extends BaseExpandableListAdapter {

	private LayoutInflater mLayoutInflater;

	private List<String> groupArray;

	private List<List<CityBean>> childArray;

	public ExpandableAdapter(Context context, List<String> groupArray, List<List<CityBean>> childArray) {
		this.mLayoutInflater = LayoutInflater.from(context);
		this.groupArray = groupArray;
		this.childArray = childArray;
	}

	@Override
	public int getGroupCount() {
		return groupArray == null ? 0 : groupArray.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// There is no null check here, so childArray must hold a list, possibly empty, for every
		// group index that getGroupCount reports.
		return childArray.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupArray.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childArray.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at 0 in every group, so they are unique only within one group.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// False tells the list not to rely on the ids above to match views to data across changes.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView groupTv;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_expandable_group, parent, false);
			groupTv = (TextView) convertView.findViewById(R.id.tv_group);
			convertView.setTag(groupTv);
		} else {
			groupTv = (TextView) convertView.getTag();
		}
		groupTv.setText(groupArray.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		TextView childTv;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_expandable_child, parent, false);
			childTv = (TextView) convertView.findViewById(R.id.tv_child);
			convertView.setTag(childTv);
		} else {
			childTv = (TextView) convertView.getTag();
		}
		CityBean bean = childArray.get(groupPosition).get(childPosition);
		// Children show the province name, not the area name.
		childTv.setText(bean.getProvience());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child taps reach the list's child click listener.
		return true;
	}
}
