package com.qihoo.yunpan.phone.widget;

import android.graphics.drawable.Drawable;

/**
 * 底部菜单项: the text and icon of a button and the action it sends.
 */
public class BottomMenuItem {
    public final String title;
    public final Drawable drawable;
    /**
     * A click passes actionId on. FileToolBar stores the button's bit here.
     */
    public final int actionId;

    public BottomMenuItem(String title, Drawable drawable, int actionId) {
        this.title = title;
        this.drawable = drawable;
        this.actionId = actionId;
    }
}
