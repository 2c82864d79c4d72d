/*
 * Edits a list of SubscribeRouteBean routes, each with a start side (the first lists) and an end
 * side (the second lists) holding province and area ids and names. Tapping a row's start or end
 * field saves the row index with PreferenceUtil and opens BankAddressActivity in mode 4 with "1"
 * or "2". setCityBean takes a picked CityBean and the side it belongs to. It refreshes the list,
 * so getView writes the pick into the bean at the saved index. It also merges the pick into a
 * one-bean buffer that goes to AddData.add once both sides have ids. The delete tap keeps the
 * saved index and the buffer's row index pointing at the same row after removal.
 */
package com.elrovo.supertruck.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.domain.CityBean;
import com.elrovo.supertruck.domain.SubscribeRouteBean;
import com.elrovo.supertruck.ui.BankAddressActivity;
import com.elrovo.supertruck.utils.PreferenceUtil;
import com.elrovo.supertruck.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RouteSetAdapter extends BaseAdapter {

    /**
     * Rows being edited. setData sets the list, addItem, removeItem and the delete tap change it,
     * and getView writes pending picks into its beans.
     */
    private List<SubscribeRouteBean> list = null;

    private LayoutInflater inflater = null;

    /**
     * Child views found once per inflated row and kept in the row's tag.
     */
    static class ViewHolder {
        private TextView startEt, endEt, rankingTv;

        private LinearLayout deleteLayout, rankingLayout;

        private RelativeLayout containeRel, contentRel;

        private ImageView deleteIv;
    }

    private Context context;

    /**
     * Edit mode swaps each row's rank for a delete button; setEditable only stores it, so rows
     * change on the next redraw.
     */
    private boolean isEditable;

    /**
     * The latest picked place; getView applies it to the row at the saved index while where is
     * non-empty.
     */
    private CityBean bean = null;

    /**
     * The row bean getView last wrote a pick into; it is the list's own object, so the change
     * stays in the list.
     */
    private SubscribeRouteBean routeBean;

    /**
     * Buffer holding at most one route under construction in setCityBean, for the row at
     * bufferPosition. A pick on another row restarts it from that row's own sides. It is cleared
     * once both sides are set and the route has been passed to add.add.
     */
    List<SubscribeRouteBean> listRouteBeans = new ArrayList<SubscribeRouteBean>();

    /**
     * Saved row index, read again from PreferenceUtil on each getView call.
     */
    private int positions;

    /**
     * Row the buffer was started for; -1 means none, so the first pick always starts it fresh.
     */
    private int bufferPosition = -1;

    /**
     * Side the pending pick fills: "1" is the start and "2" the end; null or empty means nothing
     * is pending.
     */
    private String where;

    private Resources res;

    /**
     * Pixel sizes taken from dimension resources; margin is the delete button's left margin in
     * edit mode.
     */
    int margin, marginLeft;

    // addData接口定义
    public interface AddData {
        void add(SubscribeRouteBean item);

        void delete(SubscribeRouteBean item, int position);
    }

    /**
     * Must be set through startAdd before setCityBean gets a non-empty side or a delete is tapped,
     * because both call it.
     */
    private AddData add;

    public RouteSetAdapter(Context context, CityBean bean, String where) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.bean = bean;
        this.where = where;
        // Each new adapter resets the saved row index to 0, so no index saved before it existed is
        // used.
        PreferenceUtil.savePosition(context, 0);
        res = context.getResources();
        margin = res.getDimensionPixelSize(R.dimen.font40);
        marginLeft = res.getDimensionPixelSize(R.dimen.font20);
    }

    /**
     * Stores the list by reference without a refresh; notifyDataSetChanged is needed to redraw.
     */
    public void setData(List<SubscribeRouteBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return this.list == null ? 0 : this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    public void setEditable(boolean isEditable) {
        this.isEditable = isEditable;
    }

    public void setCityBean(CityBean bean, String where) {
        this.bean = bean;
        this.where = where;
        // The refresh lets getView write the pick into the row at the saved index; the buffer
        // below is built separately from that row's current lists.
        notifyDataSetChanged();
        // With a null or empty side, nothing happens beyond the refresh.
        if (!StringUtils.isEmpty(where)) {
            int current = PreferenceUtil.loadPosition(context);
            // A pick on a new row restarts the buffer with a new bean holding that row's current
            // side lists. Example: if saved row 2 already has an end and the pick is for "1", the
            // route is complete and goes to add.add in this same call.
            if (current != bufferPosition) {
                listRouteBeans.clear();
                bufferPosition = current;
                // When the saved index is past the end, the buffer stays empty and the side branch
                // below makes a fresh bean.
                if (current < getCount()) {
                    SubscribeRouteBean row = list.get(current);
                    SubscribeRouteBean tempBean = new SubscribeRouteBean();
                    tempBean.setFirstAreaIdList(row.getFirstAreaIdList());
                    tempBean.setFirstAreaList(row.getFirstAreaList());
                    tempBean.setSecondAreaIdList(row.getSecondAreaIdList());
                    tempBean.setSecondAreaList(row.getSecondAreaList());
                    listRouteBeans.add(tempBean);
                }
            }
            if (where.equals("2")) {
                // Ids always hold two entries, province id then area id. Names leave out the area
                // when it is "不限", so picking a whole province gives a single name.
                List<String> listoString1 = new ArrayList<String>();
                listoString1.add(0, bean.getProvienceid());
                listoString1.add(1, bean.getAreaId());
                List<String> listoString11 = new ArrayList<String>();
                listoString11.add(0, bean.getProvience());
                if (!bean.getArea().equals("不限")) {
                    listoString11.add(1, bean.getArea());
                }
                // The buffer never holds more than one bean. An existing one for the same row is
                // reused, so the side set by an earlier call is kept and only this side is
                // overwritten.
                if (listRouteBeans.size() == 0) {
                    SubscribeRouteBean tempBean = new SubscribeRouteBean();
                    tempBean.setSecondAreaIdList(listoString1);
                    tempBean.setSecondAreaList(listoString11);
                    listRouteBeans.add(tempBean);
                } else {
                    SubscribeRouteBean tempBean = listRouteBeans.get(0);
                    tempBean.setSecondAreaIdList(listoString1);
                    tempBean.setSecondAreaList(listoString11);
                    listRouteBeans.clear();
                    listRouteBeans.add(tempBean);
                }
            } else if (where.equals("1")) {
                // Builds the same lists as the end branch, written to the start side instead.
                List<String> listoString1 = new ArrayList<String>();
                listoString1.add(0, bean.getProvienceid());
                listoString1.add(1, bean.getAreaId());
                List<String> listoString11 = new ArrayList<String>();
                listoString11.add(0, bean.getProvience());
                if (!bean.getArea().equals("不限")) {
                    listoString11.add(1, bean.getArea());
                }
                if (listRouteBeans.size() == 0) {
                    SubscribeRouteBean tempBean = new SubscribeRouteBean();
                    tempBean.setFirstAreaIdList(listoString1);
                    tempBean.setFirstAreaList(listoString11);
                    listRouteBeans.add(tempBean);
                } else {
                    SubscribeRouteBean tempBean = listRouteBeans.get(0);
                    tempBean.setFirstAreaIdList(listoString1);
                    tempBean.setFirstAreaList(listoString11);
                    listRouteBeans.clear();
                    listRouteBeans.add(tempBean);
                }
            }

            // The route counts as complete only when both sides hold at least one id. It is then
            // passed to add.add and the buffer is emptied, while bufferPosition keeps its value.
            // Example: on a fresh row 0, picking the start leaves a start-only bean; picking the
            // end on row 0 reuses that bean, fills the end and fires add.add.
            SubscribeRouteBean mRouteBean = listRouteBeans.get(0);
            List<String> strs = mRouteBean.getFirstAreaIdList();
            List<String> ends = mRouteBean.getSecondAreaIdList();
            if (strs != null && strs.size() > 0) {
                if (ends != null && ends.size() > 0) {
                    add.add(mRouteBean);
                    listRouteBeans.clear();
                }
            }

        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change as rows are deleted.
        return position;
    }

    public void addItem(SubscribeRouteBean bean) {
        // Clearing where ends the pending pick, so getView stops rewriting the row at the saved
        // index; the new route is appended at the end.
        this.where = null;
        this.list.add(bean);
        notifyDataSetChanged();
    }

    public void removeItem(final int position) {
        // Negative indices are ignored; this only removes and refreshes, leaving the saved index,
        // bufferPosition and where as they are, and it does not call AddData.delete.
        if (position >= 0) {
            this.list.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Any exception while binding is printed, and the row view is returned bound as far as it
        // got.
        try {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_route_set, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.startEt = (TextView) convertView.findViewById(R.id.start_et);
                viewHolder.endEt = (TextView) convertView.findViewById(R.id.end_et);
                viewHolder.rankingTv = (TextView) convertView.findViewById(R.id.ranking_tv);
                viewHolder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.delete_layout);
                viewHolder.rankingLayout = (LinearLayout) convertView.findViewById(R.id.ranking_layout);
                viewHolder.deleteIv = (ImageView) convertView.findViewById(R.id.delete_iv);
                viewHolder.contentRel = (RelativeLayout) convertView.findViewById(R.id.content_rel);
                viewHolder.containeRel = (RelativeLayout) convertView.findViewById(R.id.container);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The rank is 1-based: position 0 shows 1.
            viewHolder.rankingTv.setText(position + 1 + "");
            final SubscribeRouteBean cityBean = this.list.get(position);
            // Edit mode hides the rank, puts the delete button at the right with margin pixels to
            // its left, and places the content left of it; otherwise the content sits right of the
            // rank. New layout params are set every time because a reused row may come from the
            // other mode.
            if (this.isEditable) {
                viewHolder.rankingLayout.setVisibility(View.GONE);
                viewHolder.deleteLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.LEFT_OF, R.id.delete_layout);
                viewHolder.containeRel.setLayoutParams(params);

                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params2.leftMargin = margin;
                viewHolder.deleteLayout.setLayoutParams(params2);
            } else {
                viewHolder.rankingLayout.setVisibility(View.VISIBLE);
                viewHolder.deleteLayout.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.RIGHT_OF, R.id.ranking_layout);
                viewHolder.containeRel.setLayoutParams(params);
            }
            // Each field saves this row's index before opening the picker; setCityBean and getView
            // later read that index to find the target row.
            viewHolder.startEt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreferenceUtil.savePosition(context, position);
                    BankAddressActivity.launch(context, 4, "1");
                }
            });

            viewHolder.endEt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreferenceUtil.savePosition(context, position);
                    BankAddressActivity.launch(context, 4, "2");
                }
            });
            positions = PreferenceUtil.loadPosition(context);
            // A side that is already set is shown and its field disabled, so it takes no more
            // taps; a missing side shows empty and stays tappable. With two names the area is
            // shown unless it is "不限", in which case the province is shown; with one name the
            // province is shown.
            List<String> aList = cityBean.getFirstAreaList();
            if (aList != null) {
                String areaStr;
                if (aList.size() > 1) {
                    areaStr = aList.get(1);
                    if (areaStr.equals("不限")) {
                        areaStr = aList.get(0);
                    }
                } else {
                    areaStr = aList.get(0);
                }
                viewHolder.startEt.setText(areaStr);
                viewHolder.startEt.setEnabled(false);
            } else {
                viewHolder.startEt.setText("");
                viewHolder.startEt.setEnabled(true);
            }

            List<String> bList = cityBean.getSecondAreaList();
            if (bList != null) {
                String areaStr;
                if (bList.size() > 1) {
                    areaStr = bList.get(1);
                    if (areaStr.equals("不限")) {
                        areaStr = bList.get(0);
                    }
                } else {
                    areaStr = bList.get(0);
                }
                viewHolder.endEt.setText(areaStr);
                viewHolder.endEt.setEnabled(false);
            } else {
                viewHolder.endEt.setText("");
                viewHolder.endEt.setEnabled(true);
            }

            // While a pick is pending, the row at the saved index gets it written into its own
            // bean, so the list keeps the choice even before add.add; this repeats on every redraw
            // of that row until where is cleared.
            if (!StringUtils.isEmpty(where)) {
                if (positions == position) {
                    if (bean != null
                            && (!StringUtils.isEmpty(bean.getProvience()) || !StringUtils.isEmpty(bean
                            .getArea()))) {
                        this.routeBean = list.get(positions);
                        if (where.equals("1")) {
                            List<String> listoString1 = new ArrayList<String>();
                            listoString1.add(0, bean.getProvienceid());
                            listoString1.add(1, bean.getAreaId());
                            List<String> listoString11 = new ArrayList<String>();
                            listoString11.add(0, bean.getProvience());
                            if (!bean.getArea().equals("不限")) {
                                listoString11.add(1, bean.getArea());
                            }
                            routeBean.setFirstAreaIdList(listoString1);
                            routeBean.setFirstAreaList(listoString11);

                            // The last name is shown: the area, or the province when the area was
                            // "不限".
                            String st = listoString11.get((listoString11.size() - 1));
                            if (!StringUtils.isEmpty(st)) {
                                viewHolder.startEt.setText(st);
                            }
                            viewHolder.startEt.setEnabled(true);
                        } else if (where.equals("2")) {
                            List<String> listoString1 = new ArrayList<String>();
                            listoString1.add(0, bean.getProvienceid());
                            listoString1.add(1, bean.getAreaId());
                            List<String> listoString11 = new ArrayList<String>();
                            listoString11.add(0, bean.getProvience());
                            if (!bean.getArea().equals("不限")) {
                                listoString11.add(1, bean.getArea());
                            }
                            routeBean.setSecondAreaIdList(listoString1);
                            routeBean.setSecondAreaList(listoString11);

                            String st = listoString11.get((listoString11.size() - 1));
                            if (!StringUtils.isEmpty(st)) {
                                viewHolder.endEt.setText(st);
                            }
                            viewHolder.endEt.setEnabled(true);
                        }
                        // Once the row has ids for both sides, both fields are locked.
                        List<String> strs = routeBean.getFirstAreaIdList();
                        List<String> ends = routeBean.getSecondAreaIdList();
                        if (strs != null && strs.size() > 0) {
                            if (ends != null && ends.size() > 0) {
                                viewHolder.startEt.setEnabled(false);
                                viewHolder.endEt.setEnabled(false);
                            }
                        }
                    } else {
                        // A pick with neither province nor area clears and unlocks only the two
                        // fields, not the row's bean.
                        viewHolder.startEt.setText("");
                        viewHolder.endEt.setText("");
                        viewHolder.startEt.setEnabled(true);
                        viewHolder.endEt.setEnabled(true);
                    }
                }
            }

            viewHolder.deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The saved index must keep pointing at the same row after removal: with saved
                    // index 3 and row 1 deleted it becomes 2. Deleting the saved row itself clears
                    // where, so its pick does not land on the row that moves into its place.
                    int saved = PreferenceUtil.loadPosition(context);
                    if (position < saved) {
                        PreferenceUtil.savePosition(context, saved - 1);
                    } else if (position == saved) {
                        where = null;
                    }
                    // bufferPosition shifts the same way, and deleting its row drops the
                    // half-built route.
                    if (position < bufferPosition) {
                        bufferPosition--;
                    } else if (position == bufferPosition) {
                        listRouteBeans.clear();
                        bufferPosition = -1;
                    }
                    // Removes the row by object rather than by index, then tells the owner which
                    // bean was removed and where it was.
                    list.remove(cityBean);
                    notifyDataSetChanged();
                    add.delete(cityBean, position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Registers the AddData callbacks that setCityBean and the delete tap call.
     */
    public void startAdd(AddData add) {
        this.add = add;
    }

}
