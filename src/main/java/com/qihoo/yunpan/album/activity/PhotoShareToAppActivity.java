/*
 * Sends images or text to another app chosen by package and class. onCreate queries every
 * ACTION_SEND image target and filters the list, keeping only the components the caller allowed,
 * or dropping this app's own activities when no list is given. It then sorts the list by
 * ShareToAppMru and shows it. A tap records the activity in the MRU, then either returns the pick
 * or builds a send intent from localUris. The static shareToApp overloads skip the list and go
 * straight to send, which targets the exact component and returns false instead of throwing.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lists the apps that accept shared images, most recently used first, and sends the given photos
 * (already downloaded to the phone) to the one the user picks; started for a result with no
 * photos, it answers the picked app ("pkg", "cls") instead. The static helpers send text or files
 * straight to a known app.
 */
public class PhotoShareToAppActivity extends ActivityBase implements AdapterView.OnItemClickListener {
    /** Package of this app, whose in-app friend share is one of the targets. */
    public static final String PACKAGE_NAME = AppConfig.PACKAGE_NAME;
    /**
     * Holds the same value as PACKAGE_NAME.
     */
    public static final String APP_PACKAGE = AppConfig.PACKAGE_NAME;
    private static final String EXTRA_NODES = "nodes";
    private static final String EXTRA_ALBUM_NAME = "albumName";
    private static final String EXTRA_ALBUM_PATH = "albumPath";
    /**
     * Holds "package|class" strings, which are matched against the key built in onCreate.
     */
    private static final String EXTRA_COMPONENTS = "components";

    PackageManager packageManager;
    private ShareToAppMru mru;
    private ArrayList<FileNode> nodes;
    private String albumPath;

    /**
     * Without EXTRA_COMPONENTS and with nodes present, the picker shares the photos instead of
     * returning a result.
     */
    public static void start(ArrayList nodes, Context context, String albumName, String albumPath) {
        Intent intent = new Intent(context, PhotoShareToAppActivity.class);
        intent.putExtra(EXTRA_NODES, nodes);
        intent.putExtra(EXTRA_ALBUM_NAME, albumName);
        intent.putExtra(EXTRA_ALBUM_PATH, albumPath);
        context.startActivity(intent);
    }

    /** Opens the picker limited to the given "package|class" components; the pick returns to shareType. */
    public static void start(Activity activity, int shareType, ArrayList<String> components) {
        Intent intent = new Intent(activity, PhotoShareToAppActivity.class);
        intent.putStringArrayListExtra(EXTRA_COMPONENTS, components);
        activity.startActivityForResult(intent, shareType);
    }

    /**
     * Alias of the four-argument start.
     */
    public static void shareFilesToApp(ArrayList nodes, Context context, String albumName, String albumPath) {
        start(nodes, context, albumName, albumPath);
    }

    /** Apps that take one or more images through ACTION_SEND. */
    public static List<ResolveInfo> queryShareApps(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(intent, 0);
        // Never returns null, so callers can iterate without a check.
        return apps != null ? apps : new ArrayList<ResolveInfo>();
    }

