/*
 * Opens a local file in another app, or lets the user choose one. openFile first tries the app
 * FileUtils.resolveOpenApp finds, then the passed-in app whose component equals the stored default
 * for the file's extension, and otherwise starts this activity. The activity lists the passed-in
 * apps followed by recommended apps for the extension that are not among them; clicking a
 * recommended app leads to a download confirmation, while any other option launches an ACTION_VIEW
 * intent for the file and finishes the activity.
 */
package com.qihoo.yunpan.phone.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.CachedInfo;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.RecommendedAppCache;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningHelper;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FileOpenWayActivity extends Activity {

	private List<OpenWayOption> items;
	FileOpenWayAdapter adapter;
	String filePath;
	private ListView listView;

	CheckBox setDefaultBox;
	TextView setDefaultLabel;
	private Button openButton;

	private View.OnClickListener itemClickListener = new FileOpenWayItemClickListener(
			this);

	private View.OnClickListener openClickListener = new FileOpenWayConfirmListener(
			this);

	/**
	 * Maps a file extension to the default component string in "package|activity" form read from
	 * the session's task helper; filled lazily by findMatchingApp and shared by every caller while
	 * the process lives.
	 */
	static HashMap<String, String> componentCache = new HashMap<String, String>();

	/**
	 * The app list is optional and is left out of the intent when null.
	 */
	public static void start(Context context, String path,
			ArrayList<ResolveInfo> appList) {
		Intent it = new Intent(context, FileOpenWayActivity.class);
		it.putExtra("path", path);
		if (appList != null)
			it.putParcelableArrayListExtra("appList", appList);
		context.startActivity(it);
	}

	/**
	 * Launch order is the preferred app, then the stored default among appList, then this chooser;
	 * a SecurityException while launching also falls back to the chooser.
	 */
	public static void openFile(Context context, String path,
			ArrayList<ResolveInfo> appList) {
		ResolveInfo app = findPreferredApp(context, path);
		if (app == null) {
			app = findMatchingApp(path, appList);
		}
		if (app != null) {
			try {
				openWithApp(context, path, app);
			} catch (SecurityException e) {
				start(context, path, appList);
			}
		} else {
			start(context, path, appList);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.file_open_way);

		if (getIntent().getStringExtra("path") != null)
			filePath = getIntent().getStringExtra("path");

		loadApps();
		// With nothing to offer, the user gets a toast and the activity closes before any view is
		// set up.
		if (items == null || items.size() == 0) {
			CommonUtils.showToastRes(this,
					R.string.download_file_complete_open_failed);
			finish();
		} else {
			initViews();
		}
	}

	@SuppressLint("DefaultLocale")
	private void loadApps() {
		items = new ArrayList<OpenWayOption>();
		HashMap<String, Boolean> map = new HashMap<String, Boolean>();

		if (getIntent().getParcelableArrayListExtra(
				"appList") != null) {
			// The extra is read again and cast through List<?> to view the parcelables as
			// ResolveInfo.
			List<ResolveInfo> appList = (List<ResolveInfo>) (List<?>) getIntent()
					.getParcelableArrayListExtra("appList");
			if (appList != null)
				for (ResolveInfo info : appList) {
					items.add(new FileOpenWayAppItem(this, this, info));
					map.put(info.activityInfo.packageName.toLowerCase(), true);
				}
		}
		String ext = FileUtils.getFileExtension(filePath);
		List<CachedInfo> list = RecommendedAppCache.getAppsByExtension(ext);
		if (list != null)
			for (CachedInfo info : list) {
				if (!map.containsKey(info.path.toLowerCase())) {
					items.add(new FileOpenWayOtherItem(this, info.title,
							info.summary, info.url, info.hash, info.remark));
				}
			}
	}

	private void initViews() {
		listView = (ListView) this.findViewById(R.id.listView);
		// The adapter holds the options and routes item clicks to itemClickListener.
		adapter = new FileOpenWayAdapter(this, this, items, itemClickListener);
		listView.setAdapter(adapter);

		setDefaultBox = (CheckBox) findViewById(R.id.chk_set_default);
		setDefaultLabel = (TextView) findViewById(R.id.tv_set_default);
		// The set-default checkbox starts enabled only when the adapter's selected option passes
		// canSetDefault; otherwise it is also unchecked.
		if (canSetDefault((OpenWayOption) adapter.getItem(adapter.getSelectedPosition()))) {
			setDefaultBox.setEnabled(true);
			setDefaultLabel.setEnabled(true);
		} else {
			setDefaultBox.setChecked(false);
			setDefaultBox.setEnabled(false);
			setDefaultLabel.setEnabled(false);
		}

		openButton = (Button) findViewById(R.id.open_file);
		openButton.setOnClickListener(openClickListener);
	}

	private static ResolveInfo findPreferredApp(Context context, String path) {
		// Returns null, so openFile moves on to the next step, when nothing resolves, when the
		// resolved package is "android", or when isQqJump matches.
		ResolveInfo info = FileUtils.resolveOpenApp(context, path);
		if (info == null) {
			return null;
		}
		if (info.activityInfo.packageName.compareToIgnoreCase("android") == 0) {
			return null;
		}
		if (isQqJump(info)) {
			return null;
		}
		return info;
	}

	private static ResolveInfo findMatchingApp(String path,
			List<ResolveInfo> supportedList) {
		if (supportedList == null || supportedList.size() == 0) {
			return null;
		}
		String ext = FileUtils.getFileExtension(path);
		// The default component is looked up once per extension and then served from
		// componentCache.
		String defaultComponent = FileOpenWayActivity.componentCache.get(ext);
		if (defaultComponent == null) {
			defaultComponent = GlobalManager.getInstance().getSession().taskHelper
					.getDefaultOpenApp(ext);
			FileOpenWayActivity.componentCache.put(ext, defaultComponent);
		}
		for (ResolveInfo info : supportedList) {
			// Builds the same "package|activity" form the default is stored in and compares
			// ignoring case; package a.b with activity a.b.Viewer gives "a.b|a.b.Viewer".
			String componentName = info.activityInfo.packageName
					+ "|" + info.activityInfo.name;
			if (defaultComponent.compareToIgnoreCase(componentName) == 0)
				return info;
		}
		return null;
	}

	/**
	 * True only for an installed option that is not already the default; null and recommended
	 * entries are never offered as default.
	 */
	final boolean canSetDefault(OpenWayOption option) {
		return (option != null && !(option instanceof FileOpenWayOtherItem) && !option
				.isDefault());
	}

	void handleItemClick(OpenWayOption item) {
		if (item instanceof FileOpenWayOtherItem) {
			confirmDownload(item);
		} else {
			launchItem(item);
		}
	}

	private void confirmDownload(final OpenWayOption item) {
		// The download itself is left to FileOpenWayDownloadCallback, which is handed the item.
		new TrafficWarningHelper(this, GlobalManager.getInstance(),
				R.string.download, R.string.continue_to_download,
				new FileOpenWayDownloadCallback(this, item));

	}

	/**
	 * Recommended entries open their description as a Uri; other options add their own intent
	 * details and view the file. The activity finishes whether or not the launch worked.
	 */
	final void launchItem(OpenWayOption item) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);

		if (item instanceof FileOpenWayOtherItem) {
			intent.setData(Uri.parse(item.getDescription()));
		} else {
			item.applyIntent(intent);

			String type = FileUtils.getMimeType(filePath);
			// HTML and MIME types found in FileUtils.TEXT_EXTENSIONS are sent as text/plain, so
			// "text/html" becomes "text/plain"; a null type stays null.
			if (type != null
					&& (type.equals("text/html") || FileUtils
							.isInExtensionList(FileUtils.TEXT_EXTENSIONS,
									type)))
				type = "text/plain";
			Uri data = Uri.fromFile(new File(filePath));
			intent.setDataAndType(data, type);
		}

		try {
			startActivity(intent);
		} catch (Exception e) {
			CommonUtils.showToastRes(this, R.string.sys_not_suport);
		}
		finish();
	}

	/**
	 * Targets the given component explicitly; only ActivityNotFoundException is handled here, so a
	 * SecurityException reaches openFile, which then shows the chooser.
	 */
	private static void openWithApp(Context context, String path,
			ResolveInfo info) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		ComponentName component = new ComponentName(
				info.activityInfo.packageName, info.activityInfo.name);
		intent.setComponent(component);

		String type = FileUtils.getMimeType(path);
		if (type != null
				&& (type.equals("text/html") || FileUtils
						.isInExtensionList(FileUtils.TEXT_EXTENSIONS, type)))
			type = "text/plain";
		Uri data = Uri.fromFile(new File(path));
		intent.setDataAndType(data, type);

		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			CommonUtils.showToastRes(context,
					R.string.download_file_complete_open_failed);
		}
	}

	/**
	 * True only when both the package and the activity name equal one fixed pair, ignoring case;
	 * null gives false.
	 */
	static boolean isQqJump(ResolveInfo info) {
		if (info == null)
			return false;
		if (info.activityInfo.packageName.compareToIgnoreCase("com.tencent.mobileqq") != 0)
			return false;
		if (info.activityInfo.name
				.compareToIgnoreCase("com.tencent.mobileqq.activity.JumpActivity") != 0)
			return false;
		return true;
	}
}
