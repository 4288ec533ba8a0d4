/*
 * Shows a fixed list of setting rows and acts on a tap according to the row's title resource:
 * clearing the local cache, the screen lock, choosing the storage path, feedback, the version
 * check and the about screen. onCreate registers with the node manager for actions 203161601 and
 * 203161602 and with the media loader, then asks the loader for the cache size. The replies arrive
 * in actionPerformed, which updates the first row's text, closes dialogs or hands version data to
 * the AppUpdater. onResume resets the lock row's text from PasswordManager each time the screen
 * returns.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.beans.AppVersionInfo;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.AppUpdater;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.PasswordManager;
import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;
import com.qihoo.yunpan.phone.fragment.common.SettingFragment;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpan.phone.helper.dialog.SdCardSelectDialog;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置类
 */
public class SettingActivity extends ActivityBase implements View.OnClickListener, AdapterView.OnItemClickListener, ActionListener {
	GlobalManager coreManager;
	SettingFragment settingFragment;
	private ListView settingList;
	/**
	 * initSettingItems fills this in a fixed order with cache clearing first and the screen lock
	 * fifth, the rows for which setFirstItemText and setFifthItemText are called.
	 */
	private List<SettingItem> settingItems = new ArrayList<SettingItem>();
	private SettingItemAdapter settingAdapter;
	Dialog clearCacheDialog;
	/** The cache clearing that runs now, so that it can be stopped. */
	CancelToken cancelToken;
	private AppUpdater upgradeHelper;
	
    public static void start(Context context){
        Intent intent=new Intent(context,SettingActivity.class);
        context.startActivity(intent);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActionBar=getSupportActionBar();
    	mActionBar.setHomeButtonEnabled(true);
    	mActionBar.setDisplayHomeAsUpEnabled(true);
		// Clearing the bundle means super.onCreate receives an empty one and restores no earlier
		// state.
		if (savedInstanceState != null) {
			savedInstanceState.clear();
		}
		super.onCreate(savedInstanceState); 
		
		setContentView(R.layout.setting);
		coreManager = GlobalManager.getInstance();
		initViews();
		// After this, upgradeHelper is non-null, which actionPerformed and onItemClick rely on.
		upgradeHelper = getUpgradeHelper();

		coreManager.getNodeManager().addListener(this,
				203161601,
				203161602);
		coreManager.getMediaLoader().addListener(this);
		// The size comes back as action 65863681 with the size in param[0].
		coreManager.getMediaLoader().calculateCacheSize();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
        // Reread on every resume so the row shows the current lock state after returning from
        // another screen.
        if(PasswordManager.isLockEnabled(coreManager)){
			settingAdapter.setFifthItemText(getString(R.string.set_flag_is));
		}else
			settingAdapter.setFifthItemText(getString(R.string.set_flag_no));
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Listeners are removed only while the core manager is not shut down.
		if (coreManager != null && !coreManager.isShutdown()) {
			coreManager.getNodeManager().removeListener(this);
			coreManager.getMediaLoader().removeListener(this);
		}
	}
	
	private void initViews() {
		((TextView) findViewById(R.id.title)).setText(R.string.action_settings);
		mActionBar.setTitle(R.string.action_settings);
		findViewById(R.id.left_zone).setOnClickListener(this);
		
		initSettingItems();
		settingList = (ListView) findViewById(R.id.listView);
		settingList.setOnItemClickListener(this);
		settingAdapter = new SettingItemAdapter(this, settingItems);
		settingList.setAdapter(settingAdapter);
	}
	
