/*
 * Checks that the launcher shows a start image already written to the splash file path and hides
 * the default splash view. It also checks that SplashManager.updateSplash refuses what the splash
 * server offers, leaving the kept file unchanged byte for byte. The network is set to connected
 * Wi-Fi before anything runs, and the server is stopped in finally whatever the outcome.
 */
package com.qihoo.yunpan.phone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.stubs.splash.SplashServer;
import com.qihoo.yunpannew.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The launcher shows the start image kept from an earlier start; a new one from the SplashServer
 * stand-in is refused, since only answers signed with the app's own key (Api.PUBLIC_KEY) count.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Builds a real 480 by 800 solid blue JPEG so the launcher has an image it can decode. The
     * exact bytes are kept for the comparison after the refused update.
     */
    private static byte[] jpeg() {
        Bitmap image = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void theKeptImageShowsAndAnUnsignedOneIsRefused() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The update attempt below sees a connected Wi-Fi network, so a refusal cannot come from
        // the phone being offline.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        File kept = new File(SplashManager.getSplashFilePath());
        // The parent folders may not exist in a fresh test file system, so they are created before
        // the write.
        kept.getParentFile().mkdirs();
        byte[] old = jpeg();
        Files.write(kept.toPath(), old);
        SplashServer server = new SplashServer("127.0.0.3", 80);
        try {
            // The server offers 64 KiB of zero bytes. The test only requires that updateSplash
            // returns false and that the kept file still holds the old bytes.
            server.setSplash(new byte[64 * 1024], true);
            MainProxyActivity start = Robolectric.buildActivity(MainProxyActivity.class,
                    new Intent(Intent.ACTION_MAIN)).setup().get();
            // The default view being gone shows the kept image was used instead of the built-in
            // one.
            assertEquals(View.GONE, start.findViewById(R.id.splash_default).getVisibility());
            assertNotNull(((ImageView) start.findViewById(R.id.splash_Image)).getDrawable());

            assertFalse(SplashManager.updateSplash(start));
            assertArrayEquals(old, Files.readAllBytes(kept.toPath()));
        } finally {
            server.stop();
        }
    }
}
