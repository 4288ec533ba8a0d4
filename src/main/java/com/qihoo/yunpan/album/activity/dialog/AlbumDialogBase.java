/*
 * Base for album dialogs: it holds the context, the target item and an optional result listener,
 * and lets subclasses show or hide one shared progress dialog around the work they do in execute.
 */
package com.qihoo.yunpan.album.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;

@SuppressWarnings("rawtypes")
public abstract class AlbumDialogBase<T> {
	protected Context context;
	protected T item;
	private Dialog progressDialog;
	protected AlbumDialogListener<T> listener;
	
	public AlbumDialogBase(Context context, T item, AlbumDialogListener<T> listener) {
		this.context = context;
		this.item = item;
		this.listener = listener;
	}
	/**
	 * This constructor ignores the manager and leaves listener null.
	 */
	public AlbumDialogBase(Context context, T item, GlobalManager manager){
		this.context = context;
		this.item = item;
	}
	
	protected T getItem(){
		return item;
	}
	
	public abstract void execute();
	
	protected void setProgressDialog(boolean show, int message, DialogInterface.OnClickListener cancelListener){
		if(show){
			progressDialog = DialogFactory.createMessageDialog(context, message, cancelListener);
			progressDialog.show();
		}else{
			// Hiding ignores message and listener; the null guard and the reset make a repeated
			// hide harmless.
			if(progressDialog != null){
				CommonUtils.dismissDialogSafely(progressDialog);
			}
			progressDialog = null;
		}
	}
}
