package com.qihoo.yunpan.phone.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Back inside a folder opened from the file list goes up to its parent and keeps the screen open. */
@RunWith(RobolectricTestRunner.class)
public class FileListBackTest extends FileListScreen {
    @Test
    public void backInAFolderShowsItsParent() throws Exception {
        list.adapter.getView(shown().indexOf("old"), null, list.listView).performClick();
        // Wait until the list has entered "old" and shows its empty content before pressing back.
        login.await(() -> old.nid.equals(list.controller.currentNode.nid) && shown().isEmpty());
        box.get().onBackPressed();
        login.await(() -> shown().contains("keep"));
        assertEquals(docs.nid, list.controller.currentNode.nid);
        // Back inside a folder is taken by the list, so the activity must stay open.
        assertFalse(box.get().isFinishing());
    }
}
