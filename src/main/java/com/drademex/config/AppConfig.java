/*
 * Application-wide constants: download paths on external storage, server and broadcast action
 * strings, and message codes. Two mutable static flags are also shared across the app.
 */
package com.drademex.config;

import android.os.Environment;

public class AppConfig {

	/**
	 * Resolved once when the class is initialised, so the storage path is fixed for the life of
	 * the process.
	 */
	public static final String BASE_URL = Environment
			.getExternalStorageDirectory().getPath();
	/**
	 * Download paths build on BASE_URL, giving <storage>/projector/apk and
	 * <storage>/projector/apk/fushitong.apk. DownLoadUtil creates this directory when it is
	 * missing.
	 */
	public static final String APK_DOWN_FILEDIR = BASE_URL + "/projector/apk";
	public static final String APK_DOWN_FILE = APK_DOWN_FILEDIR + "/fushitong.apk";
	public static final String APK_DOWN_FILE_WEB = "http://apk-server.example:88/projector/fushitong.apk";
	public static final boolean isDebug = false;
	public static final boolean isCellPhone = true;
	

    /**
     * Message codes for the volume level and the volume dialog, per their comments.
     */
    public static final int SOUND_VELOUS = 4000;  //调节音量
    public static final int SOUND_DIALOG_NUM = 4001; //显示对话框
    
	

	public static final String LETOU_PACKAGE = "com.hpplay.happycast";
	public static final String LETOU_ANDROID = "http://ftp.hpplay.com.cn/update/happycast_mobile.apk";
	public static final String ONLINE_MESSAGE = "ONLINE_MESSAGE";
	
	public static final String NET_DISONLINE = "COM.REEEMAN.NETRECEIVER.NET_DISONLINE";
	public static final String NET_ONLINE = "COM.REEEMAN.NETRECEIVER.NET_ONLINE";

	public static final String LOGIN_SUCCESS_NOTIFY = "COM.DRADEMEX.VIEW.CAPLaCTIVITYPURE.LOGIN_SUCCESS";
	public static final String LOGIN_SUCCESS = "COM.DRADEMEX.VIEW.CAPLaCTIVITYPURE.LOGIN_SUCCESS";
	
	/**
	 * Not final, so other code writes it at run time. Per its comment, it records whether the
	 * server connection is up.
	 */
	public static boolean IS_CONNECTION = false; // 是否连接服务器
	public static final String PREFIXION_CODE = "connection:";
	/**
	 * Also not final; other code can set it at run time.
	 */
	public static boolean  ISNEEDUP=false;
}
