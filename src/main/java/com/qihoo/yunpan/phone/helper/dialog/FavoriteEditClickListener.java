/*
 * On a view click, starts FavoriteTextEditActivity from the held context with null as the second
 * argument, then dismisses the dialog if it is not null. The context must be an Activity for the
 * cast.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.qihoo.yunpan.favorite.FavoriteTextEditActivity;

final class FavoriteEditClickListener implements View.OnClickListener {
	final Context context;
	final Dialog dialog;

	FavoriteEditClickListener(Context context, Dialog dialog) {
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		FavoriteTextEditActivity.start((Activity) context, null);
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
