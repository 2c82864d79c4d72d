/*
 * Stand-in for Umeng update's com.umeng.update.UmengUpdateAgent (not served by any registry).
 * There is no update server: a check reports no update (UpdateStatus.No) to the listener, on the
 * main looper, unless a test's own call to offer() stands for a newer release (UpdateStatus.Yes
 * with its description); a download has nothing to fetch and ends as failed; no package is ever
 * downloaded.
 */
package com.umeng.update;

import java.io.File;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public final class UmengUpdateAgent {

	private static UmengUpdateListener updateListener;
	private static UmengDownloadListener downloadListener;
	private static boolean updateAutoPopup = true;
	private static boolean updateOnlyWifi = true;
	private static int updateUIStyle;
	/** The newer release that the update server offers; null when there is none. */
	private static UpdateResponse offered;

	private UmengUpdateAgent() {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
		updateAutoPopup = autoPopup;
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void setUpdateUIStyle(int style) {
		updateUIStyle = style;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void setDownloadListener(UmengDownloadListener listener) {
		downloadListener = listener;
	}

	/** Set only by a test: the release that later checks report (null: none again). */
	public static void offer(UpdateResponse response) {
		offered = response;
	}

	public static void update(Context context) {
		check();
	}

	public static void forceUpdate(Context context) {
		check();
	}

	private static void check() {
		final UmengUpdateListener listener = updateListener;
		final UpdateResponse response = offered;
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onUpdateReturned(response == null ? UpdateStatus.No : UpdateStatus.Yes, response);
			}
		});
	}

	/** Asks whether to fetch the version described by response; nothing is shown without one. */
	public static void showUpdateDialog(final Context context, final UpdateResponse response) {
		if (response == null) {
			return;
		}
		new AlertDialog.Builder(context)
				.setTitle(response.version)
				.setMessage(response.updateLog)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startDownload(context, response);
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	/** The package that was downloaded for response; none ever is. */
	public static File downloadedFile(Context context, UpdateResponse response) {
		return null;
	}

	public static void startDownload(Context context, UpdateResponse response) {
		final UmengDownloadListener listener = downloadListener;
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.OnDownloadStart();
				listener.OnDownloadEnd(UpdateStatus.DOWNLOAD_COMPLETE_FAIL, null);
			}
		});
	}

	public static void startInstall(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
