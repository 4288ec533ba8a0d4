/*
 * Connects a traffic-warning prompt to the APK download: choosing to continue starts an
 * ApkDownloadTask for the stored app, URL and target file, and cancelling does nothing at all.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.album.model.RecommendedApp;
import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;

import java.io.File;

class ApkDownloadCallback implements TrafficCallback {
    final RecommendedApp item;
    final RecommendAppActivity activity;
    final String downloadUrl;
    final File targetFile;
            
    ApkDownloadCallback(RecommendAppActivity activity, RecommendedApp item, String url, File targetFile) {
        this.activity = activity;
        this.item = item;
        this.downloadUrl = url;
        this.targetFile = targetFile;
    }
    
    @Override
    public void onContinue() {
        ApkDownloadTask task = new ApkDownloadTask(activity, item, downloadUrl);
        // A new task is built on every continue, so each confirmation starts a separate download;
        // the URL becomes params[0] and the absolute target path becomes params[1] in download().
        task.parallelExecute(downloadUrl, targetFile.getAbsolutePath());
    }
    
    @Override
    public void onCancel() {
        
    }
}
