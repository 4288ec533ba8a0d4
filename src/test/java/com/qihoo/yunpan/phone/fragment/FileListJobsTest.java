/*
 * Uses the list, box and docs set up by FileListScreen to pick the create-folder menu action and
 * build the NodeCreateFolderActivity it starts. A name of blanks is refused with a toast, while a
 * real name creates the folder in the cloud. The dialog's result is then handed back to the file
 * list, which must mark the new node as pending and show it.
 */
package com.qihoo.yunpan.phone.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.activity.NodeCreateFolderActivity;
import com.qihoo.yunpannew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The file list creates a folder through NodeCreateFolderActivity, and shows and marks it. */
@RunWith(RobolectricTestRunner.class)
public class FileListJobsTest extends FileListScreen {
    @Test
    public void createsAFolderAndTheListShowsIt() throws Exception {
        list.onOptionsItemSelected(new ActionMenuItem(box.get(), 0, R.id.ac_filelist_create_folder, 0, 0, ""));
        Intent create = shadowOf(box.get()).getNextStartedActivity();
        assertEquals(NodeCreateFolderActivity.class.getName(), create.getComponent().getClassName());
        NodeCreateFolderActivity dialog = Robolectric.buildActivity(NodeCreateFolderActivity.class, create)
                .setup().get();
        EditText name = (EditText) dialog.findViewById(R.id.et_name);

        // A name of only spaces counts as empty: the hint toast appears and the dialog stays open.
        name.setText("  ");
        dialog.findViewById(R.id.btn_create).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dialog.getString(R.string.create_folder_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(!dialog.isFinishing());

        name.setText("photos");
        dialog.findViewById(R.id.btn_create).performClick();
        login.await(dialog::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        FileNode made = (FileNode) shadowOf(dialog).getResultIntent().getSerializableExtra("node");
        assertTrue(inCloud(docs).contains("photos"));
        // Activities built separately are not linked, so the result is delivered by hand with the
        // original request intent; the list then records the new node's nid in pendingNid.
        shadowOf(box.get()).receiveResult(create, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        assertEquals(made.nid, list.pendingNid);
        login.await(() -> shown().contains("photos"));
    }
}
