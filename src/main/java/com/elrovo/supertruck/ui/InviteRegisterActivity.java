/*
 * Shows the user's invite code and lets them share it by SMS, or through the WeChat SDK as a
 * webpage message sent to a chat or the timeline. The code arrives as the "data" extra set by
 * launch and is rendered highlighted in the content text. A FriendPresenter, created in
 * initPresenter and bound to this activity as its FriendView, loads the invited friends. The
 * result returns through showFriedList or one of the two failure callbacks. friendList is shared
 * with the adapter, and a controller tap collapses or expands the head section.
 */
package com.elrovo.supertruck.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.adapter.InvitedFriendsAdapter;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.FriendBean;
import com.elrovo.supertruck.presenters.FriendPresenter;
import com.elrovo.supertruck.presenters.FriendPresenterImpl;
import com.elrovo.supertruck.ui.view.FriendView;
import com.elrovo.supertruck.utils.CommonUtils;
import com.elrovo.supertruck.utils.ImageUtil;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.elrovo.supertruck.widget.MyListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class InviteRegisterActivity extends BaseActivity implements FriendView {
    @ViewInject(R.id.otherfeedlist_header) private HeaderLayout mHeaderLayout;
    @ViewInject(R.id.friends_circle_layout) private LinearLayout friendsLayout;
    @ViewInject(R.id.webchat_invite_layout) private LinearLayout weixinLayout;
    @ViewInject(R.id.sms_invite_layout) private LinearLayout smsLayout;
    @ViewInject(R.id.controller_layout) private LinearLayout controllerLayout;
    @ViewInject(R.id.head_layout) private LinearLayout headLayout;
    @ViewInject(R.id.invited_friends) private MyListView friendsListView;
    @ViewInject(R.id.subffix_iv) private ImageView subbfixIv;
    @ViewInject(R.id.scrollview)private ScrollView scrollView;
    @ViewInject(R.id.tv_invite_content)private TextView tv_invite_content;
    /**
     * True while the head section is collapsed; it starts false, so the first controller tap hides
     * it.
     */
    private boolean isShowing;
    private Context context;
    private FriendPresenter presenter;
    private String inviteCode;
    private InvitedFriendsAdapter friendAdapter;
    /**
     * The same instance is handed to the adapter in initAdapter, so updates must clear and refill
     * it in place rather than reassign it, or the adapter keeps showing the old list.
     */
    private List<FriendBean> friendList = new ArrayList<FriendBean>();
    //微信API
    private IWXAPI api;

    @Override
    public void initContentView() {
	setContentView(R.layout.activity_invite_register);
	context = this;
	//微信api
	api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
	api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void initView() {
	mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON_TEXTVIEW_NOSTYLE);
	mHeaderLayout.setTitleAndLeftImageButton(getString(R.string.invite_register), R.drawable.order_back, leftButtonClickListener);
	mHeaderLayout.setRightTextView(getString(R.string.invite_note));
	mHeaderLayout.setOnRightTextViewClickListener(mRightTextClickListener);
	if(getIntent()!=null){
	    // launch only puts this extra when the code is non-empty, so an absent extra gives null
	    // and falls to the failure toast.
	    inviteCode = getIntent().getStringExtra("data");
	    if(!StringUtils.isEmpty(inviteCode)){
	    	// The code is wrapped in a font colour tag and three nested big tags, and
	    	// Html.fromHtml turns that markup into enlarged, coloured styled text.
	    	String ct = "\u53d1\u9001\u4f60\u7684\u4e13\u5c5e\u9080\u8bf7\u7801&nbsp;&nbsp;"+ "<font  color=" + "\"#FCFE02\"" + "><big><big><big>" + inviteCode + "</big></big></big></font>";
	    	tv_invite_content.setText(Html.fromHtml(ct));	 
	    }else{
	    	showToast("获取邀请码失败!");
	    }	   
	}
	// Posted rather than called directly so the scroll runs after the pending layout, leaving the
	// screen at the top once the list is filled.
	scrollView.post(new Runnable() {
	    
	    @Override
	    public void run() {
		 scrollView.smoothScrollTo(0, 0);
	    }
	});
	initAdapter();
    }
    
    private void initAdapter(){
	friendAdapter = new InvitedFriendsAdapter(context, friendList);
	friendsListView.setAdapter(friendAdapter);
	loadFriendsList();
    }
    
    
    /**
     * presenter must already be set by initPresenter when initView runs, since this call
     * dereferences it.
     */
    private void loadFriendsList() {
	presenter.loadFriend();
    }
    
    private HeaderLayout.onLeftImageButtonClickListener leftButtonClickListener = new HeaderLayout.onLeftImageButtonClickListener() {
		@Override
		public void onClick() {
			finish();		
		} };
	private HeaderLayout.onRightTextViewClickListener mRightTextClickListener = new HeaderLayout.onRightTextViewClickListener() {
		@Override
		public void onClick() {
			InviteExplainActivity.launch(context);
		}
	};

    @Override
    public void initPresenter() {
	presenter = new FriendPresenterImpl();
	presenter.init(this);
    }
    
    @OnClick({R.id.sms_invite_layout,R.id.friends_circle_layout,R.id.webchat_invite_layout,R.id.controller_layout })
    void onViewClick(View view){
	switch(view.getId()) {
	case R.id.sms_invite_layout:
	    // The SMS body ends with the invite link built from the code, the same link that
	    // sendToWeixin shares.
	    String msg = "安装超级货主,拉货找车都很方便,不收钱还能拿红包。你也装一个吧\nhttp://invite.example/"+inviteCode;
		CommonUtils.sendSms(context,msg );
	    break;
	case R.id.friends_circle_layout:
		sendToWeixin(2);
	    break;
	case R.id.webchat_invite_layout:
		sendToWeixin(1);
	  break;
	case R.id.controller_layout:
	    // Flips the state before applying it: false becomes true, which hides the head and shows
	    // the down arrow, and the next tap restores the head and the up arrow.
	    isShowing = !isShowing;
	    if (isShowing) {
		headLayout.setVisibility(View.GONE);
	    	subbfixIv.setImageResource(R.drawable.me_invite_down);
	    	
	    } else {
		headLayout.setVisibility(View.VISIBLE);
		subbfixIv.setImageResource(R.drawable.me_invite_up);
	    }
	    break;
	default:
	    break;
	}
	
    }
    
	private void sendToWeixin(int type){
		// Both the installed check and the API support check must pass; otherwise only a toast is
		// shown and nothing is sent.
		if(api.isWXAppInstalled()&&api.isWXAppSupportAPI()){	
			String bodyshow = "发货找车都很方便,不收钱还能拿红包。我的邀请码"+inviteCode;
			Bitmap thumb = BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher_super);
			WXWebpageObject localWXWebpageObject = new WXWebpageObject();
			localWXWebpageObject.webpageUrl = "http://invite.example/"+inviteCode;
			WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
			localWXMediaMessage.description = bodyshow;
			localWXMediaMessage.thumbData = ImageUtil.getBitmapBytes(thumb,
					false);
			SendMessageToWX.Req localReq = new SendMessageToWX.Req();
			// The current time in milliseconds gives each request its own transaction string.
			localReq.transaction = String.valueOf(System.currentTimeMillis());
			localReq.message = localWXMediaMessage;
			// Type 1 targets a chat session. Type 2 targets the timeline and also copies the body
			// text into the title.
			if(type == 1)
				localReq.scene = SendMessageToWX.Req.WXSceneSession;
			else if (type == 2){
				localReq.scene = SendMessageToWX.Req.WXSceneTimeline;
				localWXMediaMessage.title = bodyshow;
			}
			
			localReq.message = localWXMediaMessage;
			api.sendReq(localReq);
		}else{
			showCustomToast("未安装微信或者当前微信版本不支持此功能");
		}
	}
	
    /**
     * Static entry point that callers use to open the screen with their invite code.
     */
    public static void launch(Context context, String inviteCode) {
	Intent intent = new Intent(context, InviteRegisterActivity.class);
	if(!StringUtils.isEmpty(inviteCode)){
	    intent.putExtra("data",inviteCode);
	}
	context.startActivity(intent);
    }

    @Override
    public void showFriedList(List<FriendBean> datas) {
	// A null result is ignored, so the list and adapter keep their previous rows.
	if(datas!=null){
	    friendList.clear();
	    friendList.addAll(datas);
	    friendAdapter.notifyDataSetChanged();
	}
    }

    @Override
    public void getResultFailure() {
	// A connection failure shows a fixed message, while getResultNetErrMsg shows the message
	// supplied by the server.
	errorDialog("服务连接失败，请稍后再试");	
    }

    @Override
    public void getResultNetErrMsg(String failCode, String failMsg) {
	errorDialog(failMsg);	
    }
}
