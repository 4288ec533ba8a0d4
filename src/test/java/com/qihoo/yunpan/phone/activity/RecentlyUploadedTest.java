/*
 * Uploads one document and opens the document category from the index tab. It clicks the
 * recently-uploaded view in that list's header, builds the screen it starts and waits until its
 * list has a row. The list helper digs the ListView out of the pull-to-refresh wrapper that both
 * screens use.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The documents category's "recently uploaded" header opens the list of documents the user uploaded. */
@RunWith(RobolectricTestRunner.class)
public class RecentlyUploadedTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    @Test
    public void listsTheDocumentsTheUserUploaded() throws Exception {
        session.upload("/work/report.txt", "Q4 figures".getBytes());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.fragments.get(0).getView().findViewById(R.id.btnDocument).performClick();
        FileCategoryActivity documents = Robolectric.buildActivity(FileCategoryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        HeaderViewListAdapter headers = (HeaderViewListAdapter) list(documents).getAdapter();
        // Every header view is built and only the one containing layoutUploaded gets the click, so
        // the header's position does not matter.
        for (int i = 0; i < headers.getHeadersCount(); i++) {
            View uploaded = headers.getView(i, null, list(documents)).findViewById(R.id.layoutUploaded);
            if (uploaded != null) {
                uploaded.performClick();
            }
        }
        Intent next = shadowOf(documents).getNextStartedActivity();
        RecentlyUploadedActivity screen = Robolectric.buildActivity(RecentlyUploadedActivity.class, next).setup().get();

        // The wrapped adapter leaves out header and footer rows, so its count is the number of
        // files.
        ListAdapter rows = ((HeaderViewListAdapter) list(screen).getAdapter()).getWrappedAdapter();
        login.await(() -> {
            // Idling inside the wait lets callbacks posted to the main thread deliver rows to the
            // adapter.
            shadowOf(Looper.getMainLooper()).idle();
            return rows.getCount() > 0;
        });
        assertEquals(1, rows.getCount());
        TextView name = (TextView) rows.getView(0, null, list(screen)).findViewById(R.id.txt);
        assertEquals("report.txt", name.getText().toString());
    }

    static ListView list(Activity screen) {
        // The list is looked up inside the container view, and getRefreshableView returns the
        // plain ListView whose adapter the tests read.
        return ((PullToRefreshListView) screen.findViewById(R.id.container).findViewById(R.id.list)).getRefreshableView();
    }
}
