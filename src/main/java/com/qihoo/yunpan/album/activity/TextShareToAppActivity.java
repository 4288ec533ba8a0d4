/*
 * Lets the user send text to another app, or to in-app friends, from a list of targets. onCreate
 * reads the text, title, optional nodes and ignore entries from the launch intent. It then lists
 * every activity accepting ACTION_SEND of text/plain, minus one own-package entry and each ignored
 * package/class pair, ordered by the recent store. Picking a row records it, shares and finishes;
 * cancel just finishes.
 */
package com.qihoo.yunpan.album.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.friend.SelectFriendForShareActivity;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

public class TextShareToAppActivity extends ActivityBase implements  View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String SHARE_TO_FRIEND_CLASS = "com.qihoo.yunpan.stubs.ShareToFriend";

    private static final String ownPackage = AppConfig.PACKAGE_NAME;
    PackageManager packageManager;
    private List<ResolveInfo> resolveInfos;
    private TextShareToAppAdapter adapter;

    /**
     * Created in a field initializer, so it exists before onCreate runs. It is loaded and used for
     * ordering in loadShareTargets, and updated on each pick.
     */
    private TextShareToAppRecentStore recentStore = new TextShareToAppRecentStore(this, this);
    private ListView listView;

    private String shareText;
    private String shareTitle;
    private Button cancelButton;
    private ArrayList<FileNode> shareNodes;
    //<packageName, className>
    private List<Pair<String, String>> ignoreList = new ArrayList<Pair<String, String>>();

    /**
     * Packs the extras that onCreate expects: filePath under "text", the title, and nodes and
     * ignore entries only when non-null. Each ignore entry has the form "package|class".
     */
    public static void launch(Context context, String filePath, String title, ArrayList<FileNode> shareNodes, ArrayList<String> ignoreItems) {
        Intent intent = new Intent(context, TextShareToAppActivity.class);
        intent.putExtra("text", filePath);
        intent.putExtra("title", title);
        if(shareNodes != null){
            intent.putExtra("nodes", shareNodes);
        }
        if(ignoreItems != null){
            intent.putStringArrayListExtra("ignore", ignoreItems);
        }

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.album_photo_share_to_app);

        Intent intent = getIntent();
        // The extras are read back as Serializable and cast. launch stores plain Strings there,
        // and a missing extra gives null.
        shareText = (String) intent.getSerializableExtra("text");
        shareTitle = (String) intent.getSerializableExtra("title");
        shareNodes = (ArrayList<FileNode>) intent.getSerializableExtra("nodes");
        List<String> temp = intent.getStringArrayListExtra("ignore");
        if(temp != null){
            for(String name : temp){
                // Example: "a.b|a.b.C" becomes the pair (a.b, a.b.C). An entry that does not split
                // into exactly two parts, such as "a.b" or "a|b|c", is dropped.
                String[] r = name.split("\\|");
                if(r.length == 2){
                    ignoreList.add(new Pair<String, String>(r[0], r[1]));
                }
            }
        }

        packageManager = getPackageManager();
        resolveInfos = loadShareTargets();

        initViews();
    }

    private void initViews() {
        cancelButton = (Button) findViewById(R.id.cancel_share);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new TextShareToAppAdapter(this, this, resolveInfos);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        cancelButton.setOnClickListener(this);

        TextView textView = (TextView) findViewById(R.id.title);
        textView.setText(shareTitle);
    }

    private List<ResolveInfo> loadShareTargets() {
        List<ResolveInfo> resolveInfos = null;
        Intent mainIntent = new Intent(Intent.ACTION_SEND, null);
        mainIntent.addCategory(Intent.CATEGORY_DEFAULT);
        mainIntent.setType("text/plain");
        resolveInfos = packageManager.queryIntentActivities(mainIntent, 0);
        // A null result becomes an empty list, so the filters below and the adapter always get a
        // list.
        if (resolveInfos == null) {
            resolveInfos = new ArrayList<ResolveInfo>();
        }

        // drop the first entry that belongs to this app itself
        for(ResolveInfo info : resolveInfos){
            // startsWith matches any package whose name begins with ownPackage. The break ends the
            // loop right after the single removal, so iteration does not go on over the changed
            // list.
            if(info.activityInfo != null && info.activityInfo.packageName != null
                    && info.activityInfo.packageName.startsWith(ownPackage)){
                resolveInfos.remove(info);
                break;
            }
        }

        for(Pair<String, String> item : ignoreList){
            // Names are compared ignoring case. Each ignore pair removes at most one entry, its
            // first match, and the break leaves the inner loop right after that removal.
            for(ResolveInfo info : resolveInfos){
                if(info.activityInfo.packageName.compareToIgnoreCase(item.first) == 0
                        && info.activityInfo.name.compareToIgnoreCase(item.second) == 0){
                    resolveInfos.remove(info);
                    break;
                }
            }
        }

        recentStore.load();
        recentStore.sortByRecent(resolveInfos);

        return resolveInfos;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A row without a holder tag is ignored, and the screen stays open.
        TextShareToAppViewHolder holder = (TextShareToAppViewHolder) view.getTag();
        if (holder != null) {
            final ResolveInfo info = holder.info;

            // Only the activity class name is recorded, not the package. The screen finishes
            // whether or not the share starts.
            recentStore.addRecent(info.activityInfo.name);
            shareTo(shareText,this, info.activityInfo.packageName, info.activityInfo.name);
            finish();
        }
    }

    /**
     * Rebuilds the adapter over the current resolveInfos only when the intent carries an
     * EXTRA_STREAM list; the URIs themselves are not read.
     */
    void refreshAdapter(final Intent intent) {
        final ArrayList<Uri> parcelableExtra = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (parcelableExtra != null) {
            adapter = new TextShareToAppAdapter(TextShareToAppActivity.this, this, resolveInfos);
            listView.setAdapter(adapter);
        }
    }

    private void shareTo(final String shareText, final Context context, final String packageName, final String className) {
        if (tryFriendShare(shareText, context, packageName, className)) {
            return;
        }

        // An explicit component with ACTION_SEND, text/plain and EXTRA_TEXT targets exactly the
        // chosen activity. Any exception thrown while starting it, such as when the target no
        // longer exists, becomes a not-supported toast.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, className));
        intent.setType("text/plain");
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            CommonUtils.showToastRes(context, R.string.sys_not_suport);
        }
    }


    private boolean tryFriendShare(final String shareText, final Context context, final String packageName, final String className) {
        // Only an exact, case-sensitive match on both names is intercepted. When nodes were
        // passed, they are sent instead of the text.
        if (ownPackage.equals(packageName) && SHARE_TO_FRIEND_CLASS.equals(className)) {
            if(shareNodes != null){
                SelectFriendForShareActivity.startWithNodes(context, shareNodes, 2);
            } else {
                SelectFriendForShareActivity.startWithText(context, shareText);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cancel_share:
                finish();
                break;
        }
    }
}
