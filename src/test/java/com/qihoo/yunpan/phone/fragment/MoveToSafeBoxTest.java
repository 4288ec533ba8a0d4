/*
 * Moves a cloud file into the safe box from the file list. It uses session, login, list, box, docs
 * and the helpers shown, onSelected and inCloud from FileListScreen. The test sets the safe box
 * password, opens the box and refreshes the list until note.txt appears. It then selects the file
 * with action 64 and waits for the box_to_success toast. After that, docs in the cloud must hold
 * only keep and old. A newly built SafeBoxActivity, unlocked with the same password, must list
 * note.txt.
 */
package com.qihoo.yunpan.phone.fragment;

import static org.junit.Assert.assertEquals;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.SafeBoxManager;
import com.qihoo.yunpan.safebox.SafeBoxActivity;
import com.qihoo.yunpan.safebox.SafeBoxJobsTest;
import com.qihoo.yunpannew.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The file list moves the selected file into the opened safe box, which then lists it. */
@RunWith(RobolectricTestRunner.class)
public class MoveToSafeBoxTest extends FileListScreen {
    @Test
    public void movesTheSelectedFileIntoTheSafeBox() throws Exception {
        FileNode note = session.upload("/docs/note.txt", "in the box".getBytes());
        SafeBoxManager safe = GlobalManager.getInstance().getSafeBoxManager();
        CloudSession.Answer set = session.new Answer(), open = session.new Answer();
        safe.setPass(set, "Box#2013");
        // setPass must answer true before openSafeBox is called, and that call must answer true as
        // well.
        assertEquals(true, set.answer());
        safe.openSafeBox(open);
        assertEquals(true, open.answer());
        // A refresh menu item is built directly and passed to onOptionsItemSelected, so the list
        // reloads and shows the file just uploaded.
        list.onOptionsItemSelected(new ActionMenuItem(box.get(), 0, R.id.ac_filelist_refresh, 0, 0, ""));
        login.await(() -> shown().contains("note.txt"));

        onSelected(note, 64);
        login.await(() -> box.get().getString(R.string.box_to_success).equals(ShadowToast.getTextOfLatestToast()));
        // List equality checks both the names and their order in docs.
        assertEquals(List.of("keep", "old"), inCloud(docs));
        SafeBoxActivity safeBox = Robolectric.buildActivity(SafeBoxActivity.class).setup().get();
        login.await(() -> SafeBoxJobsTest.shown(safeBox, R.id.safebox_pwd_input));
        SafeBoxJobsTest.enter(safeBox, "Box#2013");
        login.await(() -> SafeBoxJobsTest.listed(safeBox).contains("note.txt"));
    }
}
