package com.qihoo.yunpan.phone.fragment;

import static org.junit.Assert.assertEquals;

import com.qihoo.yunpannew.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The file list deletes (to the recycle bin) the selected folder once the dialog is confirmed. */
@RunWith(RobolectricTestRunner.class)
public class FileDeleteTest extends FileListScreen {
    @Test
    public void deletesTheSelectedFolderAfterConfirming() throws Exception {
        // Runs action 8 of the selection handler on "old", which must bring up the confirm dialog.
        onSelected(old, 8);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        login.await(() -> !shown().contains("old"));
        // The folder must be gone on the cloud side too, leaving only "keep" in docs.
        assertEquals(List.of("keep"), inCloud(docs));
    }
}
