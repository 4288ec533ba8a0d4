/*
 * Tests AllianceLauncher.launchServiceForPackage under Robolectric. Each test registers partners
 * on an AllianceServer, installs some of them in the shadow package manager, runs one launch, and
 * checks the callback results and the services started on the application. setUp creates the
 * server and sets ServiceQueryTask.SERVER_PROPERTY to its URL before every test. tearDown clears
 * the property and stops the server, because a system property is visible to every later test in
 * the same JVM. launch waits for the first callback or gives up after 30 seconds.
 */
package com.qihoo.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;


import com.qihoo.alliance.internal.ServiceQueryTask;
import com.qihoo.stubs.alliance.AllianceServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AllianceLauncherTest {
    private AllianceServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new AllianceServer();
        System.setProperty(ServiceQueryTask.SERVER_PROPERTY, server.url());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        System.clearProperty(ServiceQueryTask.SERVER_PROPERTY);
        server.stop();
    }

    /**
     * Installs a package with versionCode 5 and no signatures or services; the signature and
     * old-service tests build their PackageInfo by hand instead.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = 5;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private List<AwakeResult> launch() throws Exception {
        return launch(app);
    }

    /**
     * Each AwakeResult the callback delivers, null included, is added to the list. The list comes
     * back empty if nothing arrives within 30 seconds, and the size assertions then fail.
     */
    private List<AwakeResult> launch(Context context) throws Exception {
        final List<AwakeResult> results = new ArrayList<AwakeResult>();
        AllianceLauncher.launchServiceForPackage(context, app.getPackageName(), new ResultCallback() {
            public void onResult(AwakeResult result) {
                results.add(result);
            }
        });
        for (long end = System.currentTimeMillis() + 30000; results.isEmpty()
                && System.currentTimeMillis() < end;) {
            Thread.sleep(20);
            // Work posted to the main looper runs only when the looper is idled, so the loop idles
            // it every 20 ms while it waits.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results;
    }

    @Test
    public void awakesOnlyTheInstalledPartners() throws Exception {
        // Three partners are registered but only two are installed; the assertions expect
        // com.qihoo.partner alone to be awoken.
        server.addPartner("com.qihoo.partner", "com.qihoo.partner", 1, "");
        server.addPartner("com.example.stranger", "com.example.stranger", 1, "");
        server.addPartner("com.qihoo.absent", "com.qihoo.absent", 1, "");
        install("com.qihoo.partner");
        install("com.example.stranger");

        List<AwakeResult> results = launch();

        assertEquals(1, results.size());
        assertEquals(1, results.get(0).appInfos.size());
        assertEquals("com.qihoo.partner", results.get(0).appInfos.get(0).appName);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("com.qihoo.partner" + AllianceLauncher.SERVICE_ACTION_SUFFIX, started.getAction());
        // A second getNextStartedService returning null proves that exactly one service was
        // started.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void anAppSignedWithAnotherCertificateIsNotAwoken() throws Exception {
        server.addPartner("com.qihoo.partner", "com.qihoo.partner", 1, "");
        PackageInfo info = new PackageInfo();
        info.packageName = "com.qihoo.partner";
        info.versionCode = 5;
        // Unlike install(), this package carries a signature of its own.
        info.signatures = new Signature[] {new Signature("0102030405")};
        shadowOf(app.getPackageManager()).installPackage(info);

        List<AwakeResult> results = launch();

        assertEquals(1, results.size());
        // The callback still fires once, but with null, and no service is started.
        assertNull(results.get(0));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aPartnerThatRefusesTheStartDoesNotStopTheOthers() throws Exception {
        server.addPartner("com.qihoo.refusing", "com.qihoo.refusing", 1, "");
        server.addPartner("com.qihoo.partner", "com.qihoo.partner", 1, "");
        install("com.qihoo.refusing");
        install("com.qihoo.partner");
        // As Android refuses a service start from the background.
        Context context = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public ComponentName startService(Intent service) {
                if ("com.qihoo.refusing".equals(service.getPackage())) {
                    throw new IllegalStateException("Not allowed to start service " + service);
                }
                return super.startService(service);
            }
        };

        List<AwakeResult> results = launch(context);

        // One result listing the partner that accepted the start shows that the refusal did not
        // end the launch early.
        assertEquals(1, results.size());
        assertEquals("com.qihoo.partner", results.get(0).appInfos.get(0).appName);
    }

    @Test
    public void anOlderPartnerIsStartedByItsServiceName() throws Exception {
        // The partner is registered with the service name PushService, and the installed package
        // declares the service com.qihoo.old.PushService to match.
        server.addPartner("com.qihoo.old", "com.qihoo.old", 9, "PushService");
        PackageInfo info = new PackageInfo();
        info.packageName = "com.qihoo.old";
        info.versionCode = 5;
        android.content.pm.ServiceInfo service = new android.content.pm.ServiceInfo();
        service.name = "com.qihoo.old.PushService";
        service.packageName = "com.qihoo.old";
        info.services = new android.content.pm.ServiceInfo[] {service};
        shadowOf(app.getPackageManager()).installPackage(info);

        List<AwakeResult> results = launch();

        assertEquals("com.qihoo.old", results.get(0).appInfos.get(0).appName);
        // The started intent is checked by its component class name rather than by an action.
        assertEquals("com.qihoo.old.PushService",
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
