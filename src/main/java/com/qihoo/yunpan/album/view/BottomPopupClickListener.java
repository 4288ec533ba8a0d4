/*
 * Forwards confirm-button clicks to the popup's listener along with the popup's stored position,
 * reading both at click time so later setPosition or setListener calls take effect.
 */
package com.qihoo.yunpan.album.view;

import android.view.View;

class BottomPopupClickListener implements View.OnClickListener {
	final AlbumBottomPopup popup;

	BottomPopupClickListener(AlbumBottomPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		if (popup.listener != null) {
			popup.listener.onSelect(popup.position);
		}
	}
}
