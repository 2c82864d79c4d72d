/*
 * Shows the profile of the user found by the phone number passed in the launching Intent, and lets
 * the current user send them a friend request. The lookup depends on call order: initView strips
 * the number, starts a progress dialog and calls present.loadDetail, so initPresenter must already
 * have created the presenter. The presenter answers through showFriendDetial, which fills the
 * name, company, avatar and stars and stores companyId. It also decides whether the invite button
 * is orange and clickable or gray. Pressing the button sends that companyId back through the
 * presenter, and a "success" status in getResult closes the page.
 */
package com.elrovo.supertruck.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.EventBusManager;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.AddFriendRequest;
import com.elrovo.supertruck.domain.FriendDetailBean;
import com.elrovo.supertruck.eventbus.ChooseFriendFreshEvent;
import com.elrovo.supertruck.eventbus.CloseAddFriendEvent;
import com.elrovo.supertruck.presenters.AddFriendPresent;
import com.elrovo.supertruck.presenters.AddFriendPresentImpl;
import com.elrovo.supertruck.ui.view.AddFriendView;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.CircleImageView;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/***
 * 添加好友结果页
 */
public class AddFriendsResultActivity extends BaseActivity implements AddFriendView {
    @ViewInject(R.id.potrit)
    private CircleImageView portritIv;
    @ViewInject(R.id.name_tv)
    private TextView nameTv;
    @ViewInject(R.id.company_tv)
    private TextView companyTv;
    @ViewInject(R.id.invite_btn)
    private Button addBtn;
    @ViewInject(R.id.note_tv)
    private TextView noteTv;
    @ViewInject(R.id.otherfeedlist_header)
    private HeaderLayout mHeaderLayout;
    @ViewInject(R.id.iv1)
    private ImageView iv1;
    @ViewInject(R.id.iv2)
    private ImageView iv2;
    @ViewInject(R.id.iv3)
    private ImageView iv3;
    @ViewInject(R.id.iv4)
    private ImageView iv4;
    @ViewInject(R.id.iv5)
    private ImageView iv5;

    /**
     * Set only in the registered branch of showFriendDetial. It is the only field put into the
     * add-friend request, so it is still null if no registered result has arrived.
     */
    private String companyId;

