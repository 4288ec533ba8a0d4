/*
 * Shows photos from all album buckets in a four-column picker list for upload. On attach it
 * registers with the global media loader. Once the view exists it asks the loader for the photos
 * of every bucket id from AlbumBucketHelper, passing dataCallback and the showCheck flag. While
 * loading, a progress bar is added to the parent container; hideProgress removes it.
 * PhotoPickerAdapter holds the selection, which this fragment counts, clears or fills, and every
 * action it receives goes to the host handler.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.beans.upload.PhotoItem;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.helper.AlbumBucketHelper;
import com.qihoo.yunpan.phone.helper.adapter.PhotoPickerAdapter;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

public class LocalUploadPhotoFragment extends LocalUploadFragmentBase  {
    public static String TAG = "UploadPhotoFragment1";
    private ListView photoGridView;
    private LinearLayout progressBar;
    private View rootView;
    /**
     * Created lazily by getPhotoAdapter, so it is null until the view is first built; the null
     * checks below cover that.
     */
    PhotoPickerAdapter photoAdapter;
    private ViewGroup container;
    protected GlobalManager coreManager;
    /**
     * Passed to loadPhotos in onViewCreated, so the loader reports the photo load to it.
     */
    private SimpleTaskCallback dataCallback = new LocalUploadPhotoCallback(this);
    private boolean showCheck ;
    private ActionListener actionHandler ;

    /**
     * showCheck defaults to false and is read only in onViewCreated, so it must be set before the
     * view is created.
     */
    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
    }

    public static final int REQUEST_CODE = 1009;

    public LocalUploadPhotoFragment() {
    }

    public LocalUploadPhotoFragment(ActionListener actionHandler) {
        this.actionHandler = actionHandler;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        coreManager = GlobalManager.getInstance();
        coreManager.getMediaLoader().addListener(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        }

        // The parent container is kept because the progress bar is added to it, not to rootView.
        this.container = container;
        rootView = inflater.inflate(R.layout.upload_photo_camera, container, false);

        // Inflated with no parent so it can be added to container; showProgress first removes an
        // earlier copy so it is never added twice.
        progressBar = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.progress_bar, null);
        showProgress();

        photoGridView = (ListView) rootView.findViewById(R.id.photo_grid_view);
        photoGridView.setAdapter(getPhotoAdapter());

        return rootView;
    }

    public PhotoPickerAdapter getPhotoAdapter() {
        if (photoAdapter == null) {
            photoAdapter = new PhotoPickerAdapter(getActivity(), true);
            // Spacing is 6 dp in pixels and the padding half of it, rounded down: density 2.0
            // gives 12 and 6, and density 1.5 gives 9 and 4.
            int w = (int) (6.0F * AppConfig.screenDensity);

            photoAdapter.setHorizontalSpacing(w);
            photoAdapter.setPadding(w / 2);
            photoAdapter.setColumnCount(4);
            photoAdapter.setActionListener(this);
        }
        return photoAdapter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ArrayList<String> bucketIds = AlbumBucketHelper.getAllBucketIds();
        // Runs on each view creation, including reuse of the kept root, so photos are requested
        // again each time.
        coreManager.getMediaLoader().loadPhotos(dataCallback, bucketIds, showCheck);
    }

    @Override
    public boolean onTabSwitched() {
        return false;
    }

    @Override
    public Object actionPerformed(int actionId, Object... args) {
        // No action is handled here; each goes to the host, and the result is null when there is
        // none.
        return actionHandler != null ? actionHandler.actionPerformed(actionId, args) : null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (coreManager != null) {
            if (!coreManager.isShutdown()) {
                coreManager.getMediaLoader().removeListener(this);
            }
        }
    }

    private void showProgress() {
        hideProgress();
        if (progressBar != null) {
            container.addView(progressBar);
        }
    }

    final void hideProgress() {
        // The parent check skips removal when the bar was never added or has already been removed.
        if (progressBar != null && progressBar.getParent() != null) {
            container.removeView(progressBar);
        }
    }


    @Override
    public void clearSelection() {
        if(photoAdapter!=null) {
            photoAdapter.resetSelection();
        }
    }

    @Override
    public void pause() {
        if(photoAdapter!=null) {
            photoAdapter.selectAll();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back dispatches 406323215 and then resets the selection, consuming the key only when
        // photos were selected.
        if (photoAdapter.getSelectedCount() > 0) {
            GlobalManager.getInstance().getNodeManager().dispatch(406323215, new Object[0]);
            photoAdapter.resetSelection();
            return true;
        }
        return false;
    }

    /**
     * 获取选中的照片
     */
    public List<PhotoItem> getSelectedPhotos() {
        // The adapter's raw list is returned as List<PhotoItem> without a check on its elements.
        List list = photoAdapter.getSelectedPhotos();
        return list;
    }

    public List<PhotoItem> getPhotos() {
        return getSelectedPhotos();
    }

    public void setShowAll(boolean showAll) {
        setShowCheck(showAll);
    }

    @Override
    public int getSelectedCount() {
        if (photoAdapter == null) {
            return 0;
        }
        return photoAdapter.getSelectedCount();
    }

    @Override
    public int getTotalCount() {
        if (photoAdapter == null) {
            return 0;
        }
        return photoAdapter.getTotalCount();
    }
}
