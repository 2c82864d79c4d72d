/*
 * Gives the device a persistent random identifier. On first use, getid reads the identifier from a
 * hidden file at the root of external storage. If that file is empty, it writes a new random UUID
 * there and reads it back. The value is then cached in a static field for the rest of the process.
 */
package com.elrovo.supertruck.utils;

import android.os.Environment;

import java.util.UUID;

/**
 * 生成唯一识别码
 * 
 */
public class Installation {
	private static String sID = null;// 设备id

	/**
	 * Hidden .installation file at the external storage root; it is fixed when the class loads.
	 */
	private static String EXTENALFILEPATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/" + ".installation";// 设备id存储路径

	/**
	 * 单例
	 */
	private volatile static Installation installation;

	/**
	 * Double-checked locking on the volatile field creates at most one instance; getid is static
	 * and does not depend on it.
	 */
	public static Installation getInstance() {
		if (installation == null) {
			synchronized (Installation.class) {
				if (installation == null) {
					installation = new Installation();
				}
			}
		}
		return installation;
	}

	/**
	 * 若没有保存文件从新写入
	 * */
	public static String getid() {
		if (sID == null) {
			try {
				sID = FileUtils.load(EXTENALFILEPATH);
				// Writing and then reloading makes the cached value exactly what later processes
				// will read from the file.
				if (StringUtils.isEmpty(sID)) {
					FileUtils.store(UUID.randomUUID().toString(),
							EXTENALFILEPATH);
					sID = FileUtils.load(EXTENALFILEPATH);
				}
			} catch (Exception e) {
				// Any storage failure is rethrown unchecked, and sID stays null so the next call
				// tries again.
				throw new RuntimeException(e);
			}
		}
		return sID;
	}


}
