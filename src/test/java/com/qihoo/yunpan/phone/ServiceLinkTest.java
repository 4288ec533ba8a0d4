/*
 * Checks that a browsable VIEW link with a shortkey resolves to exactly one activity, and that
 * ServiceActivity, built with that link, starts LinkShareDownloadActivity carrying the key under
 * share_link_key. The package manager is queried first, and the single match's component is
 * written back onto the intent. The activity is then built with that intent, and the next activity
 * it started is read back.
 */
package com.qihoo.yunpan.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.qihoo.yunpan.share.LinkShareDownloadActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A shared link app360://yunpan?shortkey=KEY, tapped in another app, opens the link's download screen. */
@RunWith(RobolectricTestRunner.class)
public class ServiceLinkTest {

    @Test
    public void aShortkeyLinkOpensItsDownloadScreen() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("app360://yunpan?shortkey=3fQx8k"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // The link is routed through the package manager, as a tap in another app would be, so the
        // manifest filter must accept both the scheme and the BROWSABLE category. Requiring
        // exactly one match keeps the choice free of a chooser.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(link, 0);
        assertEquals(1, found.size());
        link.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);

        // setup runs the lifecycle through resume, so a redirect done in those callbacks is
        // already recorded by the shadow when the next line reads it.
        ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class, link).setup().get();
        Intent next = shadowOf(service).getNextStartedActivity();
        assertEquals(LinkShareDownloadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3fQx8k", next.getStringExtra("share_link_key"));
    }
}
