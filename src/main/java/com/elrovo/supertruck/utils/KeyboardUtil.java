/*
 * Opens and closes the soft keyboard for an EditText through the InputMethodManager.
 */
package com.elrovo.supertruck.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘的打开与关闭
 */
public class KeyboardUtil {

	private KeyboardUtil() {
	}

	/**
	 * 让输入框获得焦点并打开软键盘
	 */
	public static void openKeybord(EditText editText, Context context) {
		// The field is made focusable and given focus first, because showSoftInput acts on the
		// focused view. SHOW_IMPLICIT is only a request that the system may decline.
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * 关闭输入框的软键盘
	 */
	public static void closeKeybord(EditText editText, Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
