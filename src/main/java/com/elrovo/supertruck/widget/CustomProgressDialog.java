/*
 * Only createDialog fills mLoadingImage, so a dialog made with the constructor alone never
 * animates. setIsRun(false) stops the turn at once, but setIsRun(true) only arms it: the rotation
 * starts at the window's next focus gain, so setting it before show lets the first focus gain
 * start it.
 */
package com.elrovo.supertruck.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.elrovo.supertruck.R;

/**
 * 进度对话框: a spinning image in the middle of the screen. The image turns only while isRun is
 * true and the dialog window has focus.
 */
public class CustomProgressDialog extends Dialog {

	private ImageView mLoadingImage;
	private boolean isRun;

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.WidgetLoadingDialog);
		dialog.setContentView(R.layout.widget_custom_progress_dialog);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		dialog.setCanceledOnTouchOutside(false);
		dialog.mLoadingImage = (ImageView) dialog.findViewById(R.id.progress_loading_image);
		dialog.mLoadingImage.setImageResource(R.drawable.widget_progress_loading);
		return dialog;
	}

	public void setIsRun(boolean isRun) {
		this.isRun = isRun;
		if (!isRun && mLoadingImage != null) {
			mLoadingImage.clearAnimation();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (mLoadingImage == null) {
			return;
		}
		if (hasFocus && isRun) {
			// Pivots at half the image's own width and height, so it turns about its centre; being
			// linear and infinite, it keeps one steady turn per 1000 ms.
			RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotate.setDuration(1000);
			rotate.setRepeatCount(Animation.INFINITE);
			rotate.setInterpolator(new LinearInterpolator());
			mLoadingImage.startAnimation(rotate);
		} else {
			// Losing focus, for example under another window, stops the turn; the next focus gain
			// restarts it from 0 degrees.
			mLoadingImage.clearAnimation();
		}
	}
}
