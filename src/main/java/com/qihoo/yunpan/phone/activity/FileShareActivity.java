/*
 * Lets the user pick local files of one category and hands them back to the calling activity as a
 * list of File objects. The category extra becomes mType, which chooses the action bar title and
 * the single fragment that ensureFragments creates, so the tab bar is hidden. startUpload
 * dispatches on mType to one of four collectors. Album selections go to the fragment's
 * loadAlbumFiles with a ShareAlbumTaskCallback, and the other three collectors end in returnFiles,
 * which sets RESULT_OK and finishes. File lists that come back through onActivityResult are also
 * forwarded to returnFiles. The path bar is disabled throughout.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;

import com.qihoo.yunpan.core.beans.upload.PhotoItem;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.phone.fragment.AlbumItemClickListener;
import com.qihoo.yunpan.phone.fragment.LocalAlbumListUploadFragment;
import com.qihoo.yunpan.phone.fragment.LocalCombineUploadFragment;
import com.qihoo.yunpan.phone.fragment.LocalFileUploadFragment;
import com.qihoo.yunpan.phone.fragment.LocalUploadFragmentBase;
import com.qihoo.yunpan.phone.fragment.LocalVideoUploadFragment;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileShareActivity extends UploadActivity implements OnPageChangeListener,
        OnClickListener, ActionListener {

    /**
     * Indexed directly by mType in onCreate, so mType must be a valid index into these five
     * entries.
     */
    private int[] tabTitleResIds = {
            R.string.uplaod_share_title_pic, R.string.uplaod_share_title_video,
            R.string.uplaod_share_title_music, R.string.uplaod_share_title_document,
            R.string.uplaod_share_title_file
    };

    private List<LocalUploadFragmentBase> fragments;
    /**
     * Created at field initialisation with this activity and attached only to the album list
     * fragment.
     */
    private AlbumItemClickListener listener = new ShareItemClickListener(this);

    /**
     * The type goes into the "category" extra, which onCreate reads into mType.
     */
    public static void start(Activity activity, final int requestCode, final int type) {
        Intent intent = new Intent(activity, FileShareActivity.class);
        intent.putExtra("category", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        // Defaults to TYPE_ALBUM_LIST when the extra is missing. It is set before super.onCreate
        // because ensureFragments branches on mType.
        mType = getIntent().getIntExtra("category", TYPE_ALBUM_LIST);
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(tabTitleResIds[mType]);
        // Each category has exactly one fragment, so the tab strip is hidden.
        getTabView().setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            // 如果是获得了分享的文件，直接接受文件，finish
            ArrayList<File> files = (ArrayList) data.getSerializableExtra("select_success");
            returnFiles(files, false);
        }
    }

    private List<LocalUploadFragmentBase> ensureFragments() {
        if (fragments == null) {
            fragments = new ArrayList<LocalUploadFragmentBase>();

            // Exactly one fragment per known type. An unrecognised mType leaves the list empty.
            if (mType == TYPE_ALBUM_LIST) {
                LocalAlbumListUploadFragment localAlbumListUploadFragment = new LocalAlbumListUploadFragment(
                        this);
                localAlbumListUploadFragment.setAlbumItemClickListener(listener);
                fragments.add(localAlbumListUploadFragment);

            } else if (mType == TYPE_VEDIO) {
                LocalVideoUploadFragment localVideoUploadFragment = new LocalVideoUploadFragment(
                        this);
                fragments.add(localVideoUploadFragment);

            } else if (mType == TYPE_MUSIC) {
                // Music passes 3 to the constructor and documents pass 2. Both use the same
                // fragment class.
                LocalCombineUploadFragment localCombineUploadMusicFragment = new LocalCombineUploadFragment(
                        this, 3);
                fragments.add(localCombineUploadMusicFragment);

            } else if (mType == TYPE_DOCUMENT) {
                LocalCombineUploadFragment localCombineUploadDocumentFragment = new LocalCombineUploadFragment(
                        this, 2);
                fragments.add(localCombineUploadDocumentFragment);

            } else if (mType == TYPE_FILE) {
                LocalFileUploadFragment localFileUploadFragment = new LocalFileUploadFragment(
                        this);
                fragments.add(localFileUploadFragment);
            }
        }
        return fragments;
    }

    @Override
    public void startUpload(int current) {
        // Each branch checks the fragment's class before casting. On a mismatch nothing is
        // returned and the activity stays open.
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

    /**
     * Intentionally empty, since isShowPath returns false for every tab.
     */
    @Override
    public void onPathClick(int current) {

    }


    @Override
    public List<LocalUploadFragmentBase> getFragments() {
        return ensureFragments();
    }

    @Override
    public String getCommitBtnText() {
        return "上传并分享";
    }

    @Override
    public Drawable getPathDrawable() {
        return null;
    }

    @Override
    public String getPathName() {
        return "";
    }

    @Override
    public int getDefaultTab() {
        return 0;
    }

    @Override
    public boolean isShowPath(int i) {
        return false;
    }

    @Override
    public String getTabTitle(int i) {
        // Tabs are hidden, so no title text is needed.
        return "";
    }

    private void uploadAlbumList(LocalAlbumListUploadFragment fragment) {
        // Does not finish here. It passes the selected albums and a ShareAlbumTaskCallback to the
        // fragment's loadAlbumFiles.
        fragment.loadAlbumFiles(fragment.getSelectedAlbums(), new ShareAlbumTaskCallback(this));
    }

    private void uploadVideos(LocalVideoUploadFragment fragment) {
        List<PhotoItem> photos = fragment.getSelectedVideos();
        ArrayList<File> list = new ArrayList<File>();
        // Turns each selected item's path into a File. An empty selection returns an empty list,
        // which still finishes with RESULT_OK.
        for (PhotoItem photoItem : photos) {
            File file = new File(photoItem.path);
            list.add(file);
        }
        returnFiles(list, false);
    }

    private void uploadCombined(LocalCombineUploadFragment fragment) {
        // Copies into an ArrayList because returnFiles stores the list as a Serializable extra.
        ArrayList<File> files = new ArrayList();
        files.addAll(fragment.getSelectedFiles());
        returnFiles(files, false);
    }

    private void uploadFileList(LocalFileUploadFragment fragment) {
        List<File> list = fragment.getSelectedFiles();
        // Presized to the selection before copying, for the same ArrayList requirement.
        ArrayList<File> files = new ArrayList<File>(list.size());
        files.addAll(list);
        returnFiles(files, false);
    }

    /**
     * Files go under "files" and the flag under "auto_create_folder". Every caller in this class
     * passes false.
     */
    final void returnFiles(ArrayList<File> list, boolean createDir) {
        Intent intent = new Intent();
        intent.putExtra("files", list);
        intent.putExtra("auto_create_folder", createDir);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
