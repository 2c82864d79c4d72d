/*
 * Shows the user's friends so one can be picked as a transfer recipient, and filters that list
 * live from a search box. initView wires the header, the search listeners and the adapter, and
 * asks the presenter for the friend list; the presenter answers through showFriend, which tags
 * each friend with a sort letter, sorts them with FriendComparator and hands the list to the
 * adapter. Typing swaps the adapter's data for a filtered list built from mContactModels, and
 * clearing the box restores the full list. Tapping a row opens the transfer detail screen for that
 * friend, and a ChooseFriendFreshEvent on the event bus reloads the list.
 */
package com.elrovo.supertruck.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.adapter.FriendsAdapter;
import com.elrovo.supertruck.app.EventBusManager;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.CarGoBean;
import com.elrovo.supertruck.eventbus.ChooseFriendFreshEvent;
import com.elrovo.supertruck.presenters.LookupFriendPresenter;
import com.elrovo.supertruck.presenters.LookupFriendPresenterImpl;
import com.elrovo.supertruck.ui.view.FriendListView;
import com.elrovo.supertruck.utils.CharacterParser;
import com.elrovo.supertruck.utils.FriendComparator;
import com.elrovo.supertruck.utils.KeyboardUtil;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 选择转账人
 */
public class ChooseFriendActivity extends BaseActivity implements FriendListView {

    @ViewInject(R.id.otherfeedlist_header)
    private HeaderLayout mHeaderLayout;

    @ViewInject(R.id.lv_friends)
    private ListView friendsLinksPullToRefreshListView;

    @ViewInject(R.id.topLayout)
    private RelativeLayout topLayout;

    @ViewInject(R.id.null_layout)
    private LinearLayout nullLayout;

    @ViewInject(R.id.bottomLayout)
    private LinearLayout bottomLayout;

    @ViewInject(R.id.layout_unsearch)
    private LinearLayout layout_unsearch;

    @ViewInject(R.id.layout_search)
    private LinearLayout layout_search;

    @ViewInject(R.id.search)
    private EditText search;

    private FriendsAdapter mFriendsAdapter;

    private LookupFriendPresenter mPresenter;

    private Context mContext;

    /**
     * Full sorted friend list from the last non-empty showFriend; every search filters this list,
     * and an empty search box puts it back into the adapter.
     */
    private List<CarGoBean> mContactModels = new ArrayList<>();
    private CharacterParser characterParser;
    private FriendComparator pinyinComparator;
    /**
     * Raised just before the cancel paths call search.setText(""), so the afterTextChanged that
     * follows keeps bottomLayout hidden instead of showing it; afterTextChanged then resets it to
     * false.
     */
    private boolean isCancel = false;

    @Override
    public void initContentView() {
        setContentView(R.layout.super_friends_layout);
        mContext = this;
    }

