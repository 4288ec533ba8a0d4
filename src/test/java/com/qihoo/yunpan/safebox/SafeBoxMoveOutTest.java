/*
 * Moves note.txt from the open safe box to the drive root. Row menu entry 406323224 starts
 * SelectCloudDirActivity, and the root node is handed back as its result. The test waits for the
 * success toast and for the row to go, then checks both the box and the drive root.
 */
package com.qihoo.yunpan.safebox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.yunpan.core.api2.FileApi;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.activity.SelectCloudDirActivity;
import com.qihoo.yunpannew.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SafeBoxMoveOutTest extends SafeBoxScreen {
    @Test
    public void movesAFileOutToTheDriveFolderPicked() throws Exception {
        chooseFromRowMenu("note.txt", 406323224);
        Intent pick = shadowOf(box).getNextStartedActivity();
        assertEquals(SelectCloudDirActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(box).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("node", FileNode.RootNode));
        // The expected toast text is built from the move_out_success string with the file name, so
        // it follows whatever the resource says.
        login.await(() -> box.getString(R.string.move_out_success, "note.txt").equals(ShadowToast.getTextOfLatestToast()));
        login.await(() -> !SafeBoxJobsTest.listed(box).contains("note.txt"));
        assertEquals(List.of(), inBox());
        assertEquals("note.txt", FileApi.listNodes(FileNode.RootNode, "", user).get(0).name);
    }
}
