/*
 * Shows the user's subscribed routes in a list under an endlessly cycling banner carousel, and
 * lets only users with authentication status "2" go on to subscribe a route. The presenter loads
 * routes and calls back into showRoute, getResult or the two failure methods, which switch between
 * the loading, no-network and empty layouts. Carousel banners are read from the local database
 * while the screen is built, and getBanner fetches banners from the server and only writes them to
 * that database. Event-bus events trigger route reloads and subscription toggles. initPresenter
 * must run before initView, because initView calls the presenter.
 */
package com.elrovo.supertruck.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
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

import com.alibaba.fastjson.JSON;
import com.elrovo.supertruck.R;
import com.elrovo.supertruck.adapter.SubscribeRouteAdapter;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.app.ConvertValue;
import com.elrovo.supertruck.app.EventBusManager;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.base.BaseActivity;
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
import com.elrovo.supertruck.ui.view.SubscribeView;
import com.elrovo.supertruck.utils.CommonToast;
import com.elrovo.supertruck.utils.CommonUtils;
import com.elrovo.supertruck.utils.NetUtils;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.AutoScrollViewPager;
import com.elrovo.supertruck.widget.ContactDialog;
import com.elrovo.supertruck.widget.MyListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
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

public class SuperSubscribeActivity extends BaseActivity implements SubscribeView {   
	
	/**
	 * Local store for the banner list; init reads it and getBanner writes to it.
	 */
	private DBUtils mDbUtils;
	@ViewInject(R.id.poster_pager)
	private AutoScrollViewPager mPosterPager;
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	/**
	 * Banners read from the database by init; null when none are stored, which PosterClickListener
	 * treats as the placeholder case.
	 */
	private List<BannerBean> adList;
	@ViewInject(R.id.list_route)
	private MyListView list_route;	
	private SubscribePresenter mPresenter;
	private SubscribeRouteAdapter mAdapter;
	private Context mContext;	
	@ViewInject(R.id.null_layout)
	private RelativeLayout null_layout;
	@ViewInject(R.id.notwifi_layout)
	private RelativeLayout notwifi_layout;	
	@ViewInject(R.id.process_layout)
	private RelativeLayout process_layout;
	@ViewInject(R.id.progressbar)
	private ProgressBar progressbar;
	/**
	 * Backing list given to the adapter at start and again when a reload event empties it.
	 */
	private List<SubscribeRouteBean> list = new ArrayList<SubscribeRouteBean>();		
	@ViewInject(R.id.btn_message_count)
	private Button contactBtn;
	@ViewInject(R.id.btn_cancelbill)
	private Button setRouteBtn;
	@ViewInject(R.id.btn_add_attention)
	private Button btn_add_attention;	
	@ViewInject(R.id.points)
	private LinearLayout pointsLayout;
	@ViewInject(R.id.top_line)
	private ImageView top_line;
	/**
	 * Last selected pager position; initPoints highlights the dot at index % count.
	 */
	private int index = 0;	
	private Setting setting = null;	
	/**
	 * Subfolder of the app's own cache directory used for the image loader's disk cache.
	 */
	public static String IMAGE_CACHE_PATH = "imageloader/Cache";	
	/**
	 * Carousel image URLs in the same order as adList, so a page's position % count indexes both
	 * lists.
	 */
	private List<String> posterImage = null;
	/**
	 * Indicator dots, one per banner, created only when there are at least two banners.
	 */
	private List<ImageView> points = null;
	/**
	 * Number of distinct carousel pages; init replaces this default with the banner count, or with
	 * 1 for the placeholder.
	 */
	private int count = 5;
	/**
	 * Auto-scroll delay in milliseconds between carousel pages.
	 */
	private int interval = 4000;
	/**
	 * Authentication prompt built by noticeWindow; it is reused while it is still showing.
	 */
	Dialog mDialog = null;
	ContactDialog dialog = null;	
	/**
	 * Stored mobile number; it prefixes the first-run key, so each account sees the empty-route
	 * hint once.
	 */
	private String mobole;
	
	public static void launch(Context context) {
		Intent intent = new Intent(context, SuperSubscribeActivity.class);
		context.startActivity(intent);
	}

	/**
	 * The layout is set before ViewUtils.inject so the annotated fields can be bound to its views;
	 * the event-bus registration here is undone in onDestroy.
	 */
	public void initContentView() {
		setContentView(R.layout.activity_super_subscribe_layout);
		mContext = this;
		EventBusManager.register(this);
		ViewUtils.inject(this);
		setting = new Setting(mContext, "userInfo"); 		
		mDbUtils = new DBUtils(mContext);
	}

