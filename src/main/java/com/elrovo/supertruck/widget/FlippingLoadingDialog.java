/*
 * The text kept by the constructor is applied in onCreate, which builds the views and the animator
 * before the first onStart. onStart starts the flip and onStop cancels it, so each show runs it
 * anew.
 */
package com.elrovo.supertruck.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrovo.supertruck.R;

/**
 * 加载对话框: an image that flips around its vertical axis above a line of text. The flip runs
 * from show to dismiss.
 */
public class FlippingLoadingDialog extends Dialog {

	private String mText;
	private ImageView mFlippingImage;
	private ObjectAnimator mFlipAnimator;

	public FlippingLoadingDialog(Context context, String text) {
		super(context, R.style.WidgetLoadingDialog);
		mText = text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_flipping_loading_dialog);
		setCanceledOnTouchOutside(false);
		mFlippingImage = (ImageView) findViewById(R.id.flipping_loading_image);
		mFlippingImage.setImageResource(R.drawable.widget_flipping_loading);
		((TextView) findViewById(R.id.flipping_loading_text)).setText(mText);
		// Turns the image a full 360 degrees about its vertical axis every 1200 ms, at steady
		// speed, until cancelled.
		mFlipAnimator = ObjectAnimator.ofFloat(mFlippingImage, View.ROTATION_Y, 0f, 360f);
		mFlipAnimator.setDuration(1200);
		mFlipAnimator.setRepeatCount(ValueAnimator.INFINITE);
		mFlipAnimator.setInterpolator(new LinearInterpolator());
	}

	@Override
	protected void onStart() {
		super.onStart();
		mFlipAnimator.start();
	}

	@Override
	protected void onStop() {
		mFlipAnimator.cancel();
		// Cancel leaves the image at whatever angle it reached; resetting to 0 makes the next show
		// begin face-on.
		mFlippingImage.setRotationY(0f);
		super.onStop();
	}
}
