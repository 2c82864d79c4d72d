/*
 * Screen for adding a friend by phone number. The search button sends the trimmed number to
 * AddFriendsResultActivity, and the phone-list link opens AddContactActivity. The screen registers
 * with EventBusManager in initView and unregisters in onDestroy, so a posted CloseAddFriendEvent
 * closes it while it is alive.
 */
package com.elrovo.supertruck.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.EventBusManager;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.ContactModel;
import com.elrovo.supertruck.eventbus.CloseAddFriendEvent;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class AddFriendsActivity extends BaseActivity {

	private Context mContext;
	@ViewInject(R.id.otherfeedlist_header)
	private HeaderLayout mHeaderLayout;

	@ViewInject(R.id.et)
	private EditText phoneEt;

	@ViewInject(R.id.phone_list)
	private TextView phoneTv;

	@Override
	public void initContentView() {

		setContentView(R.layout.activity_addfriends);
		mContext = this;
	}

	@Override
	public void initView() {

		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		mHeaderLayout.setTitleAndLeftImageButton("添加好友",R.drawable.order_back, new HeaderLayout.onLeftImageButtonClickListener() {

			@Override
			public void onClick() {

				AddFriendsActivity.this.finish();
			}
		});

		EventBusManager.register(this);
	}

	@OnClick({ R.id.search_btn, R.id.phone_list })
	void click(View view) {

		switch (view.getId()) {
			case R.id.phone_list:
				Intent intent = new Intent(mContext, AddContactActivity.class);
				startActivity(intent);
				break;
			case R.id.search_btn:
				String mobile = phoneEt.getText().toString().trim();
				// A blank or whitespace-only entry shows a toast and returns without launching
				// anything.
				if (StringUtils.isEmpty(mobile)) {
					showToast("请输入手机号码");
					return;
				}
				AddFriendsResultActivity.launch(mContext, mobile);
				break;

			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// When a result carries a ContactModel under the "data" extra, its phone number is copied
		// into the input field; appending "" turns it into a string.
		if (resultCode == Activity.RESULT_OK && data != null) {
			ContactModel mContactModel = (ContactModel) data.getSerializableExtra("data");
			phoneEt.setText(mContactModel.getPhoneNumber() + "");
		}
	}

	@Override
	public void initPresenter() {

	}

	public static void launch(Context context) {

		Intent intent = new Intent(context, AddFriendsActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Unregistering here pairs with the register call in initView, so no events are delivered
		// to this activity after it is destroyed.
		EventBusManager.unregister(this);
	}

	/**
	 * Receives CloseAddFriendEvent through the registration made in initView and closes this
	 * screen.
	 */
	public void onEventMainThread(CloseAddFriendEvent event) {

		finish();
	}
}
