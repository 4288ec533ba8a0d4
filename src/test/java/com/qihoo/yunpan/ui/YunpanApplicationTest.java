/*
 * Checks that the Robolectric application is YunpanApplication and that its start-up has run. It
 * covers the AppConfig fields, the stored app_current_version, the application that GlobalManager
 * holds, and the order in which two services were started.
 */
package com.qihoo.yunpan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.preference.PreferenceManager;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.service.AutoBackupService;
import com.qihoo.yunpan.core.service.YunpanService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start-up: YunpanApplication.onCreate loads the config, initialises GlobalManager and starts the services. */
@RunWith(RobolectricTestRunner.class)
public class YunpanApplicationTest {

    @Test
    public void startUpLoadsTheConfigAndStartsTheBackupAndMainServices() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof YunpanApplication);

        assertEquals("1.0", AppConfig.appVersion);
        assertEquals(1, AppConfig.versionCode);
        // Only a fragment of manualUpdateUrl is checked, so the rest of the address can change
        // without failing the test.
        assertTrue(AppConfig.manualUpdateUrl.contains("?a=1&b=1842&"));
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("app_current_version", -1));
        assertSame(app, GlobalManager.getApplication());

        // getNextStartedService hands back services in start order, so AutoBackupService must have
        // been started before YunpanService.
        assertEquals(AutoBackupService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(YunpanService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
