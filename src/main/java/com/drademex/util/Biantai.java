package com.drademex.util;

/**
 * 防止连续点击
 */
public class Biantai {
	private static long lastHalfClick;
	private static long lastOneClick;

	/**
	 * 距上一次有效点击不到0.5秒返回true，否则记录这一次并返回false
	 */
	public static boolean halfClick() {
		long now = System.currentTimeMillis();
		if (now - lastHalfClick < 500) {
			return true;
		}
		lastHalfClick = now;
		return false;
	}

	/**
	 * 同上，间隔1秒，用于语音按钮
	 */
	public static boolean oneClick() {
		long now = System.currentTimeMillis();
		if (now - lastOneClick < 1000) {
			return true;
		}
		lastOneClick = now;
		return false;
	}
}
