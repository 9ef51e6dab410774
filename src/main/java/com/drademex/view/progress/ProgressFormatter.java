/*
 * Turns a progress value and its maximum into display text.
 */
package com.drademex.view.progress;

/**
 * 进度条目显示格式化接口
 */
public interface ProgressFormatter {
	public String getFormattedText(int progress, int maximumValue);
}
