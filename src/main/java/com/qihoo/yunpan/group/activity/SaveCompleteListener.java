/*
 * Notified by ConfirmSaveClickListener and SaveToPanTaskListener when a save has been started or
 * has succeeded.
 */
package com.qihoo.yunpan.group.activity;

public interface SaveCompleteListener {
	public abstract void onSaved();
}