    @Override
    public void initView() {

        mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON_TEXTVIEW);
        mHeaderLayout.setTitleAndLeftImageButton("转账", R.drawable.order_back, new HeaderLayout.onLeftImageButtonClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        mHeaderLayout.setTitleAndRightTextView("转账", R.string.add_friends, new HeaderLayout.onRightTextViewClickListener() {
            @Override
            public void onClick() {
                AddFriendsActivity.launch(ChooseFriendActivity.this);
            }
        });

        //注册事件
        EventBusManager.register(this);

        TextWatcher mTextWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input is trimmed, so text made only of spaces counts as empty and restores the
                // full list.
                String phone = s.toString().trim();
                if (StringUtils.isEmpty(phone)) {
                    mFriendsAdapter.setDataList(mContactModels);
                    // An empty box reached by the user deleting text keeps the bottom overlay
                    // shown; an empty box caused by a cancel hides it and consumes the flag.
                    if (!isCancel) {
                        bottomLayout.setVisibility(View.VISIBLE);
                    } else {
                        bottomLayout.setVisibility(View.GONE);
                        isCancel = false;
                    }
                } else {
                    bottomLayout.setVisibility(View.GONE);
                    // The cast holds because search always builds and returns an ArrayList.
                    List<CarGoBean> fileterList = (ArrayList<CarGoBean>) search(phone);
                    mFriendsAdapter.setDataList(fileterList);
                }
            }
        };

        search.addTextChangedListener(mTextWatcher);

        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 当按了搜索之后关闭软键盘
                boolean handle = false;
                // Only the search action is consumed; for any other action false is returned so
                // the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtil.closeKeybord(search, mContext);
                    handle = true;
                }
                return handle;
            }
        });

        // Touching the bottom overlay leaves search mode like cancelSearch does; returning false
        // leaves the touch unconsumed.
        bottomLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtil.closeKeybord(search, mContext);
                mHeaderLayout.setVisibility(View.VISIBLE);
                layout_search.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                layout_unsearch.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(search.getText().toString())) {
                    isCancel = true;
                    search.setText("");
                }
                return false;
            }
        });

        loadData();
        initAdapter();

    }

    private void loadData() {
        startProgressDialog();
        mPresenter.loadFriendList();
    }

    private void initAdapter() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new FriendComparator();
        mFriendsAdapter = new FriendsAdapter(mContext);
        friendsLinksPullToRefreshListView.setAdapter(mFriendsAdapter);
    }

    @OnItemClick(R.id.lv_friends)
    void itemClickListener(AdapterView<?> parent, View view, int position, long id) {

        // The item is read from the adapter, so while a search is active the position refers to
        // the filtered list, not to mContactModels.
        final CarGoBean carGoBean = (CarGoBean) ((Adapter) parent.getAdapter()).getItem(position);
        ShipperTransferDetailActivity.launch(mContext, carGoBean);

    }

    @OnClick({R.id.layout_unsearch, R.id.cancelSearch})
    void click(View v) {
        switch (v.getId()) {
            // Enters search mode: hides the header and the placeholder bar, shows the search box
            // and overlay, then focuses the box and opens the keyboard.
            case R.id.layout_unsearch:
                mHeaderLayout.setVisibility(View.GONE);
                layout_unsearch.setVisibility(View.GONE);
                layout_search.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                //打开输入法,获取焦点
                search.setFocusable(true);
                search.setFocusableInTouchMode(true);
                search.requestFocus();
                KeyboardUtil.openKeybord(search, mContext);
                break;

            case R.id.cancelSearch:
                KeyboardUtil.closeKeybord(search, mContext);
                layout_search.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                layout_unsearch.setVisibility(View.VISIBLE);
                layout_unsearch.setFocusable(true);
                layout_unsearch.setFocusableInTouchMode(true);
                mHeaderLayout.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(search.getText().toString())) {
                    isCancel = true;
                    search.setText("");
                }
                break;
        }
    }

    @Override
    public void initPresenter() {
        mPresenter = new LookupFriendPresenterImpl();
        mPresenter.init(this);
    }


    /**
     * 获得Catalog
     */
    private String getSortLetter(String name) {

        // Takes the first character of characterParser.getSelling(name), upper-cased; it is kept
        // only if it is a letter A to Z, otherwise, or for an empty name, "#" is used. For
        // example, a spelling of "zhang" gives "Z", and a spelling of "1abc" gives "#".
        String letter = "#";
        if (!StringUtils.isEmpty(name)) {

            // 正则表达式，判断首字母是否是英文字母
            String sortString = characterParser.getSelling(name).substring(0, 1).toUpperCase(Locale.CHINESE);

            if (sortString.matches("[A-Z]")) {
                letter = sortString.toUpperCase(Locale.CHINESE);
            }
        }
        return letter;
    }

    /**
     * 此方法描述的是:根据输入框中的值来过滤数据并更新ListView
     *
     */
    private List<CarGoBean> search(String keyword) {
        List<CarGoBean> filterList = new ArrayList<CarGoBean>();
        // Keywords starting with a digit, '+' or '/' are treated as phone numbers: dashes and
        // whitespace are stripped, so "138 0013-8" becomes "13800138", and a contact matches if
        // its mobile contains that or its name contains the raw keyword. Other keywords match
        // case-insensitively against the name only. Contacts whose mobile or name is null never
        // match.
        if (keyword.matches("^([0-9]|[/+]).*")) {//正则表达式验证不严谨
            String simpleStr = keyword.replaceAll("\\-|\\s", "");
            for (CarGoBean contact : mContactModels) {
                if (contact.getMobile() != null
                        && contact.getName() != null
                        && (contact.getMobile().contains(simpleStr) || contact.getName()
                        .contains(keyword))) {
                    // A contact already in the result, judged by equals, is not added again, so
                    // equal entries in mContactModels show up once.
                    if (!filterList.contains(contact)) {//排除同一个联系人的不同号码
                        filterList.add(contact);
                    }
                }
            }
        } else {
            for (CarGoBean contact : mContactModels) {
                if (contact.getMobile() != null
                        && contact.getName() != null
                        && contact.getName().toLowerCase(Locale.CHINESE)
                        .contains(keyword.toLowerCase(Locale.CHINESE))) {
                    if (!filterList.contains(contact)) {
                        filterList.add(contact);
                    }
                }
            }
        }
        return filterList;
    }

    public static void launch(Context ctx) {
        Intent intent = new Intent(ctx, ChooseFriendActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    public void getResultFailure() {
        // Only the progress dialog is dismissed; the list and layouts keep their previous state.
        stopProgressDialog();
    }

    @Override
    public void getResultNetErrMsg(String failCode, String failMsg) {
        stopProgressDialog();
        errorDialog(failMsg);
    }

    @Override
    public void showFriend(List<CarGoBean> data) {

        stopProgressDialog();
        // Non-empty data replaces mContactModels; null or empty data shows the empty-state layout
        // and leaves mContactModels unchanged, so search still filters the previous list.
        if (data != null && data.size() != 0) {
            mContactModels.clear();
            layout_unsearch.setVisibility(View.VISIBLE);
            nullLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.VISIBLE);
            int len = data.size();
            for (int i = 0; i < len; i++) {
                CarGoBean bean = data.get(i);
                String sortLetters = getSortLetter(bean.getName());
                // The letter is stored on the bean itself before the list is sorted.
                bean.setSortLetter(sortLetters);
                mContactModels.add(bean);
            }
            // 根据a-z进行排序源数据
            Collections.sort(mContactModels, pinyinComparator);
            mFriendsAdapter.setDataList(mContactModels);
            mFriendsAdapter.notifyDataSetChanged();
        } else {
            layout_unsearch.setVisibility(View.GONE);
            nullLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.GONE);

        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView so the destroyed activity stops receiving
        // ChooseFriendFreshEvent.
        EventBusManager.unregister(this);
    }

    /**
     * Reloads the friend list, with the progress dialog, whenever a ChooseFriendFreshEvent is
     * delivered.
     */
    public void onEventMainThread(ChooseFriendFreshEvent event) {
        loadData();
    }
}
