/*
 * Rotates bitmaps by degrees, returning the input untouched for whole turns such as 0, 360 or
 * -720.
 */
package com.fenredex.api.ui.decode;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Turns a decoded bitmap upright.
 */
public class BitmapRotator {
    public static Bitmap rotateBitmap(Bitmap source, int degrees, boolean recycle) {
        if (degrees % 360 == 0) return source;
        Matrix m = new Matrix();
        m.setRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
        // The source itself may come back, so it is recycled only when a distinct copy was made.
        if (recycle && rotated != source) source.recycle();
        return rotated;
    }
}
