/*
 * Shared check-change handler for the settings rows. It finds the row's holder through the
 * checkbox tag and stores the new state on the bound item. For two specific titles it also passes
 * the state to the session's task helper.
 */
package com.qihoo.yunpan.phone.activity;

import android.widget.CompoundButton;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpannew.R;

class SettingCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

	final SettingItemAdapter adapter;

	SettingCheckChangeListener(SettingItemAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SettingItemViewHolder holder = (SettingItemViewHolder) buttonView.getTag();
		if (holder != null) {
			holder.item.checked = isChecked;
			// For any other title, only the item's checked flag changes.
			switch (holder.item.titleResId) {
				case R.string.setting_new_notification:
					GlobalManager.getInstance().getSession().taskHelper.setNoticeRemind(isChecked);
					break;
				case R.string.setting_photo_backup_warning:
					GlobalManager.getInstance().getSession().taskHelper.setPhotoBackupWarning(isChecked);
					break;
			}
		}
	}
}
