/*
 * Shows one cloud file and follows its download into the local cache. onCreate reads the FileNode
 * from the "node" extra, connects every button to one DownloadClickListener and works out
 * localFile. refreshViews chooses the finished or stopped look by comparing the local file's
 * length with node.countSize. downloadFile queues a job and posts this Runnable once a second.
 * run() checks the disk, shows a percentage from the ".tmp" file, and on completion switches to
 * the finished look and opens the file if asked to. The static helpers and the package-private
 * flags are shared with the listener and callback classes, which drive the same state.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.qihoo.vplayer.PlayerInterface;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.DownloadManager;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.DeleteTask;
import com.qihoo.yunpan.phone.fragment.dialogs.NodeMoveOperation;
import com.qihoo.yunpan.phone.fragment.dialogs.ShareFileAction;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningHelper;
import com.qihoo.yunpan.safebox.biz.NodeMove2SafeBoxOperation;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * One cloud file: its details, downloading it to the phone (stop, retry, open when done) and, for
 * a video, playing it online in the chosen quality.
 */
public class DownloadSingleFileActivity extends ActivityBase implements Runnable {

    /**
     * Poll interval in milliseconds: run() checks the file once per second while a download is
     * followed.
     */
    private static final int POLL_MS = 1000;

    GlobalManager manager;
    FileNode node;
    File localFile;
    /** Id of the download job, for pause and resume. */
    long downloadTask;
    /**
     * showFinishedState sets this; downloadFile clears it when a new download starts.
     */
    boolean downloadFinished;
    /**
     * While true, run() returns without posting itself again, so polling stops until downloadFile
     * posts it anew.
     */
    boolean downloadPaused;
    boolean fileExists;
    /**
     * When true, run() opens the file once it is complete and then clears the flag, so it opens
     * only once.
     */
    boolean openAfterDownload;
    /**
     * run() clears this when the file is complete.
     */
    boolean redownloading;
    /** The folder whose list is refreshed after an operation on the file. */
    String refreshTarget;
    /** 0 plays the original video, 1 the normal quality. */
    int videoQuality = 1;

    TextView statusText;
    View progressView;
    View failedView;
    View retryView;
    View openFileView;
    View stopView;
    TextView normalVideoOption;
    TextView originVideoOption;
    Drawable checkedDrawable;
    Drawable uncheckedDrawable;

