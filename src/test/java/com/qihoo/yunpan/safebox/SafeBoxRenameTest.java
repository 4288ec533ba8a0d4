package com.qihoo.yunpan.safebox;

import static org.junit.Assert.assertEquals;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeCallback;
import com.qihoo.yunpan.safebox.biz.SafeboxRenameOperation;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SafeBoxRenameTest extends SafeBoxScreen {
    @Test
    public void renamesAFileInTheBox() throws Exception {
        boolean[] done = new boolean[1];
        new SafeboxRenameOperation(box, "kept.txt", note, new EmptyNodeCallback() {
            @Override
            public void onSuccess(FileNode node) {
                done[0] = true;
            }
        }).start();
        login.await(() -> done[0]);
        assertEquals(List.of("kept.txt"), inBox());
    }
}
