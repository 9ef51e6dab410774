/*
 * Checks a server for a newer app version, asks the user, downloads the APK and launches the
 * system installer. checkUpdate parses the version reply and opens an UpdateDialog, and confirming
 * it shows a progress notification and then calls downloadService after a delay. The download
 * callbacks never touch the notification directly. They post DOWN_START, NOTIFITION_PROGRESS,
 * DOWN_FAIL or DOWN_SUCCESS messages to handler, which updates the shared mBuilder and reposts
 * notification notifyId. On success the handler starts the installer and ends the app's process.
 */
package com.drademex.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.drademex.MoApplication;
import com.drademex.config.AppConfig;
import com.drademex.http.XUtil;
import com.drademex.util.FileUtil;
import com.drademex.util.MyLog;
import com.drademex.util.TextToCode;
import com.drademex.util.scoket.NetUtil;
import com.drademex.view.MyToastView;
import com.drademex.projector.R;

import java.io.File;

import org.json.JSONObject;
import org.json.JSONTokener;

public class UpdateManager
{
	Context context;
	HttpHandler<File> mhandler = null;
	/**
	 * Message.what codes sent from the download callbacks to handler.
	 */
	public static final int NOTIFITION_PROGRESS =0;
	public static final int DOWN_START =1;
	public static final int DOWN_SUCCESS =2;
	public static final int DOWN_FAIL =3;
	
	private NotificationManager mNotificationManager;
	NotificationCompat.Builder mBuilder;
	/**
	 * One id is used by every notify call and by the final cancel, so each update replaces the
	 * same notification.
	 */
	int notifyId = 1028;
	
