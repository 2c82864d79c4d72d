/*
 * Builds a styled dialog through chained setters: each one changes the inflated layout or the
 * stored button data and returns this, and one of the show overloads finishes the job. Title and
 * message views start hidden and appear only when their setter runs. Button labels collect in
 * btnNames and callbacks in the two-slot listeners array. show turns these into a one- or
 * two-button row, adds the optional list, and sets the whole layout as the dialog content. Each
 * show first strips the views an earlier show added, so the same instance can be shown again.
 */
package com.elrovo.supertruck.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elrovo.supertruck.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义新的提示框
 */
public class NewMessageBox {
	/**
	 * Root of the inflated layout; show adds the list and the button row to it after the fixed
	 * title and message views.
	 */
	LinearLayout mainView;
	LinearLayout doubleBtn;
	LinearLayout singleBtn;
	TextView dialogTitle;
	TextView dialogText;
	TextView dialogBtn;
	TextView dialogLeftBtn;
	TextView dialogRightBtn;
	/**
	 * Labels in the order the setButton methods were called; a size of 1 or 2 picks the button
	 * layout in show, and any other size adds no buttons.
	 */
	List<String> btnNames;
	onItemClick itemClick = null;
	/**
	 * Slot 0 serves the first or only button and slot 1 the right button; an empty slot makes that
	 * button simply dismiss.
	 */
	onClickListener[] listeners;
	ListView item = null;

	private Dialog messageBox;
	private Context mContext;

