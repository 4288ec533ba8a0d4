/*
 * Walks an activity's window view tree in two ways: print turns it into indented text for test
 * output, and save paints rough boxes, outlines and texts into a PNG. Both skip any view that is
 * not VISIBLE together with its whole subtree, and both recurse through ViewGroup children in
 * child order.
 */
package com.qihoo.yunpan;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Prints the visible views of an activity's window, one a line, indented by depth; save() draws
 * them into a PNG: each view's box in its background colour, images outlined, texts in their colour.
 */
public final class ScreenPrinter {

    public static void save(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        // BufferedImage refuses a zero width or height, so a window that was never laid out still
        // gives a 1×1 picture instead of an exception.
        BufferedImage image = new BufferedImage(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        draw(root, 0, 0, g);
        g.dispose();
        ImageIO.write(image, "png", png);
    }

    /**
     * x and y are the parent's absolute origin, already shifted back by the parent's scroll, so
     * adding getLeft and getTop places this view in window coordinates.
     */
    private static void draw(View view, int x, int y, Graphics2D g) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        x += view.getLeft();
        y += view.getTop();
        if (view.getBackground() instanceof ColorDrawable) {
            // The colour int is ARGB and its alpha is kept, so a translucent background blends
            // with whatever was painted beneath it.
            g.setColor(new Color(((ColorDrawable) view.getBackground()).getColor(), true));
            g.fillRect(x, y, view.getWidth(), view.getHeight());
        }
        if (view instanceof ImageView) {
            g.setColor(Color.LIGHT_GRAY);
            // drawRect covers width+1 pixels, so one is taken off to keep the outline inside the
            // view.
            g.drawRect(x, y, view.getWidth() - 1, view.getHeight() - 1);
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            g.setColor(new Color(text.getCurrentTextColor(), true));
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(8, (int) text.getTextSize())));
            // The baseline sits at (height + ascent) / 2. A 40-pixel view with a 12-pixel ascent
            // gets its baseline 26 below its top, which centres the glyphs. Text sizes under 8 are
            // raised to 8.
            g.drawString(text.getText().toString(), x + text.getPaddingLeft(),
                    y + (view.getHeight() + g.getFontMetrics().getAscent()) / 2);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                draw(group.getChildAt(i), x - view.getScrollX(), y - view.getScrollY(), g);
            }
        }
    }

    public static String print(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
        print(activity.getWindow().getDecorView(), 1, out);
        return out.toString();
    }

    private static void print(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        if (view.getId() != View.NO_ID) {
            try {
                line.append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                // a view with a generated id
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        // A view with neither an id name nor text prints nothing, but its children are still
        // visited one level deeper. trim drops the leading space when only text is present, so
        // depth 2 gives "    TextView title "Hi"" or "    TextView "Hi"".
        if (line.length() > 0) {
            for (int i = 0; i < depth; i++) {
                out.append("  ");
            }
            out.append(view.getClass().getSimpleName()).append(' ').append(line.toString().trim()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
