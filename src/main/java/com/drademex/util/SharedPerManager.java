/*
 * Typed getters and setters over MoApplication's key-value store, where each pair shares one key
 * and a default is returned when nothing is saved. Getters cast the stored object, so a value
 * saved under the same key with another type fails the cast.
 */
package com.drademex.util;

import com.drademex.MoApplication;

public class SharedPerManager {

	
	/**
	 * 提示音开关
	 * @return
	 */
	public static boolean getVol(){
		// Defaults to true, so the sound stays on until it is turned off.
		return (Boolean) MoApplication.getInstance().getData("isVol", true);
	}
			
	public static void setVol(boolean param){
		MoApplication.getInstance().saveData("isVol", param);
	}
	
	/**
	 * 震动开关
	 * @return
	 */
	public static boolean getShake(){
		return (Boolean) MoApplication.getInstance().getData("isShake", true);
	}
			
	public static void setShake(boolean param){
		MoApplication.getInstance().saveData("isShake", param);
	}
	
	/**
	 * 接收到消息时保存对方的ip地址，用于发送消息给对方
	 * @return
	 */
	public static String getSendIp(){
		return (String)MoApplication.getInstance().getData("sendIp", "");
	}
			
	public static void setSendIp(String param){
		MoApplication.getInstance().saveData("sendIp", param);
	}
	/**
	 * 设备IMEI码
	 * @return
	 */
	public static String getImei(){
		return (String)MoApplication.getInstance().getData("imei", "123456test");
	}
			
	public static void setImei(String param){
		MoApplication.getInstance().saveData("imei", param);
	}
	
	/**
	 * 设备手机屏幕宽
	 * @return
	 */
	public static void setWidth(int param){
		MoApplication.getInstance().saveData("width", param);
	}
			
	public static int getWidth(){
		// Width and height default to 0 when never saved.
		return (Integer)MoApplication.getInstance().getData("width", 0);
	}
	
	/**
	 * 设备手机屏幕高
	 * @return
	 */
	public static void setHeight(int param){
		// The height key is "Height" with a capital letter, unlike "width", so code reading the
		// raw store must match it exactly.
		MoApplication.getInstance().saveData("Height", param);
	}
			
	public static int getHeight(){
		return (Integer)MoApplication.getInstance().getData("Height", 0); 
	}
	
	
	/**
	 * 设备手机屏幕密度
	 * @return
	 */
	public static void setDensity(float param){
		// The float argument is boxed as a Float, which matches the Float cast in getDensity.
		MoApplication.getInstance().saveData("Density", param);
	}
			
	public static float getDensity(){
		return (Float)MoApplication.getInstance().getData("Density", 0f); 
	}
	
}
