/*
 * Drives the move action of the cloud file list from start to finish. Selecting the folder "old"
 * and tapping toolbar item 32 starts SelectCloudDirActivity. That activity's result is handed back
 * by hand, and the test then checks both the screen and the cloud listings of docs and keep.
 */
package com.qihoo.yunpan.phone.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.yunpan.phone.activity.SelectCloudDirActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The file list moves the selected folder into the one picked in SelectCloudDirActivity. */
@RunWith(RobolectricTestRunner.class)
public class FileMoveTest extends FileListScreen {
    @Test
    public void movesTheSelectedFolderIntoTheChosenOne() throws Exception {
        onSelected(old, 32);
        Intent pick = shadowOf(box.get()).getNextStartedActivity();
        assertEquals(SelectCloudDirActivity.class.getName(), pick.getComponent().getClassName());
        // The picker activity is never run; a RESULT_OK intent carrying keep as "node" is
        // delivered as if it had been chosen there.
        shadowOf(box.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("node", keep));
        login.await(() -> !shown().contains("old"));
        assertEquals(List.of("keep"), inCloud(docs));
        assertEquals(List.of("old"), inCloud(keep));
    }
}
