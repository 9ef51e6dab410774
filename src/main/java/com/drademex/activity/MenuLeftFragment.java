/*
 * Shows the side menu list of TvControlActivity and opens a screen for each entry, or for the last
 * entry starts or downloads an external app. Download progress comes back as broadcasts, which the
 * receiver turns into DownDialog updates, retries on failure, and installs the file once it is
 * confirmed to lie inside the download directory. The confirmation dialogs call back into this
 * fragment, which starts the download through MyService with a flag taken from the button pressed.
 */
package com.drademex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drademex.activity.login.MipcaActivityCapture;
import com.drademex.config.AppConfig;
import com.drademex.entity.SlideEntity;
import com.drademex.service.MyService;
import com.drademex.util.APKUtil;
import com.drademex.util.PlayerUtil;
import com.drademex.util.scoket.NetUtil;
import com.drademex.view.DownDialog;
import com.drademex.view.MyToastView;
import com.drademex.view.alertDialog.DialogAlert;
import com.drademex.view.slide.BaseFragment;
import com.drademex.view.slide.FragParsenter;
import com.drademex.view.slide.adapter.SideviewAdapter;
import com.drademex.projector.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MenuLeftFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, DownDialog.DownDialogListener,DialogAlert.DialogListener {
	TvControlActivity mCustomViewActivity;
	FragParsenter parenter;// 导航跟的数据
	private ArrayList<SlideEntity> mDatas = null;

	private SideviewAdapter mAdapter;
	private ListView mCategories;
	private View mView;
	private DownDialog mDownDialog;
	private APKUtil mApkUtil;
	private PlayerUtil playerUtil;
	DialogAlert alertDialog;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept and reused, so the list and dialogs are built only once; the
		// receiver and APKUtil are set up on every call.
		if (mView == null) {
			initView(inflater, container);
		}
		initReceiver();
		mApkUtil = new APKUtil(getActivity());
		return mView;
	}

	private void initView(LayoutInflater inflater,
			ViewGroup container) {
		alertDialog =new  DialogAlert(getActivity());
		alertDialog.setOnDialogListener(this);
		mDownDialog = new DownDialog(getActivity());
		mDownDialog.setOnDialogClickListener(this);
		playerUtil = new PlayerUtil(getActivity());
		mView = inflater.inflate(R.layout.left_menu, container, false);
		parenter = new FragParsenter();// 解析导航跟的数据
		// The menu entries come from FragParsenter; their order has to match the position cases in
		// onItemClick.
		mDatas = parenter.getFragNameList();

		mCategories = (ListView) mView.findViewById(R.id.id_listview_categories);// 导航跟的列表
		mAdapter = new SideviewAdapter(getActivity(), mDatas);
		mCategories.setAdapter(mAdapter);
		mCategories.setOnItemClickListener(this);

	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.drademex.activity.video.DOWNLOAD_START")) {// 开始下载
				mDownDialog.updateView(0, "开始下载", 0);
			} else if (action
					.equals("com.drademex.activity.video.DOWNLOAD_PROGRESS")) {// 正在下载中
				int progress = intent
						.getIntExtra("progress", 0);
				// Defaults are 0 for progress and 1 for speed when an extra is missing.
				long speed = intent.getLongExtra("speed", 1);
				mDownDialog.updateView(progress, "下载中",speed);
			} else if (action
					.equals("com.drademex.activity.video.DOWNLOAD_SUCCESS")) {// 下载成功,开始安装

				mDownDialog.updateView(100, "下载完成,", 0);
				mDownDialog.dissmiss();
				String apkPath = intent.getStringExtra("apkPath");
				// The file is installed only if its path resolves inside the download directory;
				// otherwise the dialog just closes.
				if (isInDownloadDir(apkPath)) {
					mApkUtil.installApk(apkPath);
				}
			} else if (action
					.equals("com.drademex.activity.video.DOWNLOAD_FAILD")) {// 下载失败
				mDownDialog.updateView(0, "下载失败,稍后重试", 0);
				// Failures and errors share one counter, so at most three retries are started in
				// total; nothing shown resets it.
				if(downTime<3){
					downApk(true);
					downTime++;
				}
			} else if (action
					.equals("com.drademex.activity.video.DOWNLOAD_ERROR")) {// 下载错误
				mDownDialog.updateView(0, "下载异常,稍后重试", 0);
				if(downTime<3){
					downApk(true);
					downTime++;
				}
			}else if (action
					.equals("com.drademex.activity.NET_ERROR")) {// 网络异常
				mDownDialog.updateView(0, "网络异常,请重试", 0);
				
			}

		}
	};
	/**
	 * Number of automatic retries started after failed or erroneous downloads.
	 */
	int downTime =0;

	private boolean isInDownloadDir(String path) {
		if (path == null) {
			return false;
		}
		try {
			// Canonical paths resolve "..", "." and symlinks before comparing, so a path that only
			// names the directory textually cannot escape it.
			String base = new File(AppConfig.APK_DOWN_FILEDIR).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// The trailing separator stops sibling names from matching; with base /d/apk,
			// /d/apk2/x.apk fails and /d/apk/x.apk passes.
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			// A path that cannot be resolved is treated as outside the directory.
			return false;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Matches the registration made in onCreateView.
		getActivity().unregisterReceiver(receiver);
	}

	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.drademex.activity.video.DOWNLOAD_START");// 开始下载
		filter.addAction("com.drademex.activity.video.DOWNLOAD_PROGRESS");// 正在下载
		filter.addAction("com.drademex.activity.video.DOWNLOAD_SUCCESS");// 下载成功
		filter.addAction("com.drademex.activity.video.DOWNLOAD_FAILD");// 下载失败
		filter.addAction("com.drademex.activity.video.DOWNLOAD_ERROR");// 下载异常
		filter.addAction("com.drademex.activity.NET_ERROR");// 网络异常
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		playerUtil.playNotification();
		System.out.println("====点击的位置==="+position);
		if (mCustomViewActivity == null) {
			// The host activity is cast on first click, so this fragment must be placed in a
			// TvControlActivity.
			mCustomViewActivity = (TvControlActivity) getActivity();
		}
		switch (position) {
		
		case 0:// 扫描二维码
			mCustomViewActivity.closeMenu();
			startActivity(new Intent(getActivity(),MipcaActivityCapture.class));
			break;
		case 1:// 设备设置
			mCustomViewActivity.closeMenu();
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
			
		case 2:// 关于我们
			mCustomViewActivity.closeMenu();
			startActivity(new Intent(getActivity(), AboutActivity.class));
			break;
		case 3:// 下载APK
			mCustomViewActivity.closeMenu();
			String happyCast = "com.hpplay.happycast";
			// If the package is already installed it is launched directly instead of being
			// downloaded.
			if (mApkUtil.ApkState(happyCast)) {
				PackageManager packageManager = getActivity()
						.getPackageManager();
				Intent openAPK = packageManager
						.getLaunchIntentForPackage(happyCast);
				startActivity(openAPK);
			} else {// 去下载APK
				// Network code 0 asks for plain download confirmation, 1 warns about mobile data
				// first, and -1 only shows a no-network toast; other codes do nothing.
				int code = NetUtil.getNetWork(getActivity());
				switch (code) {
				case 0:
					mDownDialog.show("是否下载  < 乐播投屏 > 软件 ?");
					break;
				case 1:
					// 当前是手机流量
					alertDialog.showDialog("当前是手机流量,是否继续下载 ?");
					break;
				case -1:
					MyToastView.getInstance().Toast(getActivity(), "当前无网络");
					break;
				}
			}
			break;

		}
	}



	/**
	 * 下载APK
	 */
	public void downApk(boolean isDown) {
		// The file is saved as LeTou.apk inside the same directory that isInDownloadDir checks,
		// and the boolean is passed on unchanged to the service.
		MyService.getInstance().downApkOther(getActivity(),
				"http://ftp.hpplay.com.cn/update/happycast_mobile.apk",
				AppConfig.APK_DOWN_FILEDIR + "/LeTou.apk", isDown);	
	}
	@Override
	public void noSure() {
		// The "no" choice still calls the download method, passing false instead of true.
		downApk(false);
	}
	@Override
	public void sure() {
		downApk(true);
	}
	@Override
	public void dialogClick() {
		// Opens the same download confirmation prompt that is shown when the network code is 0.
		mDownDialog.show("是否下载 < 乐播投屏 > 软件 ?");
		
	}
	

}
