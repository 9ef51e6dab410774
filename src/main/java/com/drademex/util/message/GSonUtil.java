/*
 * Builds one message as a JSON string with Gson; nickName is always Build.MODEL, and Gson escapes
 * any quotes in content.
 */
package com.drademex.util.message;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * 生成发给电视的消息：{"cmd":N,"nickName":本机名称,"content":内容}
 */
public class GSonUtil {

	public static String ObjectToJson(int cmd, String content) {
		JsonObject message = new JsonObject();
		message.addProperty("cmd", cmd);
		message.addProperty("nickName", Build.MODEL);
		message.addProperty("content", content);
		return new Gson().toJson(message);
	}
}
