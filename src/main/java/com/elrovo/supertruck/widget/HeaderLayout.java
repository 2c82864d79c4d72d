package com.elrovo.supertruck.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrovo.supertruck.R;

/**
 * 顶部标题栏: a left image button, a centred title, and on the right an image button or a text
 * button depending on the style given to init.
 */
public class HeaderLayout extends LinearLayout {

	/**
	 * TITLE_LIFT_IMAGEBUTTON: left button and title only. TITLE_DOUBLE_IMAGEBUTTON: the right image
	 * button keeps its place (invisible until an image is set) so the title stays centred.
	 * TITLE_DOUBLE_IMAGEBUTTON_TEXTVIEW: a right text button drawn on a button background.
	 * TITLE_DOUBLE_IMAGEBUTTON_TEXTVIEW_NOSTYLE: a right text without background.
	 */
	public enum HeaderStyle {
		TITLE_LIFT_IMAGEBUTTON, TITLE_DOUBLE_IMAGEBUTTON, TITLE_DOUBLE_IMAGEBUTTON_TEXTVIEW, TITLE_DOUBLE_IMAGEBUTTON_TEXTVIEW_NOSTYLE;
	}

	public interface onLeftImageButtonClickListener {
		void onClick();
	}

	public interface onRightTextViewClickListener {
		void onClick();
	}

	private View mHeader;
	private ImageButton mLeftImageButton;
	private ImageButton mRightImageButton;
	private TextView mTitle;
	public TextView mRightText;

	private onLeftImageButtonClickListener mLeftListener;
	private onRightTextViewClickListener mRightTextListener;

	public HeaderLayout(Context context) {
		super(context);
		initViews(context);
	}

	public HeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		mHeader = LayoutInflater.from(context).inflate(R.layout.widget_header_layout, this, false);
		addView(mHeader);
		mLeftImageButton = (ImageButton) mHeader.findViewById(R.id.header_left_imagebutton);
		mRightImageButton = (ImageButton) mHeader.findViewById(R.id.header_right_imagebutton);
		mTitle = (TextView) mHeader.findViewById(R.id.header_title);
		mRightText = (TextView) mHeader.findViewById(R.id.header_right_text);
		mLeftImageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mLeftListener != null) {
					mLeftListener.onClick();
				}
			}
		});
		mRightText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mRightTextListener != null) {
					mRightTextListener.onClick();
				}
			}
		});
	}

	/**
	 * Shows the parts that the style has and hides the others. It may be called again with
	 * another style.
	 */
	public void init(HeaderStyle style) {
		mLeftImageButton.setVisibility(View.VISIBLE);
		switch (style) {
		case TITLE_LIFT_IMAGEBUTTON:
			mRightImageButton.setVisibility(View.GONE);
			mRightText.setVisibility(View.GONE);
			break;
		case TITLE_DOUBLE_IMAGEBUTTON:
			mRightImageButton.setVisibility(View.INVISIBLE);
			mRightText.setVisibility(View.GONE);
			break;
		case TITLE_DOUBLE_IMAGEBUTTON_TEXTVIEW:
			mRightImageButton.setVisibility(View.GONE);
			mRightText.setVisibility(View.VISIBLE);
			GradientDrawable frame = new GradientDrawable();
			float density = getResources().getDisplayMetrics().density;
			frame.setCornerRadius(4 * density);
			frame.setStroke((int) density, mRightText.getCurrentTextColor());
			mRightText.setBackgroundDrawable(frame);
			break;
		case TITLE_DOUBLE_IMAGEBUTTON_TEXTVIEW_NOSTYLE:
			mRightImageButton.setVisibility(View.GONE);
			mRightText.setVisibility(View.VISIBLE);
			mRightText.setBackgroundDrawable(null);
			break;
		}
	}

	public void setTitleAndLeftImageButton(CharSequence title, int id, onLeftImageButtonClickListener listener) {
		mTitle.setText(title);
		mLeftImageButton.setImageResource(id);
		mLeftListener = listener;
	}

	/**
	 * Sets the title and the right text (a string resource). The right text shows only in the
	 * TEXTVIEW styles.
	 */
	public void setTitleAndRightTextView(CharSequence title, int textId, onRightTextViewClickListener listener) {
		mTitle.setText(title);
		mRightText.setText(textId);
		mRightTextListener = listener;
	}

	public void setRightTextView(CharSequence text) {
		mRightText.setText(text);
	}

	public void setOnRightTextViewClickListener(onRightTextViewClickListener listener) {
		mRightTextListener = listener;
	}
}
