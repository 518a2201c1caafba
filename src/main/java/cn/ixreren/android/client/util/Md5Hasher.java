/*
 * Returns the MD5 digest of a string as lowercase hex, two characters per byte and 32 in all, or
 * an empty string when MD5 is unavailable.
 */
package cn.ixreren.android.client.util;

import java.security.MessageDigest;

/**
 * MD5摘要出一个字串的内容
 */
public final class Md5Hasher {

	/**
	 * 得到给定字串的MD5摘要
	 * @param sourceString 需要进行摘要的内容
	 * @return 摘要结果字串
	 */
	public static String md5(String sourceString) {
		MessageDigest messageDigest = null;
		try {
			// 选择摘要算法
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (Exception ex) {
			ex.printStackTrace();
			// 如果没有找到MD5算法， 则返回空
			return "";
		}
		// Java的字串内容是Unicode, 需要先转换成byte[]
		char[] chars = sourceString.toCharArray();
		byte[] bytes = new byte[chars.length];
		// 逐个字符转换
		for (int i = 0; i < chars.length; i++) {
			// Only the low 8 bits of each char are kept, so U+4E2D contributes the byte 0x2D.
			bytes[i] = (byte) chars[i];
		}
		byte[] digest = messageDigest.digest(bytes);

		StringBuffer resultBuffer = new StringBuffer();
		for (int i = 0; i < digest.length; i++) {
			int digestValue = digest[i] & 0xFF;// unsigned.
			// Values below 16 get a leading zero, so 0x0A becomes "0a" and not "a".
			if (digestValue < 16) {
				resultBuffer.append("0");
			}
			resultBuffer.append(Integer.toHexString(digestValue));
		}
		return resultBuffer.toString();
	}
}
