/*
 * Collects free-text feedback and posts it through OkHttpClientManager.postTAndToken. The submit
 * button calls saveData, which checks the text, and then httpClient sends a SuggestionBean. The
 * response callback closes the screen on success or shows an error dialog.
 */
package com.elrovo.supertruck.ui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.LoginQuery;
import com.elrovo.supertruck.domain.SuggestionBean;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.Request;

public class SuggestionActivity extends BaseActivity {

	@ViewInject(R.id.otherfeedlist_header)
	private HeaderLayout mHeaderLayout;
	@ViewInject(R.id.suggestion)
	private EditText suggestion;
	private Context mContext;

	private HeaderLayout.onLeftImageButtonClickListener leftButtonClickListener = new HeaderLayout.onLeftImageButtonClickListener() {
		@Override
		public void onClick() {
			finish();
		}
	};

	@Override
	public void initView() {
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		mHeaderLayout.setTitleAndLeftImageButton("意见反馈", R.drawable.order_back,
				leftButtonClickListener);
	}

	@OnClick({ R.id.btn_submit })
	void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_submit:
			saveData();
			break;
		}
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.super_suggestion_layout);
		mContext = this;
	}

	@Override
	public void initPresenter() {

	}

	private void saveData() {
		// Empty text gets one message, and text shorter than five characters after trimming gets
		// another, so "   ab  " (2 characters) is rejected. The untrimmed text is what gets sent.
		if (StringUtils.isEmpty(suggestion.getText().toString())) {
			showToast("意见不能为空");
		}
		else {
			if (suggestion.getText().toString().trim().length()<5) {
				showToast("意见内容太短");
			}else{
			SuggestionBean obj = new SuggestionBean();
			obj.setFeedbackContent(suggestion.getText().toString());
			httpClient(obj);
		}
		}
	}

	private void httpClient(SuggestionBean baseParam) {
		String url;
		AppConfig config = new AppConfig();
		// The URL is the base address plus the feedback path, read from a new AppConfig instance.
		url = config.HTTP + config.FEEDBACK;
		OkHttpClientManager.postTAndToken(url, baseParam,
				new OkHttpClientManager.ResultCallback<LoginQuery>() {
					@Override
					public void onError(Request request, Exception e) {
						errorDialog("服务访问失败");
					}

					@Override
					public void onResponse(LoginQuery queryResult) {
						// Any exception while reading the response, such as a null status, ends in
						// the parse-error dialog.
						try {
							if (queryResult.getStatus().equals("success")) {
								// The screen closes only when the status is "success" and the
								// result is non-null.
								if (queryResult.getResult() != null) {
									showToast("数据提交成功");
									finish();
								} else {
									errorDialog("数据返回异常");
								}
							} else {
								errorDialog(queryResult.getFailMessage());
							}
						} catch (Exception e) {
							errorDialog("数据解析异常");
							e.printStackTrace();
						}
					}
				});
	}
}
