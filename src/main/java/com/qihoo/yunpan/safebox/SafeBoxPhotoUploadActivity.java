/*
 * Reuses the album photo upload screen of FilePhotoUploadActivity, but sends the chosen photos
 * into a safe box folder. The starting folder path and its FileNode arrive as intent extras.
 * Tapping the path opens SafeBoxSelectDirActivity, and its result replaces both values and calls
 * the superclass's updatePathViewAndUpload. An upload first passes a traffic warning, then hands
 * the photos to SafeBoxUploadHelper and finishes with RESULT_OK.
 */
package com.qihoo.yunpan.safebox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.upload.PhotoItem;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.activity.FilePhotoUploadActivity;
import com.qihoo.yunpan.phone.fragment.BucketPhotoFragmentEx;
import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningHelper;
import com.qihoo.yunpan.safebox.core.SafeBoxUploadHelper;
import com.qihoo.yunpannew.R;

import java.util.List;

/**
 * Picks photos of one local album and uploads them into a safe box folder; the folder is picked
 * among the safe box's folders.
 */
public class SafeBoxPhotoUploadActivity extends FilePhotoUploadActivity {

    /**
     * Request code for the folder picker; onActivityResult handles it here and passes every other
     * code to the superclass.
     */
    private static final int REQUEST_SELECT_SAFEBOX_PATH = 2;

    /**
     * Current target folder path, used both for the shown name in getPathName and as the upload
     * destination.
     */
    private String safeBoxPath;
    private FileNode safeBoxNode;

    public static void startActivity(Activity activity, String bucketId, String bucketName,
            String path, FileNode node, int requestCode) {
        Intent intent = new Intent(activity, SafeBoxPhotoUploadActivity.class);
        intent.putExtra("bucketId", bucketId);
        intent.putExtra("bucketName", bucketName);
        intent.putExtra("path", path);
        intent.putExtra("node", node);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so overrides that the superclass calls while it is being
        // created already see the extras.
        safeBoxPath = getIntent().getStringExtra("path");
        safeBoxNode = (FileNode) getIntent().getSerializableExtra("node");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SELECT_SAFEBOX_PATH) {
            if (resultCode == RESULT_OK) {
                // The picker returns the new path under fileName and its node under node; both
                // replace the current target before the path view is refreshed and the upload
                // starts.
                safeBoxPath = data.getStringExtra("fileName");
                safeBoxNode = (FileNode) data.getSerializableExtra("node");
                updatePathViewAndUpload();
            } else {
                // A cancelled or otherwise non-OK pick keeps the old target and only brings the
                // multi-select view back.
                makesureMultiViewVisible();
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPathClick(int current) {
        // Passes the node now in use to the picker; its reply comes back through onActivityResult
        // under REQUEST_SELECT_SAFEBOX_PATH.
        SafeBoxSelectDirActivity.startActivityForResult(this, REQUEST_SELECT_SAFEBOX_PATH, safeBoxNode, null,
                "选择上传的位置", "上传到");
    }

    @Override
    public String getPathName() {
        return CommonUtils.getSafeboxDirName(this, safeBoxPath);
    }

    @Override
    public void startUpload(int current) {
        // Takes the photos of the album page at index current; the cast requires every fragment of
        // this screen to be a BucketPhotoFragmentEx.
        final List<PhotoItem> photos = ((BucketPhotoFragmentEx) getFragments().get(current)).getPhotos();
        new TrafficWarningHelper(this, GlobalManager.getInstance(), R.string.upload, R.string.continue_to_upload,
                new TrafficCallback() {
                    @Override
                    public void onContinue() {
                        // safeBoxPath is read at the moment the user continues and goes into both
                        // path arguments; afterwards the caller gets RESULT_OK and this screen
                        // closes.
                        SafeBoxUploadHelper.upload(photos, safeBoxPath, safeBoxPath, false, 0);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }
}
