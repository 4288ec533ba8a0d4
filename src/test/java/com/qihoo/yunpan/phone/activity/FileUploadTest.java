/*
 * Tests the file upload screen and the transfer list. openFileList builds the upload activity at
 * the storage root in file mode and returns its first fragment; row and transferList find a
 * transfer by its cloud path and are reused by TransferDownloadTest. The first test selects one
 * file, confirms, waits for the screen to finish, then checks the upload tab row and polls the
 * cloud listing until the file's full size is there. The second binds a folder into a row first
 * bound to a picture, the way a list reuses rows, and checks that the folder icon survives the
 * image load.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.core.api.DeviceInfo;
import com.qihoo.yunpan.core.api2.FileApi;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.fragment.LocalFileUploadFragment;
import com.qihoo.yunpan.phone.helper.adapter.TransferItem;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A local file chosen on the file upload screen goes through the upload worker to the cloud
 * stand-in, and shows in the transfer list's upload tab.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUploadTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    /** The row of a transfer list for a cloud path, or null. */
    static TransferItem row(ListView list, String remotePath) {
        ListAdapter rows = list.getAdapter();
        // A list without an adapter yields null instead of failing.
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            // Only rows of view type 1 are inflated and read for a tag; rows of other types are
            // skipped without building a view.
            Object tag = rows.getItemViewType(i) == 1 ? rows.getView(i, null, list).getTag() : null;
            // The instanceof check also skips rows whose tag is null or of another class.
            if (tag instanceof TransferItem && remotePath.equals(((TransferItem) tag).remotePath)) {
                return (TransferItem) tag;
            }
        }
        return null;
    }

    /** The list of a tab of the transfer list: 0 uploads, 1 downloads. */
    static ListView transferList(TransferListActivity screen, int tab) {
        // The tab fragment must already have a view, so the transfer activity has to be set up
        // before this is called.
        return (ListView) screen.pagerAdapter.getItem(tab).getView().findViewById(R.id.listView);
    }

    /** The file upload screen's list of the phone's storage root, as the upload button opens it. */
    static LocalFileUploadFragment openFileList() {
        FileUploadActivity screen = Robolectric.buildActivity(FileUploadActivity.class, new Intent()
                .putExtra("path", "/").putExtra("node", FileNode.RootNode)
                .putExtra("index", UploadActivity.TYPE_FILE)).setup().get();
        return (LocalFileUploadFragment) screen.getFragments().get(0);
    }

    @Test
    public void uploadsAChosenFileAndListsIt() throws Exception {
        // 3 × 524,288 + 1,000 = 1,573,864 bytes, so the size is not a multiple of 524,288; the
        // fixed seed makes the content the same on every run.
        byte[] data = new byte[3 * 524288 + 1000];
        new Random(5).nextBytes(data);
        File local = new File(DeviceInfo.externalStorageRoot, "notes.bin");
        Files.write(local.toPath(), data);

        LocalFileUploadFragment files = openFileList();
        Activity screen = files.getActivity();
        ListView shown = (ListView) files.getView().findViewById(R.id.lv_upload_files);
        login.await(() -> files.fileAdapter.getCount() > 0);
        // Confirm stays disabled while nothing is selected.
        assertFalse(screen.findViewById(R.id.bottom_confirm).isEnabled());
        int at = files.fileAdapter.getFiles().indexOf(local);
        // The file's adapter index is used as both position and id for the click.
        shown.performItemClick(null, at, at);
        assertEquals(1, files.getSelectedCount());

        screen.findViewById(R.id.bottom_confirm).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The upload screen finishes once the upload has been accepted, so the transfer list is
        // opened only after that.
        login.await(screen::isFinishing);

        TransferListActivity list = Robolectric.buildActivity(TransferListActivity.class).setup().get();
        ListView uploads = transferList(list, 0);
        login.await(() -> row(uploads, "/notes.bin") != null);
        // The row keeps the absolute local path of the chosen file.
        assertEquals(local.getAbsolutePath(), row(uploads, "/notes.bin").localPath);

        login.await(() -> {
            // Scans the cloud root listing and answers on the first node named notes.bin, true
            // only once its countSize equals the full 1,573,864 bytes.
            for (FileNode n : FileApi.listNodes(new FileNode(), "", GlobalManager.getInstance().getUser())) {
                if (n.name.equals("notes.bin")) {
                    return n.countSize == data.length;
                }
            }
            return false;
        });
    }

    @Test
    public void folderRowReusedFromAPictureKeepsTheFolderIcon() throws Exception {
        File picture = new File(DeviceInfo.externalStorageRoot, "beach.png");
        // A real 4×4 PNG is written so the adapter treats it as a picture with a thumbnail to
        // load.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", picture);
        File folder = new File(DeviceInfo.externalStorageRoot, "Trips");
        folder.mkdir();

        LocalFileUploadFragment files = openFileList();
        ListView shown = (ListView) files.getView().findViewById(R.id.lv_upload_files);
        login.await(() -> files.fileAdapter.getCount() > 0);
        View row = files.fileAdapter.getView(files.fileAdapter.getFiles().indexOf(picture), null, shown);
        // The picture's row is passed back as convertView for the folder, as a ListView reuses a
        // row on scroll.
        row = files.fileAdapter.getView(files.fileAdapter.getFiles().indexOf(folder), row, shown);
        ImageView icon = (ImageView) row.findViewById(R.id.iv_upload_item_fileicon);
        // The drawable is captured right after the folder is bound, before any image load can
        // finish.
        Drawable folderIcon = icon.getDrawable();

        // Waits until the image loader no longer tracks a load for this ImageView, so a late
        // picture load would already have replaced the drawable.
        login.await(() -> ImageLoader.getInstance().getLoadingUriForView(icon) == null);
        assertSame(folderIcon, icon.getDrawable());
    }
}