    private BitmapUtils bitmapUtils;
    private BitmapDisplayConfig config;
    private Context mContext;
    private AddFriendPresent present;
    /**
     * Holds the number after spaces and dashes are removed. showFriendDetial shows it in the
     * company line when the result has no company.
     */
    private String name;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_addfriends_result);
        // Kept so initView can build BitmapUtils and load the placeholder drawables through it.
        mContext = this;
    }

    @Override
    public void initView() {
        // The header style must be set by init before the title and left-button listener are
        // applied.
        mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
        mHeaderLayout.setTitleAndLeftImageButton("添加好友",
                R.drawable.order_back, new HeaderLayout.onLeftImageButtonClickListener() {
                    @Override
                    public void onClick() {
                        finish();
                    }
                });
        Intent intent = getIntent();
        // Without a non-empty "data" extra no lookup is sent, so the page keeps its layout
        // defaults and no progress dialog appears.
        if(intent != null){
            name = intent.getStringExtra("data");
            if(!StringUtils.isEmpty(name)){
                // For example "12 34-56" becomes "123456" before it is used as the request's
                // mobile.
                name =name.replaceAll(" ", "");
                name = name.replaceAll("-", "");
                // The dialog is stopped by showFriendDetial, getResultFailure or
                // getResultNetErrMsg. A non-success getResult does not stop it.
                startProgressDialog();
                AddFriendRequest request = new AddFriendRequest();
                request.setMobile(name);
                present.loadDetail(request);
            }
        }

        bitmapUtils = new BitmapUtils(mContext);
        config = new BitmapDisplayConfig();
        // The same drawable is used while the avatar loads and when loading fails.
        config.setLoadingDrawable(mContext.getResources().getDrawable(
                R.drawable.me_icon11));
        config.setLoadFailedDrawable(mContext.getResources().getDrawable(
                R.drawable.me_icon11));
    }

    @Override
    public void initPresenter() {
        present = new AddFriendPresentImpl();
        present.init(this);
    }

    @OnClick({ R.id.invite_btn })
    void btnClick(View view) {
        switch (view.getId()) {
            case R.id.invite_btn:
                AddFriendRequest request1 =new AddFriendRequest();
                request1.setCompanyId(companyId);
                present.addFriend(request1);
                break;
            default:
                break;
        }
    }


    /**
     * A null or empty mobile adds no "data" extra, which makes initView skip the lookup.
     */
    public static void launch(Context ctx,String mobile) {
        Intent intent = new Intent(ctx, AddFriendsResultActivity.class);
        Log.e("aaaaaaaaa", mobile);
        if (!StringUtils.isEmpty(mobile)) {
            intent.putExtra("data", mobile);
        }
        ctx.startActivity(intent);
    }

    /**
     * Only the status "success" does anything. It shows a toast, posts the close and refresh
     * events, then finishes. Any other status leaves the page and the button unchanged.
     */
    @Override
    public void getResult(String status) {
        if(status.equals("success")){
            showToast("添加成功");
            EventBusManager.post(new CloseAddFriendEvent());
            EventBusManager.post(new ChooseFriendFreshEvent());
            finish();
        }

    }

    @Override
    public void getResultFailure() {
        stopProgressDialog();
        showToast("失败");

    }

    @Override
    public void getResultNetErrMsg(String failCode,String failMsg) {
        stopProgressDialog();
        errorDialog(failMsg);
    }

    @Override
    public void removeFriend(String status) {

    }

    @Override
    public void showFriendDetial(FriendDetailBean data) {
        stopProgressDialog();
        if(data != null){
            String hasRegister = data.getHasRegister();
            String shipperName = data.getName();
            String company = data.getCompany();
            String headUrl = data.getHeadUrl();
            // Missing names fall back to a fixed label, and a missing company falls back to the
            // stripped phone number.
            if(!StringUtils.isEmpty(shipperName)){
                nameTv.setText(shipperName);
            }else{
                nameTv.setText("姓名");
            }
            if(!StringUtils.isEmpty(company)){
                companyTv.setText(company);
            }else{
                companyTv.setText(name);
            }
            // Only "1" (registered) and "0" (not registered) change the avatar, stars and button.
            // An empty hasRegister leaves them at their layout defaults.
            if(!StringUtils.isEmpty(hasRegister)){
                int isRegistered = Integer.valueOf(hasRegister);
                if(isRegistered == 1){
                    companyId = data.getCompanyId();
                    if(!StringUtils.isEmpty(headUrl)){
                        bitmapUtils.display(portritIv,data.getHeadUrl(), config);
                    }else{
                        portritIv.setImageResource(R.drawable.order_contacted_portrait);
                    }
                    String evaluateStar = data.getEvaluateStar();
                    // A star value that is not a number is caught and ignored, so the stars keep
                    // their previous images.
                    if(!StringUtils.isEmpty(evaluateStar)){
                        try{
                            int star =Integer.valueOf(evaluateStar);
                            setStar(star);
                        }catch (Exception ex){

                        }
                    }
                    String authenticateStatus = data.getAuthenticateStatus();
                    String isFriend = data.getIsFriend();
                    // A value of "0" means not yet a friend, and "1" means already a friend. Any
                    // other value leaves the button as it was.
                    if("0".equals(isFriend)){
                        // The button becomes orange and clickable only when authenticateStatus is
                        // "2". Every other status shows the not-verified note with a gray,
                        // unclickable button.
                        if(!StringUtils.isEmpty(authenticateStatus)&&"2".equals(authenticateStatus)){
                            noteTv.setVisibility(View.GONE);
                            addBtn.setClickable(true);
                            addBtn.setBackgroundResource(R.drawable.button_orange_middle_selector);
                            addBtn.setText("加他为好友");
                        }else{
                            noteTv.setVisibility(View.VISIBLE);
                            noteTv.setText("该货主尚未通过认证");
                            addBtn.setClickable(false);
                            addBtn.setBackgroundResource(R.drawable.button_gray_middle);
                            addBtn.setText("加他为好友");
                        }
                    }else if("1".equals(isFriend)){
                        noteTv.setVisibility(View.GONE);
                        addBtn.setClickable(false);
                        addBtn.setBackgroundResource(R.drawable.button_gray_middle);
                        addBtn.setText("已经是好友");
                    }
                }else if(isRegistered ==0){
                    noteTv.setVisibility(View.VISIBLE);
                    noteTv.setText("该号码尚未注册超级货主");
                    addBtn.setClickable(false);
                    addBtn.setBackgroundResource(R.drawable.button_gray_middle);
                    addBtn.setText("加他为好友");
                }
            }

        }
    }

    /**
     * Fills the first N of the five star images with the selected icon and the rest with the
     * normal one. For 3, iv1 to iv3 get driver_icon_star_click and iv4 and iv5 get
     * driver_icon_star_normal. Values outside 0 to 5 change nothing.
     */
    private void setStar(int evaluatestar){
        if(evaluatestar ==0){
            iv1.setImageResource(R.drawable.driver_icon_star_normal);
            iv2.setImageResource(R.drawable.driver_icon_star_normal);
            iv3.setImageResource(R.drawable.driver_icon_star_normal);
            iv4.setImageResource(R.drawable.driver_icon_star_normal);
            iv5.setImageResource(R.drawable.driver_icon_star_normal);
        }else if(evaluatestar ==1){
            iv1.setImageResource(R.drawable.driver_icon_star_click);
            iv2.setImageResource(R.drawable.driver_icon_star_normal);
            iv3.setImageResource(R.drawable.driver_icon_star_normal);
            iv4.setImageResource(R.drawable.driver_icon_star_normal);
            iv5.setImageResource(R.drawable.driver_icon_star_normal);
        }else if(evaluatestar ==2){
            iv1.setImageResource(R.drawable.driver_icon_star_click);
            iv2.setImageResource(R.drawable.driver_icon_star_click);
            iv3.setImageResource(R.drawable.driver_icon_star_normal);
            iv4.setImageResource(R.drawable.driver_icon_star_normal);
            iv5.setImageResource(R.drawable.driver_icon_star_normal);
        }else if(evaluatestar ==3){
            iv1.setImageResource(R.drawable.driver_icon_star_click);
            iv2.setImageResource(R.drawable.driver_icon_star_click);
            iv3.setImageResource(R.drawable.driver_icon_star_click);
            iv4.setImageResource(R.drawable.driver_icon_star_normal);
            iv5.setImageResource(R.drawable.driver_icon_star_normal);
        }else if(evaluatestar ==4){
            iv1.setImageResource(R.drawable.driver_icon_star_click);
            iv2.setImageResource(R.drawable.driver_icon_star_click);
            iv3.setImageResource(R.drawable.driver_icon_star_click);
            iv4.setImageResource(R.drawable.driver_icon_star_click);
            iv5.setImageResource(R.drawable.driver_icon_star_normal);
        }else if(evaluatestar ==5){
            iv1.setImageResource(R.drawable.driver_icon_star_click);
            iv2.setImageResource(R.drawable.driver_icon_star_click);
            iv3.setImageResource(R.drawable.driver_icon_star_click);
            iv4.setImageResource(R.drawable.driver_icon_star_click);
            iv5.setImageResource(R.drawable.driver_icon_star_click);
        }
    }

}
