/*
 * Tab callbacks: onDismiss takes no arguments, and onSelect takes an index.
 */
package com.qihoo.yunpan.phone.widget;

public interface TabActionListener
{

    public abstract void onDismiss();

    public abstract void onSelect(int i);
}
