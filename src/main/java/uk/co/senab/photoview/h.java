/*
 * Declares one callback receiving a view and two float coordinates.
 */
package uk.co.senab.photoview;

import android.view.View;

public interface h {
    void b(View view, float x, float y);
}
