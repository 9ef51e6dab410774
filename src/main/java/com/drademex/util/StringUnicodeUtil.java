/*
 * Both directions work one UTF-16 char at a time, so string2Unicode output always decodes back to
 * its input.
 */
package com.drademex.util;

/**
 * 字符串与 \\uXXXX 转义互转
 */
public class StringUnicodeUtil {

	/**
	 * 每个字符都写成 \\uXXXX
	 */
	public static String string2Unicode(String string) {
		StringBuilder unicode = new StringBuilder();
		for (int i = 0; i < string.length(); i++) {
			unicode.append(String.format("\\u%04x", (int) string.charAt(i)));
		}
		return unicode.toString();
	}

	/**
	 * 把 \\uXXXX 转回字符，其余字符原样保留
	 */
	public static String unicode2String(String unicode) {
		StringBuilder string = new StringBuilder();
		int i = 0;
		while (i < unicode.length()) {
			char c = unicode.charAt(i);
			if (c == '\\' && i + 6 <= unicode.length() && unicode.charAt(i + 1) == 'u') {
				try {
					string.append((char) Integer.parseInt(unicode.substring(i + 2, i + 6), 16));
					i += 6;
					continue;
				} catch (NumberFormatException e) {
					// 不是转义，按原字符处理
				}
			}
			string.append(c);
			i++;
		}
		return string.toString();
	}
}
