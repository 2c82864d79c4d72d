/*
 * Builds a focusable popup that shows the given view at the given size and is dismissed on outside
 * touches. It has a translucent black background (alpha 0xb0) and the preview animation style.
 */
package com.elrovo.supertruck.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.elrovo.supertruck.R;

public class AuthPopuWindow extends PopupWindow {

    public AuthPopuWindow(Activity context, View view, int width, int height) {
	super();
	setContentView(view);
	setWidth(width);
	setHeight(height);
	setFocusable(true);
	setOutsideTouchable(true);
	update();
	ColorDrawable dw = new ColorDrawable(0xb0000000);
	setBackgroundDrawable(dw);// 设置弹出窗体的背景
	setAnimationStyle(R.style.AnimationPreview);
    }

}
