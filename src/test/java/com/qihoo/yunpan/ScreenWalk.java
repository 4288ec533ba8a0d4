/*
 * Walks a window's view tree to find what a user could not see or touch, and can print or picture
 * it. faults starts collect at the root, which descends through every VISIBLE view. For each
 * control, or each text outside a list or scroll view, it tests the view's box: a 0 px size, a
 * centre off the root's rectangle, or, for a control, a hit test from the root that ends outside
 * the control. All boxes come from getLocationInWindow, so the screen, hit and box rectangles
 * share one frame.
 */
package com.qihoo.yunpan;

import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Looks at a window as a user on a 360 by 740 dp phone does: where each shown view lies, which
 * controls and texts are 0 px, off the screen or under another view that takes the touch, and
 * touches at a view's centre. -Dwalk.screens=DIR saves a picture of each screen looked at.
 */
public final class ScreenWalk {

    private ScreenWalk() {
    }

    /** Touches the window at the centre of view: a down and an up, as a finger does. */
    public static void tap(View view) {
        // Dispatching at the root rather than at the view lets the touch go down the tree as a
        // real one does, so a view lying on top gets it first.
        View root = view.getRootView();
        int[] at = centre(view);
        long now = SystemClock.uptimeMillis();
        // Both events share one down time, and the up comes 50 ms later: a short tap, well under
        // the long-press timeout.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        // The events came from obtain's pool, so they are handed back once dispatched.
        down.recycle();
        up.recycle();
        // A list hands on an item's click once the pressed state has shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }

    /** The faults of this window's shown controls and texts, one a line; empty when there are none. */
    public static List<String> faults(View root) {
        List<String> found = new ArrayList<>();
        // The screen is the root's own size at 0,0, which is the same window frame that box uses.
        Rect screen = new Rect(0, 0, root.getWidth(), root.getHeight());
        collect(root, root, screen, found);
        return found;
    }

    private static void collect(View root, View view, Rect screen, List<String> found) {
        // A skipped view takes its whole subtree with it, so nothing inside a hidden view or page
        // is reported.
        if (view.getVisibility() != View.VISIBLE || isHiddenPage(view, screen)) {
            return;
        }
        // Only a click listener makes a view a control here. A view that is merely clickable is
        // not checked as one, though hit still stops at it.
        boolean control = view.hasOnClickListeners();
        boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
        if ((control || text) && !insideScroller(view)) {
            Rect box = box(view);
            String name = name(view);
            // Only the first fault found for a view is kept: a 0 px view is not also tested for
            // its place, and a text without a listener is never hit-tested.
            if (box.width() <= 0 || box.height() <= 0) {
                found.add(name + " is " + box.width() + " by " + box.height() + " px");
            } else if (!screen.contains(box.centerX(), box.centerY())) {
                found.add(name + " lies off the screen at " + box);
            } else if (control) {
                View hit = hit(root, box.centerX(), box.centerY());
                // A touch that lands on a clickable child of the control counts as the control
                // taking it, because isWithin accepts any view below it.
                if (hit == null || !isWithin(hit, view)) {
                    found.add(name + " at " + box + " is covered by " + (hit == null ? "nothing that takes a touch" : name(hit))
                            + outside(view, box.centerX(), box.centerY()));
                }
            }
        }
        // Children are still walked after a fault, so one covered group can add a line for each of
        // its controls.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(root, group.getChildAt(i), screen, found);
            }
        }
    }

    /** Names the parent that a touch at (x, y) misses, which keeps the touch from the view. */
    private static String outside(View view, int x, int y) {
        // The walk goes up from the direct parent and names the nearest parent whose box misses
        // the point, because hit drops a touch at any box that does not contain it. With no such
        // parent the text stays empty.
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (!box((View) p).contains(x, y)) {
                return ", outside its parent " + name((View) p) + " at " + box((View) p);
            }
        }
        return "";
    }

    /** A page of a pager that is not the one shown: the user swipes or touches a tab to see it. */
    private static boolean isHiddenPage(View view, Rect screen) {
        // Only a direct child of a ViewPager whose box shares no point with the screen is skipped.
        // A page that is partly swiped in is still checked.
        return view.getParent() instanceof ViewPager && !Rect.intersects(box(view), screen);
    }

    /** Items of a list or a scrolled page are reached by scrolling: the scroller itself is checked. */
    private static boolean insideScroller(View view) {
        // Any ancestor counts, not just the direct parent, so a text deep inside a list row is
        // still skipped.
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof AbsListView || p instanceof ScrollView) {
                return true;
            }
        }
        return false;
    }

    private static boolean isWithin(View view, View ancestor) {
        // The walk starts at the view itself, so a hit on the control itself is within it.
        for (Object p = view; p instanceof View; p = ((View) p).getParent()) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }

    /** The view that a touch at (x, y) reaches, as ViewGroup hands touches on: topmost child first. */
    private static View hit(View view, int x, int y) {
        // A point outside a view's box also misses all its children, even ones drawn past its
        // edge.
        if (view.getVisibility() != View.VISIBLE || !box(view).contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried from the last to the first, since the last one drawn lies on top.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View reached = hit(group.getChildAt(i), x, y);
                if (reached != null) {
                    return reached;
                }
            }
        }
        // When no child takes the touch, this view takes it only if it is clickable or
        // long-clickable. Otherwise null lets the parent try.
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static Rect box(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // A view that has not been laid out has 0 width and height, so its box is empty at its
        // place.
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static int[] centre(View view) {
        Rect box = box(view);
        return new int[]{box.centerX(), box.centerY()};
    }

    private static String name(View view) {
        // The name joins the class, the #entry name and the quoted text, as in Button#ok "OK". A
        // TextView with empty text shows "".
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = "#" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                // a view with a generated id
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + id + text;
    }

    /** Each shown view with an id or a text: its class, id, text, place and size, indented by depth. */
    public static String print(String title, View root) {
        StringBuilder out = new StringBuilder(title).append('\n');
        // The root's row starts at depth 1, indented by two spaces under the title.
        print(root, 1, out);
        return out.toString();
    }

    private static void print(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views with neither an id nor a TextView give no row, but their children still go one
        // level deeper, so the indent follows the tree rather than the printed rows.
        if (view.getId() != View.NO_ID || view instanceof TextView) {
            Rect box = box(view);
            for (int i = 0; i < depth; i++) {
                out.append("  ");
            }
            // Each row reads name @left,top widthxheight, as in Button#ok "OK" @0,48 360x96.
            out.append(name(view)).append(" @").append(box.left).append(',').append(box.top).append(' ')
                    .append(box.width()).append('x').append(box.height()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + 1, out);
            }
        }
    }

    /** Prints the window and, with -Dwalk.screens, saves its picture as DIR/title.png. */
    public static void look(String title, View root) throws IOException {
        System.out.println(print(title, root));
        String dir = System.getProperty("walk.screens");
        // Without the property, or before layout gives the root a size, no picture is made;
        // createBitmap rejects a size of 0.
        if (dir == null || root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // If the folder cannot be made, opening the file throws an IOException out of look.
        new File(dir).mkdirs();
        // try-with-resources closes the stream even when compress throws. PNG is lossless, so the
        // 100 does not change the picture.
        try (FileOutputStream out = new FileOutputStream(new File(dir, title + ".png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
