/*
 * Forwards info-level log lines to android.util.Log under the given tag.
 */
package com.drademex.util;

import android.util.Log;

public class MyLog {
	public static void i(String tag,String info){
		Log.i(tag, info);
	}
}
