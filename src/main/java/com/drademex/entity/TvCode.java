/*
 * A TV menu entry, an immutable title and code pair, filled in by JsonHttp.parseMenu.
 */
package com.drademex.entity;

/**
 * 电视菜单的一项：标题与指令码
 */
public class TvCode {
	private String title;
	private String code;

	public TvCode(String title, String code) {
		this.title = title;
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public String getCode() {
		return code;
	}
}
