/*
 * Computes the MD5 digest of a string's UTF-8 bytes as lowercase hex text.
 */
package com.ixsatix.singlesdk.util;

import java.security.MessageDigest;

public class TGSecurityUtil {

	public static void main(String[] args) {
	}

	public static String md5Encode(String inStr) {

		StringBuffer sb = new StringBuffer();
		try {
			MessageDigest md = MessageDigest.getInstance("MD5"); // 摘要算法MD5
			md.update(inStr.getBytes("UTF-8")); // 对内容计算摘要
			byte[] digest = md.digest(); // 得到摘要结果
			int tempInt;
			for (int i = 0; i < digest.length; i++) {
				// & 255 turns the signed byte into 0..255, and each nibble maps to '0'-'9' (48+n)
				// or 'a'-'f' (87+n). For example 0xAF gives "af", so the result is always 32
				// characters.
				tempInt = digest[i] & 255;
				sb.append((char) ((tempInt >>> 4 < 10) ? 48 + (tempInt >>> 4)
						: 87 + (tempInt >>> 4)));
				sb.append((char) (((tempInt & 15) < 10) ? 48 + (tempInt & 15)
						: 87 + (tempInt & 15)));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return sb.toString();

	}

}
