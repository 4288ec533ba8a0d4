/*
 * Shares a folder by link and opens the share by its key. A docs folder is created, and the node
 * manager's requestShare is answered with a ShareLink. The key is the part of the link's url after
 * the last slash. LinkShareDownloadActivity opened with that key under SHARE_LINK_KEY must list
 * docs and show its list view. Opened with a key that matches no share, it must show
 * net_error_layout and list nothing.
 */
package com.qihoo.yunpan.share;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.core.api2.FileApi;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.ShareLink;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A file shared by link (Mlink.shareFiles) and opened by its key on LinkShareDownloadActivity
 * (Link.getInfoByShortkey, Link.getListByShorturl), against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkShareJobsTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain rules = RuleChain.outerRule(login).around(session);

    /**
     * The key is the only extra, and the full setup runs, so the screen starts loading straight
     * away.
     */
    private static LinkShareDownloadActivity open(String key) {
        return Robolectric.buildActivity(LinkShareDownloadActivity.class,
                new Intent().putExtra(ShareExtraKeys.SHARE_LINK_KEY, key)).setup().get();
    }

    @Test
    public void sharesAFolderByLinkAndListsItByItsKey() throws Exception {
        User user = GlobalManager.getInstance().getUser();
        FileNode docs = FileApi.createDir(FileNode.RootNode, "docs", user);
        List<FileNode> nodes = new ArrayList<>();
        nodes.add(docs);
        CloudSession.Answer shared = session.new Answer();
        GlobalManager.getInstance().getNodeManager().requestShare(nodes, shared, true);
        // The answer is cast to ShareLink, and the request must not be marked as failed.
        ShareLink link = (ShareLink) shared.answer();
        assertEquals(false, shared.failed);
        // For a url ending in "/s/abc" the key is "abc"; a url with no slash would yield the whole
        // url, since lastIndexOf returns -1.
        String key = link.url.substring(link.url.lastIndexOf('/') + 1);

        LinkShareDownloadActivity download = open(key);
        login.await(() -> !download.adapter.getItems().isEmpty());
        assertEquals("docs", download.adapter.getItems().get(0).name);
        assertEquals(View.VISIBLE, download.findViewById(R.id.link_share_listview).getVisibility());
    }

    @Test
    public void anUnknownKeyShowsTheLoadError() throws Exception {
        LinkShareDownloadActivity download = open("nosuch12");
        View error = download.findViewById(R.id.net_error_layout);
        login.await(() -> error.getVisibility() == View.VISIBLE);
        // After the error is shown, the adapter must still be empty.
        assertEquals(0, download.adapter.getItems().size());
    }
}
