/*
 * An immutable side-menu item: its label text, an image resource id, and a flag telling whether a
 * red dot should be shown.
 */
package com.drademex.entity;

/**
 * 侧滑菜单的一项：文字、图标、是否显示红点
 */
public class SlideEntity {
	private String content;
	private int imageId;
	private boolean isNeedUp;

	public SlideEntity(String content, int imageId, boolean isNeedUp) {
		this.content = content;
		this.imageId = imageId;
		this.isNeedUp = isNeedUp;
	}

	public String getContent() {
		return content;
	}

	public int getImageId() {
		return imageId;
	}

	public boolean isNeedUp() {
		return isNeedUp;
	}
}
