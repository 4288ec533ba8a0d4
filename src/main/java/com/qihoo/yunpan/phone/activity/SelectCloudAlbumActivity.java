package com.qihoo.yunpan.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.helper.adapter.AlbumListAdapter;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * Picks one of the user's cloud albums, "all photos" first; the pick is returned as extra "album".
 */
public class SelectCloudAlbumActivity extends ActivityBase implements AdapterView.OnItemClickListener {
    GlobalManager manager;
    AlbumListAdapter adapter;
    ListView expandableList;
    View progressView;
    TextView errorView;
    private TextView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_cloud_album);
        CommonUtils.setupFullWidthDialogWindow(this);
        manager = GlobalManager.getInstance();

        adapter = new AlbumListAdapter(this);
        expandableList = (ListView) findViewById(R.id.list);
        expandableList.setAdapter(adapter);
        expandableList.setOnItemClickListener(this);
        progressView = findViewById(R.id.progress);
        errorView = (TextView) findViewById(R.id.error);
        emptyView = (TextView) findViewById(R.id.empty);

        showState(this, SelectCloudAlbumState.Progress);
        manager.getAlbumManager().loadMyAlbumList(new SelectCloudAlbumTaskCallback(this), false);
    }

    static void populateAdapter(SelectCloudAlbumActivity activity, ArrayList<AlbumInfo> albums) {
        activity.adapter.setAlbums(albums);
        activity.adapter.notifyDataSetChanged();
        activity.expandableList.post(new SelectCloudAlbumScrollTop(activity));
    }

    static void showState(SelectCloudAlbumActivity activity, SelectCloudAlbumState state) {
        CommonUtils.setVisibilityIfChanged(activity.expandableList, state == SelectCloudAlbumState.List ? View.VISIBLE : View.GONE);
        CommonUtils.setVisibilityIfChanged(activity.emptyView, state == SelectCloudAlbumState.Empty ? View.VISIBLE : View.GONE);
        CommonUtils.setVisibilityIfChanged(activity.errorView, state == SelectCloudAlbumState.NetError ? View.VISIBLE : View.GONE);
        activity.progressView.removeCallbacks(activity.showProgress);
        CommonUtils.setVisibilityIfChanged(activity.progressView, View.GONE);
        if (state == SelectCloudAlbumState.Progress) {
            activity.progressView.postDelayed(activity.showProgress, 500);
        }
    }

    private final Runnable showProgress = new SelectCloudAlbumShowProgress(this);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("album", adapter.getAlbum(position));
        setResult(RESULT_OK, intent);
        finish();
    }
}
