/*
 * Opens the first node of the target list, downloading it first when no local copy exists. start()
 * opens a recorded download or a cached copy under the recycle bin directory. Otherwise it shows a
 * traffic warning, and the continue callback sets downloadPending, registers this object for the
 * download finished and failed events and starts the download. actionPerformed handles those two
 * events by opening the file or showing an error toast. Both events end in scheduleRefresh, which
 * unregisters the listener 500 ms later.
 */
package com.qihoo.yunpan.mailbox.action;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.yunpan.core.api.FilePaths;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.transfer.TransferJob;
import com.qihoo.yunpan.core.database.TransferDao;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.NodeListOperation;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningHelper;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageDownloadOperation extends NodeListOperation implements ActionListener {
   private Context context;
   DialogInterface.OnClickListener dismissListener = new DismissClickListener(this);
   /**
    * This is true only between the user choosing to continue and the first matching finished
    * event. It is cleared there, so a later finished event for the same node does not open the
    * file again.
    */
   boolean downloadPending = false;
   private Handler handler;
   private int titleRes = 0;


   public ImageDownloadOperation(Context context, List<FileNode> nodes, EmptyNodeListCallback callback) {
      super(context, nodes, callback);
      this.context = context;
      this.titleRes = R.string.download_operation;
      this.handler = new Handler();
   }

   @Override
   public Object actionPerformed(int action, Object ... args) {
      // Only the first target node is handled, and both events are matched against its nid.
      FileNode node = (FileNode)((ArrayList)this.getTarget()).get(0);
      switch(action) {
      // download finished
      case 131072003:
         this.setProgressDialogVisibility(false, this.titleRes, this.dismissListener);
         if(args.length != 0 && args[0] instanceof TransferJob) {
            TransferJob job = (TransferJob)args[0];
            if(node.nid.equals(job.nid) && this.downloadPending) {
               this.downloadPending = false;
               FileUtils.openFile(this.context, node, job.localFile);
            }
         }

         this.scheduleRefresh();
         break;
      // download failed
      case 131072010:
         this.setProgressDialogVisibility(false, this.titleRes, this.dismissListener);
         ApiException exception = (ApiException)args[0];
         // A failure event names the affected node through errorTip. Failures for other nodes skip
         // the toast but still schedule the refresh.
         if(!TextUtils.isEmpty(exception.errorTip) && node.nid.equals(exception.errorTip)) {
            if(exception != null && exception.response != null && exception.response.errorCode != 0) {
               // A non-zero server error code is turned into text by the table schema, with the
               // server's own message passed along.
               String message = this.mGlobalManager.getTableSchema().getMessage(String.valueOf(exception.response.errorCode), exception.response.errorMessage);
               CommonUtils.showToast(this.context, message);
            } else {
               CommonUtils.showToastRes(this.context, R.string.network_disabled);
            }
         }

         this.scheduleRefresh();
         break;
      default:
         break;
      }

      return null;
   }

   /**
    * Listener removal runs 500 ms after the call, on the looper of the thread that built this
    * object, not inside the current callback.
    */
   final void scheduleRefresh() {
      this.handler.postDelayed(new RefreshRunnable(this), 500L);
   }

   @Override
   public void start() {
      ArrayList<FileNode> target = (ArrayList)this.getTarget();
      if(target != null && target.size() != 0) {
         FileNode node = target.get(0);
         // The download table's record of a local file is tried first. Without one, the expected
         // cache path under the recycle bin directory is used.
         File file = new TransferDao("download_disk").findLocalFile(node, this.mGlobalManager.getSession().dataStore.getDatabase());
         if(file == null) {
            File dir = new File(this.mGlobalManager.getSession().cacheDir + FilePaths.recycleBinDir);
            file = new File(dir, node.fullServerPath);
         }

         if(file.exists()) {
            FileUtils.openFile(this.context, node, file.getAbsolutePath());
         } else {
            // Nothing is registered or downloaded here. That happens only if the user continues
            // and DownloadContinueListener runs.
            new TrafficWarningHelper(this.context, this.mGlobalManager, R.string.original_image, R.string.go_on, new DownloadContinueListener(this, target));
         }
      }
   }
}