	/**
	 * 构造方法
	 * @param context  上下文
	 */
	public NewMessageBox(Context context){
		this.mContext = context;
		// Inflated with a null parent; the dialog receives this view later through setContentView.
		mainView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.newmessage_box_layout, null);
		dialogTitle = (TextView) mainView.findViewById(R.id.dialogTitle);
		dialogText = (TextView) mainView.findViewById(R.id.dialogText);
		dialogTitle.setVisibility(View.GONE);
		dialogText.setVisibility(View.GONE);
		btnNames = new ArrayList<String>();
		listeners = new onClickListener[2];
		messageBox = new Dialog(mContext, R.style.messagebox_style);
	}

	/**
	 * 设置标题
	 */
	public NewMessageBox setTitle(String title){
		dialogTitle.setVisibility(View.VISIBLE);
		dialogTitle.setText(title);
		return this;
	}

	/**
	 * 设置内容
	 */
	public NewMessageBox setMessage(String text){
		dialogText.setVisibility(View.VISIBLE);
		dialogText.setText(text);
		return this;
	}

	/**
	 * 设置内容对齐方式
	 */
	public NewMessageBox setGravity(int gravity){
		dialogText.setGravity(gravity);
		return this;
	}

	/**
	 * 设置对话框是否可取消
	 */
	public NewMessageBox setCancelable(boolean flag){
		messageBox.setCancelable(flag);
		return this;
	}

	/**
	 * 设置第一个按钮
	 */
	public NewMessageBox setButton1(String text, onClickListener listener){
		// The label is appended in call order while the listener goes to a fixed slot, and show
		// pairs the nth label with slot n.
		btnNames.add(text);
		listeners[0]=listener;
		return this;
	}

	/**
	 * 设置第二个按钮
	 */
	public NewMessageBox setButton2(String text, onClickListener listener){
		// Also appends, so a third setButton call leaves btnNames at size three and show then adds
		// no button row.
		btnNames.add(text);
		listeners[1]=listener;
		return this;
	}

	//项目点击
	public NewMessageBox setItems(CharSequence[] items,onItemClick listener){
		this.itemClick = listener;
		item = new ListView(mContext);
		// A zero cache color hint keeps the list from painting a solid cache color over the dialog
		// background while it scrolls.
		item.setCacheColorHint(0);
		item.setAdapter(new ArrayAdapter<CharSequence>(mContext, R.layout.textview_item, items));
		// Weight 1 lets the list take the remaining space of the parent LinearLayout along its
		// orientation.
		LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
		item.setLayoutParams(layoutParams);
		item.setOnItemClickListener(new ItemClickListener());	
		return this;
	}


	//项目点击事件
	public interface onItemClick{
		void onItemClick(NewMessageBox mb,int position);
	}

	class ItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// With no item callback set, tapping a row does nothing and the dialog stays open.
			if(itemClick!=null){
				itemClick.onItemClick(NewMessageBox.this, position);
			}
		}

	}

	//注册弹出窗口响应函数
	public interface onClickListener
	{
		void onClick(NewMessageBox mb);
	}

	class ClickListener implements android.view.View.OnClickListener{

		int index=0;
		public ClickListener(int index){
			this.index = index;
		}
		//未设置监听时直接关闭对话框
		@Override
		public void onClick(View v) {
			// A button without a listener closes the dialog; with a listener, closing is up to the
			// listener, which receives this box and can call dismiss.
			if(listeners[index]==null){
				dismiss();
			}else{
				listeners[index].onClick(NewMessageBox.this);
			}
		}

	}
	/**
	 * 展示对话框
	 */
	public void show(){
		// Removing first stops a repeated show from adding the list and button row a second time;
		// addView would throw, because those views already have a parent.
		removeAddedViews();
		if(item!=null){
			mainView.addView(item);
		}
		// The button views are inflated anew on each show, so their text and listeners follow the
		// current btnNames and listeners.
		if(btnNames.size()==1){
			singleBtn = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.message_box_single_btn, null);
			TextView dialogBtn = (TextView) singleBtn.findViewById(R.id.dialogBtn);
			dialogBtn.setText(btnNames.get(0));
			dialogBtn.setOnClickListener(new ClickListener(0));
			mainView.addView(singleBtn);
		}else if(btnNames.size()==2){
			doubleBtn = (LinearLayout)LinearLayout.inflate(mContext, R.layout.message_box_double_btn, null);
			TextView dialogLeftBtn = (TextView)doubleBtn.findViewById(R.id.dialogLeftBtn);
			dialogRightBtn = (TextView)doubleBtn.findViewById(R.id.dialogRightBtn);
			dialogLeftBtn.setText(btnNames.get(0));
			dialogLeftBtn.setOnClickListener(new ClickListener(0));
			dialogRightBtn.setText(btnNames.get(1));
			dialogRightBtn.setOnClickListener(new ClickListener(1));
			mainView.addView(doubleBtn);
		}
		messageBox.setContentView(mainView);
		messageBox.show();
	}


	//设置颜色变色
	public void show(int color){
		removeAddedViews();
		if(item!=null){
			mainView.addView(item);
		}
		if(btnNames.size()==1){
			singleBtn = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.message_box_single_btn, null);
			TextView dialogBtn = (TextView) singleBtn.findViewById(R.id.dialogBtn);
			dialogBtn.setText(btnNames.get(0));
			dialogBtn.setOnClickListener(new ClickListener(0));
			mainView.addView(singleBtn);
		}else if(btnNames.size()==2){
			doubleBtn = (LinearLayout)LinearLayout.inflate(mContext, R.layout.message_box_double_btn, null);
			TextView dialogLeftBtn = (TextView)doubleBtn.findViewById(R.id.dialogLeftBtn);
			TextView dialogRightBtn = (TextView)doubleBtn.findViewById(R.id.dialogRightBtn);
			dialogLeftBtn.setText(btnNames.get(0));
			dialogLeftBtn.setOnClickListener(new ClickListener(0));
			dialogRightBtn.setText(btnNames.get(1));
			// Only the right button of a two-button row takes the color; a single button keeps its
			// layout color.
			dialogRightBtn.setTextColor(color);
			dialogRightBtn.setOnClickListener(new ClickListener(1));
			mainView.addView(doubleBtn);
		}
		messageBox.setContentView(mainView);
		messageBox.show();
	}
	
	//设置两个按钮颜色
	public void show(int leftcolor,int rightcolor){
		removeAddedViews();
		if(item!=null){
			mainView.addView(item);
		}
		if(btnNames.size()==1){
			singleBtn = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.message_box_single_btn, null);
			TextView dialogBtn = (TextView) singleBtn.findViewById(R.id.dialogBtn);
			dialogBtn.setText(btnNames.get(0));
			dialogBtn.setOnClickListener(new ClickListener(0));
			mainView.addView(singleBtn);
		}else if(btnNames.size()==2){
			doubleBtn = (LinearLayout)LinearLayout.inflate(mContext, R.layout.message_box_double_btn, null);
			TextView dialogLeftBtn = (TextView)doubleBtn.findViewById(R.id.dialogLeftBtn);
			TextView dialogRightBtn = (TextView)doubleBtn.findViewById(R.id.dialogRightBtn);
			dialogLeftBtn.setText(btnNames.get(0));
			// Both colors apply only in the two-button case; a single button keeps its layout
			// color.
			dialogLeftBtn.setTextColor(leftcolor);
			dialogLeftBtn.setOnClickListener(new ClickListener(0));
			dialogRightBtn.setText(btnNames.get(1));
			dialogRightBtn.setTextColor(rightcolor);
			dialogRightBtn.setOnClickListener(new ClickListener(1));
			mainView.addView(doubleBtn);
		}
		messageBox.setContentView(mainView);
		messageBox.show();
	}

	/**
	 * 消除对话框
	 */
	public void dismiss(){
		// Hides the dialog but keeps the instance and its views, so show can be called again.
		messageBox.dismiss();
	}

	/**
	 * Removes by reference only the views this class adds and leaves the title and message in
	 * place; the null checks cover a first show, when nothing has been added yet.
	 */
	private void removeAddedViews(){
		if(item!=null){
			mainView.removeView(item);
		}
		if(singleBtn!=null){
			mainView.removeView(singleBtn);
		}
		if(doubleBtn!=null){
			mainView.removeView(doubleBtn);
		}
	}

}
