/*
 * Runnable that calls finish on the stored edit activity when it runs.
 */
package com.qihoo.yunpan.favorite;

class FinishActivityRunnable implements Runnable {
	final FavoriteTextEditActivity activity;

	FinishActivityRunnable(FavoriteTextEditActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.finish();
	}
}
