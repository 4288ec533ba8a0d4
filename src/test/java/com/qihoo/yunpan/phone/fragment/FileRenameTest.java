/*
 * Runs a rename from the cloud file list through NodeRenameActivity. Toolbar item 16 on the
 * selected folder "old" launches the rename screen, which is built for real from that launch
 * intent, filled in and submitted. Its result intent is then given back to FileBoxActivity, and
 * the test waits for the list and the cloud to show the new name.
 */
package com.qihoo.yunpan.phone.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.qihoo.yunpan.phone.activity.NodeRenameActivity;
import com.qihoo.yunpannew.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The file list renames the selected folder through NodeRenameActivity. */
@RunWith(RobolectricTestRunner.class)
public class FileRenameTest extends FileListScreen {
    @Test
    public void renamesTheSelectedFolder() throws Exception {
        onSelected(old, 16);
        Intent rename = shadowOf(box.get()).getNextStartedActivity();
        assertEquals(NodeRenameActivity.class.getName(), rename.getComponent().getClassName());
        NodeRenameActivity dialog = Robolectric.buildActivity(NodeRenameActivity.class, rename).setup().get();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("older");
        dialog.findViewById(R.id.btn_create).performClick();
        login.await(dialog::isFinishing);
        shadowOf(box.get()).receiveResult(rename, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        // pendingNid holding old's nid shows the list has taken the result for that node before
        // the renamed row appears.
        assertEquals(old.nid, list.pendingNid);
        login.await(() -> shown().contains("older"));
        assertEquals(List.of("keep", "older"), inCloud(docs));
    }
}
