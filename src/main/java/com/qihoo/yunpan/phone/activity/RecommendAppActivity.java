/*
 * Shows a list of recommended apps and lets the user open, download or install each one, with
 * download progress drawn on its row. onCreate registers this activity with the node manager for
 * three action ids and starts in the progress state. onResume asks the album manager for the app
 * list. The list callback drops apps already on the device and shows the list, or shows the
 * network-error panel on failure. Row clicks go through clickListener, and progress and finish
 * events come back through actionPerformed, which updates or clears the row's progress in the
 * adapter.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.app.Notification;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.vplayer.DownloadPluginHelper;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.album.adapter.RecommendedAppAdapter;
import com.qihoo.yunpan.album.model.RecommendedApp;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningHelper;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.util.ArrayList;

public class RecommendAppActivity extends ActivityBase implements ActionListener{
	public static final String TAG = "RecommendAppActivity";

	private ListView listView;
	RecommendedAppAdapter adapter;

	protected TextView emptyView;
	protected LinearLayout netLayout;
	private LinearLayout progressLayout;

	private AnimationDrawable loadingAnimation;

	/**
	 * Built once per instance and always ends with a separator, so file names can be appended
	 * directly.
	 */
	private final String downloadDir = AppConfig.EXTERNAL_DIR.getAbsolutePath() + File.separator;
	/**
	 * One shared id, so each notification posted by notifyDownloadComplete or updateNotification
	 * replaces the one before it.
	 */
	private static final int NOTIFICATION_ID = 100;
	/**
	 * 100 * 1024 = 102,400 bytes; the maximum is 50 * 1024 * 1024 = 52,428,800 bytes.
	 */
	private static final int MIN_APK_SIZE = 100 * 1024;
	private static final int MAX_APK_SIZE = 50 * 1024 * 1024;
	private static final String ERR_APK_SIZE = "err:upgrade_err_apk_size";
	private static final String ERR_UNKNOWN = "err:upgrade_err_unknow";

	/**
	 * Rebuilt by notifyDownloadComplete and by updateNotification at 100; progress values below
	 * 100 update whatever builder an earlier call left here.
	 */
	Notification.Builder notificationBuilder;
	NotificationManager notificationManager;

	/**
	 * 辅助函数，启动推荐应用界面
	 * @param parent 父窗口
	 */
	public static void start(Activity parent) {
		Intent intent = new Intent(parent,RecommendAppActivity.class);
		parent.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActionBar = getSupportActionBar();
		mActionBar.setHomeButtonEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_app);
		mActionBar.setTitle(R.string.more_recommendApp_title);

		notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

		// remember to remove listeners
		GlobalManager.getInstance().getNodeManager()
				.addListener(this, new int[]{
						131072002,
						131072003,
						131072006});

		listView = (ListView)findViewById(R.id.listView);
		adapter = new RecommendedAppAdapter(this, clickListener);
		listView.setAdapter(adapter);

		emptyView = (TextView)findViewById(R.id.empty);
		emptyView.setText(R.string.function_tool_empty);
		ImageView progressBar = (ImageView)findViewById(R.id.progressBarLoading);
		loadingAnimation = (AnimationDrawable)progressBar.getBackground();
		progressLayout = (LinearLayout)findViewById(R.id.progressLayout);

		netLayout = (LinearLayout)findViewById(R.id.netLayout);
		View.OnClickListener clickNet = new ClickListener();
		findViewById(R.id.btnRetry).setOnClickListener(clickNet);

		showState(RecommendListState.Progress);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so an app installed while the user was away drops out of the
		// list when the activity comes back.
		registerListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Balances the addListener call in onCreate so node-manager events stop reaching a
		// destroyed activity.
		GlobalManager.getInstance().getNodeManager() .removeListener(this);
	}

	class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.btnRetry:
				showState(RecommendListState.Progress);
				// Retry reuses the same list callback, so a second failure shows the error panel
				// again.
				GlobalManager.getInstance().getAlbumManager().loadAppsList(listener);
				break;
			default:
				break;
			}
		}
	}

	SimpleTaskCallback listener = new TypedTaskCallback<ArrayList<RecommendedApp>>() {
		@Override
		public void runFinish(ArrayList<RecommendedApp> lst) {
			// A null result leaves the progress state and its animation running; an empty list
			// shows an empty ListView, not the Empty state.
			if (lst != null) {
				// Walks backwards so removing index i only shifts items already checked; with
				// three apps where index 1 is installed, index 2 moves to 1, which has already
				// been visited.
				for (int i = lst.size()-1; i >= 0; i--){
					RecommendedApp api = lst.get(i);
					if (isPackageInstalled(api.packageName)){
						lst.remove(i);
					}
				}
				showState(RecommendListState.List);
				adapter.setApps(lst);
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void runError(Exception e) {
			showState(RecommendListState.NetError);
		}
	};

	/**
	 * 加载推荐应用列表
	 */
	final void registerListener() {
		GlobalManager.getInstance().getAlbumManager().loadAppsList(listener);
	}

	/**
	 * 检查指定包名的app是否已安装
	 * @param packagename 目标包名
	 * @return true 如果已安装，否则false
	 */
	boolean isPackageInstalled(String packagename) {
		// An item without a package name counts as not installed and stays in the list.
		if (packagename == null || "".equals(packagename))
			return false;
		try {
			// GET_UNINSTALLED_PACKAGES also matches apps that were uninstalled but kept their
			// data; NameNotFoundException is the not-found signal.
			getPackageManager().getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 *设置当前状态ListView显示内容
	 * @param state 状态标志
	 */
	void showState(RecommendListState state) {
		// Every view is hidden first, so exactly one of them is visible for the chosen state, and
		// the loading animation runs only in Progress.
		CommonUtils.setVisibilityIfChanged(emptyView, View.GONE);
		CommonUtils.setVisibilityIfChanged(netLayout, View.GONE);
		CommonUtils.setVisibilityIfChanged(progressLayout, View.GONE);
		CommonUtils.setVisibilityIfChanged(listView, View.GONE);
		if(state == RecommendListState.List) {
			CommonUtils.setVisibilityIfChanged(listView, View.VISIBLE);
			if (loadingAnimation != null && loadingAnimation.isRunning()) {
				loadingAnimation.stop();
			}
		} else if(state == RecommendListState.Progress) {
			progressLayout.setVisibility(View.VISIBLE);
			if (loadingAnimation != null && !loadingAnimation.isRunning()) {
				loadingAnimation.start();
			}
		} else if(state == RecommendListState.Empty) {
			emptyView.setVisibility(View.VISIBLE);
			if (loadingAnimation != null && loadingAnimation.isRunning()) {
				loadingAnimation.stop();
			}
		} else if(state == RecommendListState.NetError) {
			CommonUtils.setVisibilityIfChanged(netLayout, View.VISIBLE);
			if (loadingAnimation != null && loadingAnimation.isRunning()) {
				loadingAnimation.stop();
			}
		}
	}

	/**
	 * 下载apk应用包
	 * @param item 应用
	 */
	void downloadApk(RecommendedApp item) {
		File destDir = new File(downloadDir);
		String fid = item.fid;
		// The local file name comes from item.fid, so the same fid always maps to the same path
		// under downloadDir.
		String fileName = FileUtils.getFileName(item.fid);
		File apkPath = new File(destDir, fileName);
		// An existing directory is used as is; if it cannot be created, the user gets an SD-card
		// error toast and nothing is downloaded.
		if (destDir.exists() || destDir.mkdirs()) {
			confirmDownload(item, fid, apkPath);
		} else {
			CommonUtils.showToastRes(this, R.string.upgrade_err_sd);
		}
	}
	/**
	 * 确认下载
	 */

	private void confirmDownload(final RecommendedApp item, final String fid, final File apkPath) {
		// Constructing the helper is enough to start the flow; the node manager downloads only
		// from onContinue, and cancelling does nothing.
		new TrafficWarningHelper(this, GlobalManager.getInstance(), R.string.download,
				R.string.continue_to_download, new TrafficCallback() {
					@Override
					public void onCancel() {
					}

					@Override
					public void onContinue() {
						GlobalManager.getInstance().getNodeManager().downloadApp(item, apkPath);
						CommonUtils.showToastRes(RecommendAppActivity.this, R.string.function_tool_download_start );
					}
				}
		);
	}

	/**
	 * Posts an auto-cancelling notification titled with url, then dispatches 131072006 with the
	 * item; this activity listens for that id, so its row's progress is cleared through
	 * actionPerformed.
	 */
	final void notifyDownloadComplete(String url, RecommendedApp item) {
		notificationBuilder = new Notification.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher).setContentTitle(url);
		notificationBuilder.setAutoCancel(true);

		PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, new Intent(), 0);
		notificationBuilder.setContentIntent(resultPendingIntent);
		notificationManager.notify(NOTIFICATION_ID, notificationBuilder.getNotification());
		GlobalManager.getInstance().getNodeManager().dispatch(131072006, item);

		// The toast is skipped once the activity is finishing.
		if (!isFinishing()) {
			CommonUtils.showToast(this, url);
		}

	}

	/**
	 * 安装应用
	 * @param apkPath apk文件路径
	 */
	void installApk(File apkPath){
		// ACTION_VIEW with the APK MIME type hands the file to the system installer; NEW_TASK
		// starts it in its own task, and any failure to launch is swallowed.
		try{
			Intent intent = new Intent();  
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apkPath),
					"application/vnd.android.package-archive");
			startActivity(intent);
		}catch(Exception e){		}
	}

	/**
	 * 运行app
	 * @param item 应用
	 */
	final void openApp(RecommendedApp item)
	{
		//判断是否已安装
		PackageManager pm = getPackageManager();
		Intent intent = new Intent();
		try {
			// getLaunchIntentForPackage gives null for a package with no launcher activity, in
			// which case nothing happens.
			intent = pm.getLaunchIntentForPackage(item.packageName);
			if (intent != null) {
				startActivity(intent);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public Object actionPerformed(int actionId, Object... objs) {
		int process = 0;
		switch (actionId){
		case 131072002://下载进度
			RecommendedApp item = (RecommendedApp)objs[0];
			// Going through String.valueOf accepts an Integer or a String; 42 or "42" both become
			// 42 and reach the adapter as "42" for the row with item.id.
			process = Integer.parseInt(String.valueOf(objs[1]));
			adapter.setProgress(item.id, String.valueOf(process));
			adapter.notifyDataSetChanged();
			break;
		case 131072003:
		// Both ids end the row's progress display in the same way.
		case 131072006:
			item = (RecommendedApp)objs[0];
			adapter.clearProgress(item.id);
			adapter.notifyDataSetChanged();
			break;
		}
		return null;
	}

	/**
	 * 下载进度提示
	 * @param process
	 * @param apkPath
	 * @param title
	 */
	void updateNotification(int process, File apkPath, String title) {
		// Values above 100 are ignored; at 100 a new completion notification is built whose tap
		// opens the installer for apkPath; below 100, for example 37, the bar shows 37 of 100.
		if (process <= 100) {
			if (process == 100) {
				notificationBuilder = new Notification.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getString(R.string.function_tool_downloaded, title));
				notificationBuilder.setAutoCancel(true);

				Uri uri = Uri.fromFile(apkPath);
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(uri,"application/vnd.android.package-archive");
				PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, install, 0);
				notificationBuilder.setContentIntent(resultPendingIntent);
			} else {
				notificationBuilder.setProgress(100, process, false);
			}
			notificationManager.notify(NOTIFICATION_ID, notificationBuilder.getNotification());
		}
	}


	/**
	 * 下载点击事件响应
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The clicked view's tag must hold the RecommendedApp set by the adapter; a missing
			// tag would throw on installState.
			RecommendedApp item = (RecommendedApp) v.getTag();
			// Only the three handled states react; any other installState ignores the click.
			switch (item.installState) {
			case RecommendedApp.STATE_INSTALLED://打开
				openApp(item);
				break;
			case RecommendedApp.STATE_NOT_INSTALLED://下载
			case RecommendedApp.STATE_UPGRADE://升级
				// Items with appType 0 always go through the download path. Other types reuse a
				// file already on disk when its length equals item.fileSize, for example a
				// complete file of 2,097,152 bytes, and its MD5 equals item.md5, and skip downloading.
				if(item.appType == 0)
				{
					downloadApk(item);
				}
				else
				{
					File destDir = new File(downloadDir);
					String fid = item.fid;
					String fileName = FileUtils.getFileName(item.fid);
					File apkPath = new File(destDir, fileName);
					if (apkPath.exists() && item.fileSize == apkPath.length()
							&& item.md5 != null && DownloadPluginHelper.checkFileMd5Same(apkPath.getPath(), item.md5)) {
						installApk(apkPath);
						return;
					}
					else {
						// Creates the directory if it is missing, then asks before downloading.
						destDir.mkdirs();
						confirmDownload(item, fid, apkPath);
					}
				}
				break;
			}
		}
	};

}
