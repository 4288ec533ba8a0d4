/*
 * Writes a local file to external storage and starts the upload screen from the open box's options
 * menu, checking the launch extras. It selects that file in LocalFileUploadFragment and confirms
 * twice. It then polls the box contents, checks that the drive listing lacks the file, and waits
 * for the open box to list it.
 */
package com.qihoo.yunpan.safebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.qihoo.yunpan.core.api2.FileApi;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.activity.UploadActivity;
import com.qihoo.yunpan.phone.fragment.LocalFileUploadFragment;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A local file chosen on the upload screen that the open box's menu starts goes through the upload
 * worker into the safe box, not the drive, and the open box lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class SafeBoxUploadTest extends SafeBoxScreen {

    @Test
    public void uploadsAChosenFileIntoTheBox() throws Exception {
        // Holds 525288 bytes (524288 + 1000) of random data; the seed 7 makes the content the same
        // on every run.
        byte[] data = new byte[524288 + 1000];
        new Random(7).nextBytes(data);
        File local = new File(Environment.getExternalStorageDirectory(), "secret.bin");
        Files.write(local.toPath(), data);

        SafeBoxJobsTest.chooseFromOptionsMenu(box, R.id.ac_safebox_upload);
        Intent upload = shadowOf(box).getNextStartedActivity();
        assertEquals("/", upload.getStringExtra("path"));
        assertEquals(UploadActivity.TYPE_FILE, upload.getIntExtra("index", -1));
        SafeBoxUploadActivity screen = Robolectric.buildActivity(SafeBoxUploadActivity.class, upload).setup().get();
        LocalFileUploadFragment files = (LocalFileUploadFragment) screen.getFragments().get(0);
        ListView shown = (ListView) files.getView().findViewById(R.id.lv_upload_files);
        // The fragment fills its adapter asynchronously, so the row index is looked up only after
        // the file has appeared in it.
        login.await(() -> files.fileAdapter.getFiles().contains(local));
        int at = files.fileAdapter.getFiles().indexOf(local);
        shown.performItemClick(null, at, at);
        screen.findViewById(R.id.bottom_confirm).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the main-looper work that the positive button posted.
        shadowOf(Looper.getMainLooper()).idle();

        login.await(() -> inBox().contains("secret.bin"));
        for (FileNode n : FileApi.listNodes(new FileNode(), "", user)) {
            assertFalse(n.name.equals("secret.bin"));
        }
        login.await(() -> SafeBoxJobsTest.listed(box).contains("secret.bin"));
    }
}
