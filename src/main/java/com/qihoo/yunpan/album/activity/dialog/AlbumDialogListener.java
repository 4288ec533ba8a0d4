/*
 * Callback a dialog subclass uses to report a finished action on its item, or a cancel.
 */
package com.qihoo.yunpan.album.activity.dialog;

public interface AlbumDialogListener<T> {
	void onSuccess(T item);
	void onCancel();
}
