/*
 * Lets the user pick photos from one local bucket, whose id arrives in the launching intent, and
 * upload them to a cloud album shown as the path. The UploadActivity base asks this class for its
 * fragments, tab titles, path name and icon, and calls startUpload with the current tab.
 * createFragments builds two BucketPhotoFragment tabs once, and later lookups by tab index reuse
 * them. A path click opens SelectAlbumActivity, and its result replaces album before
 * updatePathViewAndUpload runs. A successful upload can end the activity with a result for the
 * caller that used launch.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.beans.upload.PhotoItem;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.activity.SelectAlbumActivity;
import com.qihoo.yunpan.phone.activity.UploadActivity;
import com.qihoo.yunpan.phone.fragment.BucketPhotoFragment;
import com.qihoo.yunpan.phone.fragment.LocalUploadFragmentBase;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

public class AlbumPhotoUploadActivity extends UploadActivity {

    private String bucketId;

    private Drawable pathDrawable;

    AlbumInfo album;

    private List<LocalUploadFragmentBase> fragments;

    private static final int REQUEST_CODE_ALBUM = 1;

    private String[] tabTitles = new String[] { "未上传的图片(%d)", "全部图片(%d)" };

    /**
     * Packs the three extras that onCreate reads back. The activity starts for a result with the
     * caller's code, so the caller gets the result set by finishWithUploadSuccess.
     */
    public static void launch(Activity activity, String bucketId, String bucketName, AlbumInfo album, int code) {
        Intent intent = new Intent();
        intent.putExtra("bucketId", bucketId);
        intent.putExtra("album", album);
        intent.putExtra("bucketName", bucketName);
        intent.setClass(activity, AlbumPhotoUploadActivity.class);
        activity.startActivityForResult(intent, code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate. A missing bucketId finishes the activity at once,
        // because the fragments depend on bucketId.
        mActionBar = getSupportActionBar();

        bucketId = getIntent().getStringExtra("bucketId");
        // album may be missing from the intent; getPathName then returns an empty string.
        album = (AlbumInfo) getIntent().getSerializableExtra("album");
        String bucketName = getIntent().getStringExtra("bucketName");

        if (TextUtils.isEmpty(bucketId)) {
            // The framework requires super.onCreate even when the activity finishes at once.
            super.onCreate(savedInstanceState);
            finish();
        } else {
            // super.onCreate is called here after bucketId is set, since the base class asks
            // getFragments(), which reads bucketId.
            super.onCreate(savedInstanceState);
            mActionBar.setTitle(bucketName);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the album picker opened by onPathClick uses REQUEST_CODE_ALBUM, so other request
        // codes are left to the base class call above.
        if (requestCode == REQUEST_CODE_ALBUM && resultCode == RESULT_OK) {
            album = (AlbumInfo) data.getSerializableExtra("album");
            updatePathViewAndUpload();
        }
    }

    /**
     * Builds the list only on the first call and caches it in fragments. Index 0 is the
     * non-selectable fragment and index 1 the other, matching the order of tabTitles, so every
     * index lookup in this class refers to the same objects.
     */
    private List<LocalUploadFragmentBase> createFragments() {
        if (fragments == null) {
            fragments = new ArrayList<LocalUploadFragmentBase>();

            BucketPhotoFragment selectablePhoto = new BucketPhotoFragment(this);
            selectablePhoto.setSelectable(false);
            selectablePhoto.setBucketId(bucketId);
            fragments.add(selectablePhoto);

            BucketPhotoFragment allPhoto = new BucketPhotoFragment(this);
            allPhoto.setBucketId(bucketId);
            fragments.add(allPhoto);
        }
        return fragments;
    }

    @Override
    public void startUpload(int currentTab) {
        // The cast holds because createFragments adds only BucketPhotoFragment instances.
        List<PhotoItem> uploadItems = ((BucketPhotoFragment) fragments.get(currentTab)).getPhotos();

        // The helper is created and not kept; the photos to upload go to
        // AlbumPhotoUploadContinueListener together with this activity.
        new TrafficWarningHelper(this,
                GlobalManager.getInstance(),
                R.string.upload,
                R.string.continue_to_upload,
                new AlbumPhotoUploadContinueListener(this, uploadItems));
    }

    /**
     * Reports RESULT_OK with upload_success set to true to the caller that used launch, then
     * closes.
     */
    final void finishWithUploadSuccess() {
        Intent res = new Intent();
        res.putExtra("upload_success", true);
        setResult(RESULT_OK, res);
        finish();
    }

    @Override
    public List<LocalUploadFragmentBase> getFragments() {
        return createFragments();
    }

    @Override
    public String getCommitBtnText() {
        return "开始上传";
    }

    @Override
    public Drawable getPathDrawable() {
        // Loaded on first use and reused on later calls.
        if (pathDrawable == null) {
            pathDrawable = getResources().getDrawable(R.drawable.photo_album_icon);
        }

        return pathDrawable;
    }

    @Override
    public String getPathName() {
        return album == null ? "" : album.name;
    }

    @Override
    public int getDefaultTab() {
        return 0;
    }

    @Override
    public boolean isShowPath(int tab) {
        return true;
    }

    @Override
    public String getTabTitle(int tab) {
        // The count stays 0 when the fragments do not exist yet or the tab is out of range. For
        // example, tab 1 holding 37 photos fills %d with 37.
        int size = 0;
        if (fragments != null && tab >= 0 && tab < fragments.size()) {
            size = fragments.get(tab).getTotalCount();
        }
        return String.format(tabTitles[tab], size);
    }

    @Override
    public void onPathClick(int tabIndex) {
        SelectAlbumActivity.launch(this, false, REQUEST_CODE_ALBUM);
    }

    @Override
    public void onDataLoaded(int curTab) {
        // If tab 0, the non-selectable tab, finishes loading with no photos, the pager jumps to
        // tab 1. Loads of tab 1, or of a non-empty tab 0, change nothing.
        BucketPhotoFragment fragment = (BucketPhotoFragment) fragments.get(curTab);
        if (!fragment.isSelectable()) {
            if (fragment.getTotalCount() == 0) {
                setCurrentItem(1);
            }
        }
    }
}
