/*
 * Draws a vertical list of strings five rows tall, with the selected row centred, and lets the
 * user drag or tap to choose. Each row's position comes from its distance to selected plus a drag
 * offset. moveBy clamps the offset and reports each newly centred row through selecting. endMove
 * folds the drag into selected, zeroes the offset and reports endSelect. setData and setDefault
 * change the selection without calling the listener.
 */
package com.elrovo.supertruck.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 单列滚动选择器：竖直排列的文字，中间一行为选中项。上下拖动后停在最近的一项，
 * 点击某一行则选中该行；选定后通知 OnSelectListener.endSelect，拖动中选中行变化时
 * 通知 OnSelectListener.selecting。
 */
public class ScrollerNumberPicker extends View {

	/** 可见行数（奇数，选中行居中） */
	private static final int ITEM_NUMBER = 5;
	private static final int NORMAL_COLOR = 0xff999999;
	private static final int SELECTED_COLOR = 0xff333333;
	private static final int LINE_COLOR = 0xffdddddd;

	private List<String> dataList = new ArrayList<String>();
	/** 选中项下标 */
	private int selected = 0;
	/** 拖动的位移（像素），向下为正 */
	private float offset = 0;
	/** 拖动中位于中间行的下标，用于判断是否需要通知 selecting */
	private int centerIndex = 0;

	/**
	 * Row height in pixels: 40 dp until the view has a height, then a fifth of that height.
	 */
	private float itemHeight;
	private final float defaultItemHeight;
	private final float normalTextSize;
	private final float selectedTextSize;
	private final int touchSlop;
	private final Paint textPaint;
	private final Paint linePaint;

	private float downY;
	private float lastY;
	private boolean dragging;

	private OnSelectListener onSelectListener;

	public ScrollerNumberPicker(Context context) {
		this(context, null);
	}

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrollerNumberPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		defaultItemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				getResources().getDisplayMetrics());
		itemHeight = defaultItemHeight;
		normalTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
				getResources().getDisplayMetrics());
		selectedTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
				getResources().getDisplayMetrics());
		// Movement shorter than this from the press point counts as a tap, not a drag.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint = new Paint();
		linePaint.setColor(LINE_COLOR);
		linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				getResources().getDisplayMetrics()));
	}

	/**
	 * 设置显示的数据；原选中项超出新数据范围时选中第一项
	 */
	public void setData(List<String> data) {
		// Copies into a new list, so later changes to the caller's list don't reach the picker;
		// null gives an empty list.
		dataList = new ArrayList<String>();
		if (data != null) {
			dataList.addAll(data);
		}
		if (selected >= dataList.size()) {
			selected = 0;
		}
		offset = 0;
		centerIndex = selected;
		invalidate();
	}

	/**
	 * 选中第 index 项（不通知监听器）；超出范围时不变
	 */
	public void setDefault(int index) {
		if (index < 0 || index >= dataList.size()) {
			return;
		}
		selected = index;
		offset = 0;
		centerIndex = selected;
		invalidate();
	}

	public int getListSize() {
		return dataList.size();
	}

	/**
	 * 选中项的文字；没有数据时为空串
	 */
	public String getSelectedText() {
		if (selected < 0 || selected >= dataList.size()) {
			return "";
		}
		return dataList.get(selected);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else {
			// Without an exact height the picker asks for five 40 dp rows, 200 dp, capped by an
			// AT_MOST limit.
			height = resolveSize((int) (defaultItemHeight * ITEM_NUMBER), heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (h > 0) {
			// Each row is a fifth of the height, so 500 px gives 100 px rows; a zero height keeps
			// the old value.
			itemHeight = (float) h / ITEM_NUMBER;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		// 选中行上下的分隔线
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
		for (int i = 0; i < dataList.size(); i++) {
			// Example: height 500, rows 100, selected 3, offset -60. The centre is 250 and row 4
			// sits at 350 - 60 = 290, within 50 of the centre, so it is drawn large and dark.
			float y = centerY + (i - selected) * itemHeight + offset;
			if (y < -itemHeight || y > getHeight() + itemHeight) {
				continue;
			}
			boolean inCenter = Math.abs(y - centerY) < itemHeight / 2;
			textPaint.setColor(inCenter ? SELECTED_COLOR : NORMAL_COLOR);
			textPaint.setTextSize(inCenter ? selectedTextSize : normalTextSize);
			Paint.FontMetrics fm = textPaint.getFontMetrics();
			// Shifts the baseline by half of ascent plus descent, so the glyphs are centred on y
			// rather than sitting on it.
			float baseline = y - (fm.ascent + fm.descent) / 2;
			canvas.drawText(dataList.get(i), centerX, baseline, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (dataList.isEmpty()) {
			// With no data the touch is left to the default View handling, so the list is never
			// indexed.
			return super.onTouchEvent(event);
		}
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = y;
			lastY = y;
			dragging = false;
			if (getParent() != null) {
				// Stops a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(y - downY) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				moveBy(y - lastY);
			}
			// lastY follows every move, even before the slop is passed, so the slop distance
			// itself never scrolls the list.
			lastY = y;
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				// Takes the row centred by the drag; endMove then zeroes the offset so that row is
				// drawn in the middle.
				selected = centerIndex;
			} else {
				// 点击：选中被点的那一行
				int index = selected + Math.round((y - getHeight() / 2f) / itemHeight);
				if (index >= 0 && index < dataList.size()) {
					selected = index;
				}
			}
			endMove();
			return true;
		case MotionEvent.ACTION_CANCEL:
			selected = centerIndex;
			endMove();
			return true;
		default:
			return true;
		}
	}

	/**
	 * 拖动 dy 像素；第一项和最后一项不能越过中间行
	 */
	private void moveBy(float dy) {
		// The clamp keeps the first row from passing below the centre and the last from passing
		// above it. With selected 3, five rows and 100 px rows, the offset stays within -100..300.
		float max = selected * itemHeight;
		float min = (selected - (dataList.size() - 1)) * itemHeight;
		offset = Math.max(min, Math.min(max, offset + dy));
		// An offset of -60 rounds to -1, giving row 4; the clamp keeps this index within
		// 0..size-1, and selecting fires only when it changes.
		int index = selected - Math.round(offset / itemHeight);
		if (index != centerIndex) {
			centerIndex = index;
			if (onSelectListener != null) {
				onSelectListener.selecting(index, dataList.get(index));
			}
		}
		invalidate();
	}

	private void endMove() {
		dragging = false;
		offset = 0;
		centerIndex = selected;
		invalidate();
		// Called on every up or cancel while there is data, even when the selection did not
		// change.
		if (onSelectListener != null) {
			onSelectListener.endSelect(selected, getSelectedText());
		}
	}

	public interface OnSelectListener {
		/**
		 * 选定结束
		 */
		void endSelect(int id, String text);

		/**
		 * 拖动中经过的选中项
		 */
		void selecting(int id, String text);
	}
}