	public UpdateManager(Context context)
	{
		this.context=context;
		
		// Removes any APK left at AppConfig.APK_DOWN_FILE, so each new UpdateManager starts
		// without one.
		FileUtil.deleteDirOrFile(new File(AppConfig.APK_DOWN_FILE));
		
		mBuilder = new NotificationCompat.Builder(context);
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	public void checkUpdate(){
		XUtil.getUpdateInfo(new XUtil.PostListener() {
			
			@Override
			public void code(int code, String desc) {
				// Only code 0 is handled; any other code ends the check with no feedback.
				if (code == 0) {
					try {
						JSONTokener jsonParser=new JSONTokener(desc);
						// The cast assumes the reply is a JSON object; anything else throws and is
						// caught below.
						JSONObject jsonResult=(JSONObject) jsonParser.nextValue();
						int webCode=jsonResult.getInt("version");
						// The value is discarded, but getString throws when the key is missing,
						// which aborts the check through the catch.
						jsonResult.getString("updatetime");
						int versionCode=MoApplication.getInstance().getVersionCode();
						String describle=TextToCode.deUnicode(jsonResult.getString("desc"));
						String downUrl=jsonResult.getString("downurl");
						// This is a plain integer compare: an installed 5 against a server 6 opens
						// the dialog, while an equal or higher installed version shows the
						// up-to-date toast.
						if(versionCode<webCode){
							showDialog(downUrl, describle);
						}else {
							MyToastView.getInstance().Toast(context, "当前为最新版本");
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	protected void showDialog(final String url,String describle)
	{
		dialog = new UpdateDialog(context, "升级新版本", describle);
		dialog.show();
		
		dialog.setOnDialogClickListener(new UpdateDialog.UpdateDialogClick()
		{
			@Override
			public void sure()
			{
				dialog.dissmiss();
				showProgressNotify();
				// The download starts 1500 ms after the notification is posted and runs on
				// handler's thread.
				handler.postDelayed(new Runnable()
				{
					
					@Override
					public void run()
					{
						 downloadService(url);
					}
				}, 1500);
			}
			
			@Override
			public void noSure()
			{
				dialog.dissmiss();
			}
		});
	}
	
	 /**
	  * Builds a PendingIntent around an empty Intent with fixed request code 1, passing the
	  * argument on as its flags.
	  */
	 public PendingIntent getDefalutIntent(int flags){
         PendingIntent pendingIntent= PendingIntent.getActivity(context, 1, new Intent(), flags);
         return pendingIntent;
 }
	
	/**
	 * 通知栏显示进度条 用于下载
	 */
	public void showProgressNotify(){
		// The builder keeps these settings, and title, text and ticker are overwritten just below
		// before anything is posted.
		mBuilder.setContentTitle("")
        .setContentText("")
        .setContentIntent(getDefalutIntent(Notification.FLAG_AUTO_CANCEL))
		.setTicker("")
		.setWhen(System.currentTimeMillis())
		.setPriority(Notification.PRIORITY_DEFAULT)
		.setOngoing(false)
		.setSmallIcon(R.drawable.app_launcher);
		Notification	mNotification=mBuilder.build();
         mBuilder.setContentTitle("演示电视apk")
         .setContentText("进度:")
         .setTicker("演示电视apk");
         //设置开始下载时进度条长度
         mBuilder.setProgress(100, 0, false);
         mNotification.flags = Notification.FLAG_ONGOING_EVENT;
         // Posts the notification at 0 of 100, the same state DOWN_START sets again.
         mNotificationManager.notify(notifyId, mBuilder.build());
	}
	
	
	public void downloadService(final String downurl)
	{
		// Only a Wi-Fi connection lets the download start; without Wi-Fi the toast reports no
		// network even if mobile data is up.
		if(!NetUtil.isWifiConnected(context)){
			MyToastView.getInstance().Toast(context, "当前无网络");
		}else{
			MyLog.i("down", "===apk进入下载方法，开始下载");
			try
			{
				HttpUtils http = new HttpUtils();
				// The directory and an empty target file are created first, so the path exists
				// when the download writes to it.
				File filedir=new File(AppConfig.APK_DOWN_FILEDIR);
				if (!filedir.exists()) {
					filedir.mkdirs();
				}
				File file=new File(AppConfig.APK_DOWN_FILE);
				if (!file.exists()) {
					file.createNewFile();
				}
				// mhandler keeps the handle returned for the running download.
				mhandler = http.download(downurl, AppConfig.APK_DOWN_FILE, false, true, new RequestCallBack<File>()
				{
					@Override
					public void onStart()
					{
						MyLog.i("down", "开始下载apk===准备连接");
						Message msg = new Message();
						msg.what=DOWN_START;
						handler.sendMessage(msg);
					}
					@Override
					public void onLoading(long total, long current, boolean isUploading)
					{						
						// The percentage is an integer rounded down, so 512000 of 2048000 bytes
						// gives 25.
						int progress=(int)(current*100/total);
						Message msg = new Message();
						msg.what=NOTIFITION_PROGRESS;
						msg.obj=progress;
						handler.sendMessage(msg);
						
						MyLog.i("down", "=apk=="+progress+"/===total=="+total);
					}
					@Override
					public void onFailure(HttpException error, String errorMsg)
					{
						Message msg = new Message();
						msg.what=DOWN_FAIL;
						handler.sendMessage(msg);
						
						MyLog.i("down", "==apk=下载失败===="+"..."+msg);
					}
					@Override
					public void onSuccess(ResponseInfo<File> responseInfo)
					{						
						Message msg = new Message();
						msg.what=DOWN_SUCCESS;
						handler.sendMessage(msg);	
						
						MyLog.i("down", "==apk下载完成,");
					}
				});
				
			} catch (Exception e)
			{
				// Any exception while preparing or starting the download is reported the same way
				// as a network failure.
				Message msg = new Message();
				msg.what=DOWN_FAIL;
				handler.sendMessage(msg);
				
				MyLog.i("down", "==apk下载异常"+e.toString());
			}
		}
	}
	
	private UpdateDialog dialog;
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the UpdateManager,
	 * so all notification updates run there.
	 */
	private Handler handler =new Handler()
	{
		public void handleMessage(android.os.Message msg) 
		{
			switch (msg.what)
			{
			case DOWN_START:
				mBuilder.setProgress(100, 0, false);
				 mBuilder.setContentText("开始下载");
				 mNotificationManager.notify(notifyId, mBuilder.build());
				break;
			case NOTIFITION_PROGRESS:
				// msg.obj carries the boxed percentage from onLoading.
				int progress_current=(Integer) msg.obj;
				mBuilder.setProgress(100, progress_current, false);
				 mBuilder.setContentText("进度:"+progress_current+"%");
				 mNotificationManager.notify(notifyId, mBuilder.build());
				break;
			case DOWN_FAIL:
				mBuilder.setProgress(100, 0, false);
				 mBuilder.setContentText("下载失败");
				 mNotificationManager.notify(notifyId, mBuilder.build());
				break;
			case DOWN_SUCCESS:
				mBuilder.setProgress(100, 100, false);
				 mBuilder.setContentText("点击安装");
				 mNotificationManager.notify(notifyId, mBuilder.build());
				 // Cancelling right after notify removes the finished notification before the
				 // installer opens.
				 mNotificationManager.cancel(notifyId);
				File apkfile=new File(AppConfig.APK_DOWN_FILE);
				// If the file is missing, nothing more happens and the notification stays
				// cancelled.
				if (apkfile.exists()) {
					Intent installIntent = new Intent(Intent.ACTION_VIEW);
					installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					installIntent.setDataAndType(Uri.parse("file://"+apkfile.toString()), "application/vnd.android.package-archive");
					context.startActivity(installIntent);
					// The process is killed right after the installer is started, so no further
					// code in this app runs.
					android.os.Process.killProcess(android.os.Process.myPid());
				}
				break;
			}
		};
	};
}
