/*
 * Tests the bar above the text favourites list. open builds FavoriteMainActivity, finds the list
 * fragment by tag and waits until its list view is visible and holds the expected number of notes.
 * assertEditorOpened checks that the next started activity is the note editor. Bar child 0 enters
 * choosing mode (mode 1) and child 1 opens the editor. The second test checks that pressing back
 * returns to mode 0, with the bar still visible and the new-note entry still working.
 */
package com.qihoo.yunpan.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.core.beans.ExtendedNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo360.accounts.LoginServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The text favourites' bar: its new-note entry opens the note editor, and the bar stays after choosing notes. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTextNewNoteTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    private FavoriteMainActivity screen;
    private FavoriteTextListFragment list;

    private void open(int notes) throws Exception {
        screen = Robolectric.buildActivity(FavoriteMainActivity.class).setup().get();
        list = (FavoriteTextListFragment) screen.getSupportFragmentManager().findFragmentByTag("FavoriteTextListFragment");
        // Visibility is awaited as well as the count, because with zero notes the count already
        // matches before anything has loaded.
        login.await(() -> list.pullToRefreshListView.getVisibility() == View.VISIBLE && list.adapter.getCount() == notes);
    }

    private void assertEditorOpened() {
        // Robolectric's getNextStartedActivity removes the intent it returns, so each check
        // consumes one started activity.
        assertEquals(FavoriteTextEditActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newNoteOpensTheEditor() throws Exception {
        open(0);
        list.actionBar.getChildAt(1).performClick(); // delete, new note
        assertEditorOpened();
    }

    @Test
    public void theBarStaysAfterChoosingNotes() throws Exception {
        // Saves one note through the favourite manager, the same way FavoriteTextDeleteTest.save
        // does.
        ExtendedNode note = new ExtendedNode();
        note.content = note.subtitle = note.tag = "Call the plumber";
        CloudSession.Answer saved = session.new Answer();
        GlobalManager.getInstance().getFavoriteManager().requestUploadNode(note, saved);
        saved.answer();
        assertFalse(saved.failed);
        open(1);

        list.actionBar.getChildAt(0).performClick(); // delete: choose the notes
        assertEquals(1, list.mode);
        // Back leaves choosing mode; the test then checks that the screen and its bar remain.
        screen.onBackPressed();
        assertEquals(0, list.mode);
        assertEquals(View.VISIBLE, list.actionBar.getVisibility());
        list.actionBar.getChildAt(1).performClick();
        assertEditorOpened();
    }
}
