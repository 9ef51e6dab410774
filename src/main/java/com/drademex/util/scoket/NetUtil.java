/*
 * Classifies the active network as wifi, another kind, or none.
 */
package com.drademex.util.scoket;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtil {

	public static boolean isWifiConnected(Context context) {
		return getNetWork(context) == 0;
	}

	/**
	 * @return 0 wifi，1 手机流量，-1 无网络
	 */
	public static int getNetWork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network and a network that is not yet connected both count as none.
		if (info == null || !info.isConnected()) {
			return -1;
		}
		// Every connected type other than wifi, not only mobile data, gives 1.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 0 : 1;
	}
}
