/*
 * Downloads an APK as a Runnable and reports each stage by broadcasting Intents. run checks for
 * Wi-Fi and either broadcasts a network error or calls downloadService. downloadService deletes
 * any old file, makes sure the APK directory exists, and starts an xUtils download whose callbacks
 * broadcast start, progress and speed, failure, or the saved path. The static handler holds the
 * most recently started download from any instance, so stopDownload or a restart that finds an
 * existing file can cancel it.
 */
package com.drademex.http;

import android.content.Context;
import android.content.Intent;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.drademex.config.AppConfig;
import com.drademex.util.FileUtil;
import com.drademex.util.MyLog;
import com.drademex.util.scoket.NetUtil;

import java.io.File;

/**
 * 描述:下载apk，任务就是下载apk文件. 通过handler.cancel() 停止下载
 * 文件名称: DownLoadUtil.java
 */
public class DownLoadUtil implements Runnable {

	/**
	 * Shared by all instances: the handle of the last download started by any DownLoadUtil.
	 */
	static HttpHandler<File> handler = null;
	String downUrl;
	String outPath;
	Context context;
	/**
	 * Byte count at the previous progress callback, used to work out the bytes moved since then.
	 */
	long lastLength = 0;
	long current = 0;

	public DownLoadUtil(Context context, String downurl, String outPath) {
		this.downUrl = downurl;
		this.outPath = outPath;
		this.context = context;
	}

	@Override
	public void run() {
		MyLog.i("dOWNlOADuTIL---", "context:" + context);
		// Only a Wi-Fi connection counts. Without it, a NET_ERROR broadcast is sent and no
		// download starts.
		if (!NetUtil.isWifiConnected(context.getApplicationContext())) {
			Intent intent = new Intent("com.drademex.activity.NET_ERROR");
			context.sendBroadcast(intent);// 广播网络连接错误
		} else {
			downloadService(outPath, downUrl);//开始下载
		}

	}



	/**
	 * 描述：下载apk文件
	 * 
	 * @param outPath 保存路径 
	 * @param downurl
	 *            下载路经
	 */
	public void downloadService(String outPath, final String downurl) {

		MyLog.i("down", "===apk进入下载方法，开始下载");
		try {
			HttpUtils http = new HttpUtils();
			// mkdirs below creates AppConfig.APK_DOWN_FILEDIR, not the parent of outPath. An
			// outPath elsewhere therefore relies on its own directory already existing.
			File filedir = new File(AppConfig.APK_DOWN_FILEDIR);
			final File file = new File(outPath);
			// An existing file at outPath is deleted and the previous download cancelled, so with
			// autoResume off the transfer starts again from byte zero.
			if (file.exists()) {
				// 文件存在删除该文件
				boolean isdel = FileUtil.deleteDirOrFile(file);
				if (handler != null) {
					handler.cancel(); // 停止上一次的下载
				}
				MyLog.i("down", "====apk文件存在===删除文件重新下载 = " + isdel);
			}

			if (!filedir.exists()) {
				MyLog.i("down", "====apk文件不存在,新建文件夹===");
				filedir.mkdirs();
			}
			// The xUtils arguments are autoResume false and autoRename true. The returned handle
			// replaces the static one, so stopDownload cancels this transfer.
			handler = http.download(downurl, outPath, false, true,
					new RequestCallBack<File>() {
						@Override
						public void onStart() {
							sendBrd("com.drademex.activity.video.DOWNLOAD_START");
							MyLog.i("down", "开始下载apk===准备连接");
							MyLog.i("down", "=输出地址==" + outPath + "\n下载地址=="
									+ downurl);
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							// Integer percentage, for example 512 of 2048 bytes gives 51200 / 2048
							// = 25.
							int progress = (int) (current * 100 / total);// 进度条显示
							Intent intent = new Intent(
									"com.drademex.activity.video.DOWNLOAD_PROGRESS");
							intent.putExtra("progress", progress);
							// Bytes since the previous callback, sent as KB: 204800 bytes gives
							// 200. It is measured per callback interval, not per second.
							long speed = (current - lastLength);
							lastLength = current;
							intent.putExtra("speed", speed / (1024));
							if (context != null) {
								MyLog.i("down", "发送更新广播");
								context.sendBroadcast(intent);
							}
							MyLog.i("down", "=apk==" + progress + "\n下载地址=="
									+ downUrl);
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							sendBrd("com.drademex.activity.video.DOWNLOAD_FAILD");
							MyLog.i("down", "==apk=下载失败===..." + msg);
						}

						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							// The success broadcast carries the saved file's path under the extra
							// "apkPath".
							String apkPath = responseInfo.result.getPath();
							Intent intent = new Intent(
									"com.drademex.activity.video.DOWNLOAD_SUCCESS");
							intent.putExtra("apkPath", apkPath);
							context.sendBroadcast(intent);
							MyLog.i("down", "==apk下载完成,==" + responseInfo.result.getPath());
						}
					});
		} catch (Exception e) {
			// Exceptions thrown while setting up the request become DOWNLOAD_ERROR. Failures
			// during the transfer arrive through onFailure as DOWNLOAD_FAILD instead.
			sendBrd("com.drademex.activity.video.DOWNLOAD_ERROR");
			MyLog.i("down", "==apk下载异常" + e.toString());
		}
	}

	/**
	 * Broadcasts a bare Intent with only the action set, and does nothing when context is null.
	 */
	public void sendBrd(String action) {
		/* ACTION 
		 * com.drademex.activity.video.DOWNLOAD_START //开始下载 
		 * com.drademex.activity.video.DOWNLOAD_PROGRESS //下载进度 
		 * com.drademex.activity.video.DOWNLOAD_FAILD   //下载失败
		 * com.drademex.activity.video.DOWNLOAD_SUCCESS //下载成功 
		 * com.drademex.activity.video.DOWNLOAD_ERROR //下载错误 
		 */
		Intent intent = new Intent(action);
		if (context != null) {
			context.sendBroadcast(intent);
		}

	}
	
	/**
	 * 停止下载
	 */
	public static void stopDownload() {
		// Cancels the last download started by any instance. An exception from cancel is logged
		// and swallowed.
		try {
			if (handler != null) {
				handler.cancel();
				MyLog.i("down", "==界面关闭，停止下载");
			}
		} catch (Exception e) {
			MyLog.i("down", "==停止下载异常");
		}
	}

}
