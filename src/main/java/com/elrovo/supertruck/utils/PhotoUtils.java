/*
 * Helpers for photo files: a timestamped name for new camera pictures, and conversion of a Uri
 * from the camera or gallery into a file path. getPath sorts the Uri into a document Uri from one
 * of three providers, a plain content Uri, or a file Uri. Content lookups go through
 * getDataColumn, so every query reads the DATA column and closes its cursor in one place.
 */
package com.elrovo.supertruck.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 照片工具：照片文件名、由 Uri 得到文件路径
 */
@SuppressLint("SimpleDateFormat")
public class PhotoUtils {

	private PhotoUtils() {
	}

	/**
	 * 以当前时间命名的照片文件名，如 IMG_20160301_142530.jpg
	 */
	public static String getPhotoFileName() {
		// The quoted 'IMG' is literal text. Two calls within the same second give the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(new Date()) + ".jpg";
	}

	/**
	 * 由相机或相册返回的 Uri 得到图片文件的路径：file:// 直接取路径，content:// 查媒体库的
	 * _data 列（4.4 起相册返回的文档 Uri 先换成媒体库 Uri）。找不到时返回 null。
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static String getPath(Context context, Uri uri) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& DocumentsContract.isDocumentUri(context, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			// For example, "image:123" splits into ["image", "123"], and "primary:DCIM/a.jpg" into
			// ["primary", "DCIM/a.jpg"].
			String[] split = docId.split(":");
			String authority = uri.getAuthority();
			if ("com.android.externalstorage.documents".equals(authority)) {
				// 外部存储上的文件，如 primary:DCIM/xx.jpg
				if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if ("com.android.providers.downloads.documents".equals(authority)) {
				// 新系统的下载文档 id 可能是 raw:文件路径
				if (docId.startsWith("raw:")) {
					// The four characters of "raw:" are dropped, leaving the file path itself.
					return docId.substring(4);
				}
				long id;
				try {
					id = Long.valueOf(docId);
				} catch (NumberFormatException e) {
					// An id that is neither raw nor numeric cannot be turned into a downloads Uri.
					return null;
				}
				Uri contentUri = ContentUris.withAppendedId(
						Uri.parse("content://downloads/public_downloads"), id);
				return getDataColumn(context, contentUri, null, null);
			} else if ("com.android.providers.media.documents".equals(authority)) {
				// 如 image:123
				Uri contentUri = null;
				if ("image".equals(split[0])) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				if (contentUri != null) {
					return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?",
							new String[] { split[1] });
				}
			}
			// Document Uris from any other provider, or of an unknown media type, end here with
			// null and are not retried as plain content Uris.
			return null;
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	/**
	 * 查询 uri 对应记录的 _data 列（文件路径）
	 */
	private static String getDataColumn(Context context, Uri uri, String selection,
			String[] selectionArgs) {
		String column = MediaStore.MediaColumns.DATA;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { column }, selection,
					selectionArgs, null);
			// Only the first row is read. A null cursor, an empty result or any exception from the
			// query gives null, and the finally block closes the cursor on every path.
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(column));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
