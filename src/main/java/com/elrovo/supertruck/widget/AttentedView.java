/*
 * Draws a five-day streak bar: a white track with five evenly spaced white circles and a day label
 * under each. The first index circles get red centres, a red bar joins them, and the index-th
 * label gets the streak prefix. All sizes are derived once in init() from the screen width and
 * dimension resources. setIndex does not redraw, so callers must invalidate to show a new value.
 */
package com.elrovo.supertruck.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.elrovo.supertruck.R;

public class AttentedView extends View {

    private String[] days = { "1天", "2天", "3天", "4天", "5天" };// 需要绘制连续电话的文字
    private Paint whitePaint, redPaint, smallRed;// 大白小实化
                                                 // 画笔
    private int screenWidth;
    private float x, y, radius, width, bigRect, smallRect;
    private int whiteColor = 0xFFFFFFFF;// 白色
    private int redColor = 0xFFFF0000;// 红色
    /**
     * Number of filled days. onDraw writes back a cap of 5, and values below 1 fill no circle.
     */
    private int index = 1;
    private int count;
    private int textSize = 12;// 文字大小 sp
    private int marginTop = 0;// 文本与原点 间距
    private int marginLeft = 0;// 文本相对横坐标偏移
    private int marginLeft2 = 0;// 文本相对横坐标偏移
    private int marginLeft3 = 0;// 文本相对横坐标偏移
    private int textHeight = 0;
    private Resources res = null;
    private Context context;
    private float smallRadius;

    public AttentedView(Context context) {
	super(context);
	this.context = context;
	init();
    }

    public AttentedView(Context context, AttributeSet attrs) {
	super(context, attrs);
	this.context = context;
	init();
    }

    public int getIndex() {
	return index;
    }

    public void setIndex(int index) {
	this.index = index;
    }

    private void init() {
	whitePaint = new Paint();
	redPaint = new Paint();
	smallRed = new Paint();
	res = context.getResources();

	screenWidth = res.getDisplayMetrics().widthPixels;// 获取屏幕宽度
	radius = getDimension(R.dimen.font10);// 外部大圆半径
	bigRect = getDimension(R.dimen.font4);// 大白色矩形多出的宽度
	smallRect = getDimension(R.dimen.font2);// 红色矩形条的半高
	marginTop = getDimension(R.dimen.font30);// 文本与原点 间距
	marginLeft = getDimension(R.dimen.font9);// 文本相对横坐标偏移
	marginLeft2 = getDimension(R.dimen.font19);// 文本相对横坐标偏移
	marginLeft3 = getDimension(R.dimen.font30);
	smallRadius = radius / 2;
	count = days.length;
	// Gap between circles, chosen so that five diameters plus five gaps span the screen. For
	// example, a 1080 px screen with radius 30 gives (1080 - 300) / 5 = 156, putting the centres
	// at 30, 246, 462, 678 and 894.
	width = (screenWidth - count * 2 * radius) / count;// 间隔宽度
	textHeight = getTextHeight(textSize);
    }

    private int getDimension(int resid) {
	return res.getDimensionPixelOffset(resid);
    }

