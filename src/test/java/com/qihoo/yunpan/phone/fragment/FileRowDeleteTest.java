/*
 * Deletes a file through the per-row menu of the cloud file list. A file is uploaded into docs and
 * the list is refreshed to show it. Then the row's transfer view, menu entry 3 and the confirm
 * button are tapped in turn, and the test waits for the row and the cloud entry to go.
 */
package com.qihoo.yunpan.phone.fragment;

import static org.junit.Assert.assertFalse;

import com.qihoo.yunpannew.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A file's row menu deletes the file (to the recycle bin) once the dialog is confirmed. */
@RunWith(RobolectricTestRunner.class)
public class FileRowDeleteTest extends FileListScreen {
    @Test
    public void deletesTheFileFromItsRowMenu() throws Exception {
        session.upload("/docs/plan.txt", "plan".getBytes());
        // The upload goes to the server directly, so the list shows plan.txt only after this
        // refresh.
        list.refreshListener.onRefresh(null);
        login.await(() -> shown().contains("plan.txt"));
        list.adapter.getView(shown().indexOf("plan.txt"), null, list.listView).findViewById(R.id.transfer).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 3, 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        login.await(() -> !shown().contains("plan.txt"));
        assertFalse(inCloud(docs).contains("plan.txt"));
    }
}
