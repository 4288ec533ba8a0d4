package com.fenredex.api.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenredex.api.graphics.GLCanvas;

/**
 * Text label on a drawable background that reacts to taps.
 */
public class GLTextButton extends GLTextLabel {
    private Bitmap background;

    /** Loads the background from a bitmap resource; stretch false keeps its own size. */
    public void setBackground(Context context, int resId, boolean stretch) {
        Bitmap b = BitmapFactory.decodeResource(context.getResources(), resId);
        background = b;
        this.stretch = stretch;
        invalidate();
    }

    private boolean stretch;

    @Override
    protected void onDraw(GLCanvas canvas) {
        // The background is drawn first; super then draws the text on top.
        if (background != null) {
            if (stretch) {
                canvas.drawBitmap(background, 0, 0, getWidth(), getHeight());
            } else {
                // Without stretch the bitmap is centred at its own size and may overhang a smaller
                // view.
                canvas.drawBitmap(background, (getWidth() - background.getWidth()) / 2,
                        (getHeight() - background.getHeight()) / 2, background.getWidth(), background.getHeight());
            }
        }
        super.onDraw(canvas);
    }
}
