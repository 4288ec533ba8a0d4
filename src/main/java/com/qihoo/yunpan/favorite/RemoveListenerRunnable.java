/*
 * Runnable that unregisters the downloader from the download manager. scheduleDismiss posts it
 * with a 500 ms delay.
 */
package com.qihoo.yunpan.favorite;

class RemoveListenerRunnable implements Runnable{
	final FavoriteImageDownloader owner;
	RemoveListenerRunnable(FavoriteImageDownloader owner){
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.mGlobalManager.getDownloadManager().removeListener(owner);
	}
}