	private AppUpdater getUpgradeHelper() {
		// Created on first use; later calls return the same instance.
		if (upgradeHelper == null) {
			upgradeHelper = new AppUpdater(this);
		}
		return upgradeHelper;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_zone:
			finish();
			break;
		}
	}

	private void showClearCacheDialog(){
		// Clear runs SettingClearCacheListener and cancel runs SettingDismissDialogListener. The
		// dialog is kept in clearCacheDialog.
		clearCacheDialog = new DialogFactory().createDoubleVerticalDialog(this, -1, "", 
				getString(R.string.setting_clear_local_cache_tip), R.string.setting_clear,
				new SettingClearCacheListener(this), R.string.cancel, 
				new SettingDismissDialogListener(this), false, null);
		clearCacheDialog.show();
	}
	
	
	@Override
	public Object actionPerformed(int action, Object... param) {
		switch (action) {
		// Clearing finished: the progress dialog closes and the first row is set to "0KB" rather
		// than measured again.
		case 65863682:
			setProgressDialogVisibility(false, progressCancelListener);
			settingAdapter.setFirstItemText("0KB");
			CommonUtils.showToastRes(this, R.string.setting_clear_success);
			break;
		case 65863681:
			// String.valueOf turns a null size into the text "null".
			String sizeStr = String.valueOf(param[0]);
			settingAdapter.setFirstItemText(sizeStr);
			break;
		case 203161601:
			setProgressDialogVisibility(false, progressCancelListener);
			upgradeHelper.dismissCheckingDialog();
			// param[0] is the version info, param[1] a Boolean and param[2] an Integer; unboxing a
			// null param throws NullPointerException. Only type 1 triggers checkUpdate.
			AppVersionInfo appVersionInfo = (AppVersionInfo) param[0];
			boolean onWifi = (Boolean) param[1];
			int type = (Integer) param[2];
			if(type == 1)//TYPE_MANUAL_CHECK
				upgradeHelper.checkUpdate(this, appVersionInfo, onWifi, true);
			break;
		case 203161602:
			upgradeHelper.dismissCheckingDialog();
			CommonUtils.showToastRes(this, R.string.upgrade_no_update_found);
			break;
		}
		// true is returned for every action, known or not.
		return true;
	}
	/**
	 * 初始化设置项数据
	 */
	private void initSettingItems() {
		// Each row is identified only by its titleResId in onItemClick. The photo-backup-warning
		// and notification rows have no branch there, so taps on them do nothing in this class.
		SettingItem item_clear = new SettingItem(this);
		item_clear.titleResId = R.string.setting_clear_local_cache;
		settingItems.add(item_clear);
		
		SettingItem item_photo_backup_warning = new SettingItem(this);
		item_photo_backup_warning.titleResId = R.string.setting_photo_backup_warning;
		item_photo_backup_warning.checkable = true;
		item_photo_backup_warning.checked =  GlobalManager.getInstance().getSession().taskHelper.isPhotoBackupWarning();
		settingItems.add(item_photo_backup_warning);
		
		SettingItem item = new SettingItem(this);
		item.titleResId = R.string.setting_new_notification;
		item.checkable = true;
		item.checked =  GlobalManager.getInstance().getSession().taskHelper.isNoticeRemind();
		settingItems.add(item);

		SettingItem itemSd = new SettingItem(this);
		itemSd.titleResId = R.string.select_sdcard_setpath;
		settingItems.add(itemSd);
		
		SettingItem item_lock = new SettingItem(this);
		item_lock.titleResId = R.string.screen_lock_title;
		if(PasswordManager.isLockEnabled(coreManager))
			item_lock.description = getString(R.string.set_flag_is);
		else
			item_lock.description = getString(R.string.set_flag_no);
		settingItems.add(item_lock);

		SettingItem item_feedback = new SettingItem(this);
		item_feedback.titleResId = R.string.setting_feedback;
		settingItems.add(item_feedback);
		
		SettingItem item_check_version = new SettingItem(this);
		item_check_version.titleResId = R.string.setting_version;
		settingItems.add(item_check_version);

		item = new SettingItem(this);
		item.titleResId = R.string.setting_about;
		// The about row shows AppConfig.appVersion as its description.
		item.description = AppConfig.appVersion;
		settingItems.add(item);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Dispatch uses the tapped row's title resource, not its position, so reordering rows does
		// not change what a tap does.
		switch (settingAdapter.getItemByPosition(position).titleResId) {
        case R.string.setting_feedback:
            FeedBackActivity.start(this);
            break;
		case R.string.setting_clear_local_cache:
			showClearCacheDialog();
			break;
			
			
		case R.string.setting_version:
			// A new check starts only when no download is running; it passes 1, the value
			// actionPerformed tests for in param[2].
			if (!upgradeHelper.isDownloading()) {
				upgradeHelper.reportUpgradeResult(coreManager, true, 1);
			} else {
				CommonUtils.showToastRes(this, R.string.upgrade_processing);
			}
			break;

		case R.string.setting_about:
			AboutActivity.start(this);
			break;
		case R.string.screen_lock_title:
			// An enabled lock opens LockActivity; otherwise the lock guide opens.
			if(PasswordManager.isLockEnabled(coreManager))
				LockActivity.start(this);
			else
				LockActivity.LockGuideActivity.start(this);
			break;
		case R.string.select_sdcard_setpath:
			new SdCardSelectDialog(this, R.style.dialog).show();
			break;
		}
	}


	/**
	 * Field initializers run at construction whatever their position, so this listener exists
	 * before actionPerformed uses it.
	 */
	DialogInterface.OnClickListener progressCancelListener = new SettingDialogConfirmListener(this);
	
}
