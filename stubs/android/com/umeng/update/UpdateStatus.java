/*
 * Stand-in for Umeng update's com.umeng.update.UpdateStatus (not served by any registry): the
 * codes of an update check and of a download.
 */
package com.umeng.update;

public final class UpdateStatus {

	public static final int Yes = 0;
	public static final int No = 1;

	public static final int DOWNLOAD_COMPLETE_FAIL = 0;

	private UpdateStatus() {
	}
}
