/*
 * Static registry of open activities, where each one adds and removes itself; RomoveAll calls
 * finish on every entry but leaves the list unchanged.
 */
package com.drademex.util;

import android.app.Activity;

import java.util.LinkedList;

public class ActivityControl{
	
	static LinkedList<Activity> queue = new LinkedList<Activity>();
	
	public static void addActivity(Activity activity){
		queue.add(activity);
	}
	
	public static void removeActivity(Activity activity){
		queue.remove(activity);
	}
	
	public static void RomoveAll() {
		for (int i = 0; i < queue.size(); i++) {
			queue.get(i).finish();	
		}
	}
}
