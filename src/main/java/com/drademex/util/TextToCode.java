/*
 * Delegates to StringUnicodeUtil.unicode2String with no extra handling.
 */
package com.drademex.util;

/**
 * 升级说明文字的解码
 */
public class TextToCode {

	public static String deUnicode(String content) {
		return StringUnicodeUtil.unicode2String(content);
	}
}
