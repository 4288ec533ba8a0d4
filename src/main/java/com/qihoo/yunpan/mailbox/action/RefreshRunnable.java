/*
 * Posted by ImageDownloadOperation.scheduleRefresh to remove the operation from the download
 * manager's listeners after the delay.
 */
package com.qihoo.yunpan.mailbox.action;

class RefreshRunnable implements Runnable {
   final ImageDownloadOperation owner;


   RefreshRunnable(ImageDownloadOperation owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.mGlobalManager.getDownloadManager().removeListener(this.owner);
   }
}
