/*
 * Constants shared by the device-binding and chat code: broadcast action strings, intent extra
 * keys, message codes 1000 to 1003 for the scan, response and bind exchange, and a broadcast
 * address.
 */
package com.drademex.util;

/**
 * 绑定相关配置常量类
 *
 */
public class BindUtil {
	/**
	 * 绑定之后，会显示好友在线或离线的广播
	 */
	 public static final  String  BIND_SUCCESS_BROACT="com.drademex.util.BIND_SUCCESS_BROACT";
	/**扫描绑定码的广播消息码*/
	 public static final int SEARCH_NUM=1000;
	/**扫描绑定码后,广播回的确认响应码*/
	 public static final int RESPONSE_NUM=1001;
	/**点击绑定之后，以这个码做为映件发送给给扫到的这个机器*/
	 public static final int BIND_NUM=1002;
	/**给扫到的绑定机器点击完绑定，广播回自己绑定之后的ip*/
	 public static final int BIND_FRIEND_IP=1003;
	/**从绑定设备界面跳入聊天页面好友的昵称名*/
	 public static final String FRIEND_NICKNAME="FRIEND_NICKNAME";
	/**绑定之后被绑定设备所绑定人的ip*/
	 public static final String IP_BIND_USER="IP_BIND_USER";
	/**自己发送成功或失败的广播*/
	 public static final String MESSAGE_SEND_SUCCESS="com.drademex.util.MESSAGE_SEND_SUCCESS";
	 public static final String MESSAGE_SEND_FAIL="com.drademex.util.MESSAGE_SEND_FAIL";
	 /**对方回来的固定短ip*/
	 public static final String BIND_BACK_MATHION="com.drademex.util.BIND_BACK_MATHION";
	 /**
	  * This is the IPv4 limited broadcast address, which reaches every host on the local segment
	  * and is never routed beyond it.
	  */
	 public final static String BROADCASTIP = "255.255.255.255";
}
