/*
 * Tests saving text favourites from the edit screen. save builds FavoriteTextEditActivity, types
 * the text and calls onConfirmed, the path of the confirm action. textFavourites lists up to 20
 * notes from the server and asserts the request did not fail. The first test waits for the screen
 * to finish or for a toast, then checks RESULT_OK and the stored fields. The second checks that
 * whitespace-only text shows the empty-note toast and stores nothing.
 */
package com.qihoo.yunpan.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

/** Text favourites, written on the edit screen and listed as the text list does, against the CloudServer stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTextTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    private FavoriteTextEditActivity save(String text) {
        FavoriteTextEditActivity screen = Robolectric.buildActivity(FavoriteTextEditActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.editText)).setText(text);
        screen.onConfirmed();
        return screen;
    }

    @SuppressWarnings("unchecked")
    private List<ExtendedNode> textFavourites() throws Exception {
        CloudSession.Answer list = session.new Answer();
        GlobalManager.getInstance().getFavoriteManager().requestTextNode(list, null, 20, true, "");
        Object result = list.answer();
        // The result becomes the failure message, so a failed listing shows what came back.
        assertFalse(String.valueOf(result), list.failed);
        return (List<ExtendedNode>) result;
    }

    @Test
    public void savesATextFavouriteAndListsIt() throws Exception {
        FavoriteTextEditActivity screen = save("Buy milk\nand bread");
        // Waits for either outcome, so a failure toast ends the wait; its text is then the
        // assertion message.
        login.await(() -> screen.isFinishing() || ShadowToast.shownToastCount() > 0);
        assertTrue(ShadowToast.getTextOfLatestToast(), screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        List<ExtendedNode> notes = textFavourites();
        assertEquals(1, notes.size());
        assertEquals("Buy milk\nand bread", notes.get(0).tag);
        // The name is derived from the text: "Buy milk\nand bread" gives "Buy milk and bread.txt",
        // with the line break turned into a space and .txt appended.
        assertEquals("Buy milk and bread.txt", notes.get(0).name);
        // countSize is the character count: 8 for "Buy milk", 1 for the line break and 9 for "and
        // bread", making 18.
        assertEquals("Buy milk\nand bread".length(), notes.get(0).countSize);
    }

    @Test
    public void anEmptyNoteIsNotSaved() throws Exception {
        save("   ");
        // Runs pending main-looper work before the latest toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.favorite_text_edit_null), ShadowToast.getTextOfLatestToast());
        assertTrue(textFavourites().isEmpty());
    }
}
