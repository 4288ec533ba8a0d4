package com.qihoo.yunpan.safebox;

import static org.junit.Assert.assertEquals;

import com.qihoo.yunpan.core.api2.FileApi;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;
import com.qihoo.yunpan.safebox.biz.SafeboxMove2PanNodeOperation;
import com.qihoo.yunpannew.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SafeBoxMoveOutTest extends SafeBoxScreen {
    @Test
    public void movesAFileOutToTheDrive() throws Exception {
        new SafeboxMove2PanNodeOperation(box, FileNode.RootNode, note, new EmptyNodeListCallback()).start();
        login.await(() -> box.getString(R.string.move_out_success, "note.txt").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of(), inBox());
        assertEquals("note.txt", FileApi.listNodes(FileNode.RootNode, "", user).get(0).name);
    }
}
