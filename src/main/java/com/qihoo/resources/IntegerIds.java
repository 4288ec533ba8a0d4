/*
 * Holds six compile-time int constants taking 2131361792 through 2131361797; javac inlines each
 * value into reading classes.
 */
package com.qihoo.resources;

public final class IntegerIds {
    public static final int abs__max_action_buttons = 2131361792;
    public static final int album_cols_land = 2131361796;
    public static final int album_cols_port = 2131361797;
    public static final int album_rows_land = 2131361794;
    public static final int album_rows_port = 2131361795;
    public static final int animation_duration = 2131361793;
}
