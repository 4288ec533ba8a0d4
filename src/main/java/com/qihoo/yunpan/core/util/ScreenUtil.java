/*
 * Converts between dp, sp and pixels, and measures text width and the status bar offset. The
 * Activity overloads share one static DisplayMetrics filled on the first call, while the Context
 * overloads read the resources' metrics on every call.
 */
package com.qihoo.yunpan.core.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;

public class ScreenUtil {
    /**
     * Filled once from the first Activity's default display; later calls return this same object
     * whichever Activity is passed.
     */
    private static DisplayMetrics displayMetrics = null;

    public static DisplayMetrics getDisplayMetrics(Activity context) {
        if (displayMetrics == null) {
            displayMetrics = new DisplayMetrics();
            Display display = context.getWindowManager().getDefaultDisplay();
            display.getMetrics(displayMetrics);
        }
        return displayMetrics;
    }

    public static int dpToPx(Activity context, float dp) {
        final float scale = getDisplayMetrics(context).density;
        // Adding 0.5 before truncation rounds non-negative values to the nearest pixel: dp 3 at
        // density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * scale + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static int pxToSp(Activity context, float px) {
        final float fontScale = getDisplayMetrics(context).scaledDensity;
        // scaledDensity includes the user's font scale: px 30 at scaledDensity 2.0 gives 15 + 0.5,
        // which truncates to 15.
        return (int) (px / fontScale + 0.5f);
    }

    public static int spToPx(Activity context, float sp) {
        final float fontScale = getDisplayMetrics(context).scaledDensity;
        return (int) (sp * fontScale + 0.5f);
    }

    public static int measureTextWidth(Context context, String text, int textSizeSp) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.density = context.getResources().getDisplayMetrics().density;
        // The sp size becomes pixels through the context's metrics, so the measured width is in
        // pixels, truncated to int.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, context.getResources()
                .getDisplayMetrics()));

        return (int) paint.measureText(text);
    }

    public static int getStatusBarHeight(Activity context) {
        Rect rect = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The top of the visible display frame is the height taken above the window's visible
        // area, such as by the status bar.
        return rect.top;
    }
}
