/*
 * Checks the whole share path from an album screen to another app. Two photos are selected, and
 * the share menu's other-apps choice starts PhotoShareToAppActivity. There the row for one
 * registered component is picked, and its result returns to the album screen, which must start a
 * SEND_MULTIPLE intent at that component. The package manager is primed with that component and an
 * image filter so the picker can list it. Each photo's third byte is the first letter of its name,
 * so the files behind the sent URIs show which photos arrived.
 */
package com.qihoo.yunpan.album.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.widget.BottomMenuItem;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Photos of an album, selected on the album screen and shared to another app picked in the app list, reach that app. */
@RunWith(RobolectricTestRunner.class)
public class AlbumShareToAppTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    private static final ComponentName WECHAT = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");

    /**
     * Depth-first, pre-order search for the first view whose tag is a BottomMenuItem with this
     * actionId; a leaf or an empty group ends the loop at once, and null comes back when no view
     * matches.
     */
    private static View find(View v, int action) {
        if (v.getTag() instanceof BottomMenuItem && ((BottomMenuItem) v.getTag()).actionId == action) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), action);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void sendsTheSelectedPhotosToThePickedApp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(WECHAT);
        IntentFilter images = new IntentFilter(Intent.ACTION_SEND);
        images.addDataType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(WECHAT, images);
        AlbumInfo album = session.newAlbum("Holiday");
        for (String name : new String[] {"beach.jpg", "dunes.jpg"}) {
            // beach.jpg stores 0xff, 0xd8, 'b' and dunes.jpg stores 0xff, 0xd8, 'd'.
            FileNode drive = session.upload("/" + name, new byte[] {(byte) 0xff, (byte) 0xd8, (byte) name.charAt(0)});
            session.addToAlbum(drive, album);
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumNodeActivity.class)
                .putExtra(AlbumNodeActivity.EXTRA_ALBUM, album).putExtra(AlbumNodeActivity.EXTRA_FROM, 1);
        AlbumNodeActivity screen = Robolectric.buildActivity(AlbumNodeActivity.class, intent).setup().get();
        login.await(() -> screen.feedAdapter.getCount() == 2);
        // The day timeline is opened and awaited to hold both photos before edit mode and
        // select-all are used.
        shadowOf(screen).clickMenuItem(R.id.ac_album_view_timeline_day);
        login.await(() -> screen.timelineAdapter.getGrouper().countAll() == 2);
        shadowOf(screen).clickMenuItem(R.id.ac_album_edit_album);
        new AlbumActionModeCallback(screen).onActionItemClicked(null, screen.selectAllMenuItem);
        assertEquals(2, screen.getSelectedNodes().size());
        // The multi-select menu entry is found by its action id; the dialog it opens offers
        // btnOthers, which starts the app picker.
        find(screen.multiMenu, 308019202).performClick();
        Dialog channels = ShadowDialog.getLatestDialog();
        channels.findViewById(R.id.btnOthers).performClick();

        Intent pickApp = shadowOf(screen).getNextStartedActivity();
        PhotoShareToAppActivity apps = Robolectric.buildActivity(PhotoShareToAppActivity.class, pickApp).setup().get();
        ListView list = (ListView) apps.findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Only the row whose activity class matches the registered component is clicked.
            if (((AppViewHolder) row.getTag()).info.activityInfo.name.equals(WECHAT.getClassName())) {
                apps.onItemClick(list, row, i, i);
            }
        }
        // The picker's result code and intent are handed back to the album screen as its
        // onActivityResult.
        shadowOf(screen).receiveResult(pickApp, shadowOf(apps).getResultCode(), shadowOf(apps).getResultIntent());

        // peek leaves the intent queued so the next line can take it.
        login.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(WECHAT, sent.getComponent());
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        ArrayList<Uri> photos = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, photos.size());
        Set<String> got = new HashSet<>();
        for (Uri photo : photos) {
            // Contents are compared as a set of strings, so the order of the URIs does not matter.
            got.add(Arrays.toString(Files.readAllBytes(new File(photo.getPath()).toPath())));
        }
        assertEquals(new HashSet<>(Arrays.asList(Arrays.toString(new byte[] {(byte) 0xff, (byte) 0xd8, 'b'}),
                Arrays.toString(new byte[] {(byte) 0xff, (byte) 0xd8, 'd'}))), got);
    }
}
