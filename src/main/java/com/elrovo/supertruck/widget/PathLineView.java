/*
 * Draws a vertical step path. A left column holds, for each entry, a line followed by a disabled
 * CheckBox drawn as a circle. A right RelativeLayout stacks one TextView per entry, each pushed
 * down by top padding to sit level with its circle. Entries come from the XML text array or from
 * setItems, which rebuilds every view. setCurrentItem then recolors the three parallel lists by
 * index, styling steps before, at and after the chosen position differently.
 */
package com.elrovo.supertruck.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrovo.supertruck.R;

import java.util.ArrayList;
import java.util.List;

public class PathLineView extends LinearLayout {

	/**  选择项的颜色*/
	private int white;

	private int alphaWhite;
	/** 每个项*/
	private RelativeLayout rlItems;
	/** 第一个控件*/
	private LinearLayout llLinePath;
	/** 项目*/
	private List<TextView> items;
	/** 滚动线*/
	private List<View> lines;
	/** 画圆*/
	private List<CheckBox> circles;
	/**  空心圆形画法*/
	private GradientDrawable gdWhiteRing;
	/**  实心圆形画法*/
	private GradientDrawable gdWhiteCircle;
	/**  半透明实心圆形画法*/
	private GradientDrawable gdDarkWhiteCircle;
	/**  透明色*/
	private int trans;
	/**  导入项目*/
	private CharSequence[] array;

	private final static int PATH_CIRCLE_WIDTH = 20;
	private final static int PATH_STROKE_WIDTH = 2;
	/**
	 * Height of each connecting line; together with the circle width it gives the 100-pixel pitch
	 * between entries that the text padding relies on.
	 */
	private static int PATH_DIVIDER_HEIGHT = 80;
	private final static int PATH_ITEM_TEXT_SIZE = 24;
	/**  当前的位置*/
	private int currentPosition = -1;

	/**
	 * Builds no views here; call setItems before setCurrentItem, or the view lists are still null.
	 */
	public PathLineView(Context context) {
		super(context);
		initDrawable();
	}

