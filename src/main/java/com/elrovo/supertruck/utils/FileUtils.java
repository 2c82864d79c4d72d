package com.elrovo.supertruck.utils;

import com.elrovo.supertruck.app.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写
 */
public class FileUtils {

	/** The location log that saveAsFileWriter appends to, under AppConfig.PATHEST. */
	private static final String LOCATION_FILE = "location.txt";

	/**
	 * The file's whole content as UTF-8 text, or null when the file does not exist.
	 */
	public static String load(String path) throws IOException {
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		InputStream in = new FileInputStream(file);
		try {
			byte[] bytes = new byte[(int) file.length()];
			int read = 0;
			while (read < bytes.length) {
				int n = in.read(bytes, read, bytes.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			return new String(bytes, 0, read, "UTF-8");
		} finally {
			in.close();
		}
	}

	/**
	 * Writes the text as UTF-8 to the file, replacing its content and creating missing parent
	 * directories.
	 */
	public static void store(String content, String path) throws IOException {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(content.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	/**
	 * 写入SD卡: appends the text as one line to location.txt in AppConfig.PATHEST (the app's
	 * folder on external storage). A failed write is only printed.
	 */
	public static void saveAsFileWriter(String content) {
		FileWriter writer = null;
		try {
			File dir = new File(AppConfig.PATHEST);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			writer = new FileWriter(new File(dir, LOCATION_FILE), true);
			writer.write(content + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
