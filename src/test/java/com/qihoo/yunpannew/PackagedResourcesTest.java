/*
 * Runs with the plain Application, so the app's own start-up does not run, and checks that
 * packaged resources resolve. The splash layout must inflate with a labelled sign-in button and
 * its image. The ids in the com.qihoo.resources classes must equal those in R.
 */
package com.qihoo.yunpannew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.qihoo.resources.DrawableIds;
import com.qihoo.resources.LayoutRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PackagedResourcesTest {

    @Test
    public void theLaunchersLayoutInflatesWithItsSignInButtons() {
        // The Sherlock light theme wraps the context, so theme attributes that the layout refers
        // to can resolve during inflation.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.actionbarsherlock.R.style.Theme_Sherlock_Light);
        View splash = LayoutInflater.from(context).inflate(R.layout.splash, null);

        // The button is looked up inside login_container, so the test also pins down where the
        // layout nests it.
        Button login = (Button) splash.findViewById(R.id.login_container).findViewById(R.id.login);
        assertTrue(login.getText().length() > 0);
        assertNotNull(splash.findViewById(R.id.splash_Image));
        assertEquals(LayoutRes.splash, R.layout.splash);
    }

    @Test
    public void aNumericDrawableIdOfTheCodeResolves() {
        // ThumbnailLoader shows "drawable://2130837688" while a thumbnail loads.
        assertNotNull(RuntimeEnvironment.getApplication().getResources().getDrawable(2130837688));
        assertEquals(DrawableIds.ab_album_normal, R.drawable.ab_album_normal);
    }
}
