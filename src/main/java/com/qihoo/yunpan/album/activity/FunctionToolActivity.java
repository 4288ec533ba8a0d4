/*
 * Shows a list of recommended apps loaded by the album manager and lets the user open or download
 * them. onCreate wires the adapter, the progress, empty, error and list views and the retry
 * button. load then switches to the progress state and asks the album manager for the list, and
 * FunctionToolLoadCallback later picks the final state through setState. Item taps go to
 * FunctionToolItemClickListener, which can use isFavorite, openItem and startDownload. Downloads
 * report back through updateDownloadNotification, installApk and showDownloadError, and all three
 * share one notification id. updateDownloadNotification needs notificationBuilder to have been
 * assigned by the download code before it is called.
 */
package com.qihoo.yunpan.album.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.ListView;

import com.qihoo.yunpan.album.adapter.RecommendedAppAdapter;
import com.qihoo.yunpan.album.model.RecommendedApp;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningHelper;
import com.qihoo.yunpannew.R;

import java.io.File;

/**
 * Recommended tool apps: installed ones open, the others are downloaded (after a mobile-traffic
 * warning) with a progress notification and then installed.
 */
public class FunctionToolActivity extends ActivityBase {
    /**
     * One id serves every download notification, so a new download replaces the previous one and
     * cancel removes whichever is shown.
     */
    private static final int NOTIFICATION_ID = 100;

    RecommendedAppAdapter adapter;
    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;
    private View progressView;
    private View emptyView;
    private View errorView;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_found_sub_activity);
        mActionBar = getSupportActionBar();
        mActionBar.setTitle(R.string.function_tool);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new RecommendedAppAdapter(this, new FunctionToolItemClickListener(this));
        listView.setAdapter(adapter);
        progressView = findViewById(R.id.progressLayout);
        emptyView = findViewById(R.id.empty);
        errorView = findViewById(R.id.netLayout);
        // Retry just runs load again, which first returns the screen to the progress state.
        findViewById(R.id.btnRetry).setOnClickListener(v -> load());
        findViewById(R.id.btnCancel).setOnClickListener(new FunctionToolClickListener(this));
        load();
    }

    private void load() {
        setState(this, AlbumViewState.Progress);
        GlobalManager.getInstance().getAlbumManager().loadAppsList(new FunctionToolLoadCallback(this));
    }

    /**
     * Static and package-visible so the callbacks can switch views. Exactly one of the four views
     * is visible for each state; for example, NetError shows only errorView.
     */
    static void setState(FunctionToolActivity activity, AlbumViewState state) {
        activity.progressView.setVisibility(state == AlbumViewState.Progress ? View.VISIBLE : View.GONE);
        activity.emptyView.setVisibility(state == AlbumViewState.Empty ? View.VISIBLE : View.GONE);
        activity.errorView.setVisibility(state == AlbumViewState.NetError ? View.VISIBLE : View.GONE);
        activity.listView.setVisibility(state == AlbumViewState.List ? View.VISIBLE : View.GONE);
    }

    /** Whether the app with this package is installed. */
    static boolean isFavorite(FunctionToolActivity activity, String packageName) {
        // A null package counts as not installed and is never passed to the package manager.
        if (packageName == null) return false;
        try {
            // Flag 0 requests only basic info. The call is used just to see whether it throws
            // NameNotFoundException.
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    static void startDownload(FunctionToolActivity activity, RecommendedApp item) {
        // Uses app-specific external storage and falls back to internal files when
        // getExternalFilesDir returns null. The file is named after the package, so
        // com.example.tool becomes com.example.tool.apk.
        File dir = activity.getExternalFilesDir(null);
        File file = new File(dir != null ? dir : activity.getFilesDir(), item.packageName + ".apk");
        // The helper warns about mobile traffic before downloading. The confirm callback gets the
        // item, its URL, its name and the target file.
        new TrafficWarningHelper(activity, GlobalManager.getInstance(), R.string.download, R.string.continue_to_download,
                new FunctionToolDownloadConfirmCallback(activity, item, item.url, item.appName, file));
    }

    void openItem(RecommendedApp item) {
        // The launch intent is null when the package has no launcher activity, and then the tap
        // does nothing.
        Intent intent = getPackageManager().getLaunchIntentForPackage(item.packageName);
        if (intent != null) startActivity(intent);
    }

    /**
     * Replaces the notification text with the formatted percentage and posts it again under the
     * same id, so repeated calls update one notification in place.
     */
    void updateDownloadNotification(int percent, File file, String name) {
        notificationBuilder.setContentText(getString(R.string.function_tool_progress_percent, percent));
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.getNotification());
    }

    void installApk(File file) {
        // Removes the progress notification before the installer opens.
        notificationManager.cancel(NOTIFICATION_ID);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens the system installer on a file URI with the APK MIME type, and NEW_TASK starts it
        // in its own task.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    void showDownloadError(String message, RecommendedApp item) {
        // Clears the progress notification before showing the message as a toast.
        notificationManager.cancel(NOTIFICATION_ID);
        CommonUtils.showToast(this, message);
    }

    void close() {
        finish();
    }
}
