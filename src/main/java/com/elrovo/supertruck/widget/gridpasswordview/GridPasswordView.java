/*
 * Builds a six-cell password row whose typing goes to a tiny EditText; a text watcher on that
 * field redraws the cells and tells the listener. The cells only mirror the field, so setPassword,
 * clearPassword and typing all take the same path and all fire the callbacks. The type setters
 * change the field's keyboard and whether the cells show characters or dots.
 */
package com.elrovo.supertruck.widget.gridpasswordview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * <p>Description:格子密码输入框: a row of six framed cells, one character each, shown as dots
 * unless the password is visible. The typing goes to a hidden input field; a tap on the row
 * focuses it and opens the keyboard. The listener hears every change, and onMaxLength once all
 * cells are filled.
 */
public class GridPasswordView extends LinearLayout implements PasswordView {

	public interface OnPasswordChangedListener {
		/** The password changed; psw is what has been typed so far. */
		void onChanged(String psw);

		/** Every cell is filled; psw is the whole password. */
		void onMaxLength(String psw);
	}

	private static final int PASSWORD_LENGTH = 6;
	private static final String PASSWORD_DOT = "\u25CF";

	private final TextView[] cells = new TextView[PASSWORD_LENGTH];
	private EditText input;
	private OnPasswordChangedListener listener;
	private boolean passwordVisible = false;

	public GridPasswordView(Context context) {
		super(context);
		init(context);
	}

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		float density = getResources().getDisplayMetrics().density;
		GradientDrawable frame = new GradientDrawable();
		frame.setColor(0xFFFFFFFF);
		// The stroke is at least 1 px, since a density below 1 would cast to 0.
		frame.setStroke(Math.max(1, (int) density), 0xFFCCCCCC);
		setBackgroundDrawable(frame);

		input = new EditText(context);
		input.setCursorVisible(false);
		input.setBackgroundDrawable(null);
		// The length filter also cuts text passed to setPassword, so the field never holds more
		// than six characters.
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(PASSWORD_LENGTH) });
		// A 1 by 1 px field stays in the layout and can take focus and keyboard input while the
		// cells show its text.
		addView(input, new LayoutParams(1, 1));

		for (int i = 0; i < PASSWORD_LENGTH; i++) {
			TextView cell = new TextView(context);
			cell.setGravity(Gravity.CENTER);
			cell.setTextColor(0xFF333333);
			cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			// A divider goes before every cell but the first: five lines between six cells.
			if (i > 0) {
				View line = new View(context);
				line.setBackgroundColor(0xFFCCCCCC);
				addView(line, new LayoutParams(Math.max(1, (int) density), LayoutParams.MATCH_PARENT));
			}
			// Zero width with weight 1 splits the free width equally among the cells.
			addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
			cells[i] = cell;
		}
		// This must follow the loop: setting the type redraws through showCells, which reads every
		// slot of cells.
		setPasswordType(PasswordType.NUMBER);

		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showCells();
				String psw = s.toString();
				if (listener != null) {
					listener.onChanged(psw);
					// onMaxLength comes after onChanged and only at exactly six characters, the
					// most the filter allows; with no listener, nothing is reported.
					if (psw.length() == PASSWORD_LENGTH) {
						listener.onMaxLength(psw);
					}
				}
			}
		});

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				input.requestFocus();
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// The field is focused first so the keyboard opens for it.
				imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}

	private void showCells() {
		String psw = input.getText().toString();
		// Filled cells show the character or the dot, depending on passwordVisible; the rest are
		// blanked, so a shorter text clears the trailing cells.
		for (int i = 0; i < PASSWORD_LENGTH; i++) {
			if (i < psw.length()) {
				cells[i].setText(passwordVisible ? String.valueOf(psw.charAt(i)) : PASSWORD_DOT);
			} else {
				cells[i].setText("");
			}
		}
	}

	@Override
	public void clearPassword() {
		// This goes through the watcher, so the listener hears onChanged with an empty string.
		input.setText("");
	}

	@Override
	public void setPassword(String password) {
		input.setText(password);
	}

	@Override
	public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public String getPassWord() {
		return input.getText().toString();
	}

	/**
	 * NUMBER and TEXT take digits or any text, hidden; TEXTVISIBLE shows the text; TEXTWEB is a web
	 * password, hidden.
	 */
	@Override
	public void setPasswordType(PasswordType type) {
		// Each type also sets the visibility, so an earlier togglePasswordVisibility is undone.
		switch (type) {
		case NUMBER:
			input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			setPasswordVisibility(false);
			break;
		case TEXT:
			input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			setPasswordVisibility(false);
			break;
		case TEXTVISIBLE:
			input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			setPasswordVisibility(true);
			break;
		case TEXTWEB:
			input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
			setPasswordVisibility(false);
			break;
		}
	}

	@Override
	public void setPasswordVisibility(boolean visibility) {
		passwordVisible = visibility;
		showCells();
	}

	@Override
	public void togglePasswordVisibility() {
		setPasswordVisibility(!passwordVisible);
	}
}
