package uk.co.senab.photoview.a;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

import uk.co.senab.photoview.Compat;

/**
 * Tracks one active pointer so drags stay continuous when fingers are added or lifted.
 */
@TargetApi(5)
public class b extends a {

    private int g = -1;
    private int h = 0;
    private static final int f = -1;

    public b(Context context) {
        super(context);
    }

    @Override
    float a(MotionEvent ev) {

        try {
            // h may be -1 when the active pointer is not in this event; the exception falls back
            // to the primary pointer.
            return ev.getX(h);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    @Override
    float b(MotionEvent ev) {
        try {
            return ev.getY(h);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    @Override
    public boolean c(MotionEvent ev) {

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                // Register to get the next event, i.e. MOVE or UP.
                g = ev.getPointerId(0);
                break;

            // When the active finger lifts, hand tracking to the other pointer and reset the last
            // position so the drag does not jump.
            case MotionEvent.ACTION_POINTER_UP:
                // Extract the index of the pointer that left the touch sensor
                final int pointerIndex = Compat.getPointerIndex(ev.getAction());
                if (ev.getPointerId(pointerIndex) == g) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    g = ev.getPointerId(newPointerIndex);
                    b = ev.getX(newPointerIndex);
                    c = ev.getY(newPointerIndex);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Wait for the next event, i.e. DOWN.
                g = f;
                break;
            default:
                break;
        }
        // Recompute the index after every event because pointer indices shift as fingers come and
        // go; with no active pointer, pointer id 0 is used.
        h = ev.findPointerIndex(g != -1 ? g : 0);
        return super.c(ev);
    }
}
