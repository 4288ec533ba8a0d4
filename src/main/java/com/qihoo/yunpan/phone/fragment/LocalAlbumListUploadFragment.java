/*
 * Shows the device's photo albums as a checkable list for upload, inside a view that switches
 * among a progress spinner, an empty message and the list. On attach it registers with the global
 * media loader. Creating the view builds the album picker and asks the loader for albums. The
 * loader answers through actionPerformed, which fills the picker or shows the empty message. A tap
 * either hands the album to the item-click listener or, once anything is checked, toggles checks
 * and reports the new count to the host's action handler; checked albums are passed back to the
 * loader through uploadAlbums.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.upload.MediaUriResolver;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.listener.FileListListener;
import com.qihoo.yunpan.phone.widget.AlbumPickerView;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

public class LocalAlbumListUploadFragment extends LocalUploadFragmentBase implements AdapterView.OnItemClickListener, FileListListener {

    /**
     * Values for showState; any other value falls to its default branch and changes no visibility.
     */
    private static final int STATE_LOADING = 0;
    private static final int STATE_EMPTY= 1;
    private static final int STATE_CONTENT = 3;

    private FrameLayout contentContainer;
    private TextView emptyView;
    private View progressView;
    private View rootView;
    protected GlobalManager coreManager;
    private AlbumPickerView albumList;

    /**
     * Host callback; it is null when the no-argument constructor was used, so each forward to it
     * is guarded and unhandled actions then return null.
     */
    private ActionListener actionHandler ;

    /**
     * Applied to the picker only when initAlbumList first builds it, so a change after the view
     * exists does not reach the current picker.
     */
    private boolean showCheck = true;

    /**
     * Receives the tapped album only while no album is checked; see onItemClick.
     */
    private AlbumItemClickListener itemClickListener = null;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setAlbumItemClickListener(AlbumItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
    }
    /**
     * Used by the system when it re-creates this fragment; it then has no actionHandler.
     */
    public LocalAlbumListUploadFragment() {
    }

    public LocalAlbumListUploadFragment(ActionListener actionHandler) {
        this.actionHandler = actionHandler;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The loader reports album results back through actionPerformed; the registration is
        // removed in onDestroy.
        coreManager = GlobalManager.getInstance();
        coreManager.getMediaLoader().addListener(this);
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept across view re-creation and detached from its old parent so it
        // can be returned again, since a view can have only one parent; this early return skips
        // the reload and the loading state.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        }
        rootView = inflater.inflate(R.layout.upload_photo_all, container, false);
        contentContainer = (FrameLayout)rootView.findViewById(R.id.content_container);
        emptyView = (TextView)rootView.findViewById(R.id.empty_view);
        progressView = rootView.findViewById(R.id.progress);
        // initAlbumList uses contentContainer and coreManager, so it must run after the lookups
        // above and after onAttach has set coreManager.
        initAlbumList();

        // Starts in the loading state; the loader's answer as action 144179201 switches to empty
        // or content.
        showState(STATE_LOADING);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public Object actionPerformed(int actionId, Object... args) {
        switch (actionId) {
        // Clears the checks and reloads the albums, reusing the existing picker.
        case 137625625:
            clearSelection();
            initAlbumList();
            return true;
        case 144179201:
            // A result that arrives while the fragment is not added is ignored but still answered
            // true.
            if (!isAdded()) {
                return true;
            }

            ArrayList<MediaUriResolver>  albums =  (ArrayList<MediaUriResolver> ) args[0];
            // A null or empty list also clears the picker, so albums from an earlier load do not
            // stay behind the empty message.
            if (albums == null || albums.isEmpty()) {
                albumList.clearAlbums();
                showState(STATE_EMPTY);
                return true;
            }

            albumList.setAlbumData(albums);
            showState(STATE_CONTENT);
            return true;
        }
        // Any other action id goes to the host handler; with none set the result is null.
        return actionHandler != null ? actionHandler.actionPerformed(actionId, args) : null;
    }

    /**
     * Builds the album picker once and reuses it on later calls; each call empties the container,
     * requests a fresh album load with true, and adds the picker back. Emptying the container
     * first keeps the picker from being added while it still has that container as parent.
     */
    private void initAlbumList() {
        contentContainer.removeAllViews();
        if (albumList == null) {
            albumList = new AlbumPickerView(getActivity());
            albumList.setShowCheck(showCheck);
            albumList.setOnItemClickListener(this);
            albumList.setOnItemViewClickListener(this);
            coreManager.getMediaLoader().addListener(this);
        }
        coreManager.getMediaLoader().loadAlbums(true);
        contentContainer.addView(albumList);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (coreManager != null) {
            // The listener is removed only when the core manager is not shut down; otherwise it
            // stays registered.
            if (!coreManager.isShutdown()) {
                coreManager.getMediaLoader().removeListener(this);
            }
        }
    }

    /**
     * Checks every album in the picker; LocalUploadFragmentBase.selectAll reaches it through
     * pause.
     */
    @Override
    public void pause() {
        if (albumList != null) {
            albumList.checkAll();
        }
    }

    @Override
    public void clearSelection() {
        if (albumList != null) {
            albumList.clearChecked();
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Precondition: the view has been created, because albumList is read here without a null
     * check.
     */
    public List<MediaUriResolver> getSelectedAlbums() {
        List<MediaUriResolver> checkedAlbums = albumList.getAlbumsChecked();
        return checkedAlbums;
    }

    @Override
    public boolean onTabSwitched() {
        return false;
    }

    public void uploadAlbums(List<MediaUriResolver> checkedAlbums, SimpleTaskCallback callback) {
        // Passes the callback and the chosen albums to the media loader with the fixed flags false
        // and true; loadPhotos, loadAlbumFiles and upload all end here.
        coreManager.getMediaLoader().uploadAlbums(callback, checkedAlbums, false, true);
    }

    /** The selected albums, under the name the album upload screen uses. */
    public List<MediaUriResolver> getSelectedItems() {
        return getSelectedAlbums();
    }

    public void setCanSelectDir(boolean canSelectDir) {
        setShowCheck(canSelectDir);
    }

    /** The names below all read the albums' photos through uploadAlbums. */
    public void loadPhotos(List<MediaUriResolver> albums, SimpleTaskCallback callback) {
        uploadAlbums(albums, callback);
    }

    public void loadAlbumFiles(List<MediaUriResolver> albums, SimpleTaskCallback callback) {
        uploadAlbums(albums, callback);
    }

    public void upload(List<MediaUriResolver> albums, SimpleTaskCallback callback) {
        uploadAlbums(albums, callback);
    }

    /**
     * 单个相册点击
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // While at least one album is checked, a tap on a row toggles it instead of opening the
        // album, so the list acts as a multi-select until the count falls back to zero.
        if (albumList.getSelectedCount() > 0) {
            toggleItem(position);
        } else {
            MediaUriResolver album = albumList.getAlbum(position);
            if (itemClickListener != null) {
                itemClickListener.onItemClick(album);
            }
        }
    }

    /**
     * 复选框点击
     */
    @Override
    public void onItemClick(View v, int itemId, int position) {
        toggleItem(position);
    }

    /**
     * Flips the check on the album at position, then reports the new count to the host as action
     * 65929221 with a second value of 406323216 when every album is checked and 0 otherwise; for
     * example 4 of 4 checked sends (4, 406323216), and 3 of 4 sends (3, 0).
     */
    private void toggleItem(int position) {
        MediaUriResolver album = albumList.getAlbum(position);
        if (albumList.isAlbumChecked(album)) {
            albumList.uncheckAlbum(album);
        } else {
            albumList.checkAlbum(album);
        }
        int selectedCount = albumList.getSelectedCount();
        if (actionHandler != null) actionHandler.actionPerformed(65929221,
                selectedCount,
                getSelectedCount() == getTotalCount() ? 406323216 : 0);

    }
    @Override
    public int getSelectedCount() {
        if (albumList == null) {
            return 0;
        }
        return albumList.getSelectedCount();
    }

    @Override
    public int getTotalCount() {
        if (albumList == null) {
            return 0;
        }
        return albumList.getAdapterCount();
    }

    /**
     * Each state shows exactly one of the progress view, the empty message and the content
     * container, and hides the other two.
     */
    private void showState(int state) {
        switch (state) {
        case STATE_LOADING:
            CommonUtils.setVisibilityIfChanged(progressView, View.VISIBLE);
            CommonUtils.setVisibilityIfChanged(emptyView, View.GONE);
            CommonUtils.setVisibilityIfChanged(contentContainer, View.GONE);
            break;
        case STATE_EMPTY:
            CommonUtils.setVisibilityIfChanged(progressView, View.GONE);
            CommonUtils.setVisibilityIfChanged(emptyView, View.VISIBLE);
            CommonUtils.setVisibilityIfChanged(contentContainer, View.GONE);
            break;
        case STATE_CONTENT:
            CommonUtils.setVisibilityIfChanged(progressView, View.GONE);
            CommonUtils.setVisibilityIfChanged(emptyView, View.GONE);
            CommonUtils.setVisibilityIfChanged(contentContainer, View.VISIBLE);
            break;
        default:
            break;
        }
    }
}
