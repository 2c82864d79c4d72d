/*
 * Shows the user's subscribed freight routes under an auto-scrolling banner carousel. onCreateView
 * wires the views, sets up the global ImageLoader, and asks SubscribePresenterImpl for the routes.
 * The presenter answers through the SubscribeView callbacks (showRoute, getResult and the two
 * failure methods), which switch between the list, the empty layout and the no-network layout.
 * Banner URLs are read from the local database into count, posterImage and points, which the pager
 * adapter and the dot indicator share. getBanner only refreshes that database copy, so new banners
 * show the next time the view is built. Event-bus events reload the list or save a route's on/off
 * switch.
 */
package com.elrovo.supertruck.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.elrovo.supertruck.R;
import com.elrovo.supertruck.adapter.SubscribeRouteAdapter;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.app.ConvertValue;
import com.elrovo.supertruck.app.EventBusManager;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.db.DBUtils;
import com.elrovo.supertruck.domain.BannerBean;
import com.elrovo.supertruck.domain.QueryBannerBean;
import com.elrovo.supertruck.domain.SubscribeRouteBean;
import com.elrovo.supertruck.domain.SubscribeRouteRequest;
import com.elrovo.supertruck.eventbus.SubscribeEvent;
import com.elrovo.supertruck.eventbus.SubscribeLoadEvent;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.elrovo.supertruck.presenters.SubscribePresenter;
import com.elrovo.supertruck.presenters.SubscribePresenterImpl;
import com.elrovo.supertruck.ui.AuthorizedActivity;
import com.elrovo.supertruck.ui.BannerWebView;
import com.elrovo.supertruck.ui.SubscribeRouteActivity;
import com.elrovo.supertruck.ui.SuperMeActivity;
import com.elrovo.supertruck.ui.view.SubscribeView;
import com.elrovo.supertruck.utils.CommonToast;
import com.elrovo.supertruck.utils.CommonUtils;
import com.elrovo.supertruck.utils.NetUtils;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.AutoScrollViewPager;
import com.elrovo.supertruck.widget.ContactDialog;
import com.elrovo.supertruck.widget.MyListView;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 线路关注
 */
public class SuperSubscribeFragment extends BaseFragment implements SubscribeView, View.OnClickListener {

