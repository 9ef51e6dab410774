/*
 * Reads the device id from TelephonyManager and stores it with SharedPerManager.setImei, where
 * getImei later returns it.
 */
package com.drademex.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SplashUtil {
	/**
	 * 获取手机的imei码，内置存储器ID,类似手机的MAC地址。唯一码：用于后台识别手机
	 * @param context
	 */
	public static void getIMEI(Context context) {
		TelephonyManager tm  = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		SharedPerManager.setImei(imei);
		
	}	
}
