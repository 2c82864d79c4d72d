package com.elrovo.supertruck.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lowercase hex characters of the UTF-8 bytes. Passwords (StringMd5) and
 * transaction passwords (md5) are sent to the backend in this form.
 */
public class MD5Util {

	/**
	 * 登录/注册密码加密.
	 */
	public static String StringMd5(String str) {
		return md5(str);
	}

	/**
	 * 交易密码加密.
	 */
	public static String md5(String str) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(str.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(bytes.length * 2);
			for (byte b : bytes) {
				int value = b & 0xff;
				if (value < 0x10) {
					hex.append('0');
				}
				hex.append(Integer.toHexString(value));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
