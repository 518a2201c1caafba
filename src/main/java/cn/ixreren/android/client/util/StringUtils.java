package cn.ixreren.android.client.util;

import java.util.Vector;

/**
 * 关于字符串的一系列处理和操作<br>
 * <p>
 * <b>功能描述：</b>
 * <ol>
 * <li>按照字符进行字符串分割</li>
 * <li>按照指定的子字符串来分割字符串</li>
 * <li>对字符串进行trim操作</li>
 * <li>替换双引号和单引号</li>
 * </ol>
 * </p>
 */
public final class StringUtils {

	/**
	 * 判断一个字符串是否为空, 空的定义为null或者长度为0
	 * @param str 需要判断的内容
	 * @return 如果字符串空或者null, 返回true, 反之返回false
	 */
	public static boolean isEmpty(String str) {
		return (str == null || str.length() == 0);
	}

	/**
	 * 通过字符来分割一个(去掉首尾空白后的)字符串. 引号中的分割符和转义后的字符不作分割,
	 * 连续的分割符之间会得到空的字符串
	 * @param str 需要处理的内容
	 * @param separator 单个的分割符
	 * @return 数组元素, str为null时返回null
	 */
	public static String[] splitByChar(String str, char separator) {

		char[] splitChar = { separator };

		if (str == null || splitChar.length <= 0) {
			return null;
		}
		// Only the whole string is trimmed. The pieces keep their own spaces, and quotes and
		// backslashes stay in the output.
		str = str.trim();
		Vector elements = new Vector();
		int pos = 0;
		char[] bytes = str.toCharArray();
		for (int i = 0; i < bytes.length; i++) {
			// 转义字符判断, 如果是\就跳过， 跳比较长度, 防止数组越界
			if (bytes[i] == '\\' && i < bytes.length - 1) {
				i++;
				continue;
			}
			// 对双引号的处理
			if (bytes[i] == '"' || bytes[i] == '\'') {
				char quote = bytes[i];
				while (i < bytes.length - 1) {
					i++;
					// 转义字符处理
					if (bytes[i] == '\\') {
						// 转义符的下一个就不要检查了
						if (i < bytes.length - 1) {
							i++;
						}
						continue;
					}
					// 解决分割符问题,直到相应的quote结束
					if (quote == bytes[i]) {
						break;
					}
				}
				continue;
			}
			// 是不是分割符其中的一个
			for (int j = 0; j < splitChar.length; j++) {
				// 记录分割面的pos位置, 返回给上层
				if (bytes[i] == splitChar[j]) {
					// 保存分割出的内容
					elements.addElement(new String(bytes, pos, i - pos));
					pos = i + 1;
					break;
				}
			}
		}
		// When no separator is found, the trimmed string is returned as one element. A trailing
		// separator adds an empty last element.
		if (pos == 0) {
			return new String[] { str };
		}
		// 加入最后的字符
		elements.addElement(new String(bytes, pos, bytes.length - pos));
		return vectorToArray(elements);
	}

	/**
	 * 通过子字符串来分割一个字符串. 连续的分割符之间会得到空的字符串
	 * @param str 需要处理的内容
	 * @param separator 全部的分割符
	 * @return 数组元素, 参数无效时返回null
	 */
	public static String[] splitByString(String str, String separator) {

		if (str == null || separator == null || separator.length() <= 0) {
			return null;
		}
		Vector elements = new Vector();
		int pos = 0;
		while (true) {
			// Matches do not overlap. Example with "--": a--b----c gives a, b, "", c.
			int splitPos = str.indexOf(separator, pos);
			//没有发现分割符
			if (splitPos == -1) {
				break;
			}
			elements.addElement(str.substring(pos, splitPos));
			pos = splitPos + separator.length();
		}
		if (pos == 0) {
			return new String[] { str };
		}
		// 加入最后的字符
		elements.addElement(str.substring(pos));
		return vectorToArray(elements);
	}

	/**
	 * 内部的vector转换成数组
	 * @param elements vector内容
	 * @return 生成的数据数组
	 */
	private static String[] vectorToArray(Vector elements) {
		// A null vector gives null. An empty vector gives an empty array.
		if (elements != null) {
			String[] results = new String[elements.size()];
			for (int i = 0; i < elements.size(); i++) {
				results[i] = (String) elements.elementAt(i);
			}
			return results;
		}
		return null;
	}

	/**
	 * 
	 * @see <p>
	 * <b>功能描述:</b> 对字符串进行分行处理,并且去掉空行
	 * </p>
	 * @param str 需要分行处理的字符串
	 * @return 字符串数组
	 */
	public static String[] splitLines(String str) {
		Vector elements = new Vector();
		if (str != null) {
			// A newline inside quotes does not split a line. Lines that are blank after trimming
			// are dropped, but kept lines are not trimmed. Null input gives an empty array.
			String[] lines = splitByChar(str, '\n');

			for (int i = 0; i < lines.length; i++) {
				if (isEmpty(lines[i].trim()) == false) {
					String data = lines[i];
					// 把单引号和双引号替换成全角引号
					if (data != null) {
						data = data.replace('\'', '\u2019').replace('"', '\u201d');
					}
					elements.addElement(data);
				}
			}
		}
		return vectorToArray(elements);
	}

	/**
	 * 字符串转换成整型
	 * @param v 字符串内容
	 * @return 转换完毕后的数字, 使用-1表示一个错误发生
	 */
	public static int parseInt(String v) {
		// An input of "-1" cannot be told apart from a failed parse.
		if (v == null) {
			return -1;
		}
		try {
			return Integer.parseInt(v);
		} catch (Exception e) {
			return -1;
		}
	}
}
