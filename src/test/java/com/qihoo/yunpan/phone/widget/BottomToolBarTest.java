package com.qihoo.yunpan.phone.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.album.activity.AlbumNodeActivity;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bottom toolbar that an album screen shows when its photos are being selected. */
@RunWith(RobolectricTestRunner.class)
public class BottomToolBarTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    private static BottomToolBar find(View v) {
        if (v instanceof BottomToolBar) {
            return (BottomToolBar) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            BottomToolBar found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void isLaidOutAtTheBottomMenuHeight() throws Exception {
        AlbumInfo album = session.newAlbum("Holiday");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumNodeActivity.class)
                .putExtra(AlbumNodeActivity.EXTRA_ALBUM, album).putExtra(AlbumNodeActivity.EXTRA_FROM, 1);
        AlbumNodeActivity screen = Robolectric.buildActivity(AlbumNodeActivity.class, intent).setup().get();
        shadowOf(screen).clickMenuItem(R.id.ac_album_edit_album);
        shadowOf(Looper.getMainLooper()).idle();
        BottomToolBar bar = find(screen.getWindow().getDecorView());
        assertEquals(screen.getResources().getDimensionPixelSize(R.dimen.bottom_menu_height), bar.getHeight());
    }
}