    /** Sends text (and an extra line such as a password) to one app. */
    public static boolean shareToApp(Context context, String text, String extra, String packageName, String className) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The extra is appended on a new line only when it is non-empty. For example, text "link"
        // and extra "pwd" give "link\npwd".
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(extra) ? text : text + "\n" + extra);
        return send(context, intent, packageName, className);
    }

    /** Sends the local copies of the files (or the local files given), with the text, to one app. */
    public static boolean shareToApp(Context context, String text, String extra, ArrayList nodes, String packageName,
            String className) {
        // No album path is passed, so FileNode entries resolve under the session cache directory.
        // Entries without a local file are skipped.
        ArrayList<Uri> uris = localUris(nodes, null);
        // If no local file exists at all, it falls back to the text-only share.
        if (uris.isEmpty()) return shareToApp(context, text, extra, packageName, className);
        // One file uses ACTION_SEND with a single stream. Two or more use ACTION_SEND_MULTIPLE
        // with a list, which is the form each action's receivers read.
        Intent intent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        if (uris.size() == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        // Text is attached only when present, so an extra without text is never sent.
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(extra) ? text : text + "\n" + extra);
        }
        return send(context, intent, packageName, className);
    }

    private static boolean send(Context context, Intent intent, String packageName, String className) {
        // Both names are needed to address one component. If either is missing the call fails; no
        // chooser is shown.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className)) return false;
        intent.setComponent(new ComponentName(packageName, className));
        // Starting from a non-activity context needs NEW_TASK, otherwise startActivity throws.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** Local files of nodes: the files given, or in albumPath when given, else under the download root. */
    private static ArrayList<Uri> localUris(List nodes, String albumPath) {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        if (nodes == null) return uris;
        // FileNode paths are joined to this root by string concatenation. For example, "/cache" +
        // "/a/b.jpg" gives "/cache/a/b.jpg".
        File root = GlobalManager.getInstance().getSession().cacheDir;
        for (Object o : nodes) {
            // A File element is used as it is. A FileNode maps to its name inside albumPath when
            // one is given, else to root plus its server path. Any other element type throws
            // ClassCastException.
            File file = o instanceof File ? (File) o : albumPath != null ? new File(albumPath, ((FileNode) o).name)
                    : new File(root + ((FileNode) o).fullServerPath);
            // Only existing regular files become URIs, so the result can be shorter than nodes.
            if (file.isFile()) uris.add(Uri.fromFile(file));
        }
        return uris;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_photo_share_to_app);
        // This is null when the activity was started for a result. onItemClick then returns the
        // pick instead of sharing.
        nodes = (ArrayList<FileNode>) getIntent().getSerializableExtra(EXTRA_NODES);
        albumPath = getIntent().getStringExtra(EXTRA_ALBUM_PATH);
        packageManager = getPackageManager();
        List<ResolveInfo> apps = queryShareApps(this);
        ArrayList<String> only = getIntent().getStringArrayListExtra(EXTRA_COMPONENTS);
        for (Iterator<ResolveInfo> it = apps.iterator(); it.hasNext(); ) {
            ResolveInfo info = it.next();
            String key = info.activityInfo.packageName + "|" + info.activityInfo.name;
            // With a component list, every target not in it is removed. Without one, targets whose
            // package starts with this app's package are removed, so the picker never offers the
            // app itself.
            if (only != null ? !only.contains(key) : info.activityInfo.packageName.startsWith(PACKAGE_NAME)) {
                it.remove();
            }
        }
        // The MRU is loaded before sorting, so recently picked activities come first.
        mru = new ShareToAppMru(this, this);
        mru.load();
        mru.sortByMru(apps);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(new ShareToAppAdapter(this, this, apps));
        listView.setOnItemClickListener(this);
        findViewById(R.id.cancel_share).setOnClickListener(v -> finish());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's tag holder carries the ResolveInfo. A row without a holder is ignored.
        AppViewHolder holder = (AppViewHolder) view.getTag();
        if (holder == null) return;
        ResolveInfo info = holder.info;
        // Records only the activity class name, before the outcome is known, so even a failed
        // share moves the app up the list.
        mru.add(info.activityInfo.name);
        if (nodes == null) {
            // Package and class are returned as separate extras, the two values that shareToApp
            // takes.
            setResult(RESULT_OK, new Intent().putExtra("pkg", info.activityInfo.packageName).putExtra("cls", info.activityInfo.name));
            finish();
            return;
        }
        // Uses the album path given at start, so files are looked up in that folder.
        ArrayList<Uri> uris = localUris(nodes, albumPath);
        // None of the photos exist locally, so the share stops with a toast.
        if (uris.isEmpty()) {
            CommonUtils.showToastRes(this, R.string.share_album_download_err_info);
            finish();
            return;
        }
        Intent intent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        if (uris.size() == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        // No text is attached here, unlike shareToApp. A failed start shows the same toast.
        if (!send(this, intent, info.activityInfo.packageName, info.activityInfo.name)) {
            CommonUtils.showToastRes(this, R.string.share_album_download_err_info);
        }
        // The picker closes after every attempt, successful or not.
        finish();
    }
}
