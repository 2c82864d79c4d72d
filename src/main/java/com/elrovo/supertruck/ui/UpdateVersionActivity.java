/*
 * Shows an update prompt built from an update response that arrives through the launching intent.
 * launch packs the response as a Serializable extra. initContentView inflates the layout, injects
 * views and click handlers, then getData reads the response back and fills the text. Tapping
 * confirm either installs an already downloaded file or starts a download, then closes the prompt.
 * Pressing back closes every activity the app manager tracks.
 */
package com.elrovo.supertruck.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.AppManager;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.math.BigDecimal;

/**
 * 说明：自定义版本更新弹窗
 */
public class UpdateVersionActivity extends BaseActivity {

	private Context mContext;
	@ViewInject(R.id.my_umeng_update_content)
	private TextView my_umeng_update_content;
	/**
	 * Bundle key shared by launch, which writes the response, and getData, which reads it back.
	 */
	private static final String UPDATERESPONSE = "updateResponse";
	private UpdateResponse updateResponse;

	@Override
	public void initContentView() {
		setContentView(R.layout.my_update_dialog);
		mContext = this;
		// Injection must run before getData, because getData writes into the injected text view.
		ViewUtils.inject(this);// 注入view和事件
		getData();
	}

	@Override
	public void initView() {
	}

	@Override
	public void initPresenter() {

	}

	public static void launch(Context context, UpdateResponse updateResponse) {
		Bundle bundle = new Bundle();
		Intent intent = new Intent(context, UpdateVersionActivity.class);
		bundle.putSerializable(UPDATERESPONSE,updateResponse);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	@SuppressWarnings("static-access")
	protected void getData() {
		Bundle extra = getIntent().getExtras();
		updateResponse = (UpdateResponse) extra.getSerializable(UPDATERESPONSE);
		if (updateResponse == null) {// 为空直接返回
			return;
		}
		
		// When the size is empty the text view is left unchanged, so the version and update log
		// are not shown either.
		if (!StringUtils.isEmpty(updateResponse.target_size)) {
			// Converts the size in bytes to megabytes; for example "2621440" gives
			// 2621440/1024/1024 = 2.5, then rounding half up to two places keeps 2.5, shown as
			// "2.5M".
			double mpformat = (Double.parseDouble(updateResponse.target_size)/1024/1024);
			BigDecimal bg = new BigDecimal(mpformat).setScale(2, BigDecimal.ROUND_HALF_UP);
			double sizeformat = bg.doubleValue();
			
			my_umeng_update_content.setText("最新版本:" + StringUtils.get(updateResponse.version)
					+ "\n新版本大小:" + sizeformat + "M\n"
					+ "\n更新内容\n" + StringUtils.get(updateResponse.updateLog)
					+ "\n");
		}
	}

	@OnClick(R.id.my_umeng_update_id_ok)
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.my_umeng_update_id_ok:
			// 设置更新界面UI部分
			UmengUpdateAgent.setUpdateUIStyle(1);
			// 检测下载缓存文件，存在则提示安装
			File file = UmengUpdateAgent.downloadedFile(this, updateResponse);
			// A null file means nothing is cached for this response, so a download starts;
			// otherwise the cached file is offered for install.
			if (file == null) {
				// 下载，自动提示安装
				UmengUpdateAgent.startDownload(this, updateResponse);
			} else {
				// 提示安装
				UmengUpdateAgent.startInstall(this, file);
			}
			// Closes the prompt in both branches; the download or install continues through the
			// update agent.
			finish();
			break;
		default:
			break;
		}
	}

	/** 监控物理键盘点击 **/
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = true;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				// On the back key's down event every tracked activity is finished and false is
				// returned without calling super, so the default back handling never sees that
				// press; all other keys and actions go to super.
				AppManager.getAppManager().finishAllActivity();
				flag = false;
				break;
			default:
				break;
			}
		}
		return flag ? super.dispatchKeyEvent(event) : flag;
	}

}
