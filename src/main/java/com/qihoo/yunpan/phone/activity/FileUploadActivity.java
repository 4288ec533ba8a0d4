/*
 * Lets the user pick local items of one category and queue them for upload to a cloud directory.
 * start passes the path, FileNode and category index, and onCreate reads them into path,
 * currentNode and mType before the base setup runs. mType decides the title, whether tabs show,
 * and which fragments ensureFragments creates: one for albums and files, or a non-selectable and a
 * selectable pair for video, music and documents. startUpload dispatches on mType to a collector
 * that wraps the selection in a TrafficWarningHelper with a category-specific confirm listener.
 * onPathClick opens a cloud directory picker whose result updates path and currentNode.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.upload.MediaUriResolver;
import com.qihoo.yunpan.core.beans.upload.PhotoItem;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.fragment.AlbumItemClickListener;
import com.qihoo.yunpan.phone.fragment.LocalAlbumListUploadFragment;
import com.qihoo.yunpan.phone.fragment.LocalCombineUploadFragment;
import com.qihoo.yunpan.phone.fragment.LocalFileUploadFragment;
import com.qihoo.yunpan.phone.fragment.LocalUploadFragmentBase;
import com.qihoo.yunpan.phone.fragment.LocalVideoUploadFragment;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningHelper;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUploadActivity extends UploadActivity implements OnPageChangeListener,
        OnClickListener, ActionListener {
    public static final String TAG = "UploadActivity";
    private static final int REQUEST_SELECT_PATH = 1;
    /**
     * Upload target directory. getPathName shows the main cloud label when its directory name is
     * empty.
     */
    String path;
    FileNode currentNode;

    private AlbumItemClickListener listener = new UploadItemClickListener(this);
    private String[] videoTabTitleFormats = {"未上传的" + "视频(%d)", "全部视频(%d)"};
    private String[] musicTabTitleFormats = {"未上传的" + "音乐(%d)", "全部音乐(%d)"};
    private String[] documentTabTitleFormats = {"未上传的" + "文档(%d)", "全部文档(%d)"};

    /**
     * Indexed directly by mType when the title is set, so mType must fall within these five
     * entries.
     */
    private int[] tabTitleResIds = {
            R.string.uplaod_title_pic, R.string.uplaod_title_video, R.string.uplaod_title_music,
            R.string.uplaod_title_document, R.string.uplaod_title_file
    };

    private Drawable pathDrawable;
    private List<LocalUploadFragmentBase> fragments;

    /**
     * Uses startActivity, so this activity returns no result to its caller. The type travels as
     * the "index" extra.
     */
    public static void start(Context activity, final String path, FileNode node, final int type) {
        Intent intent = new Intent(activity, FileUploadActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("node", node);
        intent.putExtra("index", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        if (intent != null) {
            path = intent.getStringExtra("path");
            currentNode = (FileNode) intent.getSerializableExtra("node");
            // The int extra comes back boxed as an Integer and is unboxed into mType before
            // super.onCreate, because ensureFragments depends on mType.
            mType = (Integer) intent.getSerializableExtra("index");
        }
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(tabTitleResIds[mType]);
        // These categories have a single fragment, so the tab strip is hidden.
        if (mType == TYPE_ALBUM_LIST || mType == TYPE_FILE) {

            findViewById(R.id.tabs).setVisibility(View.GONE);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SELECT_PATH:
                if (resultCode == RESULT_OK) {
                    // A non-empty "fileName" replaces path, but currentNode is always overwritten
                    // with the returned node, even when that node is null.
                    String p = data.getStringExtra("fileName");
                    if (!TextUtils.isEmpty(p)) {
                        path = p;
                    }
                    currentNode = (FileNode) data.getSerializableExtra("node");
                    updatePathViewAndUpload();
                }
                break;
        }
    }

    private List<LocalUploadFragmentBase> ensureFragments() {
        if (fragments == null) {
            fragments = new ArrayList<LocalUploadFragmentBase>();

            // For video, music and documents, index 0 is the non-selectable fragment and index 1
            // the selectable one. This matches the two-entry title arrays and setCurrentItem(1) in
            // onDataLoaded.
            if (mType == TYPE_ALBUM_LIST) {
                LocalAlbumListUploadFragment localAlbumListUploadFragment = new LocalAlbumListUploadFragment(this);
                localAlbumListUploadFragment.setAlbumItemClickListener(listener);
                fragments.add(localAlbumListUploadFragment);

            } else if (mType == TYPE_VEDIO) {
                LocalVideoUploadFragment notUploadedFragment = new LocalVideoUploadFragment(this);
                notUploadedFragment.setSelectable(false);
                fragments.add(notUploadedFragment);

                LocalVideoUploadFragment allFragment = new LocalVideoUploadFragment(this);
                fragments.add(allFragment);

            } else if (mType == TYPE_MUSIC) {
                LocalCombineUploadFragment notUploadedFragment = new LocalCombineUploadFragment(this, 3);
                notUploadedFragment.setSelectable(false);
                fragments.add(notUploadedFragment);

                LocalCombineUploadFragment allFragment = new LocalCombineUploadFragment(this, 3);
                fragments.add(allFragment);

            } else if (mType == TYPE_DOCUMENT) {
                LocalCombineUploadFragment notUploadedFragment = new LocalCombineUploadFragment(this, 2);
                notUploadedFragment.setSelectable(false);
                fragments.add(notUploadedFragment);

                LocalCombineUploadFragment allFragment = new LocalCombineUploadFragment(this, 2);
                fragments.add(allFragment);

            } else if (mType == TYPE_FILE) {
                LocalFileUploadFragment localFileUploadFragment = new LocalFileUploadFragment(this);
                fragments.add(localFileUploadFragment);
            }
        }
        return fragments;
    }

    @Override
    public void startUpload(int current) {
        // Each branch checks the fragment's class before casting. On a mismatch nothing happens.
        if (mType == TYPE_ALBUM_LIST) {
            LocalUploadFragmentBase fragment = fragments.get(current);
            if (fragment instanceof LocalAlbumListUploadFragment) {
                uploadAlbumList((LocalAlbumListUploadFragment) fragment);
            }

        } else if (mType == TYPE_VEDIO) {
            LocalUploadFragmentBase fragment = fragments.get(current);
            if (fragment instanceof LocalVideoUploadFragment) {
                uploadVideos((LocalVideoUploadFragment) fragment);
            }

        } else if (mType == TYPE_MUSIC || mType == TYPE_DOCUMENT) {
            LocalUploadFragmentBase fragment = fragments.get(current);
            if (fragment instanceof LocalCombineUploadFragment) {
                uploadCombined((LocalCombineUploadFragment) fragment);
            }

        } else if (mType == TYPE_FILE) {
            LocalUploadFragmentBase fragment = fragments.get(current);
            if (fragment instanceof LocalFileUploadFragment) {
                uploadFileList((LocalFileUploadFragment) fragment);
            }
        }
    }

    @Override
    public void onPathClick(int current) {
        int count = 0;
        LocalUploadFragmentBase fragment = fragments.get(current);
        String uri = "";
        int type = -1;
        // Album, video and music open the photo-directory picker with a count, a preview uri and a
        // type code. Documents and files open the generic directory picker starting at
        // currentNode. In the music branch the fragment is a LocalCombineUploadFragment, so uri
        // stays "".
        if (mType == TYPE_ALBUM_LIST || mType == TYPE_VEDIO || mType == TYPE_MUSIC) {
            if (fragment instanceof LocalAlbumListUploadFragment) {
                List<MediaUriResolver> mediaItems = ((LocalAlbumListUploadFragment) fragment).getSelectedAlbums();
                for (MediaUriResolver mediaUriResolver : mediaItems) {
                    // The count here is the sum of each selected album's duration field. For
                    // example, albums with 10 and 5 give 15. The preview uri comes from the first
                    // album's thumbnailUri(0).
                    count += mediaUriResolver.duration;
                }
                uri = mediaItems.get(0).thumbnailUri(0);
                type = 1;
            } else if (fragment instanceof LocalVideoUploadFragment) {
                type = 4;
                count = fragment.getSelectedCount();
                // The last selected item is used. A mimeType such as "video/mp4" selects
                // getVideoUri; anything else, including null, uses getUri.
                PhotoItem photoItem = ((LocalVideoUploadFragment) fragment).getSelectedVideos().get(
                        count - 1);
                if (photoItem.mimeType != null && photoItem.mimeType.startsWith("video/")) {
                    uri = photoItem.getVideoUri();
                } else {
                    uri = photoItem.getUri();
                }
            } else if (fragment instanceof LocalCombineUploadFragment) {
                type = 3;
                count = fragment.getSelectedCount();
            }
            SelectCloudPhotoDirActivity.startForUri(this, REQUEST_SELECT_PATH,
                    getString(R.string.upload_title), count, uri, type);

        } else {
            SelectCloudDirActivity.start(this, REQUEST_SELECT_PATH, currentNode, "选择上传的位置", "上传到");
        }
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
        if (pathDrawable == null) {
            pathDrawable = getResources().getDrawable(R.drawable.cloud_dir_icon);
        }
        return pathDrawable;
    }

    @Override
    public String getPathName() {
        String tip = CommonUtils.getYunpanDirName(this, path);
        return TextUtils.isEmpty(tip) ? getString(R.string.main_yunpan) : tip;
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
        // Count stays 0 until the fragments exist or when i is out of range.
        if (fragments != null && i >= 0 && i < fragments.size()) {
            LocalUploadFragmentBase fragment = fragments.get(i);
            count = fragment.getTotalCount();
        }
        String titleFormat;
        // Album and file categories fall through to "" because their tabs are hidden.
        if (mType == TYPE_VEDIO) {
            titleFormat = videoTabTitleFormats[i];
            return String.format(titleFormat, count);
        } else {
            if (mType == TYPE_MUSIC) {
                titleFormat = musicTabTitleFormats[i];
                return String.format(titleFormat, count);
            } else {
                if (mType == TYPE_DOCUMENT) {
                    titleFormat = documentTabTitleFormats[i];
                    return String.format(titleFormat, count);
                }
            }
        }
        return "";
    }

    private void uploadAlbumList(LocalAlbumListUploadFragment fragment) {
        List<MediaUriResolver> mediaItems = fragment.getSelectedAlbums();
        // The fragment and its selected albums go into UploadAlbumConfirmListener, which runs
        // after the traffic warning.
        new TrafficWarningHelper(this, GlobalManager.getInstance(),
                R.string.upload, R.string.continue_to_upload, new UploadAlbumConfirmListener(this, fragment, mediaItems));
    }

    private void uploadVideos(LocalVideoUploadFragment fragment) {
        List<PhotoItem> photos = fragment.getSelectedVideos();
        new TrafficWarningHelper(this, GlobalManager.getInstance(),
                R.string.upload, R.string.continue_to_upload, new UploadPhotoConfirmListener(this, photos));
    }

    private void uploadCombined(LocalCombineUploadFragment fragment) {
        List<File> files = fragment.getSelectedFiles();
        new TrafficWarningHelper(this, GlobalManager.getInstance(),
                R.string.upload, R.string.continue_to_upload, new UploadAllConfirmListener(this, files));
    }

    private void uploadFileList(LocalFileUploadFragment fragment) {
        List<File> list = fragment.getSelectedFiles();
        new TrafficWarningHelper(this, GlobalManager.getInstance(),
                R.string.upload, R.string.continue_to_upload, new UploadFilesConfirmListener(this, list));
    }

    /**
     * The same name is passed twice to FileUploadScanJob, and the job is queued on the upload disk
     * from GlobalManager.
     */
    public void enqueueUpload(String name, List<File> toUpload) {
        FileUploadScanJob job = new FileUploadScanJob(this, name, toUpload, name);
        GlobalManager.getInstance().getUploadDisk().enqueueTask(job);
    }

    /**
     * 遍历该目录下下的所有文件。
     * @param path 文件夹路径
     * @param list 用于存放文件
     * @return ArrayList<File>
     */
    ArrayList<File> collectFiles(String path, ArrayList<File> list) {
        // Recursive depth-first walk that appends to the caller's list and returns that same list.
        // Anything that is not a plain file is descended into. Example: a folder holding x.txt and
        // a subfolder with y.txt yields both files, in listFiles order.
        File folder = new File(path);
        File[] allFiles = folder.listFiles();
        // unreadable or missing directories yield null
        if (allFiles == null) {
            return list;
        }
        for (int i = 0; i < allFiles.length; i++) {
            File file = allFiles[i];
            if (file.isFile()) {
                list.add(file);
            } else{
                collectFiles(file.getAbsolutePath(), list);
            }
        }
        return list;
    }


    @Override
    public void onDataLoaded(int current) {
        // Album and file categories have nothing to redirect. For the others, an empty
        // non-selectable tab switches the pager to tab 1.
        if (mType == TYPE_VEDIO) {
            LocalVideoUploadFragment fragment = (LocalVideoUploadFragment) fragments.get(current);
            if (!fragment.isSelectable()) {
                int count = fragment.getTotalCount();
                if (count == 0) {
                    setCurrentItem(1);
                }
            }
        } else if (mType == TYPE_MUSIC || mType == TYPE_DOCUMENT) {
            LocalCombineUploadFragment fragment = (LocalCombineUploadFragment) fragments.get(current);
            if (!fragment.isSelectable()) {
                int count = fragment.getTotalCount();
                if (count == 0) {
                    setCurrentItem(1);
                }
            }
        }
    }

}