	public PathLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.PathLineView);
		// Reads the first attribute of the PathLineView styleable as a text array; a missing
		// attribute yields an empty path instead of a null array.
		array = ta.getTextArray(0);
		if (array == null) {
			array = new CharSequence[0];
		}
		initDrawable();
		initPathLine(context);
		ta.recycle();
	}

	/**
	 * Colors come from resources, and every circle shares these three oval drawables, so a state
	 * change swaps the drawable rather than editing it.
	 */
	private void initDrawable() {
		Resources res = getResources();
		white = res.getColor(R.color.white);
		alphaWhite = res.getColor(R.color.txt_alpha_white);
		trans = res.getColor(R.color.transparent);
		gdWhiteRing = new GradientDrawable();
		gdWhiteRing.setColor(trans);
		gdWhiteRing.setShape(GradientDrawable.OVAL);
		gdWhiteRing.setSize(PATH_CIRCLE_WIDTH, PATH_CIRCLE_WIDTH);
		gdWhiteRing.setStroke(PATH_STROKE_WIDTH, white);
		gdWhiteCircle = new GradientDrawable();
		gdWhiteCircle.setColor(white);
		gdWhiteCircle.setShape(GradientDrawable.OVAL);
		gdWhiteCircle.setSize(PATH_CIRCLE_WIDTH, PATH_CIRCLE_WIDTH);
		gdDarkWhiteCircle = new GradientDrawable();
		gdDarkWhiteCircle.setColor(alphaWhite);
		gdDarkWhiteCircle.setShape(GradientDrawable.OVAL);
		gdDarkWhiteCircle.setSize(PATH_CIRCLE_WIDTH, PATH_CIRCLE_WIDTH);
	}

	private void initPathLine(Context context) {
		this.setOrientation(LinearLayout.HORIZONTAL);
		// The negative top padding pulls the whole path up by 35 pixels.
		this.setPadding(0, -35, 0, 0);
		int gapHeight = -4;

		//添加
		llLinePath = new LinearLayout(context);
		LayoutParams llParamsLeft = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llLinePath.setLayoutParams(llParamsLeft);
		llLinePath.setOrientation(LinearLayout.VERTICAL);
		llLinePath.setGravity(Gravity.CENTER_HORIZONTAL);
		this.addView(llLinePath);
		//插入
		rlItems = new RelativeLayout(context);
		LayoutParams llParamsRight = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlItems.setLayoutParams(llParamsRight);
		int padingTop = 0;
		// gapHeight is fixed at -4, so this check fails and the text column keeps a top padding of
		// 0.
		if (gapHeight > 0) {
			padingTop = gapHeight;
		}
		rlItems.setPadding(8, padingTop, 0, 0);
		this.addView(rlItems);
		//线状新建
		lines = new ArrayList<View>();
		//圆圈
		circles = new ArrayList<CheckBox>();
		//项目
		items = new ArrayList<TextView>();
		// Each pass adds one entry to lines, circles and items, so all three lists share the size
		// and indices of array.
		for (int i = 0; i < array.length; i++) {
			//线
			View lineView = new View(context);
			lineView.setLayoutParams(new LayoutParams(PATH_STROKE_WIDTH, PATH_DIVIDER_HEIGHT));
			lineView.setBackgroundColor(alphaWhite);
			llLinePath.addView(lineView);
			lines.add(lineView);
			//圆
			CheckBox cb = new CheckBox(context);
			cb.setLayoutParams(new LayoutParams(PATH_CIRCLE_WIDTH, PATH_CIRCLE_WIDTH));
			cb.setButtonDrawable(gdDarkWhiteCircle);
			// Disabled so taps do not toggle it; only setCurrentItem changes its look.
			cb.setEnabled(false);

			llLinePath.addView(cb);
			circles.add(cb);
			//字
			TextView tv = new TextView(context);
			tv.setIncludeFontPadding(false);
			tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			// Math.abs(WRAP_CONTENT) is 2, so entry i gets (i+1)*100-22: 78 pixels for the first
			// entry, 178 for the second. All TextViews sit at the top of the RelativeLayout, so
			// this padding alone places each one.
			int paddingTop = (i + 1) * (PATH_DIVIDER_HEIGHT + PATH_CIRCLE_WIDTH) - PATH_CIRCLE_WIDTH - Math.abs(LayoutParams.WRAP_CONTENT);
			tv.setPadding(0, paddingTop, 0, 0);
			tv.setTextColor(alphaWhite);
			tv.setTextSize(PATH_ITEM_TEXT_SIZE);
			tv.setText(array[i]);
			rlItems.addView(tv);
			items.add(tv);
		}
	}

	public void setItems(String[] items) {
		array = items;
		// removeAllViews clears both columns. currentPosition is kept, but the new views show the
		// unselected colors until setCurrentItem runs again.
		removeAllViews();
		initPathLine(getContext());
	}
    //获取所有的item
	public CharSequence[] getItems() {
		return array;
	}
    //获取当前的选中item
	public CharSequence getCurrentItemName() {
		// Until setCurrentItem is called, currentPosition is -1 and this throws
		// ArrayIndexOutOfBoundsException.
		return array[currentPosition];
	}
    //获取第i个位置的item
	public CharSequence getItemName(int position) {
		return array[position];
	}
    //设置当前选中的item
	public void setCurrentItem(int position) {
		currentPosition = position;
		for (int i = 0; i < items.size(); i++) {
			View line = lines.get(i);
			CheckBox circle = circles.get(i);
			TextView item = items.get(i);
			// For position 2: entries 0 and 1 get a white line and a hollow ring, entry 2 a white
			// line, a filled circle and white text, and later entries the translucent look. A
			// position past the end marks every entry as passed.
			if (i < position) {
				line.setBackgroundColor(white);
				circle.setButtonDrawable(gdWhiteRing);
				item.setTextColor(alphaWhite);
			} else if (i == position) {
				line.setBackgroundColor(white);
				circle.setButtonDrawable(gdWhiteCircle);
				item.setTextColor(white);
			} else {
				line.setBackgroundColor(alphaWhite);
				circle.setButtonDrawable(gdDarkWhiteCircle);
				item.setTextColor(alphaWhite);
			}
		}
	}
}
