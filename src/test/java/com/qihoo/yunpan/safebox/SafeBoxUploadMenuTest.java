package com.qihoo.yunpan.safebox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.activity.UploadActivity;
import com.qihoo.yunpannew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The open box's options menu starts the phone-file upload screen for the folder on screen. */
@RunWith(RobolectricTestRunner.class)
public class SafeBoxUploadMenuTest extends SafeBoxScreen {
    @Test
    public void uploadEntryOpensTheUploadScreenForTheOpenFolder() throws Exception {
        SafeBoxJobsTest.chooseFromOptionsMenu(box, R.id.ac_safebox_upload);
        Intent upload = shadowOf(box).getNextStartedActivity();
        assertEquals(SafeBoxUploadActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("/", upload.getStringExtra("path"));
        assertEquals(FileNode.SafeBoxRootNode.nid, ((FileNode) upload.getSerializableExtra("node")).nid);
        assertEquals(UploadActivity.TYPE_FILE, upload.getIntExtra("index", -1));
    }
}
