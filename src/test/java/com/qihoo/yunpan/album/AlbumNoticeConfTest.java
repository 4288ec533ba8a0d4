/*
 * Checks the album settings screen's update-notice checkbox against the server. The box loads
 * checked, and unticking it sends the new setting. The album manager then reads the setting back
 * as off.
 */
package com.qihoo.yunpan.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.CheckBox;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.album.activity.AlbumSettingsActivity;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The album settings screen reads and sets the album's update notice (Notice.getConf/setConf, type 204). */
@RunWith(RobolectricTestRunner.class)
public class AlbumNoticeConfTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    @Test
    public void theNoticeSettingIsReadAndKept() throws Exception {
        AlbumInfo album = session.newAlbum("Holiday");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumSettingsActivity.class)
                .putExtra(AlbumSettingsActivity.EXTRA_ALBUM, album).putExtra("from", AlbumSettingsActivity.FROM_EXIT);
        AlbumSettingsActivity screen = Robolectric.buildActivity(AlbumSettingsActivity.class, intent).setup().get();
        CheckBox box = (CheckBox) screen.findViewById(R.id.album_edit_photo_update_notify);
        login.await(() -> box.isChecked()); // notices are on until set off
        // While the setting is being saved the box is disabled. It is enabled again when the
        // server answers, and a toast count of zero means no error message was shown.
        box.performClick();
        assertFalse(box.isEnabled());
        login.await(() -> box.isEnabled());
        assertEquals(0, ShadowToast.shownToastCount());

        // Reading the setting through the album manager, rather than from the screen, shows the
        // server kept the change.
        CloudSession.Answer conf = session.new Answer();
        GlobalManager.getInstance().getAlbumManager().loadNoticeConf(conf, album.albumId);
        assertEquals(Boolean.FALSE, conf.answer());
    }
}
