/*
 * Lists the current account's messages from the local database with pull-to-refresh paging.
 * initListView starts a background thread for the first page, loadData queries a page and hands
 * the rows to the main-thread handler, and the handler merges them into list, which the adapter
 * shows. Leaving through the back key or header button marks unread messages as read and posts a
 * MessageEvent. The clear button asks for confirmation before deleting every stored message.
 */
package com.elrovo.supertruck.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.LinksPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elrovo.supertruck.R;
import com.elrovo.supertruck.adapter.MessageAdapter;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.app.ConvertValue;
import com.elrovo.supertruck.app.EventBusManager;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.db.DBUtils;
import com.elrovo.supertruck.domain.MessageBean;
import com.elrovo.supertruck.eventbus.MessageEvent;
import com.elrovo.supertruck.presenters.MessagePresenterImpl;
import com.elrovo.supertruck.ui.view.MessageView;
import com.elrovo.supertruck.utils.NetWorkUtils;
import com.elrovo.supertruck.widget.ContactDialog;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表界面
 */
public class SuperMessageActivity extends BaseActivity implements MessageView,
        PullToRefreshBase.OnRefreshListener2<ListView>{

    @ViewInject(R.id.otherfeedlist_header)
    private HeaderLayout mHeaderLayout;
    private MessagePresenterImpl mPresenter;
    private Context mContext;
    /**
     * Zero-based page index; each query skips size * page rows.
     */
    private int page = 0;
    private int size = 10;
    private MessageAdapter orderAdapter = null;
    private List<MessageBean> list = new ArrayList<MessageBean>();
    private DBUtils mDbUtils;
    @ViewInject(R.id.comment_listView)
    LinksPullToRefreshListView pullRefresh;
    Setting setting;
    private View mView;
    private LayoutInflater inflater = null;
    private ContactDialog mContactDialog;

    @Override
    @SuppressLint("InflateParams")
    public void initContentView() {
        setContentView(R.layout.message_list_layout);
        mContext = this;
        // Message storage; every query and delete in this screen goes through it.
        mDbUtils = new DBUtils(mContext);
        // The "userInfo" settings store; its "messagecount" entry is cleared on entering and
        // leaving.
        setting = new Setting(mContext, "userInfo");
        inflater = LayoutInflater.from(mContext);
        mView = inflater.inflate(R.layout.list_empty_view, null);
        TextView title_view = (TextView) mView.findViewById(R.id.title_view);
        title_view.setText("您当前还没有消息");
    }

    @Override
    public void initView() {
        mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON_TEXTVIEW_NOSTYLE);
        mHeaderLayout.setTitleAndLeftImageButton("消息", R.drawable.order_back,
                new HeaderLayout.onLeftImageButtonClickListener() {

                    @Override
                    public void onClick() {
                        // Clears the stored count, marks messages read and notifies subscribers
                        // before finishing, so other screens can update their message badges.
                        setting.saveString("messagecount","");
                        readAllData();
                        EventBusManager.post(new MessageEvent(null));
                        ConvertValue.OnResume = true;
                        finish();
                    }
                });
        mHeaderLayout.setTitleAndRightTextView("消息", R.string.clear, new HeaderLayout.onRightTextViewClickListener() {
            @Override
            public void onClick() {
                // The dialog text depends on whether any messages are loaded; with an empty list,
                // confirming only closes the dialog.
                String contentString = "";
                if (list.size()>0){
                    contentString = "是否清空全部消息";
                }else{
                    contentString = "暂无消息";
                }
                mContactDialog = new ContactDialog(mContext,"提示",contentString ,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mContactDialog.dismiss();
                            }
                        },new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        if (list.size()>0) {
                            // Deletes the rows from the database first, then empties the in-memory
                            // list so the adapter shows the change.
                            mDbUtils.messageDelAll();
                            list.clear();
                            orderAdapter.notifyDataSetChanged();
                        }
                        mContactDialog.dismiss();
                    }
                });
                mContactDialog.show();
            }
        });
        // Registration is undone in onDestroy.
        EventBusManager.register(this);
        //listview的相关配置
        initListView();

    }

    private void initListView(){
        inflater = LayoutInflater.from(this);
        orderAdapter = new MessageAdapter(this, list);
        pullRefresh.setAdapter(orderAdapter);
        pullRefresh.setOnRefreshListener(this);
        mView = inflater.inflate(R.layout.list_empty_view, null);
        TextView title_view = (TextView) mView.findViewById(R.id.title_view);
        title_view.setText("您当前还没有消息");
        //在子线程中加载数据
        Thread thread = new Thread(mLoadRunnable);
        thread.start();
        setting.saveString("messagecount","");
    }

    public void onEventMainThread(MessageEvent event) {
    }

    @Override
    public void initPresenter() {
        mPresenter = new MessagePresenterImpl();
        mPresenter.init(this);
    }

    @Override
    public void showMessage(List<MessageBean> listData) {
        Log.e("showdata",listData.toString());
    }

    /**
     * isReset true restarts at page 0, false moves to the next page. With no network it shows the
     * no-network empty view and an empty list without querying. It can run on the loader thread or
     * on the main thread from pull callbacks, so it always delivers results through handler.
     */
    private void loadData(boolean isReset) {

        if (!NetWorkUtils.isAvaliable(mContext)
                ) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    pullRefresh.getRefreshableView().setEmptyView(inflater.inflate(R.layout.list_nonet_view, null));
                    list.clear();
                    orderAdapter.notifyDataSetChanged();
                    pullRefresh.onRefreshComplete();
                }
            });
            return;
        }

        if (isReset) {
            page = 0;
        } else {
            page++;
        }

        List<MessageBean> listData = null;
        try
        {
            // Selects rows with messageType greater than "1" for the current account, newest date
            // first, one page at a time. Example: size 10, page 2 returns rows 20 to 29.
            listData = mDbUtils.FindAllMsg(Selector.from(MessageBean.class).where("messageType", ">", "1").
                    and(WhereBuilder.b("accountId", "=", AppConfig.ACCOUNTID)).orderBy("date",true).limit(size).offset(size*page));
            Message mesg = new Message();
            mesg.what = 1;
            mesg.obj = listData;
            // what = 1 is the only message code the handler reacts to.
            handler.sendMessage(mesg);
        }catch (Exception e){
            e.printStackTrace();
            // A failed query only ends the refresh animation; list keeps its current contents.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    pullRefresh.onRefreshComplete();
                }
            });
        }
    }

    /**
     * Created when the activity is constructed, so it is bound to the main looper and its
     * handleMessage runs on the UI thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int msgid = msg.what;
            if (msgid == 1) {
                List<MessageBean> msgList = (List<MessageBean>) msg.obj;
                // A batch smaller than size is passed to end as true, e.g. 7 rows with size 10; a
                // full batch or a null result passes false.
                if (msgList != null && msgList.size() < size) {
                    pullRefresh.end(true);
                } else {
                    pullRefresh.end(false);
                }
                // Page 0 means a fresh load, so old rows are dropped before the new batch is
                // appended.
                if (page == 0)
                    list.clear();
                if (msgList != null) {
                    list.addAll(msgList);
                }
                orderAdapter.notifyDataSetChanged();
                // Builds a new empty-state view each time the list ends up empty and attaches it
                // to the inner ListView.
                if (list.size() == 0){
                    View mView = inflater.inflate(R.layout.list_empty_view, null);
                    TextView title_view = (TextView) mView.findViewById(R.id.title_view);
                    title_view.setText("您当前还没有消息");
                    pullRefresh.getRefreshableView().setEmptyView(mView);
                }
                pullRefresh.onRefreshComplete();
            }
        }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData(false);
    }

    private Runnable mLoadRunnable = new Runnable() {

        @Override
        public void run() {
            loadData(true);
        }
    };

    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            readAllData();
        }
    };

    /**
     * Marks every message of the current account whose isRead is null as read by setting it to "1"
     * and writing each row back. Errors are only logged, so leaving the screen is never blocked by
     * a failed update.
     */
    private void readAllData(){
        try
        {
            List<MessageBean> listReadData =  mDbUtils.FindAllMsg(Selector.from(MessageBean.class).
                    where("isRead", "=", null).and(WhereBuilder.b("id","!=",null)).
                    and(WhereBuilder.b("accountId","=",AppConfig.ACCOUNTID)));
            if (listReadData != null && listReadData.size() > 0){
                for (MessageBean itemBean:listReadData){
                    itemBean.setIsRead("1");
                    mDbUtils.UpdateMsg(itemBean);
                };
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView.
        EventBusManager.unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //读取全部消息
                readAllData();
                EventBusManager.post(new MessageEvent(null));
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
