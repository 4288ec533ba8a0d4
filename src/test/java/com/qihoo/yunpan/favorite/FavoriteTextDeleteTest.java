/*
 * Tests deleting one text favourite from the favourites screen. Two notes are saved through the
 * favourite manager by save, which other tests reuse; the screen is built and the test waits until
 * both rows load. It then chooses the second row, confirms the dialog, and checks both the adapter
 * and a fresh listing from the server. login must be the outer rule, since the session is built on
 * it and runs inside it.
 */
package com.qihoo.yunpan.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.core.beans.ExtendedNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo360.accounts.LoginServerRule;
import com.qihoo.yunpannew.R;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The favourites screen deletes a selected text note, in the notes store of the CloudServer stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTextDeleteTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    /** Saves a text note through the favourites' manager, as the note editor does. */
    static void save(CloudSession session, String text) throws Exception {
        ExtendedNode note = new ExtendedNode();
        // One text fills content, subtitle and tag; tag is what the tests later compare.
        note.content = note.subtitle = note.tag = text;
        CloudSession.Answer saved = session.new Answer();
        GlobalManager.getInstance().getFavoriteManager().requestUploadNode(note, saved);
        // answer() returns what the callback delivered; failed records whether the request failed.
        saved.answer();
        assertFalse(saved.failed);
    }

    @SuppressWarnings("unchecked")
    private List<ExtendedNode> textFavourites() throws Exception {
        CloudSession.Answer list = session.new Answer();
        // Asks the server for up to 20 text favourites; answer() returns an Object, hence the
        // unchecked cast.
        GlobalManager.getInstance().getFavoriteManager().requestTextNode(list, null, 20, true, "");
        return (List<ExtendedNode>) list.answer();
    }

    @Test
    public void deletesTheSelectedNote() throws Exception {
        save(session, "Call the plumber");
        save(session, "Water the plants");
        FavoriteMainActivity screen = Robolectric.buildActivity(FavoriteMainActivity.class).setup().get();
        FavoriteTextListFragment list = (FavoriteTextListFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("FavoriteTextListFragment");
        login.await(() -> list.adapter.getCount() == 2);

        // The first click enters choosing mode; the second click on the same child, once a note is
        // chosen, asks for deletion.
        list.actionBar.getChildAt(0).performClick(); // delete: choose the notes
        // Index 1 holds "Call the plumber", saved first, since "Water the plants" is what remains;
        // the list shows the newer note first.
        list.adapter.toggleSelection(list.adapter.getItems().get(1));
        list.actionBar.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        // mode 0 means choosing mode has ended, which the test waits for together with the row
        // count dropping to 1.
        login.await(() -> list.mode == 0 && list.adapter.getCount() == 1);

        assertEquals("Water the plants", list.adapter.getItems().get(0).tag);
        // A fresh server listing proves the delete reached the server, not just the adapter.
        List<ExtendedNode> left = textFavourites();
        assertEquals(1, left.size());
        assertEquals("Water the plants", left.get(0).tag);
    }
}
