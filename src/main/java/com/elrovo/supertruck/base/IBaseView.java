package com.elrovo.supertruck.base;

/**
 * @ClassName: IBaseView
 */
public interface IBaseView {
	/**
	 * Shows a loading dialog
	 */
	void showProgress(boolean flag, String message);

	/**
	 * Hides the loading dialog
	 */
	void hideProgress();

	/**
	 * Takes a string resource id; BaseActivity turns it into text.
	 */
	void showToast(int resId);

	void showToast(String msg);

	/**
	 * 设置网络异常提示
	 * ***/
	void showNetError();

	void showParseError();
}
