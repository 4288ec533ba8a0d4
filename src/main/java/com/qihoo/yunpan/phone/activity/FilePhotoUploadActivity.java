/*
 * Lets the user upload photos from one local bucket to a cloud directory and reports success to
 * the caller. start packs the bucket id, bucket name, target path and FileNode into the Intent,
 * and onCreate reads them back. If no bucket id was given, onCreate finishes the activity at once.
 * ensureFragments lazily builds two BucketPhotoFragmentEx tabs for the UploadActivity base, which
 * drives getTabTitle, onDataLoaded, onPathClick and startUpload. path and currentNode form shared
 * state: onActivityResult replaces them after the directory picker returns, and getPathName
 * displays them.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.upload.PhotoItem;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.fragment.BucketPhotoFragmentEx;
import com.qihoo.yunpan.phone.fragment.LocalUploadFragmentBase;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

public class FilePhotoUploadActivity extends UploadActivity {

    /**
     * Request code for the directory picker: onPathClick starts the picker with it, and
     * onActivityResult matches it.
     */
    private static final int REQUEST_SELECT_PATH = 1;

    private String bucketId;
    /**
     * Cloud target path. getPathName treats null as the root directory, and onActivityResult gives
     * directory paths a trailing slash.
     */
    String path;
    private FileNode currentNode;

    private Drawable pathDrawable;
    private List<LocalUploadFragmentBase> fragments;
    /**
     * Indexed by tab position, in step with the fragments list. Entry 0 titles the non-selectable
     * tab and entry 1 the selectable tab, and each is filled with that tab's total count.
     */
    private String[] tabTitleFormats = {"未上传的图片(%d)", "全部图片(%d)"};

    /**
     * Uses startActivityForResult, so the caller receives the RESULT_OK intent that
     * finishWithUploadSuccess sets.
     */
    public static void start(Activity activity, String bucketId, String bucketName,
            String path, FileNode node, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("bucketId", bucketId);
        intent.putExtra("bucketName", bucketName);
        intent.putExtra("path", path);
        intent.putExtra("node", node);
        intent.setClass(activity, FilePhotoUploadActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The action bar is fetched before the bucket check so it is set on both paths.
        mActionBar = getSupportActionBar();

        // ensureFragments hands bucketId to both fragments, so it must be read from the Intent
        // before anything calls getFragments.
        bucketId = getIntent().getStringExtra("bucketId");
        path = getIntent().getStringExtra("path");
        currentNode = (FileNode) getIntent().getSerializableExtra("node");
        String bucketName = getIntent().getStringExtra("bucketName");
        // Without a bucket id there is nothing to list, so the activity finishes right after
        // super.onCreate.
        if (TextUtils.isEmpty(bucketId)) {
            super.onCreate(savedInstanceState);
            finish();
        } else {
            super.onCreate(savedInstanceState);
            mActionBar.setTitle(bucketName);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SELECT_PATH:
                if (resultCode == RESULT_OK) {
                    // The picker returns the chosen FileNode. For a directory the path is
                    // normalised with a slash, e.g. "/photos" becomes "/photos/". A null node
                    // leaves the old path, but the view is still refreshed.
                    FileNode node = (FileNode) data.getSerializableExtra("node");
                    if (node != null) {
                        currentNode = node;
                        path = currentNode.fullServerPath;
                        if (node.isDir()) {
                            if (path != null && !path.endsWith("/")) {
                                path += "/";
                            }
                        }
                    }
                    updatePathViewAndUpload();
                } else {
                    // On cancel nothing changes except that the multi-select view is shown again.
                    makesureMultiViewVisible();
                }
                break;
        }
    }

    /**
     * Built once and reused afterwards. Both fragments list the same bucket; only the first is
     * made non-selectable.
     */
    private List<LocalUploadFragmentBase> ensureFragments() {
        if (fragments == null) {
            fragments = new ArrayList<LocalUploadFragmentBase>();

            BucketPhotoFragmentEx bucketPhotoFragmentEx = new BucketPhotoFragmentEx(this);
            bucketPhotoFragmentEx.setSelectable(false);
            bucketPhotoFragmentEx.setBucketId(bucketId);
            fragments.add(bucketPhotoFragmentEx);

            BucketPhotoFragmentEx bucketPhotoFragmentEx2 = new BucketPhotoFragmentEx(this);
            bucketPhotoFragmentEx2.setBucketId(bucketId);
            fragments.add(bucketPhotoFragmentEx2);
        }
        return fragments;
    }

    @Override
    public void startUpload(int current) {
        // Assumes getFragments has already run. The current tab's photos go to a
        // TrafficWarningHelper, whose PhotoUploadConfirmListener carries out the actual upload.
        BucketPhotoFragmentEx fragment = (BucketPhotoFragmentEx) fragments.get(current);
        List<PhotoItem> photos = fragment.getPhotos();
        new TrafficWarningHelper(this, GlobalManager.getInstance(),
                R.string.upload, R.string.continue_to_upload, new PhotoUploadConfirmListener(this, photos));
    }

    /**
     * Returns RESULT_OK with an upload_success flag set to true, then closes the activity.
     */
    final void finishWithUploadSuccess() {
        Intent intent = new Intent();
        intent.putExtra("upload_success", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public List<LocalUploadFragmentBase> getFragments() {
        return ensureFragments();
    }

    @Override
    public String getCommitBtnText() {
        return "开始上传";
    }

    @Override
    public Drawable getPathDrawable() {
        // The drawable is loaded once and then cached.
        if (pathDrawable == null) {
            pathDrawable = getResources().getDrawable(R.drawable.cloud_dir_icon);
        }
        return pathDrawable;
    }

    @Override
    public String getPathName() {
        return path == null ? getString(R.string.yunpan_root_dir) : CommonUtils.getYunpanDirName(this, path);
    }

    @Override
    public int getDefaultTab() {
        return 0;
    }

    @Override
    public boolean isShowPath(int i) {
        return true;
    }

    @Override
    public String getTabTitle(int i) {
        int count = 0;
        // Falls back to a count of 0 while the fragments are not built yet. Example: tab 1 with 25
        // photos formats the second pattern with 25.
        if (fragments != null && i >= 0 && i < fragments.size()) {
            LocalUploadFragmentBase fragment = fragments.get(i);
            count = fragment.getTotalCount();
        }
        String titleFormat = tabTitleFormats[i];
        return String.format(titleFormat, count);
    }


    @Override
    public void onPathClick(int current) {
        BucketPhotoFragmentEx fragment = (BucketPhotoFragmentEx) fragments.get(current);
        List<PhotoItem> photos = fragment.getPhotos();
        int count = fragment.getSelectedCount();
        // The photo at index selectedCount − 1 becomes the preview uri; with 3 selected that is
        // index 2. It is passed on with the count and a type value of 1.
        PhotoItem photoItem = photos.get(count - 1);
        String uri = photoItem.getUri();
        SelectCloudPhotoDirActivity.startForUri(this, REQUEST_SELECT_PATH,
                getString(R.string.upload_title), count, uri,
                1);
    }

    @Override
    public void onDataLoaded(int current) {
        BucketPhotoFragmentEx fragment = (BucketPhotoFragmentEx) fragments.get(current);
        // Only the non-selectable tab is checked. If it loaded zero items, the pager switches to
        // tab 1 so that the user starts on a list with content.
        if (!fragment.isSelectable()) {
            int count = fragment.getTotalCount();
            if (count == 0) {
                setCurrentItem(1);
            }
        }
    }
}
