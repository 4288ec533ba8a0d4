/*
 * Renames note.txt in the open safe box. Row menu entry 406323214 opens a dialog, the new name
 * goes into its file_name_view and OK is tapped. The test then waits for the list and checks that
 * the box holds kept.txt alone.
 */
package com.qihoo.yunpan.safebox;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.qihoo.yunpannew.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SafeBoxRenameTest extends SafeBoxScreen {
    @Test
    public void renamesAFileInTheBoxFromItsMenu() throws Exception {
        chooseFromRowMenu("note.txt", 406323214);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.file_name_view)).setText("kept.txt");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        login.await(() -> SafeBoxJobsTest.listed(box).contains("kept.txt"));
        assertEquals(List.of("kept.txt"), inBox());
    }
}
