/*
 * Exercises SearchActivity's keyword search and its bottom selection bar. The search tests create
 * folders for the signed-in user through FileApi, type a keyword, tap search and poll the
 * adapter's item names. The empty-keyword test checks the toast and that the progress layout stays
 * hidden. The bar tests switch the activity to mode 1, fill the bar and open its more dialog
 * through openMore. openMore collects every TextWithDrawable title in the dialog and sorts them,
 * so assertions do not depend on where each title sits.
 */
package com.qihoo.yunpan.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.core.api2.FileApi;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.widget.BottomMenuItem;
import com.qihoo.yunpan.phone.widget.BottomToolBar;
import com.qihoo.yunpan.phone.widget.TextWithDrawable;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** SearchActivity finds the signed-in user's cloud files by name (File.searchList on the cloud stand-in). */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain rules = RuleChain.outerRule(login).around(session);

    /**
     * Returns names in adapter order; the list is empty until results arrive, which the await
     * conditions rely on.
     */
    private static List<String> shown(SearchActivity search) {
        List<String> names = new ArrayList<>();
        for (FileNode n : search.adapter.items) {
            names.add(n.name);
        }
        return names;
    }

    /** Taps the selection bar's "more" button (its fourth slot) and gives the titles its menu shows, sorted. */
    private static List<String> openMore(BottomToolBar bar) {
        ((ViewGroup) bar.getChildAt(0)).getChildAt(3).performClick();
        // 200 ms of looper time lets the dialog show before its content view is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        List<String> titles = new ArrayList<>();
        ViewGroup rows = (ViewGroup) bar.getMoreDialog().getContentView().findViewById(R.id.more_content);
        for (int r = 0; r < rows.getChildCount(); r++) {
            View row = rows.getChildAt(r);
            // Children of the content that are not ViewGroups are passed over by the loop
            // condition, and within a row only TextWithDrawable cells add a title.
            for (int c = 0; row instanceof ViewGroup && c < ((ViewGroup) row).getChildCount(); c++) {
                View cell = ((ViewGroup) row).getChildAt(c);
                if (cell instanceof TextWithDrawable) {
                    titles.add(((TextWithDrawable) cell).getText());
                }
            }
        }
        Collections.sort(titles);
        return titles;
    }

    @Test
    public void findsCloudFilesByPartOfTheirName() throws Exception {
        User user = GlobalManager.getInstance().getUser();
        // "Reports 2013" sits one level down inside docs and "photos" does not match, so the
        // single hit shows that a trimmed, lower-case keyword like " report " finds a nested
        // folder by part of its name.
        FileApi.createDir(FileApi.createDir(FileNode.RootNode, "docs", user), "Reports 2013", user);
        FileApi.createDir(FileNode.RootNode, "photos", user);

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_view)).setText(" report ");
        search.findViewById(R.id.btnSearch).performClick();
        login.await(() -> !shown(search).isEmpty());
        assertEquals(List.of("Reports 2013"), shown(search));
    }

    @Test
    public void showsTheMatchesBeyondTheFirstPage() throws Exception {
        User user = GlobalManager.getInstance().getUser();
        // i runs from 0 to PAGE_SIZE inclusive, so PAGE_SIZE + 1 folders match, one more than
        // PAGE_SIZE.
        for (int i = 0; i <= SearchActivity.PAGE_SIZE; i++) {
            FileApi.createDir(FileNode.RootNode, "Report " + i, user);
        }

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_view)).setText("report");
        search.findViewById(R.id.btnSearch).performClick();
        // The test waits for more than PAGE_SIZE names, then demands exactly PAGE_SIZE + 1, which
        // also catches repeated entries.
        login.await(() -> shown(search).size() > SearchActivity.PAGE_SIZE);
        assertEquals(SearchActivity.PAGE_SIZE + 1, shown(search).size());
    }

    @Test
    public void anEmptyKeywordAsksForANameAndSearchesNothing() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_view)).setText("   ");
        search.findViewById(R.id.btnSearch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(search.getString(R.string.input_search_filename), ShadowToast.getTextOfLatestToast());
        // A GONE progress layout shows that no search was started.
        assertEquals(View.GONE, search.findViewById(R.id.progressLayout).getVisibility());
    }

    @Test
    public void theMoreMenuOfTwelveActionsOffersEveryActionPastTheThird() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.setMode(1);
        BottomToolBar bar = (BottomToolBar) search.toolbarHost.getBottomBar();
        List<BottomMenuItem> actions = new ArrayList<>();
        List<String> overflow = new ArrayList<>();
        // The titles run from "action 00" to "action 11"; two digits keep sorted order equal to
        // index order, so overflow (indexes 3 to 11, nine titles) can be compared with the sorted
        // menu.
        for (int i = 0; i < 12; i++) {
            String title = String.format("action %02d", i);
            actions.add(new BottomMenuItem(title, null, i));
            if (i >= 3) {
                overflow.add(title);
            }
        }
        bar.setItems(actions);
        assertEquals(overflow, openMore(bar));
    }

    @Test
    public void anActionAddedAfterTheMoreMenuWasOpenedShowsInIt() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.setMode(1);
        BottomToolBar bar = (BottomToolBar) search.toolbarHost.getBottomBar();
        openMore(bar);
        bar.getMoreDialog().getContentView().performClick(); // a tap beside the actions closes it
        // A second of looper time lets the dialog finish closing before the bar is changed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Copy is added only after the dialog was built once; the expected titles are the bar's
        // own three menu entries plus Copy, compared with the sorted list.
        bar.addItem(new BottomMenuItem("Copy", null, 406323220), -1);
        assertEquals(List.of("Copy", search.getString(R.string.feature_safebox_name),
                search.getString(R.string.move), search.getString(R.string.rename)), openMore(bar));
    }
}