	public void initView() {
		// The global loader must be configured before getInstance is used to display banner
		// images.
		initImageLoader();
		mImageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.attention_banner)
				.showImageForEmptyUri(R.drawable.attention_banner)
				.showImageOnFail(R.drawable.attention_banner).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)// 设置图片解码类型
				.imageScaleType(ImageScaleType.EXACTLY).build();	
		mAdapter = new SubscribeRouteAdapter(mContext);
		// The adapter starts with an empty list until the presenter answers.
		list.clear();
		mAdapter.setData(list);
		list_route.setAdapter(mAdapter);
		// When offline, only the no-network layout is shown; the presenter is still asked to load
		// the routes.
		if (!NetUtils.isNetworkConnected(mContext)) {
			notwifi_layout.setVisibility(View.VISIBLE);
			process_layout.setVisibility(View.GONE);
			progressbar.setVisibility(View.GONE);
			null_layout.setVisibility(View.GONE);
		} else {
			notwifi_layout.setVisibility(View.GONE);
		}
		// Depends on mPresenter, which initPresenter creates.
		mPresenter.showSubscribe();
		// init must run before initPoints and initPoster, because it creates the points and
		// posterImage lists they use and sets count.
		init(); 
		initPoints();
		initPoster();
		// The fetched banners are only stored; the carousel has already been built from the stored
		// list, so they appear the next time the screen is built.
		getBanner();
	}

	@Override
	public void initPresenter() {
		mPresenter = new SubscribePresenterImpl();
		mPresenter.init(this);
	}

	/**
	 * The route button and the add-attention button behave the same way; the message-count button
	 * opens the customer-service dialog.
	 */
	@OnClick({ R.id.btn_cancelbill, R.id.btn_message_count,
			R.id.btn_add_attention })
	void onclick(View v) {
		switch (v.getId()) {
		case R.id.btn_message_count:
			showContactDialog();
			break;
		case R.id.btn_cancelbill:
			if (!NetUtils.isNetworkConnected(mContext)) {
				CommonToast.showShortToastMessage("网络异常，请稍候再试");
			}else{
				// Settings are read fresh on each click, so a status saved elsewhere is picked up.
				// Only "2" opens SubscribeRouteActivity; every other value goes to noticeWindow.
				Setting settings = new Setting(mContext, "userInfo");			
				String authStaus=settings.loadString("authstatus");			
				if (!StringUtils.isEmpty(authStaus)&&authStaus.equals("2")) {
					SubscribeRouteActivity.launch(mContext);
				} else {
					noticeWindow(authStaus);
				}
			}
			break;
		case R.id.btn_add_attention:			
			if (!NetUtils.isNetworkConnected(mContext)) {
				CommonToast.showShortToastMessage("网络异常，请稍候再试");
			}else{				
				Setting settings = new Setting(mContext, "userInfo");				
				String authStaus=settings.loadString("authstatus");			
				if (!StringUtils.isEmpty(authStaus)&&authStaus.equals("2")) {
					SubscribeRouteActivity.launch(mContext);
				} else {
					noticeWindow(authStaus);
				}
			}
			break;
		}
	}
	
	/**
	 * Memory cache is capped at 12 * 1024 * 1024 = 12582912 bytes. LIFO ordering loads the most
	 * recently requested images first, which suits a carousel that is swiped quickly.
	 */
	private void initImageLoader() {
		File cacheDir = StorageUtils.getOwnCacheDirectory(mContext,
				IMAGE_CACHE_PATH);		
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext).defaultDisplayImageOptions(defaultOptions)
				.memoryCache(new LruMemoryCache(12 * 1024 * 1024))
				.memoryCacheSize(12 * 1024 * 1024)
				.discCacheSize(32 * 1024 * 1024).discCacheFileCount(100)
				.discCache(new UnlimitedDiscCache(cacheDir)).threadPriority(3)
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	
	}
	
	/**
	 * Fills posterImage from the stored banners and sets count. An empty stored list gives count 0
	 * and no URLs, which the adapter handles with the default drawable. A null list gives one
	 * placeholder page with no banner behind it.
	 */
	private void init() {
		try {
			adList = mDbUtils.getBannerList();		
			points = new LinkedList<ImageView>();
			posterImage = new LinkedList<String>();
			adList = mDbUtils.getBannerList();
			
			if (adList != null) {
				count = adList.size();
				posterImage.clear();
				for (int i = 0; i < count; i++) {
					BannerBean obj = adList.get(i);
					posterImage.add(obj.getImageUrl());
				}
			} else {
				count = 1;								
				posterImage.add("http://");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * Rebuilds the dots from scratch, clearing the old ones first so that repeated calls never
	 * duplicate them. Fewer than two pages get no dots, and onPageSelected makes the same check.
	 */
	private void initPoints() { 
		try {						
			android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are in pixels.
			lp.setMargins(8, 15, 8, 15);			
			points.clear();				
			if (pointsLayout.getChildCount() > 0) {
				pointsLayout.removeAllViews();
			}
			if (count >= 2) {
				
				for (int i = 0; i < count; i++) {
					ImageView point = new ImageView(mContext);
					// With index still 0, the first dot starts highlighted.
					if (i == (index % count)) {
						point.setBackgroundResource(R.drawable.attention_banner_dot1);							
					} else {
						point.setBackgroundResource(R.drawable.attention_banner_dot2);							
					}
					point.setLayoutParams(lp);
					points.add(point);//记录小白点   				
					pointsLayout.addView(point);
				}
			}		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The adapter is always set, but auto-scroll and the touch handling apply only when there is
	 * more than one image.
	 */
	private void initPoster() {
		try {
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			mPosterPager.setAdapter(new PosterPagerAdapter());
			if (posterImage.size() > 1) {
				// The adapter reports Integer.MAX_VALUE pages, so starting at count*500 leaves
				// room to swipe backward. That start is a multiple of count and so maps to banner
				// 0: with 3 banners it is item 1500, and 1500 % 3 = 0.
				mPosterPager.setCurrentItem(count*500);
				mPosterPager.setInterval(interval);
				mPosterPager.setOnPageChangeListener(new PosterPageChange());
				mPosterPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);				
				// Pauses auto-scroll while a finger is down and restarts it on move or release.
				// Returning false leaves the pager to handle the swipe itself.
				mPosterPager.setOnTouchListener(new View.OnTouchListener() { 
					@Override
					public boolean onTouch(View arg0, MotionEvent event) {  
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:  						
							mPosterPager.stopAutoScroll();
							break;						
						case MotionEvent.ACTION_UP:  							
							mPosterPager.startAutoScroll();
							break;
						case MotionEvent.ACTION_MOVE:  							
							mPosterPager.startAutoScroll();
							break;						
						}
						return false;  
					}
				});
				mPosterPager.startAutoScroll();
			} else {				
				mPosterPager.stopAutoScroll();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
		
	/**
	 * Endless adapter: each position maps to a banner through position % count, and every page
	 * gets a new ImageView.
	 */
	class PosterPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {		
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(mContext);			
			try {
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				imageView.setLayoutParams(params);				
		        // An empty URL list means count is 0, so this branch also keeps position % count
		        // from dividing by zero.
		        if(posterImage.size()==0){		        	
		        	imageView.setBackgroundResource(R.drawable.attention_banner);
		        }else{		
		        	mImageLoader.displayImage(posterImage.get(position % count), imageView, options);
					// The listener receives the already wrapped index, so it can index adList
					// directly.
					imageView.setOnClickListener(new PosterClickListener(position % count));
		        }
				((ViewPager) container).addView(imageView);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return imageView;
		}

		/**
		 * Removing the view when the pager discards a page keeps the container from growing as the
		 * user scrolls.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((ImageView) object);
		}
	}
	
	/**
	 * Opens the target page of a tapped banner.
	 */
	class PosterClickListener implements View.OnClickListener {
		private int position;

		public PosterClickListener(int position) {
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// Auto-scroll stops on every tap, even when the banner has no link.
			mPosterPager.stopAutoScroll();				
			// the placeholder poster has no banner behind it
			if (adList == null) {
				return;
			}
			BannerBean adDomain = adList.get(position);			
			// Only canClick "1" opens BannerWebView, with clickUrl and imgTitle as extras; any
			// other value does nothing.
			if (adDomain.getCanClick().equals("1")) {     //1是可跳转
				Bundle mBundle = new Bundle();
				mBundle.putString("clickUrl", adDomain.getClickUrl());
				mBundle.putString("imgTitle", adDomain.getPageTitle());				
				Intent mIntent = new Intent(mContext,
						BannerWebView.class);
				mIntent.putExtras(mBundle);
				startActivity(mIntent);
			}
		}
	}
		
	/**
	 * Keeps the indicator dots in step with the selected page.
	 */
	class PosterPageChange implements android.support.v4.view.ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Saved so that a later initPoints highlights the same dot.
			index = position;
			if (count >= 2) {
				// Resets every dot, then lights the one at position % count; with 3 banners, page
				// 1501 lights dot 1.
				for (int i = 0; i < count; i++) {
					points.get(i).setBackgroundResource(
							R.drawable.attention_banner_dot2);
				}
				if (count != 0) {
					points.get(position % count).setBackgroundResource(
							R.drawable.attention_banner_dot1);
				}
			}
		}
	}
	
	public void onStop() {
		super.onStop();		
	}

	/**
	 * Presenter callback with the loaded routes. When offline, only the no-network layout shows
	 * and data is ignored. When online, a null or empty result shows the empty layout and clears
	 * the adapter; the first such result for an account also pops the hint and saves the flag.
	 */
	@Override
	public void showRoute(List<SubscribeRouteBean> data) { 
		try {				
		process_layout.setVisibility(View.GONE);
		progressbar.setVisibility(View.GONE);
		null_layout.setVisibility(View.GONE);				
		if (!NetUtils.isNetworkConnected(mContext)) {
			notwifi_layout.setVisibility(View.VISIBLE);
		}else{
			notwifi_layout.setVisibility(View.GONE);
			mobole =setting.loadString("mobile");
		    // The flag is keyed by the stored mobile number, so it is tracked separately for each
		    // account.
		    boolean first = setting.loadBoolean(mobole+"isFirst");		  
		if (data != null) {			
			if (data.size() == 0) {	
				if (!first) {
					setting.saveBoolean(mobole+"isFirst", true);
					null_layout.setVisibility(View.VISIBLE);
					final View views = LayoutInflater.from(mContext)
							.inflate(R.layout.empty_none_route, null);					 						
							PopupWindow pop = getPopuWindow(views);
							// The hint drops below top_line and fills the screen.
							pop.showAsDropDown(top_line);
				}			

				null_layout.setVisibility(View.VISIBLE);
				mAdapter.setData(null);
				mAdapter.notifyDataSetChanged();
			} else {
				// The list is made visible again because getResultFailure hides it.
				list_route.setVisibility(View.VISIBLE);
				mAdapter.setData(data);
				mAdapter.notifyDataSetChanged();
			}
		} else {
			if (!first) {
				setting.saveBoolean(mobole+"isFirst", true);
				null_layout.setVisibility(View.VISIBLE);
				final View views = LayoutInflater.from(mContext)
						.inflate(R.layout.empty_none_route, null);
									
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
	
	/**
	 * Builds a full-screen popup that does not take focus. Any touch on its content dismisses it
	 * and is consumed, so the tap does not reach the views underneath.
	 */
	private PopupWindow getPopuWindow(View view){			
		final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,false);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(false);
		view.setOnTouchListener(new View.OnTouchListener() {  
			@Override
			public boolean onTouch(View v,MotionEvent mv) {
				if ((pop != null) && pop.isShowing()) {
					pop.dismiss();
				}			
				return true;
			}
			
		});	
		return pop;
	}
	
	
	/**
	 * The carousel is fed from the database and getBanner, so this presenter callback does
	 * nothing.
	 */
	@Override
	public void showBanner(List<BannerBean> listData) {
	}

	/**
	 * Unlike getResultNetErrMsg, this also hides the route list.
	 */
	@Override
	public void getResultFailure(String mType) {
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

	/**
	 * Leaves the route list as it is and shows either the no-network layout or the empty layout.
	 */
	@Override
	public void getResultNetErrMsg(String mType, String failCode, String failMsg) {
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

	/**
	 * A non-success result of type "2" shows the empty layout, and type "3" toasts whether the
	 * cargo reminder setting failed or succeeded. Any other type, and success of type "2", change
	 * nothing.
	 */
	@Override
	public void getResult(String status, String type) {		
		if (!status.equals("success")) {
			if (type.equals("2")) {
				process_layout.setVisibility(View.GONE);
				progressbar.setVisibility(View.GONE);
				null_layout.setVisibility(View.VISIBLE);
			}else if (type.equals("3")) {
				showToast("货源提醒设置失败！");
			}
		} else if (type.equals("3")) {				
				showToast("货源提醒设置成功！");			
		}
	}

	/**
	 * Prompt for users whose status is not "2". The parameter shadows the index field. Status "1"
	 * (not authenticated) and "4" (authentication failed) get their own text and a button that
	 * opens AuthorizedActivity. Other statuses get a button that only closes the dialog.
	 */
	private void noticeWindow(final String index) {
		View popupview = getLayoutInflater().inflate(R.layout.auth_dialog_layout, null, false);
		// A new Dialog is built unless the previous one is still showing.
		if (mDialog == null || !mDialog.isShowing()) {
			mDialog = new Dialog(mContext, R.style.MyDialogStyle);
			mDialog.setContentView(popupview, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		ImageView icon = (ImageView) popupview.findViewById(R.id.quit);
		icon.setBackgroundResource(R.drawable.popup_pic_caution);
		TextView btn_submit = (TextView) popupview.findViewById(R.id.btn_submit);
		TextView dialogText = (TextView) popupview.findViewById(R.id.dialogText);
		RelativeLayout bodyRel = (RelativeLayout) popupview
				.findViewById(R.id.bodyLayout);
		ViewGroup.LayoutParams params = bodyRel.getLayoutParams();
		// Fixes the body height to a dimension resource.
		params.height = getResources().getDimensionPixelSize(R.dimen.font100);
		bodyRel.setLayoutParams(params);		
		if (index.equals("1")||index.equals("4")) { 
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

			btn_submit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (null != mDialog && mDialog.isShowing()) {
						mDialog.dismiss();
					}					
					if (index.equals("1")||index.equals("4")) {
						AuthorizedActivity.launch(mContext);
					}else{
						SuperMeActivity.launch(mContext);
					}
				}
			});
		}else{
			btn_submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != mDialog && mDialog.isShowing()) {
						mDialog.dismiss();
					}
				}
			});
		}
		WindowManager windowManager = (WindowManager) mContext
				.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		android.view.WindowManager.LayoutParams p = mDialog.getWindow()
				.getAttributes();
		p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// 70% of the display width, so a 1080 px screen gives 756 px.
		p.width = (int) (display.getWidth() * 0.7);
		mDialog.onWindowAttributesChanged(p);
		// Tapping outside the dialog cancels it.
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();
	}	
	
	
	/**
	 * The first listener only closes the dialog. The second closes it and dials
	 * AppConfig.PHONENUMBER, while the number shown comes from R.string.servicerphone.
	 */
	private void showContactDialog() {

		dialog = new ContactDialog(mContext, "拨打客服电话",
				getString(R.string.servicerphone),
				new View.OnClickListener() {
					@Override
					public void onClick(View mView) {
						dialog.dismiss();
					}

				}, new View.OnClickListener() {
					@Override
					public void onClick(View mView) {
						dialog.dismiss();
						CommonUtils.call(mContext,AppConfig.PHONENUMBER);
					}
				});
		dialog.show();

	}

	@Override
	public void onResume() {		
		super.onResume();
		// Reloads at most once for each time the flag is set, because it is cleared right after.
		if (ConvertValue.OnResume_RouteLoad) {	
			mPresenter.showSubscribe();			
			ConvertValue.OnResume_RouteLoad=false;
		}
	}	
	
	/**
	 * Posts without a token; network errors are ignored. On success the returned list is written
	 * to the database. Fail code "1000" or "1001" calls CommonUtils.exit(). Parse failures, such
	 * as a null status, are caught and only printed.
	 */
	private void getBanner(){
		try{	
			AppConfig config = new AppConfig();
			String url = config.HTTP + "/v011/banner/trucker";
			OkHttpClientManager.postTNoToken(url,null ,new OkHttpClientManager.ResultCallback<String>() {
				  @Override
				  public void onError(Request request, Exception e) {
					  
				}
				  @Override
				  public void onResponse(String response) {
					  try {		
						  	QueryBannerBean queryResult=JSON.parseObject(response,QueryBannerBean.class);
					        if (queryResult.getStatus().equals("success")) {
					        	List<BannerBean> datas=queryResult.getResult().getList();					        
					        	mDbUtils.addlistBanner(datas);
							}else{
								if (queryResult.getFailCode().equals("1000")||queryResult.getFailCode().equals("1001")) {
									CommonUtils.exit();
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
		// Matches the registration in initContentView so no events reach a destroyed activity.
		EventBusManager.unregister(this);
	}

	public void onEvent(SubscribeLoadEvent event) {		
		// Empties the list at once so stale routes vanish while the reload runs.
		list.clear();
		mAdapter.setData(list);
		mAdapter.notifyDataSetChanged();
		mPresenter.showSubscribe();
	}		
	
	public void onEvent(SubscribeEvent event) {
		// When offline, the toggle is not sent: a network-error toast shows and the routes are
		// requested again.
		if (!NetUtils.isNetworkConnected(mContext)) {
			CommonToast.showShortToastMessage("网络异常，请稍候再试");
			mPresenter.showSubscribe();
		}else{
			// When online, the request carries only the route id and open flag from the event's
			// bean.
			SubscribeRouteRequest  requet =new SubscribeRouteRequest();	
			requet.setRouteId(event.getmSubscribeBean().getRouteId());
			requet.setIsOpen(event.getmSubscribeBean().getIsOpen());
			mPresenter.saveSubscribe(requet);	
		}
				
	}	

}
