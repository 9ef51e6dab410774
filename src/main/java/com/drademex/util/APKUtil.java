/*
 * Checks whether a package is installed, and hands an APK file to the system installer.
 */
package com.drademex.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 应用安装状态与安装
 */
public class APKUtil {
	Context context;

	public APKUtil(Context context) {
		this.context = context;
	}

	/**
	 * True when the package manager knows the name; false on NameNotFoundException.
	 */
	public boolean ApkState(String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void installApk(String apkPath) {
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		// Needed because the context may not be an Activity.
		installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		installIntent.setDataAndType(Uri.parse("file://" + apkPath),
				"application/vnd.android.package-archive");
		context.startActivity(installIntent);
	}
}
