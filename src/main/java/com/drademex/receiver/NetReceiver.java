/*
 * Turns any broadcast it receives into the app's own NET_ONLINE or NET_DISONLINE broadcast, chosen
 * by NetUtil.isWifiConnected, so the same state may be announced several times in a row.
 */
package com.drademex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drademex.config.AppConfig;
import com.drademex.util.scoket.NetUtil;

/**
 * 系统网络变化时，按wifi是否连接发出 NET_ONLINE / NET_DISONLINE，遥控界面据此更新标题和指示灯
 */
public class NetReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = NetUtil.isWifiConnected(context) ? AppConfig.NET_ONLINE
				: AppConfig.NET_DISONLINE;
		context.sendBroadcast(new Intent(action));
	}
}
