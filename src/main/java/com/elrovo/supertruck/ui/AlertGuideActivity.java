/*
 * Shows one page's guide picture over the screen, taken from the GuideBean that launch passes
 * under "data". Without a bean or an image URL, the layout opens with no picture. A tap on the
 * layout and the back key both end in closeGuide, which writes the seen flag through DBUtils
 * before finishing.
 */
package com.elrovo.supertruck.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.db.DBUtils;
import com.elrovo.supertruck.domain.GuideBean;
import com.elrovo.supertruck.utils.BitmapHelp;
import com.elrovo.supertruck.utils.StringUtils;

/**
 * 指引页: shows the guide picture of one page over the screen that opened it. A tap anywhere (or
 * back) marks the guide as seen (hasSeen "1") in the database and closes it, so it shows only once.
 */
public class AlertGuideActivity extends Activity {

	private Activity mContext;
	private RelativeLayout guideLayout;
	private ImageView guideIv;
	private GuideBean guideBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_alert_guide);
		mContext = this;
		guideLayout = (RelativeLayout) findViewById(R.id.layout_guide);
		guideIv = (ImageView) findViewById(R.id.iv_guide);

		// A missing extra leaves guideBean null; closeGuide then only finishes, with nothing
		// written.
		if (getIntent() != null) {
			guideBean = (GuideBean) getIntent().getSerializableExtra("data");
		}
		if (guideBean != null && !StringUtils.isEmpty(guideBean.getImageUrl())) {
			BitmapHelp.getBitmapUtils(getApplicationContext()).display(guideIv, guideBean.getImageUrl());
		}

		guideLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeGuide();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled here; repeats from a held key fall through to the
		// default. Returning true stops the default back handling, so the flag is written before
		// the screen closes.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			closeGuide();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 标记为已看过并关闭
	 */
	private void closeGuide() {
		if (guideBean != null) {
			// A failed database update is only logged; the guide still closes, with the flag not
			// saved.
			try {
				guideBean.setHasSeen("1");
				new DBUtils(mContext).updateGuid(guideBean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		finish();
	}

	public static void launch(Context context, GuideBean guideBean) {
		Intent intent = new Intent(context, AlertGuideActivity.class);
		intent.putExtra("data", guideBean);
		context.startActivity(intent);
	}
}
