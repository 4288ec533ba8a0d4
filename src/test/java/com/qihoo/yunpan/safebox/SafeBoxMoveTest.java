/*
 * Moves a file into a folder inside the safe box. It starts from the box that SafeBoxScreen opens
 * with note.txt inside. A letters folder is created in the box root, and the row menu's action
 * starts SafeBoxSelectDirActivity. The picker shows its progress view right after create, and a
 * result naming letters is then delivered to the box screen. The test waits for note.txt to leave
 * the list and checks the server: the box root must hold only letters, and letters must hold
 * note.txt.
 */
package com.qihoo.yunpan.safebox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.qihoo.yunpan.core.api2.CloudApi;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpannew.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A file's menu moves it into the folder of the box picked in SafeBoxSelectDirActivity. */
@RunWith(RobolectricTestRunner.class)
public class SafeBoxMoveTest extends SafeBoxScreen {
    @Test
    public void movesAFileIntoTheFolderPicked() throws Exception {
        FileNode letters = CloudApi.createDir(user, safe.getToken(), FileNode.SafeBoxRootNode, "letters");
        chooseFromRowMenu("note.txt", 406323213);
        Intent pick = shadowOf(box).getNextStartedActivity();
        assertEquals(SafeBoxSelectDirActivity.class.getName(), pick.getComponent().getClassName());
        // Only create() runs, not the full setup, and the progress check is made in that state.
        SafeBoxSelectDirActivity picker = Robolectric.buildActivity(SafeBoxSelectDirActivity.class, pick).create().get();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.progress_cloud).getVisibility()); // while the box's folders load
        // The picker is never used to choose; the result goes straight to box, as if letters had
        // been picked.
        shadowOf(box).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("node", letters));
        login.await(() -> !SafeBoxJobsTest.listed(box).contains("note.txt"));
        assertEquals(List.of("letters"), inBox());
        // Only the first node of letters is checked, read from the server with the box token.
        assertEquals("note.txt", CloudApi.getNodeList(user, safe.getToken(), letters).get(0).name);
    }
}
