/*
 * Checks the documents category screen. listedAfterClicking uploads a text file and an mp3 through
 * FileUploader, opens the main activity, clicks a category button on its first fragment and builds
 * the activity that the click started. listed then polls that screen's list until it has rows and
 * reads each row's text. The song is in the drive so the expected list shows it is left out. The
 * second test counts the app's windows whose root is a bare TextView to see that the letter
 * overlay is removed when the screen is destroyed.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.job.FileUploader;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The main screen's documents button opens the documents category, which lists the user's documents. */
@RunWith(RobolectricTestRunner.class)
public class FileCategoryTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    /**
     * With a document and a song in the drive, clicks the main screen's category button and opens the screen
     * it starts; answers the names that screen lists.
     */
    static List<String> listedAfterClicking(LoginServerRule login, int button, Class<? extends Activity> screenClass)
            throws Exception {
        // Temporary files give unique local names; the cloud name is passed separately as
        // /report.txt.
        File local = File.createTempFile("report", ".txt");
        Files.write(local.toPath(), "Q4 figures".getBytes());
        FileUploader.uploadFile(local.getPath(), "/report.txt", GlobalManager.getInstance().getUser());
        File song = File.createTempFile("song", ".mp3");
        Files.write(song.toPath(), "la la".getBytes());
        FileUploader.uploadFile(song.getPath(), "/song.mp3", GlobalManager.getInstance().getUser());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Running the queued main-thread work lets the first fragment build its view before its
        // button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main.fragments.get(0).getView().findViewById(button).performClick();
        // The intent the button started is built into the requested screen class, so a button that
        // opens a different screen fails there.
        return listed(login, Robolectric.buildActivity(screenClass, shadowOf(main).getNextStartedActivity()).setup().get());
    }

    /** Answers the names that the list of a category screen shows once it has rows. */
    static List<String> listed(LoginServerRule login, Activity screen) throws Exception {
        // The pull-to-refresh widget wraps the real ListView, which getRefreshableView returns.
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.container).findViewById(R.id.list)).getRefreshableView();
        // Unwrapping the header adapter leaves only the data rows, so header and footer views are
        // neither counted nor read.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        login.await(() -> {
            // Each poll runs the posted main-thread work so loaded data reaches the adapter.
            shadowOf(Looper.getMainLooper()).idle();
            return rows.getCount() > 0;
        });
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Passing a null convertView inflates a fresh row for every position, so no row's text
            // is read from a reused view.
            names.add(((TextView) rows.getView(i, null, list).findViewById(R.id.txt)).getText().toString());
        }
        return names;
    }

    @Test
    public void theDocumentsButtonListsTheUsersDocuments() throws Exception {
        // Only report.txt is expected, so song.mp3 must not be listed among documents.
        assertEquals(Arrays.asList("report.txt"), listedAfterClicking(login, R.id.btnDocument, FileCategoryActivity.class));
    }

    /** The windows of the app that are a bare text, as the letter overlay of a category list is. */
    private static List<View> textWindows() {
        List<View> texts = new ArrayList<>();
        // getWindowViews returns the root view of each window that has been added, so the overlay
        // shows up here as its own window.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (window instanceof TextView) {
                texts.add(window);
            }
        }
        return texts;
    }

    @Test
    public void closingTheDocumentsScreenTakesAwayItsLetterOverlay() throws Exception {
        ActivityController<FileCategoryActivity> screen = Robolectric.buildActivity(FileCategoryActivity.class,
                new Intent().putExtra(FileCategoryActivity.EXTRA_CATEGORY_TYPE, 2)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        List<View> overlays = textWindows();
        // Exactly one overlay window exists while the screen is up.
        assertEquals(1, overlays.size());

        // The lifecycle is driven in order; destroy is the step expected to remove the overlay
        // window.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(textWindows().isEmpty());
    }
}
