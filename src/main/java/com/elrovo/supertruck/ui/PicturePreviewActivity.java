package com.elrovo.supertruck.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.utils.BitmapHelp;
import com.elrovo.supertruck.utils.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 认证照片预览. AuthInfoShowActivity passes the picture as "url", which picture it is as "index" (1
 * the driving and vehicle licence photo, otherwise the half-length photo) and the drawable shown
 * until the picture has loaded as "indentify". A tap closes the preview.
 */
public class PicturePreviewActivity extends BaseActivity {

	@ViewInject(R.id.layout_preview)
	private RelativeLayout previewLayout;

	@ViewInject(R.id.iv_preview)
	private ImageView previewIv;

	@ViewInject(R.id.tv_preview_title)
	private TextView titleTv;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_picture_preview);
	}

	@Override
	public void initView() {
		Intent intent = getIntent();
		if (intent != null) {
			String url = intent.getStringExtra("url");
			int index = intent.getIntExtra("index", 0);
			int identify = intent.getIntExtra("indentify", 0);
			if (index == 1) {
				titleTv.setText("驾驶证+行驶证合照");
			} else {
				titleTv.setText("手持驾驶证半身照");
			}
			if (identify != 0) {
				previewIv.setImageResource(identify);
			}
			if (!StringUtils.isEmpty(url)) {
				BitmapHelp.getBitmapUtils(getApplicationContext()).display(previewIv, url);
			}
		}
		previewLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initPresenter() {

	}
}
