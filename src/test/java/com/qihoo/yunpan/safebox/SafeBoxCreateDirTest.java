/*
 * Creates a folder inside a safe box folder through SafeBoxCreateDirActivity. A folder "letters"
 * is made directly with CloudApi under the box root using the safe token. The create screen is
 * then opened on it, and the new name is typed and submitted.
 */
package com.qihoo.yunpan.safebox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.qihoo.yunpan.core.api2.CloudApi;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpannew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SafeBoxCreateDirTest extends SafeBoxScreen {
    @Test
    public void createsAFolderInAFolderOfTheBox() throws Exception {
        FileNode letters = CloudApi.createDir(user, safe.getToken(), FileNode.SafeBoxRootNode, "letters");
        ActivityController<SafeBoxCreateDirActivity> create = Robolectric.buildActivity(SafeBoxCreateDirActivity.class,
                new Intent().putExtra("node", letters)).setup();
        ((EditText) create.get().findViewById(R.id.et_name)).setText("2013");
        create.get().findViewById(R.id.btn_create).performClick();
        login.await(() -> create.get().isFinishing());
        // The screen returns the created node as the "node" extra. The server listing of letters
        // is checked as well, so both the reply and the stored folder are covered.
        FileNode made = (FileNode) shadowOf(create.get()).getResultIntent().getSerializableExtra("node");
        assertEquals("2013", made.name);
        assertEquals("2013", CloudApi.getNodeList(user, safe.getToken(), letters).get(0).name);
    }
}
