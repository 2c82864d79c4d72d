/*
 * Shows a two-button dialog. The right button runs listener l; the left button runs the left
 * listener, or, when none is given, shows a fixed cancel label and dismisses. The constructors
 * store the title, message and listeners, and onCreate applies them and binds the views, so the
 * public setters only work after the dialog has been created.
 */
package com.elrovo.supertruck.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elrovo.supertruck.R;

public class ContactDialog extends Dialog {
	TextView txt_title;
	TextView txt_mes;
	View dialogMiddleSep;
	TextView leftBtn, rightBtn;
	String title = "";
	String text = "";
	View.OnClickListener left, l;

	public ContactDialog(Context context, int theme) {
		super(context, R.style.TempDialogStyle);
	}

	public ContactDialog(Context context) {
		this(context, R.style.TempDialogStyle);
	}

	public ContactDialog(Context context, String title, String text,
			View.OnClickListener l) {
		this(context);
		this.title = title;
		this.text = text;
		// With this three-argument form, left stays null, so the left button becomes the dismiss
		// button.
		this.l = l;
	}

	public ContactDialog(Context context, String title, String text,
			View.OnClickListener left, View.OnClickListener right) {
		this(context);
		this.title = title;
		this.text = text;
		this.l = right;
		this.left = left;
	}

	public void setTitle(String text) {
		txt_title.setText(text);
	}

	public void setMessage(String text) {
		txt_mes.setText(text);
	}

	public void setRightListener(View.OnClickListener l) {
		rightBtn.setOnClickListener(l);
	}

	public void setRightText(CharSequence text) {
		rightBtn.setText(text);
	}

	public void setLeftText(CharSequence text) {
		leftBtn.setText(text);
	}

	public void setLeftListener() {
		leftBtn.setOnClickListener(l);
	}

	public void setLeft() {
		// dialogMiddleSep is only bound in onCreate, so this must not be called before the dialog
		// is created.
		dialogMiddleSep.setVisibility(View.GONE);
		leftBtn.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_layout);

		txt_title = (TextView) findViewById(R.id.dialogTitle);
		txt_mes = (TextView) findViewById(R.id.dialogText);
		if (!TextUtils.isEmpty(title))
			txt_title.setText(title);
		if (!TextUtils.isEmpty(text))
			txt_mes.setText(text);
		leftBtn = (TextView) findViewById(R.id.dialogLeftBtn);
		rightBtn = (TextView) findViewById(R.id.dialogMiddleBtn);
		dialogMiddleSep = findViewById(R.id.dialogMiddleSep);
		if (left == null) {
			leftBtn.setText("取消");
			leftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ContactDialog.this.dismiss();
				}
			});
		} else {
			leftBtn.setOnClickListener(left);
		}
		// A null l leaves the right button with no click action. Back and outside touches still
		// cancel the dialog.
		rightBtn.setOnClickListener(l);

		setCancelable(true);
		setCanceledOnTouchOutside(true);

	}

}
