/*
 * Debounces two kinds of clicks, each with its own timestamp.
 */
package com.drademex.util;

/**
 * 防止连续点击：距上一次有效点击太近的点击不算数
 */
public class Biantai {
	/**
	 * Last accepted click time: index 0 for halfClick, 1 for oneClick. Starting at 0 lets the
	 * first click always pass.
	 */
	private static long[] lastClick = new long[2];

	/**
	 * 距上一次有效点击不到0.5秒返回true，否则记录这一次并返回false
	 */
	public static boolean halfClick() {
		return tooSoon(0, 500);
	}

	/**
	 * 同上，间隔1秒，用于语音按钮
	 */
	public static boolean oneClick() {
		return tooSoon(1, 1000);
	}

	/**
	 * Rejected clicks do not move the timestamp: with 500 ms, after a click accepted at 1000, a
	 * click at 1300 is rejected and one at 1600 is accepted.
	 */
	private static boolean tooSoon(int button, long interval) {
		long now = System.currentTimeMillis();
		if (now - lastClick[button] < interval) {
			return true;
		}
		lastClick[button] = now;
		return false;
	}
}
