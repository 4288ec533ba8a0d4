package com.qihoo.yunpan.phone.fragment;

import android.content.Intent;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.core.api2.FileApi;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.activity.FileBoxActivity;
import com.qihoo360.accounts.LoginServerRule;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.RuleChain;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The cloud file list (FileListFragment on FileBoxActivity) of a signed-in user, opened at a folder
 * "docs" holding the folders "old" and "keep". One job a test class: the app keeps its managers in
 * statics, so each job gets a JVM of its own.
 */
public abstract class FileListScreen {
    /**
     * The login rule is the outer link of the chain, so its server is up before the cloud session
     * starts and is still up while the session shuts down.
     */
    final LoginServerRule login = new LoginServerRule();
    final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);
    User user;
    FileNode docs, old, keep;
    ActivityController<FileBoxActivity> box;
    FileListFragment list;

    /**
     * The three folders are made on the server before the activity is built, so the first listing
     * of docs already holds them. The wait covers the list loading them asynchronously.
     */
    @Before
    public void openDocs() throws Exception {
        user = GlobalManager.getInstance().getUser();
        docs = FileApi.createDir(FileNode.RootNode, "docs", user);
        old = FileApi.createDir(docs, "old", user);
        keep = FileApi.createDir(docs, "keep", user);
        box = Robolectric.buildActivity(FileBoxActivity.class, new Intent().putExtra("node", docs)).setup();
        list = (FileListFragment) box.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        login.await(() -> shown().contains("old"));
    }

    /**
     * Names in adapter order as the list holds them right now, which may lag behind the server.
     * inCloud gives the server's view.
     */
    List<String> shown() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.adapter.getCount(); i++) {
            names.add(list.adapter.getItemAt(i).name);
        }
        return names;
    }

    /**
     * Asks the server directly, bypassing the list, so a test can check what a UI action actually
     * left in the cloud.
     */
    List<String> inCloud(FileNode dir) {
        List<String> names = new ArrayList<>();
        for (FileNode n : FileApi.listNodes(dir, "", user)) {
            names.add(n.name);
        }
        return names;
    }

    /** Selects the row of the node, as a tap in select mode does, and taps the toolbar item. */
    void onSelected(FileNode node, int toolbarItem) {
        list.actionPerformed(406323221);
        for (int i = 0; i < list.adapter.getCount(); i++) {
            // Rows are matched by nid, so the name and position of the row do not matter. If
            // nothing matches, nothing is selected, yet the toolbar item is still tapped.
            if (list.adapter.getItemAt(i).nid.equals(node.nid)) {
                list.adapter.toggleItemSelection(list.adapter.getItemAt(i));
            }
        }
        list.bottomToolBar.performItemClick(toolbarItem);
    }
}
