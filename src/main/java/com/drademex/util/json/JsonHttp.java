/*
 * Parses the TV menu reply with org.json: one method reads the result code, the other reads the
 * list of title and code pairs.
 */
package com.drademex.util.json;

import com.drademex.entity.TvCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 解析电视菜单：{"code":30600001,"data":[{"title":"..","code":".."}]}
 */
public class JsonHttp {

	/**
	 * 返回结果码，30600001 为成功；解析失败返回 -1
	 */
	public static long parseJsonMenu(String json) {
		try {
			return new JSONObject(json).getLong("code");
		} catch (JSONException e) {
			return -1;
		}
	}

	/**
	 * Entries are added one at a time, so a bad item stops parsing and returns the items before
	 * it; a missing data array gives an empty list.
	 */
	public static ArrayList<TvCode> parseMenu(String json) {
		ArrayList<TvCode> list = new ArrayList<TvCode>();
		try {
			JSONArray data = new JSONObject(json).getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject item = data.getJSONObject(i);
				list.add(new TvCode(item.getString("title"), item.getString("code")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
