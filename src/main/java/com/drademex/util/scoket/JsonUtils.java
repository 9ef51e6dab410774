/*
 * Serialises any object to a JSON string with fastjson's JSON.toJSONString.
 */
package com.drademex.util.scoket;

import com.alibaba.fastjson.JSON;

public class JsonUtils {

	public static String createJsonString(Object object) {
		return JSON.toJSONString(object);
	}
}
