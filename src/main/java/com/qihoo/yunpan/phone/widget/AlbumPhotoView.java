/*
 * Draws a download-status badge on top of a PhotoView photo, chosen by an integer code that
 * setStatus stores before invalidating so drawOverlay runs again. The icon bitmaps, text paint and
 * text x position are static, so every instance shares them, and the first instance built decodes
 * them in initShared. drawOverlay draws the superclass overlay first. Depending on the code, it
 * then adds a translucent dark wash, an icon at iconMargin and a label to the right of the icon.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.qihoo.yunpannew.R;

public class AlbumPhotoView extends PhotoView {

    /**
     * ARGB black with alpha 0x6f (111 of 255), so the photo stays visible under the wash.
     */
    private static final int overlayColor = 0x6f000000;
    private static Bitmap downloadingBitmap;
    private static Bitmap waitingBitmap;
    private static Bitmap downloadedBitmap;
    private static Bitmap failedBitmap;
    private static TextPaint statusTextPaint;
    /**
     * Shared label x: a left margin, the icon width and a second margin. It is taken from the
     * downloading icon's width and used for every label.
     */
    private static int textX;

    /**
     * -1 matches no branch in drawOverlay, so only the superclass overlay is drawn until setStatus
     * is called.
     */
    private int status = -1;

    public AlbumPhotoView(Context context) {
        super(context);
        initShared();
    }

    /**
     * Both constructors fill the shared bitmaps, whichever builds the first instance.
     */
    public AlbumPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initShared();
    }

    private void initShared() {
        // Only downloadingBitmap is tested, because this block sets all six statics together. Once
        // it is non-null, the rest are set as well.
        if (downloadingBitmap == null) {
            downloadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.photo_downloading);
            waitingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.photo_download_waiting);
            downloadedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.photo_downloaded);
            failedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.photo_download_fail);
            statusTextPaint = new TextPaint();
            statusTextPaint.setColor(Color.WHITE);
            statusTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.ca_download_text_size));
            // Example: with iconMargin 10 and a 40px-wide icon, textX is 60, leaving a 10px gap
            // between the icon and the text.
            textX = iconMargin * 2 + downloadingBitmap.getWidth();
        }
    }

    @Override
    protected void drawOverlay(Canvas canvas) {
        super.drawOverlay(canvas);
        // Codes 0, 1, 1010 and 1020 draw the wash, an icon and a label with its baseline at three
        // margins. Codes 10000 and 4444 draw only an icon with no wash. Any other value adds
        // nothing.
        if (status == 0) {
            canvas.drawColor(overlayColor);
            canvas.drawBitmap(waitingBitmap, iconMargin, iconMargin, null);
            canvas.drawText("等待下载", textX, iconMargin * 3, statusTextPaint);
        } else if (status == 1) {
            canvas.drawColor(overlayColor);
            canvas.drawBitmap(downloadingBitmap, iconMargin, iconMargin, null);
            canvas.drawText("正在下载", textX, iconMargin * 3, statusTextPaint);
        } else if (status == 10000) {
            canvas.drawBitmap(downloadedBitmap, iconMargin, iconMargin, null);
        } else if (status == 4444) {
            canvas.drawBitmap(failedBitmap, iconMargin, iconMargin, null);
        } else if (status == 1010 || status == 1020) {
            canvas.drawColor(overlayColor);
            canvas.drawBitmap(waitingBitmap, iconMargin, iconMargin, null);
            canvas.drawText("暂停中", textX, iconMargin * 3, statusTextPaint);
        }
    }

    public void setStatus(int status) {
        this.status = status;
        // Invalidating is what makes the new code visible, since drawOverlay reads status only
        // while drawing.
        invalidate();
    }
}