    @Override
    protected void onDraw(Canvas canvas) {
	super.onDraw(canvas);
	whitePaint.setColor(whiteColor);
	whitePaint.setAntiAlias(true);
	textSize(textSize, whitePaint);// 设置文本大小
	redPaint.setColor(redColor);
	redPaint.setAntiAlias(true);

	smallRed.setColor(redColor);
	smallRed.setAntiAlias(true);

	x = radius;// X坐标，
	y = radius;// Y坐标,

	// The white track starts at the first centre and ends at (count - 1) * (2 * radius + width) +
	// 5. The circles are drawn on top of it.
	canvas.drawRect(radius, y - bigRect, (count - 1) * 2 * radius
		+ (count - 1) * width + 5, y + bigRect, whitePaint);// 绘制大白色矩形条

	for (int i = 0; i < count; i++) {
	    canvas.drawCircle(x, y, radius, whitePaint);
	    index = (index > 5) ? 5 : index;
	    Paint tempPaint;
	    if (i < index) {
		tempPaint = whitePaint;
		canvas.drawCircle(x, y, smallRadius, redPaint);
	    } else {
		tempPaint = redPaint;
		// This recolours the shared redPaint for the remaining labels. onDraw resets the colour at
		// its start, and red dots are only drawn for earlier indices, so the dots keep redColor.
		tempPaint.setColor(Color.parseColor("#a32102"));
		textSize(textSize, tempPaint);// 设置文本大小
	    }
	    // Only the last filled day gets the longer prefixed label. It is shifted left by
	    // marginLeft for the first day, marginLeft3 for the fifth day, and marginLeft2 in between.
	    if (i == index - 1) {// 连续几天
		if (index == 1) {
		    canvas.drawText("连续" + days[i], x - marginLeft,
			    y + marginTop, tempPaint);
		} else if (index == 5) {
		    canvas.drawText("连续" + days[i], x - marginLeft3,
			    y + marginTop, tempPaint);
		} else {
		    canvas.drawText("连续" + days[i], x - marginLeft2,
			    y + marginTop, tempPaint);
		}

	    } else {
		canvas.drawText(days[i], x - marginLeft, y + marginTop,
			tempPaint);
	    }
	    x += width + radius * 2;
	}
	if (index > 1) {
	    // The red bar has its own paint, so the label recolouring never reaches it. It runs from 5
	    // px left of the first centre to 5 px left of the index-th centre; for example, index 3
	    // ends at 457, beside the centre at 462.
	    canvas.drawRect(2 * smallRadius - 5, y - smallRect, 2 * radius
		    * (index - 1) + (index - 1) * width + 2 * smallRadius - 5,
		    y + smallRect, smallRed);// 绘制红色矩形条
	}
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	setMeasuredDimension(measureWidth(widthMeasureSpec),
		measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int measureSpec) {
	// Ignores the measure spec. With the example numbers, this is 300 + 624 + 5 = 929 px.
	int result = (int) (radius * 2 * (count) + (count - 1) * width) + 5;
	return result;
    }

    private int measureHeight(int measureSpec) {
	int result = 0;
	int specMode = MeasureSpec.getMode(measureSpec);
	int specSize = MeasureSpec.getSize(measureSpec);
	// An exact size is taken as given. Otherwise the height is computed the same way for both
	// remaining modes.
	if (specMode == MeasureSpec.EXACTLY) {
	    // We were told how big to be
	    result = specSize;
	} else if (specMode == MeasureSpec.UNSPECIFIED) {
	    // 圆直径、内边距、文字高度与间距之和
	    result = (int) (radius * 2 + getPaddingBottom() + getPaddingTop()
		    + textHeight + marginTop);
	} else if (specMode == MeasureSpec.AT_MOST) {
	    // 圆直径、内边距、文字高度与间距之和
	    result = (int) (radius * 2 + getPaddingBottom() + getPaddingTop()
		    + textHeight + marginTop);
	}
	return result;
    }

    /**
     * @param textSize
     *            设置文本的字体大小 sp
     * */
    public void textSize(int textSize, Paint mTextPaint) {
	// Falls back to system resources when there is no context, then converts sp to pixels with the
	// display metrics, so 12 sp at scaled density 3 gives 36 px.
	Context c = getContext();
	Resources r;

	if (c == null)
	    r = Resources.getSystem();
	else
	    r = c.getResources();
	int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
		textSize, r.getDisplayMetrics());
	mTextPaint.setTextSize(size);
    }

    /**
     * @param textSize
     *            文字大小 sp，返回换算后的像素高度
     * */
    public int getTextHeight(int textSize) {
	Context c = getContext();
	Resources r;

	if (c == null)
	    r = Resources.getSystem();
	else
	    r = c.getResources();
	int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
		textSize, r.getDisplayMetrics());
	return size;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
	    int bottom) {
	super.onLayout(changed, left, top, right, bottom);
    }
}
