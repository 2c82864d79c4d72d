/*
 * Base for a task that runs handleData on a new thread behind a modal progress dialog. Subclasses
 * supply the work, the dialog text and the UI update. setBackground only takes effect if it is
 * called before show. show builds the dialog and starts the thread; when handleData returns or
 * throws, the thread posts back to the main looper, which closes the dialog and calls updateUI.
 */
package com.elrovo.supertruck.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

/**
 * 显示进度框的同时在后台线程执行 handleData()，完成后关闭进度框并在主线程调用 updateUI()。
 * handleData() 抛出异常时同样会调用 updateUI()，由其根据已取得的数据显示结果。
 */
public abstract class ProgressDialogHandle {

	private final Context context;
	/**
	 * Bound to the main looper, so the posted close-and-update runs on the UI thread whichever
	 * thread created this object.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ProgressDialog progressDialog;
	private Bitmap background;

	public ProgressDialogHandle(Context context) {
		this.context = context;
	}

	/**
	 * 在后台线程中执行（如下载图片）
	 */
	public abstract void handleData() throws Exception;

	/**
	 * 进度框的提示文字；返回 null 时显示默认文字
	 */
	public abstract String initialContent();

	/**
	 * handleData() 结束后在主线程中执行
	 */
	public abstract void updateUI();

	/**
	 * 进度框的背景图（如已缓存的小图）；null 时使用默认背景
	 */
	public void setBackground(Bitmap background) {
		this.background = background;
	}

	public void show() {
		String content = initialContent();
		// Each call builds a new dialog and starts a new thread.
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(content != null ? content : "正在加载...");
		progressDialog.setIndeterminate(true);
		// Not cancelable, so back cannot close the dialog before the work ends.
		progressDialog.setCancelable(false);
		if (background != null) {
			progressDialog.getWindow().setBackgroundDrawable(
					new BitmapDrawable(context.getResources(), background));
		}
		progressDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					handleData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Skips dismissing a dialog that is no longer showing.
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						updateUI();
					}
				});
			}
		}).start();
	}
}
