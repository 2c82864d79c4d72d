/*
 * Shows a one-button dialog built from dialog_single_button, applying in onCreate the title,
 * message and click listener given to the constructor. The views exist only after onCreate, so
 * setTitle, setMessage, setLeftText, setLeftListener and setLeft work only once the dialog has
 * been created, usually by show.
 */
package com.elrovo.supertruck.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elrovo.supertruck.R;

/**
 * 1个按钮的提示包
 */
public class SingleDialog extends Dialog {
	TextView txt_title;
	TextView txt_mes;
	View dialogMiddleSep;
	TextView leftBtn;
	TextView rightBtn;
	View.OnClickListener left;
	String title="";
	String text="";
	public SingleDialog(Context context, int theme) {
		// Uses MyDialogStyle whatever theme is passed.
		super(context, R.style.MyDialogStyle);
	}
	public SingleDialog(Context context) {
		this(context, R.style.MyDialogStyle);
	}
	public SingleDialog(Context context, String title, String text,View.OnClickListener l){
		this(context);
		this.title=title;
		this.text=text;
		left=l;
	}
	public void setTitle(String s){
		txt_title.setText(s);
	}
	public void setMessage(String s){
		txt_mes.setText(s);
	}

	public void setLeftText(CharSequence s){
		this.leftBtn.setText(s);
	}

	public void setLeftListener(){
		this.leftBtn.setOnClickListener(left);
	}

	public void setLeft(){
		if(this.dialogMiddleSep!=null){
			this.dialogMiddleSep.setVisibility(View.GONE);
		}
		this.leftBtn.setVisibility(View.GONE);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_single_button);
		txt_title = (TextView)this.findViewById(R.id.dialogTitle);
		txt_mes= (TextView)this.findViewById(R.id.dialogText);
		// An empty title leaves the layout's own title text in place; an empty message hides the
		// message view.
		if(!TextUtils.isEmpty(title)){
			txt_title.setText(title);
		}

		if(!TextUtils.isEmpty(text)){
			txt_mes.setText(text);
			txt_mes.setVisibility(View.VISIBLE);
		}else{
			txt_mes.setVisibility(View.GONE);
		}

		
		leftBtn = (TextView)this.findViewById(R.id.dialogLeftBtn);
		// With a null listener, the button has no click action.
		leftBtn.setOnClickListener(left);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}
}
