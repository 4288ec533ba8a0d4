/*
 * Tries the same row-menu delete of note.txt twice on the open safe box: once with the safe token
 * set to "stale", and once after the password has been entered again. It then reads the box
 * contents through inBox.
 */
package com.qihoo.yunpan.safebox;

import static org.junit.Assert.assertEquals;

import com.qihoo.yunpannew.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SafeBoxDeleteTest extends SafeBoxScreen {
    /** A stale safe key is refused and locks the box; opened again, the delete goes through. */
    @Test
    public void deletesAFileOnlyWithAValidKey() throws Exception {
        safe.setToken("stale");
        deleteNoteFromItsMenu();
        login.await(() -> SafeBoxJobsTest.shown(box, R.id.safebox_pwd_input));
        SafeBoxJobsTest.enter(box, "Box#2013");
        // Waiting for note.txt to be listed again confirms that the box reopened with the file
        // still in it before the second delete.
        login.await(() -> SafeBoxJobsTest.listed(box).contains("note.txt"));

        deleteNoteFromItsMenu();
        login.await(() -> !SafeBoxJobsTest.listed(box).contains("note.txt"));
        assertEquals(List.of(), inBox());
    }
}
