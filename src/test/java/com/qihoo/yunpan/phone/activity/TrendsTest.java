/*
 * Checks what TrendsActivity lists for files uploaded through the session rule before the activity
 * is built. Each test waits through login.await until the adapter holds exactly one entry, then
 * inflates row 0 with getView and reads its views. The second test runs with native graphics, so
 * text is really measured and laid out. It captures the strings the title view draws by overriding
 * Canvas.drawText.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The trends screen (TrendsActivity) shows what the user did, as the cloud stand-in recorded it. */
@RunWith(RobolectricTestRunner.class)
public class TrendsTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    @Test
    public void showsTheFileTheUserUploaded() throws Exception {
        // The upload happens before the activity starts, so its first load is expected to include
        // the file.
        session.upload("/report.txt", "Q4 figures".getBytes());

        TrendsActivity screen = Robolectric.buildActivity(TrendsActivity.class).setup().get();
        login.await(() -> screen.adapter.getCount() == 1);
        TextView name = (TextView) screen.adapter.getView(0, null, null).findViewById(R.id.fileNameTV1);
        assertEquals("report.txt", name.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsTheWholeLongNameOfTheFolderAVideoWasUploadedTo() throws Exception {
        // The folder name is long enough that the title must wrap or be cut at phone width, and
        // the assertion demands all of it.
        String folder = "Videos from our summer holiday by the sea, the boat trip to the islands, the fish market in";
        session.upload("/" + folder + "/beach.mp4", new byte[] {1, 2, 3});

        TrendsActivity screen = Robolectric.buildActivity(TrendsActivity.class).setup().get();
        login.await(() -> screen.adapter.getCount() == 1);
        // The row is laid out at the phone's width and the texts its title draws are collected.
        View row = screen.adapter.getView(0, null, null);
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        row.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        View title = row.findViewById(R.id.titleTV);
        StringBuilder drawn = new StringBuilder();
        // The bitmap only gives the canvas a target of the title's size; what matters is the
        // string each drawText call appends.
        title.draw(new Canvas(Bitmap.createBitmap(width, title.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text);
            }
        });
        // The drawn text doubles as the failure message, and the leading space requires the
        // complete folder name after whatever text the title draws first.
        assertTrue(drawn.toString(), drawn.toString().endsWith(" " + folder));
    }
}
