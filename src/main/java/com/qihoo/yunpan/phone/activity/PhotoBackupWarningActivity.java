/*
 * Lists the camera photos not yet backed up, all selected at first, and uploads the selection to
 * an album. The album is named by the "album_name" extra, or AlbumInfo.DEFAULT_ALBUM_NAME when it
 * is missing. Two loads start together in onCreate: the album list through AlbumManager with
 * PhotoBackupLoadCallback, and the photos through PhotoBackupLoadThread, which is given the
 * intent. An action mode with SelectAllActionCallback stays up, and its title follows selection
 * changes reported by the adapter through actionPerformed. OK needs at least one selected photo,
 * then goes through TrafficWarningHelper before PhotoBackupWarningListener continues.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.beans.upload.PhotoItem;
import com.qihoo.yunpan.core.database.DateGroupBuilder;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.helper.adapter.PhotoPickerAdapter;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * The camera photos not yet backed up: all start selected, and the backup sends the selection to
 * the album named by the reminder (created when the user has no album of that name).
 */
public class PhotoBackupWarningActivity extends ActivityBase implements View.OnClickListener, ActionListener {

    /** 0 loading, 1 empty, 3 list. */
    private static final int STATE_LOADING = 0;
    /**
     * setState shows the progress view only for 0 and the list only for 3; any other value, such
     * as 1, shows the empty text.
     */
    private static final int STATE_CONTENT = 3;

    BackupPhotoAdapter adapter;
    String defaultAlbumName;
    /** The target album; a new one (no id) until the album list names an existing one. */
    AlbumInfo album;
    /**
     * Created here and left for the loaders and upload listener to use, since nothing else in the
     * activity calls it.
     */
    SimpleTaskCallback uploadCallback;
    private SelectAllActionCallback selectCallback;
    private View progressView;
    private TextView emptyView;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_backup_warning);
        defaultAlbumName = getIntent().getStringExtra("album_name");
        if (TextUtils.isEmpty(defaultAlbumName)) {
            defaultAlbumName = AlbumInfo.DEFAULT_ALBUM_NAME;
        }
        album = new AlbumInfo();
        album.name = defaultAlbumName;

        adapter = new BackupPhotoAdapter(this);
        // Spacing scales with density: at 2.0 it is 12 px with 6 px padding, and at 1.5 it is 9 px
        // with 4 px padding, because integer division drops the half.
        int padding = (int) (6f * AppConfig.screenDensity);
        adapter.setHorizontalSpacing(padding);
        adapter.setPadding(padding / 2);
        adapter.setColumnCount(4);
        adapter.setActionListener(this);
        listView = (ListView) findViewById(R.id.photo_grid_view);
        listView.setAdapter(adapter);
        emptyView = (TextView) findViewById(R.id.empty);
        progressView = findViewById(R.id.progress);
        findViewById(R.id.btnOK).setOnClickListener(this);

        uploadCallback = new PhotoBackupDataCallback(this);
        selectCallback = new SelectAllActionCallback(this);
        // The action mode is started before any data arrives, so the select-all title can be
        // updated by the first selection report.
        callActionMode(selectCallback);
        // Loading shows until a loader sets another state.
        setState(STATE_LOADING);
        mGlobalManager.getAlbumManager().loadMyAlbumList(new PhotoBackupLoadCallback(this), false);
        new PhotoBackupLoadThread(this, getIntent()).start();
    }

    void setState(int state) {
        CommonUtils.setVisibilityIfChanged(progressView, state == STATE_LOADING ? View.VISIBLE : View.GONE);
        CommonUtils.setVisibilityIfChanged(listView, state == STATE_CONTENT ? View.VISIBLE : View.GONE);
        CommonUtils.setVisibilityIfChanged(emptyView,
                state == STATE_CONTENT || state == STATE_LOADING ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnOK) {
            // Checked before the traffic warning, so an empty selection never reaches the upload.
            if (adapter.getSelectedCount() == 0) {
                CommonUtils.showToastRes(this, R.string.upload_file_empty);
                return;
            }
            // The helper gets the upload and continue labels; the upload goes ahead only through
            // PhotoBackupWarningListener.
            new TrafficWarningHelper(this, mGlobalManager, R.string.upload, R.string.continue_to_upload,
                    new PhotoBackupWarningListener(this));
        }
    }

    /** The adapter reports each change of the selection (action 65929221, with 406323216 when all are selected). */
    @Override
    public Object actionPerformed(int action, Object... params) {
        if (action == 65929221) {
            // The length check guards against calls with fewer than two params; equals matches
            // only an Integer 406323216 in params[1]. The title then offers "select none" when
            // everything is selected and "select all" otherwise. Every action returns null.
            boolean all = params.length > 1 && Integer.valueOf(406323216).equals(params[1]);
            selectCallback.setSelectAllTitle(getString(all ? R.string.file_box_op_select_none
                    : R.string.file_box_op_select_all));
        }
        return null;
    }

    /** The photo grid under the names this screen's loaders use. */
    static class BackupPhotoAdapter extends PhotoPickerAdapter {

        BackupPhotoAdapter(Context context) {
            super(context, false);
        }

        void setData(DateGroupBuilder group) {
            setSections(group);
        }

        void refresh() {
            notifyDataSetChanged();
        }

        void selectNone() {
            clearSelection();
        }

        ArrayList<PhotoItem> getSelectedItems() {
            return getSelectedPhotos();
        }
    }
}
