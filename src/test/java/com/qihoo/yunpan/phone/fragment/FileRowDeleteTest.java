package com.qihoo.yunpan.phone.fragment;

import static org.junit.Assert.assertFalse;

import com.qihoo.yunpan.core.manager.job.FileUploader;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.nio.file.Files;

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
        File local = File.createTempFile("plan", ".txt");
        Files.write(local.toPath(), "plan".getBytes());
        FileUploader.uploadFile(local.getPath(), "/docs/plan.txt", user);
        list.refreshListener.onRefresh(null);
        login.await(() -> shown().contains("plan.txt"));
        list.adapter.getView(shown().indexOf("plan.txt"), null, list.listView).findViewById(R.id.transfer).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 3, 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        login.await(() -> !shown().contains("plan.txt"));
        assertFalse(inCloud(docs).contains("plan.txt"));
    }
}
