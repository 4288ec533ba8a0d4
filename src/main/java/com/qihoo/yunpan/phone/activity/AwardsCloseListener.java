/*
 * Click listener that closes the awards activity it holds, whatever view was clicked.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class AwardsCloseListener implements View.OnClickListener {
	final GetAwardsActivity activity;

	AwardsCloseListener(final GetAwardsActivity parent) {
		this.activity = parent;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
