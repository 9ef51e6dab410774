/*
 * Integer command codes for TV control, series search and semantic understanding.
 */
package com.drademex.code;

public class CmdCode {
	
	public static final int TV_CONTROL = 2000;//电视遥控
	
	public static final int TV_SEARCH_MOVIE = 3000;//搜索美剧
	
	public static final int TV_UNDERSTANDER = 3001;//语义理解
	
	

}
