/*
 * Hands out writable SQLite databases that ship in the app's assets. getManager keeps one instance
 * tied to the current BaseApplication. getDatabase returns the cached open handle for a file name;
 * otherwise, on first use, it copies the asset into the app's "database" folder, records the copy
 * in preferences and opens the file. Both methods are synchronized, so calls on one manager run
 * one at a time.
 */
package com.elrovo.supertruck.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.elrovo.supertruck.app.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 打开随安装包附带（assets 目录）的数据库。第一次使用某个数据库时把它从 assets 复制到应用的
 * database 目录，以后直接打开该文件；打开的数据库按文件名缓存。
 */
public class AssetsDatabaseManager {

	private static final String TAG = "AssetsDatabaseManager";
	/** 记录哪些数据库已从 assets 复制过 */
	private static final String PREFS_NAME = "assets_database";

	/**
	 * Replaced when BaseApplication returns a different instance, so the cache always belongs to
	 * the current application.
	 */
	private static AssetsDatabaseManager mInstance;

	private final Context context;
	/**
	 * Keyed by asset file name; a handle found closed is reopened on the next request and replaces
	 * the old entry.
	 */
	private final Map<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();

	private AssetsDatabaseManager(Context context) {
		this.context = context;
	}

	/**
	 * 取得管理器（属于当前 Application）
	 */
	public static synchronized AssetsDatabaseManager getManager() {
		Context app = BaseApplication.getInstance();
		if (mInstance == null || mInstance.context != app) {
			mInstance = new AssetsDatabaseManager(app);
		}
		return mInstance;
	}

	/**
	 * 打开 assets 中的数据库 dbfile（如 "links.db"），可读写。复制或打开失败时返回 null。
	 */
	public synchronized SQLiteDatabase getDatabase(String dbfile) {
		SQLiteDatabase db = databases.get(dbfile);
		if (db != null && db.isOpen()) {
			return db;
		}
		// 单独的目录：DBUtils 的表在 databases/links.db，复制不能覆盖它
		File file = new File(new File(context.getFilesDir().getParentFile(), "database"), dbfile);
		// Holds one boolean per database file name, set once that file has been copied.
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// 未复制过（或文件已不在）时从 assets 复制
		if (!prefs.getBoolean(dbfile, false) || !file.exists()) {
			File dir = file.getParentFile();
			if (!dir.exists() && !dir.mkdirs()) {
				Log.e(TAG, "cannot create " + dir);
				return null;
			}
			if (!copyAssetsToFilesystem(dbfile, file)) {
				return null;
			}
			// Written only after a complete copy, so a failed copy is tried again on the next
			// call. Once the flag and the file both exist, the copy is skipped and changes written
			// to the database are kept.
			prefs.edit().putBoolean(dbfile, true).commit();
		}
		db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		databases.put(dbfile, db);
		return db;
	}

	private boolean copyAssetsToFilesystem(String assetsSrc, File des) {
		InputStream istream = null;
		OutputStream ostream = null;
		try {
			istream = context.getAssets().open(assetsSrc);
			// Creates the file or truncates it, so a partial file left by an earlier attempt is
			// overwritten.
			ostream = new FileOutputStream(des);
			byte[] buffer = new byte[4096];
			int length;
			// Copies in 4096-byte chunks until read reports no more data.
			while ((length = istream.read(buffer)) > 0) {
				ostream.write(buffer, 0, length);
			}
			return true;
		} catch (Exception e) {
			Log.e(TAG, "copy " + assetsSrc + " failed: " + e);
			return false;
		} finally {
			// Runs on success and on failure, closing whichever streams were opened.
			try {
				if (istream != null) {
					istream.close();
				}
				if (ostream != null) {
					ostream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