    /**
     * Created with the activity, so it is bound to the UI thread's looper; run() therefore
     * executes there and may change views.
     */
    private final Handler handler = new Handler();
    private final DownloadClickListener clickListener = new DownloadClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = GlobalManager.getInstance();
        node = (FileNode) getIntent().getSerializableExtra("node");
        // Without a node nothing else can work, so the activity closes before any layout is set.
        if (node == null) {
            finish();
            return;
        }
        refreshTarget = node.pid;
        setContentView(R.layout.download);
        statusText = (TextView) findViewById(R.id.downloadStatus);
        progressView = findViewById(R.id.job_downloading);
        failedView = findViewById(R.id.job_status_img);
        retryView = findViewById(R.id.retry);
        openFileView = findViewById(R.id.open_file);
        stopView = findViewById(R.id.stop_download);
        normalVideoOption = (TextView) findViewById(R.id.playVideoNormal);
        originVideoOption = (TextView) findViewById(R.id.playVideoOrigin);
        checkedDrawable = getResources().getDrawable(R.drawable.btn_checkbox_on);
        uncheckedDrawable = getResources().getDrawable(R.drawable.btn_checkbox_off);
        // setCompoundDrawables uses each drawable's bounds; without these calls the check icons
        // would have zero size and not show.
        checkedDrawable.setBounds(0, 0, checkedDrawable.getIntrinsicWidth(), checkedDrawable.getIntrinsicHeight());
        uncheckedDrawable.setBounds(0, 0, uncheckedDrawable.getIntrinsicWidth(), uncheckedDrawable.getIntrinsicHeight());
        // Ids missing from the layout are skipped by the null check, so one listener covers
        // whatever buttons exist.
        for (int id : new int[]{R.id.retry, R.id.open_file, R.id.stop_download, R.id.playVideoNormal,
                R.id.playVideoOrigin, R.id.open_video_online, R.id.left_zone}) {
            View v = findViewById(id);
            if (v != null) {
                v.setOnClickListener(clickListener);
            }
        }
        // The path the download ends up at; both refreshViews and run() judge completion from this
        // file.
        localFile = DownloadManager.cacheFileFor(node);
        refreshViews();
    }

    @Override
    protected void onDestroy() {
        // Stops the poll loop, which would otherwise keep posting itself after the activity is
        // gone.
        handler.removeCallbacks(this);
        super.onDestroy();
    }

    void refreshViews() {
        String ext = FileUtils.getFileExtension(node.name);
        ((ImageView) findViewById(R.id.icon)).setImageResource(FileUtils.getFileCategory(ext));
        ((TextView) findViewById(R.id.fileName)).setText(node.name);
        ((TextView) findViewById(R.id.file_size)).setText(CommonUtils.formatFileSize(node.countSize));
        ((TextView) findViewById(R.id.file_mtime)).setText(CommonUtils.FORMAT_MINUTE.format(new Date(node.modifyTime * 1000L)));
        TextView owner = (TextView) findViewById(R.id.job_more_txt);
        if (!TextUtils.isEmpty(node.owner_name)) {
            SpannableString text = new SpannableString(node.owner_name);
            // The span covers the whole name, and LinkMovementMethod is needed for the span to
            // receive taps.
            text.setSpan(new UserInfoClickSpan(this), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            owner.setText(text);
            owner.setMovementMethod(LinkMovementMethod.getInstance());
        }
        boolean video = FileUtils.isInExtensionList(FileUtils.VIDEO_EXTENSIONS, ext);
        findViewById(R.id.onlineVideoLayout).setVisibility(video ? View.VISIBLE : View.GONE);
        if (video) {
            normalVideoOption.setCompoundDrawables(videoQuality == 1 ? checkedDrawable : uncheckedDrawable, null, null, null);
            originVideoOption.setCompoundDrawables(videoQuality == 0 ? checkedDrawable : uncheckedDrawable, null, null, null);
        }
        // A file counts only when its length equals countSize. A 3 MB partial copy of a 5 MB file
        // shows the stopped look.
        fileExists = localFile != null && localFile.exists() && localFile.length() == node.countSize;
        if (fileExists) {
            showFinishedState();
        } else {
            showStoppedState();
        }
    }

    /** Not downloading: offers to open (which downloads first). */
    void showStoppedState() {
        statusText.setText(R.string.opening_file_need_down);
        CommonUtils.setVisibilityAll(View.GONE, progressView, stopView, failedView, retryView);
        CommonUtils.setVisibilityAll(View.VISIBLE, openFileView);
    }

    private void showFinishedState() {
        downloadFinished = true;
        statusText.setText(R.string.music_file_downloaded);
        CommonUtils.setVisibilityAll(View.GONE, progressView, stopView, failedView, retryView);
        CommonUtils.setVisibilityAll(View.VISIBLE, openFileView);
    }

    /** Shows the views of a running download, or of a stopped one. */
    static void setDownloadingState(DownloadSingleFileActivity activity, boolean stopped) {
        // When stopped, progress and stop are hidden and open is shown; when running, the reverse.
        CommonUtils.setVisibilityAll(stopped ? View.GONE : View.VISIBLE, activity.progressView, activity.stopView);
        CommonUtils.setVisibilityAll(stopped ? View.VISIBLE : View.GONE, activity.openFileView);
    }

    /** Queues the download, after the traffic warning on the mobile network. */
    static void startDownload(final DownloadSingleFileActivity activity, boolean warn) {
        // On the mobile network the warning dialog appears and this call ends; starting the
        // download is left to ContinueOrCancelCallback.
        if (warn) {
            new TrafficWarningHelper(activity, activity.manager, R.string.download, R.string.continue_to_download,
                    new ContinueOrCancelCallback(activity));
            return;
        }
        activity.downloadFile(activity.node);
    }

    void downloadFile(FileNode target) {
        // The flags are cleared so that the old finished state does not outlive the new job.
        downloadFinished = false;
        fileExists = false;
        manager.getDownloadManager().addNodeJob(target, null);
        setDownloadingState(this, false);
        // Removing before posting keeps a single poll loop, even if downloadFile is called twice.
        handler.removeCallbacks(this);
        handler.postDelayed(this, POLL_MS);
    }

    /** Saves the file to the phone: the download, and back to the list. */
    static void saveFileAction(DownloadSingleFileActivity activity, FileNode target) {
        ArrayList<FileNode> nodes = new ArrayList<FileNode>();
        nodes.add(target);
        // Unlike downloadFile, this only queues the job and shows a toast; no polling starts.
        activity.manager.getDownloadManager().queueNodes(nodes, null, 1);
        CommonUtils.showToastRes(activity, R.string.download_start);
    }

    static void playVideoOnline(final DownloadSingleFileActivity activity, final int quality) {
        activity.setProgressDialogVisibility(true);
        activity.manager.getNodeManager().requestVideoUrl(activity.node, new SimpleTaskCallback() {
            @Override
            public Object taskFinished(Object result) {
                activity.setProgressDialogVisibility(false);
                // Only a non-empty String is used as the play URL. Any other result, or a failure,
                // shows the cannot-play toast, and both paths hide the progress dialog.
                if (result instanceof String && !TextUtils.isEmpty((String) result)) {
                    PlayerInterface.playUrl(activity, (String) result, null, activity.node);
                } else {
                    CommonUtils.showToastRes(activity, R.string.vp_can_not_play);
                }
                return null;
            }

            @Override
            public Object taskFailed(Object error) {
                activity.setProgressDialogVisibility(false);
                CommonUtils.showToastRes(activity, R.string.vp_can_not_play);
                return null;
            }
        }, null);
    }

    /** Follows the download through the file it writes. */
    @Override
    public void run() {
        if (downloadPaused) {
            return;
        }
        // The same completion test as refreshViews: the file exists and its length equals
        // countSize.
        if (localFile.exists() && localFile.length() == node.countSize) {
            showFinishedState();
            fileExists = true;
            redownloading = false;
            if (openAfterDownload) {
                openAfterDownload = false;
                FileUtils.openFile(this, node, localFile.getAbsolutePath());
            }
            return;
        }
        // Progress comes from the ".tmp" file next to the target. 2,500,000 of 10,000,000 bytes
        // gives 100 × 2,500,000 / 10,000,000 = 25%. Multiplying first keeps whole percentages, and
        // the countSize > 0 check avoids dividing by zero.
        File tmp = new File(localFile.getAbsolutePath() + ".tmp");
        if (tmp.exists() && node.countSize > 0) {
            statusText.setText(getString(R.string.downloading) + " " + (100 * tmp.length() / node.countSize) + "%");
        }
        // Posts again whether or not the ".tmp" file exists yet, so polling continues until the
        // file is complete or the download is paused.
        handler.postDelayed(this, POLL_MS);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Group nodes get no items, but returning true still lets the menu appear.
        if (!node.isGroupNode()) {
            // Each item's id is its string resource, which is what onOptionsItemSelected switches
            // on.
            menu.add(0, R.string.share, 0, R.string.share);
            menu.add(0, R.string.move, 0, R.string.move);
            menu.add(0, R.string.delete, 0, R.string.delete);
            menu.add(0, R.string.feature_safebox_name, 0, R.string.feature_safebox_name);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every operation below takes a one-element list holding this file.
        ArrayList<FileNode> nodes = new ArrayList<FileNode>();
        nodes.add(node);
        switch (item.getItemId()) {
            case R.string.share:
                new ShareFileAction(this, nodes, new FinishOnSuccessA(this)).start();
                return true;
            case R.string.move:
                new NodeMoveOperation(this, nodes, new RefreshOrToastCallback(this)).start();
                return true;
            case R.string.delete:
                new DeleteTask(this, nodes, new RefreshAndFinishCallback(this), -1).start();
                return true;
            case R.string.feature_safebox_name:
                new NodeMove2SafeBoxOperation(this, nodes, new MoveToBoxCallback(this)).start();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    void goBack() {
        finish();
    }

    public static void start(Context context, FileNode node) {
        Intent intent = new Intent(context, DownloadSingleFileActivity.class);
        intent.putExtra("node", node);
        context.startActivity(intent);
    }
}
