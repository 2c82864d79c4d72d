/*
 * Draws an on/off switch as a rounded track with a round knob and flips its state on each click,
 * telling the listener the new state.
 */
package com.elrovo.supertruck.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮: a switch drawn as a rounded track with a round knob, off at first. Each click flips it
 * and reports the new state.
 */
public class ToggleButton extends View {

	public interface OnToggleChanged {
		void onToggle(boolean on);
	}

	private boolean toggleOn = false;
	private OnToggleChanged listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();

	public ToggleButton(Context context) {
		super(context);
		init();
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ToggleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setClickable(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state flips before the listener runs, so onToggle gets the value now shown;
				// with no listener, nothing is reported.
				toggleOn = !toggleOn;
				invalidate();
				if (listener != null) {
					listener.onToggle(toggleOn);
				}
			}
		});
	}

	public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
		listener = onToggleChanged;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// The default size is 50 by 28 dp, reduced or replaced by the parent's limits through
		// resolveSize.
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float height = getHeight();
		// A radius of half the height makes both track ends full semicircles; the knob centre sits
		// one radius in from the left edge when off and from the right edge when on.
		float radius = height / 2f;
		track.set(0, 0, getWidth(), height);
		paint.setColor(toggleOn ? 0xFF4EBB6A : 0xFFDADBDA);
		canvas.drawRoundRect(track, radius, radius, paint);
		paint.setColor(0xFFFFFFFF);
		float knobX = toggleOn ? getWidth() - radius : radius;
		// The knob is 2 dp smaller in radius than the track ends, leaving a ring of track colour
		// around it.
		canvas.drawCircle(knobX, radius, radius - 2 * getResources().getDisplayMetrics().density, paint);
	}
}
