/*
 * Moves a drive file into the open safe box through SafeBoxUploadPanFileActivity. The options menu
 * entry starts that picker, which is built from the started intent. It waits for its one drive
 * file, selects it and confirms, and then the box's list and contents are checked.
 */
package com.qihoo.yunpan.safebox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.qihoo.yunpan.phone.helper.adapter.ShareFileAdapter;
import com.qihoo.yunpannew.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A drive file chosen from the open box's "add from the drive" entry moves into the box and shows in its list. */
@RunWith(RobolectricTestRunner.class)
public class SafeBoxAddFromDriveTest extends SafeBoxScreen {
    @Test
    public void movesAChosenDriveFileIntoTheOpenBox() throws Exception {
        session.upload("/plan.txt", "the plan".getBytes());

        SafeBoxJobsTest.chooseFromOptionsMenu(box, R.id.ac_safebox_add_from_pan);
        SafeBoxUploadPanFileActivity pick = Robolectric.buildActivity(SafeBoxUploadPanFileActivity.class,
                shadowOf(box).getNextStartedActivity()).setup().get();
        ListView files = (ListView) pick.findViewById(R.id.lv_select_folderlist);
        // The picker fills its list asynchronously, so the test waits until exactly the one
        // uploaded file is listed before taking row 0.
        login.await(() -> files.getAdapter().getCount() == 1);
        assertEquals("plan.txt", ((ShareFileAdapter) files.getAdapter()).getFileAt(0).name);
        pick.onItemClick(files, null, 0, 0);
        pick.findViewById(R.id.btnOK).performClick();

        login.await(() -> SafeBoxJobsTest.listed(box).contains("plan.txt"));
        assertEquals(2, inBox().size());
    }
}
