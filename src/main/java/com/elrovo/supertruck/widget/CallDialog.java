/*
 * Shows a one-button dialog whose title, message and button listener come from the constructor and
 * are applied in onCreate. The views are only bound in onCreate, so setTitle, setMessage,
 * setLeftText, setLeftListener and setLeft must only be called after the dialog has been created.
 */
package com.elrovo.supertruck.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elrovo.supertruck.R;

public class CallDialog extends Dialog {
	TextView txt_title;
	TextView txt_mes;
	View dialogMiddleSep;
	TextView leftBtn, rightBtn;

	String title = "";
	String text = "";
	View.OnClickListener left;

	public CallDialog(Context context, int theme) {
		super(context, R.style.MyDialogStyle);
	}

	public CallDialog(Context context) {
		this(context, R.style.MyDialogStyle);
	}

	public CallDialog(Context context, String title, String text,
			View.OnClickListener l) {
		this(context);
		this.title = title;
		this.text = text;
		this.left = l;
	}

	public void setTitle(String text) {
		txt_title.setText(text);
	}

	public void setMessage(String text) {
		txt_mes.setText(text);
	}

	public void setLeftText(CharSequence text) {
		leftBtn.setText(text);
	}

	public void setLeftListener() {
		leftBtn.setOnClickListener(left);
	}

	public void setLeft() {
		if (dialogMiddleSep != null)
			dialogMiddleSep.setVisibility(View.GONE);
		leftBtn.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_call_button);

		txt_title = (TextView) findViewById(R.id.dialogTitle);
		txt_mes = (TextView) findViewById(R.id.dialogText);
		// Empty or null strings leave the layout's own text in place.
		if (!TextUtils.isEmpty(title))
			txt_title.setText(title);
		if (!TextUtils.isEmpty(text))
			txt_mes.setText(text);
		leftBtn = (TextView) findViewById(R.id.dialogLeftBtn);
		// A null listener leaves the button with no click action. The dialog can still be closed
		// with back or an outside touch, because both cancel options are enabled below.
		leftBtn.setOnClickListener(left);

		setCancelable(true);
		setCanceledOnTouchOutside(true);

	}
}
