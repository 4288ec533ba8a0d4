/*
 * Android version shims for list views and the clipboard. Each static method checks
 * Build.VERSION.SDK_INT and takes the API path that release offers.
 */
package com.qihoo.yunpan.core.listview;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ViewCompat
{

    public ViewCompat()
    {
    }

    public static final boolean isIcsOrLater()
    {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static final boolean isHoneycombOrLater()
    {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static final void fixListSelector(ListView listview)
    {
        // Before Ice Cream Sandwich the list takes the default selector of a throwaway ListView
        // built on the same context.
        if (!isIcsOrLater())
            listview.setSelector((new ListView(listview.getContext())).getSelector());
    }

    @SuppressLint({"NewApi"})
    public static final void setAdapterCompat(AbsListView pView, ListAdapter adapter)
    {
        // On older releases only GridView and ListView get the adapter, through their own
        // setAdapter; any other AbsListView is left without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            pView.setAdapter(adapter);
        } else if (pView instanceof GridView) {
            ((GridView) pView).setAdapter(adapter);
        } else if(pView instanceof ListView) {
            ((ListView) pView).setAdapter(adapter);
        }
    }

    @SuppressLint({"NewApi"})
    @SuppressWarnings("deprecation")
    public static void copyText(Context context, String mText) {
        // Honeycomb and later use android.content.ClipboardManager; earlier releases use the
        // deprecated android.text version, hence the suppressed warning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            final ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(mText);
        } else {
            final android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(mText);
        }
    }

}
