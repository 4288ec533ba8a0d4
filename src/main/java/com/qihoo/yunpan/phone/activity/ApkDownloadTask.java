/*
 * Downloads a recommended app's APK on a background thread while keeping an ongoing notification
 * and app-wide progress events up to date, then installs the file. doInBackground,
 * onProgressUpdate and onPostExecute only hand off to download, reportProgress and
 * onDownloadResult. download returns either the saved file path or a string starting with "err:",
 * and onDownloadResult uses that prefix to tell success from failure. The notification builder and
 * manager belong to the activity and are shared with its updateNotification and
 * notifyDownloadComplete methods, always under notification id 100.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.app.Notification;
import android.text.TextUtils;

import com.qihoo.yunpan.album.model.RecommendedApp;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.BaseAsyncTask;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

class ApkDownloadTask extends BaseAsyncTask<String, Integer, String> {
    final RecommendAppActivity activity;
    RecommendedApp item;
    String url;
    int downloadedSize;
    int totalSize;

    public ApkDownloadTask(RecommendAppActivity activity, RecommendedApp item, String url) {
        this.activity = activity;
        this.item = item;
        this.url = url;
    }

    /**
     * Expects params[0] to be the URL and params[1] the output path. Every failure is reported as
     * a returned "err:" string, so nothing is thrown to the caller.
     */
    protected String download(String... params) {
        InputStream is = null;
        OutputStream os = null;
        
        // The builder is stored on the activity before the transfer starts, so that
        // activity.updateNotification can reuse it for progress; the blank Intent gives the
        // notification a content intent that opens nothing in particular.
        activity.notificationBuilder = new Notification.Builder(activity)
            .setSmallIcon(R.drawable.ic_launcher)
            .setContentTitle(activity.getString(R.string.function_tool_downloading_title, item.appName))
            .setContentText(activity.getString(R.string.upgrade_downloading))
            .setContentIntent(PendingIntent.getActivity(activity, 0, new Intent(), 0));
        activity.notificationManager.notify(100, activity.notificationBuilder.getNotification());
        
        try {
            URL url = new URL(params[0]);
            URLConnection connection = url.openConnection();
            // getContentLength is -1 when the server sends no length, and the lower bound rejects
            // that case along with anything up to 102400 bytes; anything over 52428800 bytes is
            // also rejected. These sizes return before any file is created.
            totalSize = connection.getContentLength();
            if (totalSize <= 100 * 1024 || totalSize > 50 * 1024 * 1024) {
                return "err:upgrade_err_apk_size";
            }
            is = connection.getInputStream();

            File apkFile = new File(params[1]);
            os = new FileOutputStream(apkFile);
            byte[] buf = new byte[1024];
            int readed;
            // read() returns -1 at end of stream, which ends the loop; downloadedSize is a field
            // and is never reset, so one task instance handles only one download.
            while ((readed = is.read(buf)) > 0) {
                // On cancel the loop stops and the partial file is kept; the check below is
                // skipped, so the path is still returned, but onDownloadResult will not install
                // it.
                if (this.isCancelled()) {
                    break;
                }
                downloadedSize += readed;
                os.write(buf, 0, readed);
                // The multiplication is done as a long because a file near the 50 MiB limit times
                // 100 overflows an int, for example 52428800 × 100 = 5242880000. With 512000 of
                // 1024000 bytes the result is 50.
                int progress = (int) (downloadedSize * 100L / totalSize);
                // Updates go out only on multiples of 5 percent, but since 1 KB reads often land
                // on the same percentage, one percentage can be reported several times.
                if (progress % 5 == 0 || progress == 100) {
                    activity.updateNotification(progress, apkFile, item.appName);
                    publishProgress(progress, downloadedSize, totalSize);
                }
            }
            // A stream that ends before the advertised length counts as an error rather than a
            // finished download.
            if (!this.isCancelled() && downloadedSize < totalSize) {
                return "err:upgrade_err_unknow";
            }
            return params[1];
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            return "err:upgrade_err_unknow";
        }  finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "err:upgrade_err_unknow";
    }

    /**
     * A size rejection shows the file-check message, and every other "err:" or empty result shows
     * the generic download error. A path result cancels notification 100 and installs the APK,
     * unless the task was cancelled.
     */
    protected void onDownloadResult(String result) {
        if (TextUtils.isEmpty(result) || result.startsWith("err:")) {
            if ("err:upgrade_err_apk_size".equals(result)) {
                activity.notifyDownloadComplete(activity.getString(R.string.function_tool_file_check, item.appName), item);
            } else {
                activity.notifyDownloadComplete(activity.getString(R.string.function_tool_download_err), item);
            }
        } else {
            if (!isCancelled()) {
                activity.notificationManager.cancel(100);
                activity.installApk(new File(result));
            }
        }
    }

    /**
     * Only values[0], the percentage, is used; the byte counts that publishProgress sends are
     * ignored here. A progress event is sent on every update, and a second event follows once the
     * percentage reaches 100.
     */
    protected void reportProgress(Integer... values) {
        Integer progress = values[0];
        if (progress != null) {
            GlobalManager.getInstance().getNodeManager()
                    .dispatch(131072002, item, progress);
            
            if (progress >= 100) {
                GlobalManager.getInstance().getNodeManager()
                .dispatch(131072003, item);
            }
        }
    }

    @Override
    protected String doInBackground(String... params) {
        return download(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onDownloadResult(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        reportProgress(values);
    }
}
