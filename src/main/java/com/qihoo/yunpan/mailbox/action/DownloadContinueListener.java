/*
 * Handles the traffic warning that ImageDownloadOperation shows before fetching an image that has
 * no local copy. Continuing starts the download, and cancelling does nothing.
 */
package com.qihoo.yunpan.mailbox.action;

import com.qihoo.yunpan.core.api.FilePaths;
import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;

import java.util.ArrayList;

class DownloadContinueListener implements TrafficCallback {
   final ImageDownloadOperation owner;
   final ArrayList targetList;


   DownloadContinueListener(ImageDownloadOperation owner, ArrayList targetList) {
      this.owner = owner;
      this.targetList = targetList;
   }

   @Override
   public void onCancel() {}

   @Override
   public void onContinue() {
      // This is set before the download is requested, so the finished event for this node opens
      // the file.
      this.owner.downloadPending = true;
      this.owner.mGlobalManager.getDownloadManager().addListener(this.owner, new int[]{131072003, 131072010});
      this.owner.mGlobalManager.getMailBoxManager().download(this.targetList, FilePaths.recycleBinDir, 1, -1);
   }
}
