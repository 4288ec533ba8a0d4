/*
 * Photo view that can mark a photo as backed up by drawing a bitmap badge in its top-right corner.
 * The badge is decoded at construction, and setBackup changes the flag and requests a redraw so
 * drawOverlay adds or drops the badge.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.qihoo.yunpannew.R;

/**
 * 已备份图标
 */
public class UploadPhotoView extends PhotoView {

    protected boolean backup = false;
    protected Bitmap uploadedIcon;

    public UploadPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (uploadedIcon == null) {
            uploadedIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_uploaded);
        }
    }

    public UploadPhotoView(Context context) {
        this(context, null);
    }

    @Override
    protected void drawOverlay(Canvas canvas) {
        super.drawOverlay(canvas);
        if (backup && uploadedIcon != null) {
            // x is the view width minus the badge width, so the badge touches the right edge at
            // the top.
            canvas.drawBitmap(uploadedIcon, getWidth() - uploadedIcon.getWidth(), 0, null);
        }
    }

    public void setBackup(boolean b) {
        backup = b;
        invalidate();
    }
}
