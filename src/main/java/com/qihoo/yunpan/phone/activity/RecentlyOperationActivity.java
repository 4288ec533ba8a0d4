/*
 * Lists recently operated files grouped under a pinned header, with a loading spinner, an empty
 * message and a file-count footer. onCreate registers this activity as a listener on the node
 * manager and requests the recent nodes. The manager calls actionPerformed back with the results.
 * onFilesLoaded then picks the empty or the list state, and buildItems labels each file by its age
 * before handing the list to the adapter. showState makes exactly one of the spinner, the list and
 * the empty text visible at a time.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.NodeHolder;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.phone.helper.adapter.RecentFilesAdapter;
import com.qihoo.yunpan.phone.widget.PinnedHeaderListView;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

public class RecentlyOperationActivity extends ActivityBase implements View.OnClickListener, ActionListener {

    /**
     * This request id goes with requestRecentlyNodes so the manager can tell this screen's request
     * apart.
     */
    private final int loaderId = 101;
    private GlobalManager manager;
    private PinnedHeaderListView listView;
    private TextView emptyText;
    private AnimationDrawable loadingAnimation;
    private LinearLayout progressBar;
    private TextView fileCountText;

    private RecentFilesAdapter adapter;
    List<NodeHolder> items;

    public static void start(Context context) {
        Intent intent = new Intent(context, RecentlyOperationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Clearing the bundle before super.onCreate means nothing saved is restored. The
            // screen always rebuilds from a fresh request.
            savedInstanceState.clear();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recently_operation);
        items = new ArrayList<NodeHolder>();
        initViews();
        manager = GlobalManager.getInstance();
        // The listener is added before the request is sent, so a quick reply is not missed. The
        // spinner is then shown until results arrive.
        manager.getNodeManager().addListener(this);
        manager.getNodeManager().requestRecentlyNodes(0, loaderId, null, null);
        showState(BackupPageState.Progress);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed only when the manager is not shut down, so it can remain
        // registered after this activity is gone.
        if (manager != null && !manager.isShutdown()) {
            manager.getNodeManager().removeListener(this);
        }
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.more_upload);
        View back = findViewById(R.id.left_zone);
        back.setOnClickListener(this);
        emptyText = (TextView) findViewById(R.id.empty);
        ImageView loadingImage = (ImageView) findViewById(R.id.progressBarLoading);
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        progressBar = (LinearLayout) findViewById(R.id.progress_bar);
        listView = (PinnedHeaderListView) findViewById(R.id.listView);
        LinearLayout footer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.frag_filelist_footer, null);
        fileCountText = (TextView) footer.findViewById(R.id.file_count_textview);
        // The footer is added as not selectable, so tapping the count line does nothing.
        listView.addFooterView(footer,null, false);
        adapter = new RecentFilesAdapter(this, items);
        listView.setAdapter(adapter);
        // The adapter also listens for scrolling. The pinned header view it updates is set just
        // below.
        listView.setOnScrollListener(adapter);
        View headerView = getLayoutInflater().inflate(R.layout.recently_operation_list_item_title,listView,false);
        listView.setPinnedHeaderView(headerView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_zone: {
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public Object actionPerformed(int action, Object... argv) {
        switch (action) {
            // For this action, argv[0] holds the loaded file list. A null list returns TRUE and
            // leaves the spinner showing. After loading, the case falls through to default, and
            // null is returned.
            case 65732621: {
                ArrayList<FileNode> item = (ArrayList<FileNode>) argv[0];
                if (item == null) {
                    return Boolean.TRUE;
                }
                onFilesLoaded(item);
            }
            default:
                break;
        }
        return null;
    }

    private void onFilesLoaded(ArrayList<FileNode> item) {
        if (adapter == null) {
            return;
        }
        // An empty result shows the empty state with no_content text. The footer count is not
        // updated in this case.
        if (item.isEmpty()) {
            showState(BackupPageState.Empty);
            emptyText.setText(R.string.no_content);
        } else {
            showState(BackupPageState.List);
            buildItems(item);
        }
    }

    private void buildItems(ArrayList<FileNode> item) {        
        // A new list is built on each load rather than appending to the old one, so repeated
        // callbacks replace the contents instead of growing them.
        items = new ArrayList<NodeHolder>();
        int size = item.size();
        for (int i = 0; i < size; i++) {
            NodeHolder nodeHolder = new NodeHolder();
            FileNode node = item.get(i);
            nodeHolder.setNode(node);
            
            // The digits of nv are cut to 13 and used as a millisecond time. For example,
            // 1400000000000123 becomes 1400000000000. Long.parseLong throws on any non-digit text.
            String value = new String("" + node.nv);
            if (value.length() > 13) {
				value = value.substring(0, 13);
			}
            long nodeUpdate = Long.parseLong(value);
			long todayUpdate = System.currentTimeMillis();
			long difTime = todayUpdate - nodeUpdate;
            // Seven days is 604,800,000 ms. A file whose time is less than that before now, or in
            // the future (negative difference), goes under the recent label; any other file goes
            // under the older one.
            if (difTime < 7 * 24 * 60 * 60 * 1000L) {
                nodeHolder.setLabel("最近7天");
            } else {
                nodeHolder.setLabel("7天前");
            }
            items.add(nodeHolder);
        }
        adapter.updateItems(items);
        showFileCount(size);
    }

    void showFileCount(int count) {
        // A zero count hides the footer line. Any other count is formatted into the file_count
        // resource.
        if (count == 0) {
            fileCountText.setVisibility(View.GONE);
        } else {
            fileCountText.setText(String.format(getString(R.string.file_count), count));
            fileCountText.setVisibility(View.VISIBLE);
        }
    }

    private void showState(BackupPageState state) {
        // All three views are hidden first, so exactly one of them is visible after the chosen
        // branch. The animation runs only while the spinner is showing.
        listView.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        if (state == BackupPageState.List) {
            listView.setVisibility(View.VISIBLE);
            if (loadingAnimation != null && loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
        } else if (state == BackupPageState.Progress) {
            progressBar.setVisibility(View.VISIBLE);
            if (loadingAnimation != null && !loadingAnimation.isRunning()) {
                loadingAnimation.start();
            }
        } else if (state == BackupPageState.Empty) {
            emptyText.setVisibility(View.VISIBLE);
            if (loadingAnimation != null && loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
        }
    }
}
