/*
 * Holds app-wide state for the whole process: a static handle to itself, a private preferences
 * file named "projector" for settings, and an in-memory list of TVs found by search. Other classes
 * reach it through getInstance, which returns null until onCreate has run. They read and write
 * settings with getData and saveData, where the Java type of the value picks the preference
 * accessor.
 */
package com.drademex;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.drademex.entity.FriendEntity;

import java.util.ArrayList;

/**
 * 全局Application：保存配置数据，记录搜索到的电视
 */
public class MoApplication extends Application {

	private static MoApplication instance;
	private SharedPreferences preferences;
	/**
	 * Lives only in memory and is lost when the process ends; getIps hands out this same list, so
	 * callers see later additions and clears.
	 */
	private ArrayList<FriendEntity> ips = new ArrayList<FriendEntity>();

	public static MoApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		preferences = getSharedPreferences("projector", MODE_PRIVATE);
	}

	/**
	 * 读取保存的数据，返回值的类型与默认值相同
	 */
	public Object getData(String key, Object defValue) {
		if (defValue instanceof Boolean) {
			return preferences.getBoolean(key, (Boolean) defValue);
		} else if (defValue instanceof Integer) {
			return preferences.getInt(key, (Integer) defValue);
		} else if (defValue instanceof Float) {
			return preferences.getFloat(key, (Float) defValue);
		} else if (defValue instanceof Long) {
			return preferences.getLong(key, (Long) defValue);
		}
		// Anything that is not a Boolean, Integer, Float or Long, including a null default, is
		// read as a String; as with any SharedPreferences getter, a stored value of another type
		// throws ClassCastException.
		return preferences.getString(key, (String) defValue);
	}

	public void saveData(String key, Object value) {
		SharedPreferences.Editor editor = preferences.edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			editor.putString(key, (String) value);
		}
		editor.apply();
	}

	public int getVersionCode() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public void addIps(FriendEntity entity) {
		ips.add(entity);
	}

	public ArrayList<FriendEntity> getIps() {
		return ips;
	}

	public void clearIps() {
		ips.clear();
	}
}
