/*
 * Reads the current wifi connection: its SSID, and whether an ip string is this device's wifi
 * address.
 */
package com.drademex.util.scoket;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

/**
 * 本机wifi信息
 */
public class PhotoUtil {
	WifiManager wifiManager;

	public PhotoUtil(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
	}

	public String getWifiName() {
		// The platform returns the SSID in double quotes, and those quotes are stripped here.
		return wifiManager.getConnectionInfo().getSSID().replace("\"", "");
	}

	/**
	 * ip是否为本机wifi地址（自己发出的广播会被自己收到）
	 */
	public boolean isItself(String ip) {
		int own = wifiManager.getConnectionInfo().getIpAddress();
		// formatIpAddress turns the int address into dotted form before the string comparison.
		return Formatter.formatIpAddress(own).equals(ip);
	}
}