    private MyListView list_route;
    private SubscribeRouteAdapter mAdapter;
    /**
     * Backing list given to the adapter. It is emptied at view creation and on SubscribeLoadEvent,
     * so the list view shows nothing until the presenter answers.
     */
    private List<SubscribeRouteBean> list = new ArrayList<>();
    private Context mContext;
    private AutoScrollViewPager mPosterPager;
    private SubscribePresenter mPresenter;
    private View contentView;
    private ImageView top_line;
    private LinearLayout pointsLayout;
    private Button btn_add_attention, setRouteBtn, contactBtn;
    private RelativeLayout notwifi_layout, process_layout, null_layout;
    private ProgressBar progressbar;
    // 用户手机号，作为标记
    private String mobole;
    private Setting setting = null;
    private DBUtils mDbUtils;
    /**
     * Raw pager position of the last selected page, not reduced. initPoints highlights dot index %
     * count.
     */
    private int index = 0;
    private ImageLoader mImageLoader;
    /**
     * Banner image URLs in display order, filled by init() and read by PosterPagerAdapter.
     */
    private List<String> posterImage = null;
    /**
     * Indicator dots, one per banner and parallel to posterImage. It is only filled when there are
     * at least two banners.
     */
    private List<ImageView> points = null;
    /**
     * Number of banners. init() overwrites this starting value, and it is the modulus for every
     * pager position.
     */
    private int count = 5;
    /**
     * Delay in milliseconds between automatic page turns.
     */
    private int interval = 4000;
    private DisplayImageOptions options;
    /**
     * Subdirectory name passed to StorageUtils.getOwnCacheDirectory for the banner disk cache.
     */
    public static String IMAGE_CACHE_PATH = "imageloader/Cache";
    /**
     * Banner records from the database. Indices match posterImage, so PosterClickListener can look
     * a banner up by the same index.
     */
    private List<BannerBean> adList;
    /**
     * Authorization prompt dialog. noticeWindow builds a new one only when none is showing.
     */
    Dialog mDialog = null;
    ContactDialog dialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy. The onEvent methods therefore
        // receive events for the whole fragment lifetime, not just while the view exists.
        EventBusManager.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.super_subscribe_layout, null);
        mContext = getActivity();
        // The "userInfo" settings store. showRoute reads the mobile number from it, and the click
        // handlers read the auth status.
        setting = new Setting(mContext, "userInfo");
        mDbUtils=new DBUtils(mContext);
        mPosterPager = (AutoScrollViewPager) contentView.findViewById(R.id.poster_pager);// 广告轮播图
        pointsLayout = (LinearLayout) contentView.findViewById(R.id.points);
        top_line = (ImageView) contentView.findViewById(R.id.top_line);
        null_layout = (RelativeLayout) contentView.findViewById(R.id.null_layout);
        btn_add_attention = (Button) contentView.findViewById(R.id.btn_add_attention);
        btn_add_attention.setOnClickListener(this);
        notwifi_layout = (RelativeLayout) contentView.findViewById(R.id.notwifi_layout);
        process_layout = (RelativeLayout) contentView.findViewById(R.id.process_layout);
        progressbar = (ProgressBar) contentView.findViewById(R.id.progressbar);
        list_route = (MyListView) contentView.findViewById(R.id.list_route);
        setRouteBtn = (Button) contentView.findViewById(R.id.btn_cancelbill);
        setRouteBtn.setOnClickListener(this);
        contactBtn = (Button) contentView.findViewById(R.id.btn_message_count);
        contactBtn.setOnClickListener(this);

        // The singleton must be configured before mImageLoader.displayImage runs in
        // PosterPagerAdapter.
        initImageLoader();

        mImageLoader = ImageLoader.getInstance();
        // Per-image display options: one placeholder for loading, empty URI and failure. RGB_565
        // uses 2 bytes per pixel instead of 4 for ARGB_8888, so a 1080x400 banner takes about 864
        // KB rather than 1.7 MB.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.attention_banner)          // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.attention_banner)  // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.attention_banner)       // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)                          // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();                                   // 创建配置过得DisplayImageOption对象

        mAdapter = new SubscribeRouteAdapter(getActivity());
        // Start with an empty list so stale routes are never shown before the presenter responds.
        list.clear();
        mAdapter.setData(list);
        list_route.setAdapter(mAdapter);

        mPresenter = new SubscribePresenterImpl();
        // The presenter holds this fragment as its view, and all its results come back through the
        // SubscribeView methods below.
        mPresenter.init(this);

        // When offline, only the no-network layout is shown. The request below is still made, and
        // its failure callbacks repeat this same connectivity check.
        if (!NetUtils.isNetworkConnected(mContext)) {
            notwifi_layout.setVisibility(View.VISIBLE);
            process_layout.setVisibility(View.GONE);
            progressbar.setVisibility(View.GONE);
            null_layout.setVisibility(View.GONE);
        } else {
            notwifi_layout.setVisibility(View.GONE);
        }
        mPresenter.showSubscribe();
        // Order matters: init sets count and posterImage, initPoints reads count to build the
        // dots, and initPoster reads both. getBanner runs last and only updates the database.
        init();
        initPoints();
        initPoster();
        getBanner();
        return contentView;
    }

    /**
     * 初始化ImageLoader
     */
    @SuppressWarnings("deprecation")
    private void initImageLoader() {
        // Disk cache directory under the app's own cache area, named by IMAGE_CACHE_PATH.
        File cacheDir = StorageUtils.getOwnCacheDirectory(getActivity(),
                IMAGE_CACHE_PATH);// 获取到缓存的目录地址
        // 创建配置ImageLoader(所有的选项都是可选的,只使用那些你真的想定制)，这个可以设定在APPLACATION里面，设置为全局的配置参数
        // 这些配置是为了让显示引擎在显示图片的时候不会消耗太多的内存。
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true).build();
        // Global config: a 12 MB LRU memory cache (12*1024*1024 = 12,582,912 bytes), disk limits
        // of 32 MB and 100 files, loader threads two steps below normal priority, and LIFO
        // queueing so the most recently requested image loads first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getActivity())
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new LruMemoryCache(12 * 1024 * 1024))
                .memoryCacheSize(12 * 1024 * 1024).discCacheSize(32 * 1024 * 1024)
                .discCacheFileCount(100).discCache(new UnlimitedDiscCache(cacheDir))
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        // Initialize ImageLoader with configuration
        ImageLoader.getInstance().init(config);// 全局初始化此配置
    }

    /**
     * 初始化参数
     */
    private void init() {
        try {
            // Banners come only from the locally stored copy, which getBanner fills from the
            // server.
            adList=mDbUtils.getBannerList();
            points = new LinkedList<ImageView>();
            posterImage = new LinkedList<String>();
            adList = mDbUtils.getBannerList();
            if (adList != null) {
                // Example: three stored banners give count 3 and three URLs in posterImage. An
                // empty stored list gives count 0 and no URLs.
                count = adList.size();
                posterImage.clear();
                for (int i = 0; i < count; i++) {
                    BannerBean obj = adList.get(i);
                    posterImage.add(obj.getImageUrl());
                }
            } else {
                // With no stored list, one placeholder URL is used with count 1. No dots are drawn
                // and the pager does not auto-scroll.
                count = 1;
                posterImage.add("http://");
            }
        } catch (Exception ex) {
            // Any exception is only printed, leaving count and posterImage as far as they got.
            ex.printStackTrace();
        }
    }

    /**
     * 初始化小圆点
     */
    private void initPoints() {
        try {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels: 8 left and right, 15 top and bottom.
            lp.setMargins(8, 15, 8, 15);
            points.clear();
            // Clear old dots so a rebuild does not append a second set.
            if (pointsLayout.getChildCount() > 0) {
                pointsLayout.removeAllViews();
            }
            // With zero or one banner, no indicator is drawn.
            if (count < 2) {
            } else {
                for (int i = 0; i < count; i++) {
                    ImageView point = new ImageView(mContext);
                    // The dot for the current banner gets the selected drawable. On first build
                    // index is 0, so dot 0 is highlighted.
                    if (i == index % count) {
                        point.setBackgroundResource(R.drawable.attention_banner_dot1);
                    } else {
                        point.setBackgroundResource(R.drawable.attention_banner_dot2);
                    }
                    point.setLayoutParams(lp);
                    points.add(point);
                    pointsLayout.addView(point);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 初始化广告轮播图
     */
    private void initPoster() {
        try {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The adapter must be set before setCurrentItem, since the pager needs an adapter to
            // move to a position.
            mPosterPager.setAdapter(new PosterPagerAdapter());
            if (posterImage.size() > 1) {
                // 从较大的位置开始，使轮播图也能向左滑动
                mPosterPager.setCurrentItem(count * 500);
                mPosterPager.setInterval(interval);
                mPosterPager.setOnPageChangeListener(new PosterPageChange());
                mPosterPager
                        .setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);
                // Touch down pauses auto-scroll while the finger is on the pager, and move or up
                // resume it. Returning false lets the pager still handle the swipe itself.
                mPosterPager.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                mPosterPager.stopAutoScroll();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                mPosterPager.startAutoScroll();
                                break;

                            case MotionEvent.ACTION_UP:
                                mPosterPager.startAutoScroll();
                                break;

                            default:
                                break;
                        }
                        return false;
                    }
                });
                mPosterPager.startAutoScroll();
            } else {
                // With one banner or none, the carousel stays still.
                mPosterPager.stopAutoScroll();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Reports Integer.MAX_VALUE pages so the carousel scrolls practically without end. Each page
     * position is mapped to a banner by position % count.
     */
    class PosterPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is its ImageView, so identity comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(mContext);
            try {
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(lp);

                // Guards the empty case where count is 0, avoiding position % 0 and showing the
                // default banner drawable instead.
                if (posterImage.size() == 0) {
                    imageView.setBackgroundResource(R.drawable.attention_banner);
                } else {
                    // Example: count 3 and position 1501 map to banner 1. The click listener gets
                    // the same reduced index, so it opens adList entry 1.
                    mImageLoader.displayImage(posterImage.get(position % count),
                            imageView, options);
                    imageView.setOnClickListener(new PosterClickListener(position % count));
                }
                ((ViewPager) container).addView(imageView);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((ImageView) object);
        }
    }

    /**
     * Holds a banner index that is already reduced by count, so it indexes adList directly.
     */
    class PosterClickListener implements View.OnClickListener {
        private int position;

        public PosterClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // A tap pauses the carousel before any navigation.
            mPosterPager.stopAutoScroll();
            // No stored banners means the placeholder image is showing, with nothing to open.
            if (adList == null) {
                return;
            }
            BannerBean adDomain = adList.get(position);
            // Only banners whose canClick is "1" open BannerWebView, passing clickUrl and the page
            // title as extras. Other banners ignore the tap.
            if (adDomain.getCanClick().equals("1")) {
                Bundle mBundle = new Bundle();
                mBundle.putString("clickUrl", adDomain.getClickUrl());
                mBundle.putString("imgTitle", adDomain.getPageTitle());
                Intent mIntent = new Intent(mContext, BannerWebView.class);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
            }
        }
    }

    class PosterPageChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {

            // Stores the raw position, so a later initPoints rebuild highlights the same dot.
            index = position;
            if (count < 2) {
            } else {
                // Reset every dot, then highlight one. For example, count 4 and position 2003
                // highlight dot 3.
                for (int i = 0; i < count; i++) {
                    points.get(i).setBackgroundResource(
                            R.drawable.attention_banner_dot2);
                }
                if (count == 0) {

                } else {
                    points.get(position % count).setBackgroundResource(R.drawable.attention_banner_dot1);
                }
            }

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Short toast centred on screen, used for the reminder-setting results in getResult.
     */
    public void showToast(String msg) {
        Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 展示线路
     */
    @Override
    public void showRoute(List<SubscribeRouteBean> data) {
        // Presenter callback with the route list. Loading views are always hidden first. Offline,
        // only the no-network layout changes. Online, null and empty data are handled the same way
        // and non-empty data fills the list.
        try {
            process_layout.setVisibility(View.GONE);
            progressbar.setVisibility(View.GONE);
            null_layout.setVisibility(View.GONE);
            if (!NetUtils.isNetworkConnected(mContext)) {
                notwifi_layout.setVisibility(View.VISIBLE);
            } else {
                notwifi_layout.setVisibility(View.GONE);
                // The first-time flag key is the mobile number plus "isFirst", so each account on
                // the device tracks the guide popup on its own.
                mobole = (String) setting.loadString("mobile");
                boolean first = setting.loadBoolean(mobole + "isFirst");
                if (data != null) {
                    if (data.size() == 0) {
                        // On an account's first empty result, the flag is saved as true and the
                        // guide popup is shown once under top_line. Later empty results only show
                        // the empty layout.
                        if (!first) {
                            setting.saveBoolean(mobole + "isFirst", true);
                            null_layout.setVisibility(View.VISIBLE);
                            View views = LayoutInflater.from(getActivity()).inflate(R.layout.empty_none_route, null);
                            PopupWindow pop = getPopuWindow(views);
                            pop.showAsDropDown(top_line);
                        } else {
                            null_layout.setVisibility(View.VISIBLE);
                        }
                        // Clears the adapter so no routes from an earlier load stay visible.
                        mAdapter.setData(null);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // Made visible again because getResultFailure hides the list.
                        list_route.setVisibility(View.VISIBLE);
                        mAdapter.setData(data);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (!first) {
                        setting.saveBoolean(mobole + "isFirst", true);
                        null_layout.setVisibility(View.VISIBLE);
                        View views = LayoutInflater.from(getActivity()).inflate(R.layout.empty_none_route, null);
                        PopupWindow pop = getPopuWindow(views);
                        pop.showAsDropDown(top_line);
                    } else {
                        null_layout.setVisibility(View.VISIBLE);
                    }
                    mAdapter.setData(null);
                    mAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private PopupWindow getPopuWindow(View view) {
        // Full-screen, non-focusable popup built around the given guide view.
        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        // 点击空白处时隐藏掉pop窗口
        pop.setBackgroundDrawable(new BitmapDrawable());
        // Together with the background drawable set above, this lets taps outside the content
        // dismiss the popup.
        pop.setOutsideTouchable(true);
        pop.setFocusable(false);
        //添加pop窗口关闭事件
        view.setOnTouchListener(new View.OnTouchListener() {
            // Any touch on the guide view dismisses it. Returning true consumes the touch so it
            // does not reach the views behind.
            public boolean onTouch(View v, MotionEvent event) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
                return true;
            }
        });
        return pop;
    }

    /**
     * 展示广告
     */
    @Override
    public void showBanner(List<BannerBean> listData) {
    }

    /**
     * 请求失败
     */
    @Override
    public void getResultFailure(String mType) {

        // Request failure hides the loading views and the route list. It then shows the no-network
        // layout when offline, or the empty layout otherwise.
        process_layout.setVisibility(View.GONE);
        progressbar.setVisibility(View.GONE);
        list_route.setVisibility(View.GONE);
        process_layout.setVisibility(View.GONE);
        progressbar.setVisibility(View.GONE);
        null_layout.setVisibility(View.GONE);
        if (!NetUtils.isNetworkConnected(mContext)) {
            notwifi_layout.setVisibility(View.VISIBLE);
        } else {
            notwifi_layout.setVisibility(View.GONE);
            null_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getResultNetErrMsg(String mType, String failCode,
                                   String failMsg) {
        // Unlike getResultFailure, this leaves the route list's visibility unchanged and only
        // swaps the loading, no-network and empty layouts.
        process_layout.setVisibility(View.GONE);
        progressbar.setVisibility(View.GONE);
        process_layout.setVisibility(View.GONE);
        if (!NetUtils.isNetworkConnected(mContext)) {
            notwifi_layout.setVisibility(View.VISIBLE);
        } else {
            notwifi_layout.setVisibility(View.GONE);
            null_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getResult(String status, String type) {
        // Type "2" results only matter on failure, where they show the empty layout. Type "3" is
        // the reminder-setting save, reported by toast on success or failure.
        if (!status.equals("success")) {
            if (type.equals("2")) {
                process_layout.setVisibility(View.GONE);
                progressbar.setVisibility(View.GONE);
                null_layout.setVisibility(View.VISIBLE);
            } else if (type.equals("3")) {
                showToast("货源提醒设置失败！");
            }

        } else if (type.equals("3")) {
            showToast("货源提醒设置成功！");
        }

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Both "set route" buttons take the same path. They need a connection, then an auth status
        // of "2" opens SubscribeRouteActivity, and any other status opens the authorization
        // prompt.
        String authStaus;
        switch (v.getId()) {
            // 去设置线路
            case R.id.btn_cancelbill:
                if (!NetUtils.isNetworkConnected(mContext)) {
                    CommonToast.showShortToastMessage("网络异常，请稍候再试");
                    return;
                }
                // The status is read fresh from the settings store on each click, so a change
                // saved elsewhere takes effect at once.
                authStaus = new Setting(mContext, "userInfo").loadString("authstatus");
                if (!StringUtils.isEmpty(authStaus) && authStaus.equals("2")) {
                    SubscribeRouteActivity.launch(mContext);
                } else {
                    noticeWindow(authStaus);
                }
                break;
            // 去设置线路
            case R.id.btn_add_attention:
                if (!NetUtils.isNetworkConnected(mContext)) {
                    CommonToast.showShortToastMessage("网络异常，请稍候再试");
                    return;
                }
                authStaus = new Setting(mContext, "userInfo").loadString("authstatus");
                if (!StringUtils.isEmpty(authStaus) && authStaus.equals("2")) {
                    SubscribeRouteActivity.launch(mContext);
                } else {
                    noticeWindow(authStaus);
                }
                break;
            // 联系客服电话
            case R.id.btn_message_count:
                showContactDialog();
                break;
            default:
                break;

        }
    }

    /**
     * The parameter named index carries the auth status string and hides the pager field of the
     * same name.
     */
    private void noticeWindow(final String index) {
        View popupview = getActivity().getLayoutInflater().inflate(R.layout.auth_dialog_layout, null, false);
        // A new dialog is made when none exists or the last one was dismissed.
        if (mDialog == null || !mDialog.isShowing()) {
            mDialog = new Dialog(mContext, R.style.MyDialogStyle);
            mDialog.setContentView(popupview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ImageView closeImage = (ImageView) popupview.findViewById(R.id.quit);
        closeImage.setBackgroundResource(R.drawable.popup_pic_caution);
        TextView btn_submit = (TextView) popupview.findViewById(R.id.btn_submit);
        TextView dialogText = (TextView) popupview.findViewById(R.id.dialogText);
        RelativeLayout bodyRel = (RelativeLayout) popupview.findViewById(R.id.bodyLayout);
        ViewGroup.LayoutParams params = bodyRel.getLayoutParams();
        // The body height comes from the font100 dimension resource rather than the content.
        params.height = getResources().getDimensionPixelSize(R.dimen.font100);
        bodyRel.setLayoutParams(params);
        // Statuses other than "1" (not yet verified) and "4" (verification failed) keep the
        // layout's default text, and the button only closes the dialog.
        if (!index.equals("1") && !index.equals("4")) {
            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (null != mDialog && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            });
        } else {
            switch (index) {
                case "1":
                    dialogText.setText("亲，您还未认证！");
                    btn_submit.setText("去认证");
                    break;
                case "4":
                    dialogText.setText("认证失败，请重新认证！");
                    btn_submit.setText("重新认证");
                    break;
            }
            // For "1" or "4", the button closes the dialog and opens AuthorizedActivity to start
            // verification.
            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (null != mDialog && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (index.equals("1") || index.equals("4")) {
                        AuthorizedActivity.launch(mContext);
                    } else {
                        SuperMeActivity.launch(mContext);
                    }
                }
            });
        }
        // The dialog is 70% of the display width. For example, a 1080 px wide display gives 756
        // px.
        Display display = ((WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams p = mDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.width = (int) (display.getWidth() * 0.7);
        mDialog.onWindowAttributesChanged(p);
        // Tapping outside cancels the prompt.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    /**
     * 拨打客服热线
     */
    private void showContactDialog() {
        // Confirmation dialog for the customer-service hotline. Cancel only dismisses it. Confirm
        // dismisses it and dials AppConfig.PHONENUMBER through CommonUtils.call.
        dialog = new ContactDialog(mContext, "拨打客服电话",
                getString(R.string.servicerphone), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                CommonUtils.call(mContext, AppConfig.PHONENUMBER);
            }
        });
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A static flag raised outside this fragment requests one reload on resume. It is cleared
        // here so later resumes do not reload again.
        if (ConvertValue.OnResume_RouteLoad) {
            mPresenter.showSubscribe();
            ConvertValue.OnResume_RouteLoad = false;
        }

    }

    /**
     * Posts to the trucker banner endpoint without a token. Network errors are ignored. On success
     * the list is saved with addlistBanner, and the carousel only picks it up through init() on a
     * later view creation.
     */
    private void getBanner() {
        try {
            AppConfig config = new AppConfig();
            OkHttpClientManager.postTNoToken(config.HTTP + "/v011/banner/trucker", null, new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onResponse(String responseString) {
                    try {
                        QueryBannerBean queryResult = JSON.parseObject(responseString, QueryBannerBean.class);
                        if (queryResult.getStatus().equals("success")) {
                            List<BannerBean> datas = queryResult.getResult().getList();
                            mDbUtils.addlistBanner(datas);
                        } else {
                            // Fail codes "1000" and "1001" both call CommonUtils.exit. Other fail
                            // codes are ignored.
                            if (queryResult.getFailCode().equals("1000")) {
                                CommonUtils.exit();
                            } else {
                                if (queryResult.getFailCode().equals("1001")) {
                                    CommonUtils.exit();
                                }
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so no events arrive after the fragment is
        // destroyed.
        EventBusManager.unregister(this);
    }

    // 处理订阅与取消
    public void onEvent(SubscribeLoadEvent event) {
        // Empty the shown list right away, then ask the presenter for a fresh copy, whose result
        // arrives in showRoute.
        list.clear();
        mAdapter.setData(list);
        mAdapter.notifyDataSetChanged();
        mPresenter.showSubscribe();
    }

    public void onEvent(SubscribeEvent event) {
        // Offline, the toggle is not sent. The presenter is asked to reload the list instead.
        if (!NetUtils.isNetworkConnected(mContext)) {
            CommonToast.showShortToastMessage("网络异常，请稍候再试");
            mPresenter.showSubscribe();
        } else {
            // Sends only the route id and the new open/closed state from the event's bean to the
            // presenter's save call.
            SubscribeRouteRequest requet = new SubscribeRouteRequest();
            requet.setRouteId(event.getmSubscribeBean().getRouteId());
            requet.setIsOpen(event.getmSubscribeBean().getIsOpen());
            mPresenter.saveSubscribe(requet);
        }
    }

    /**
     * Returns the default display's metrics for the given activity, filled into a new
     * DisplayMetrics.
     */
    public DisplayMetrics getScreen(Activity activity) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics;
    }

}
