/*
 * Tests the screen that shows one text note. open saves a note with FavoriteTextDeleteTest.save
 * and takes the intent that tapping btnOther on the main screen yields. It builds
 * FavoriteMainActivity from that intent, waits for one row, builds that row's view and fires the
 * list's item-click listener. Finally it builds FavoriteTextShowActivity from the intent started
 * for result. The tests pick menu items by id through ActionMenuItem: 2 must open the editor with
 * the same text, and 4 must open a delete dialog whose detail carries today's date.
 */
package com.qihoo.yunpan.favorite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.activity.MainScreen;
import com.qihoo360.accounts.LoginServerRule;
import com.qihoo.yunpannew.R;

import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A text note opened from the favourites' note list (the main screen's "other" button): its text, its editor and its delete dialog. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTextShowTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    /** Saves the note, opens the favourites from the main screen and taps the note in its list. */
    private FavoriteTextShowActivity open(String text) throws Exception {
        FavoriteTextDeleteTest.save(session, text);
        // The favourites screen is opened with the same intent the main screen produces, not a
        // bare one.
        Intent favourites = new MainScreen().tap(0, R.id.btnOther);
        FavoriteMainActivity main = Robolectric.buildActivity(FavoriteMainActivity.class, favourites).setup().get();
        FavoriteTextListFragment list = (FavoriteTextListFragment) main.getSupportFragmentManager()
                .findFragmentByTag("FavoriteTextListFragment");
        login.await(() -> list.adapter.getCount() == 1);
        // The row view is built directly from the adapter so it can be passed to the click
        // listener.
        View row = list.adapter.getView(0, null, list.listView);
        list.listView.getOnItemClickListener().onItemClick(list.listView, row, 1, 0);
        // The note is opened for a result, so the intent is read from the for-result record.
        Intent show = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(FavoriteTextShowActivity.class, show).setup().get();
    }

    @Test
    public void showsTheNoteAndEditsIt() throws Exception {
        FavoriteTextShowActivity screen = open("Buy milk\nand bread");
        TextView content = (TextView) screen.findViewById(R.id.text_content);
        // Also stops waiting if the screen finishes, so a failed load ends at the assertion rather
        // than at a timeout.
        login.await(() -> content.getText().length() > 0 || screen.isFinishing());
        assertEquals("Buy milk\nand bread", content.getText().toString());

        screen.onOptionsItemSelected(new ActionMenuItem(screen, 0, 2, 0, 0, "")); // edit
        // The editor is started for a result as well and is built from that intent to check that
        // it carries the text.
        Intent edit = shadowOf(screen).getNextStartedActivityForResult().intent;
        FavoriteTextEditActivity editor = Robolectric.buildActivity(FavoriteTextEditActivity.class, edit).setup().get();
        assertEquals("Buy milk\nand bread", ((EditText) editor.findViewById(R.id.editText)).getText().toString());
    }

    @Test
    public void theDeleteDialogShowsTheNotesDate() throws Exception {
        FavoriteTextShowActivity screen = open("Water the plants");
        screen.onOptionsItemSelected(new ActionMenuItem(screen, 0, 4, 0, 0, "")); // delete
        String detail = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.detail)).getText().toString();
        // Today's FORMAT_MINUTE text cut to its first ten characters.
        String today = CommonUtils.FORMAT_MINUTE.format(new Date()).substring(0, 10);
        // Takes the ten characters that lie between 16 and 6 from the end of the detail. For a
        // detail ending in a 16-character minute stamp, that is the stamp without its last six
        // characters.
        assertEquals(today, detail.substring(detail.length() - 16, detail.length() - 6));
    }
}
