/*
 * Supplies tab icons: an availability flag, one shared drawable, or a resource per position.
 */
package com.qihoo.yunpan.phone.widget;

import android.graphics.drawable.Drawable;

public interface TabIconProvider
{
	public abstract boolean hasIcon();
	public abstract Drawable getIconDrawable();
    public abstract int getIconResource(int position);
}
