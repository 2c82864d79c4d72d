/*
 * Splits its height into one equal band per entry of LETTERS. dispatchTouchEvent turns the
 * finger's y into a band index, stores it in mChoose, tells the listener and invalidates, and
 * onDraw then paints that band's letter bold and orange.
 */
package com.elrovo.supertruck.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧字母索引条: A to Z and "#" from top to bottom. Touching or dragging over it reports each new
 * letter under the finger; the touched letter is drawn highlighted until the finger lifts.
 */
public class CharacterSideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener mListener;
	/**
	 * Index of the highlighted letter; -1 matches no band, so nothing is highlighted.
	 */
	private int mChoose = -1;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CharacterSideBar(Context context) {
		super(context);
	}

	public CharacterSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float itemHeight = getHeight() / (float) LETTERS.length;
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(Math.min(itemHeight * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.setColor(i == mChoose ? 0xFFFF6600 : 0xFF666666);
			mPaint.setFakeBoldText(i == mChoose);
			// Subtracting half of descent plus ascent moves the baseline so each glyph is centred
			// vertically in band i.
			float baseline = itemHeight * (i + 0.5f) - (mPaint.descent() + mPaint.ascent()) / 2;
			canvas.drawText(LETTERS[i], getWidth() / 2f, baseline, mPaint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// For example, y 100 in a view 540 px tall gives 100 / 540 * 27 = 5, the letter F; the
		// cast rounds toward zero, so a y just above the top still gives 0.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mChoose = -1;
			invalidate();
			break;
		default:
			// Acting only on a change of index calls the listener once per letter entered, not on
			// every move.
			if (index != mChoose && index >= 0 && index < LETTERS.length) {
				mChoose = index;
				if (mListener != null) {
					mListener.onTouchingLetterChanged(LETTERS[index]);
				}
				invalidate();
			}
			break;
		}
		return true;
	}
}
