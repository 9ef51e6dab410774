/*
 * Holds a ten-thread pool that runs APK downloads, along with the broadcast action names used to
 * report download start, progress, success and errors. downApkOther either queues a DownLoadUtil
 * job or calls the static stop method. The job receives the Context passed in, not the service.
 * getInstance returns the instance set by onCreate, or a bare, unattached object if the service
 * has not been created yet.
 */
package com.drademex.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.drademex.http.DownLoadUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyService extends Service {


    /**
     * Replaced in onCreate, so a bare object from getInstance is dropped once the system creates
     * the service.
     */
    private static MyService instance ;
    private static final String TAG = "MyService";

    /**
     * 下载开始
     */
    public static final String DOWNLOAD_START = "com.drademex.activity.video.DOWNLOAD_START";
    /**
     * 下载进度
     */
    public static final String DOWNLOAD_PROGRESS = "com.drademex.activity.video.DOWNLOAD_PROGRESS";
    /**
     * 下载成功
     */
    public static final String DOWNLOAD_SUCCESS = "com.drademex.activity.video.DOWNLOAD_SUCCESS";
    /**
     * 下载失败
     */
    public static final String DOWNLOAD_FAILD = "com.drademex.activity.video.DOWNLOAD_FAILD";
    /**
     * 没有网络
     */
    public static final String NET_ERROR = "com.drademex.activity.NET_ERROR";

    /**
     * 下载出错
     */
    public static final String DOWNLOAD_ERROR = "com.drademex.activity.video.DOWNLOAD_ERROR";


    private MyService(){

    }

    public static MyService getInstance(){
        if(instance==null)
            instance = new MyService();
        return instance;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this ;
    }


    ExecutorService executor = Executors.newFixedThreadPool(10);


    /**
     * With isDown false nothing is queued; only the static DownLoadUtil.stopDownload is called.
     */
    public void downApkOther(Context mInstance, String downUrl, String apkName, boolean isDown) {
        if (isDown) {
            Runnable run = new DownLoadUtil(mInstance, downUrl, apkName);
            executor.execute(run);
        }else {
            DownLoadUtil.stopDownload();
        }

    }


}
