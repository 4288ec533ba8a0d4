package com.qihoo.yunpan.phone.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.MainProxyActivity;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningHelper;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes files that other apps send ("share to the cloud drive"): signs in when needed, asks for
 * the target folder and queues the uploads.
 */
public class ThirdPartActivity extends ActivityBase {

    private static final int REQUEST_LOGIN = 1;
    private static final int REQUEST_DIR = 2;

    final ArrayList<File> selectedFiles = new ArrayList<File>();
    /** The files waiting for the traffic prompt. */
    final ArrayList<File> pendingFiles = new ArrayList<File>();

    private GlobalManager manager;
    private String targetDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = GlobalManager.getInstance();
        // If no usable file comes through, a toast is shown and the screen closes. A send that
        // carries only text gets its own message.
        collectFiles(getIntent());
        if (selectedFiles.isEmpty()) {
            CommonUtils.showToastRes(this, Intent.ACTION_SEND.equals(getIntent().getAction())
                    && getIntent().hasExtra(Intent.EXTRA_TEXT) ? R.string.third_part_open_send_text
                    : R.string.third_part_open_no_file);
            finish();
            return;
        }
        // A user who is not signed in is sent to log in first. The folder picker follows only
        // after a successful login.
        if (manager.isLoggedIn()) {
            pickDir();
        } else {
            Intent login = new Intent(this, MainProxyActivity.class);
            login.setAction(MainProxyActivity.ACTION_PICK_LOGIN);
            startActivityForResult(login, REQUEST_LOGIN);
        }
    }

    private void collectFiles(Intent intent) {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        // Precedence: a list of streams for a multiple send, then a single stream, then the intent
        // data.
        if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            ArrayList<Parcelable> streams = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (streams != null) {
                for (Parcelable p : streams) {
                    uris.add((Uri) p);
                }
            }
        } else if (intent.getParcelableExtra(Intent.EXTRA_STREAM) != null) {
            uris.add((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM));
        } else if (intent.getData() != null) {
            uris.add(intent.getData());
        }
        for (Uri uri : uris) {
            String path = localPath(uri);
            // Only paths that resolve to existing regular files are kept. Other uris are dropped
            // without a message.
            if (path != null && new File(path).isFile()) {
                selectedFiles.add(new File(path));
            }
        }
    }

    /** The file behind a file: or a media content: uri. */
    private String localPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private void pickDir() {
        // No notice and no excluded folders. The button reads the prefix followed by the folder
        // name.
        SelectCloudDirActivity.start(this, REQUEST_DIR, FileNode.RootNode, getString(R.string.upload_title), "上传到");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN && resultCode == MainProxyActivity.RESULT_LOGIN_SUCCESS) {
            pickDir();
        } else if (requestCode == REQUEST_DIR && resultCode == RESULT_OK && data != null) {
            targetDir = data.getStringExtra("fileName");
            // A trailing slash is added so that the folder and the file name join into one path.
            // For example, "/docs" becomes "/docs/", and a.txt goes to "/docs/a.txt".
            if (!targetDir.endsWith("/")) {
                targetDir += "/";
            }
            // On Wi-Fi the upload is queued at once and the screen closes. Otherwise the files
            // wait in pendingFiles for the traffic prompt.
            if (GlobalManager.isWifiConnected()) {
                manager.getUploadDisk().enqueueTask(new ThirdPartPrepareUploadTask(this, targetDir, targetDir, manager));
                CommonUtils.showToastRes(this, R.string.third_part_start_uploading);
                finish();
            } else {
                pendingFiles.addAll(selectedFiles);
                new TrafficWarningHelper(this, manager, R.string.upload, R.string.continue_to_upload,
                        new ThirdPartUploadCallback(this, manager));
            }
        } else {
            // Any other result closes the screen, including a failed login or a cancelled folder
            // pick.
            finish();
        }
    }

    /**
     * Builds one job per file under targetDir, so this must run only after a folder has been
     * picked.
     */
    ArrayList<UploadJob> buildUploadJobs(List<File> files, GlobalManager manager) {
        ArrayList<UploadJob> jobs = new ArrayList<UploadJob>();
        for (File file : files) {
            jobs.add(UploadJob.newFileJobDefault(file.getAbsolutePath(), targetDir + file.getName()));
        }
        return jobs;
    }
}
