/*
 * Wraps a gallery page view together with a floating multi-menu placed above it in one layout. The
 * menu starts visible and is hidden automatically one second after construction unless
 * cancelAutoHide runs first. Both the delayed message and a direct hideMenu call end in an
 * animated hide whose listener sets the menu to GONE. showMenu makes the menu visible at once and
 * then animates it in.
 */
package com.qihoo.yunpan.gallery;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qihoo.yunpan.phone.widget.MultiMenu;
import com.qihoo.yunpannew.R;

public class GalleryContainerView extends RelativeLayout {
    private static final int MSG_AUTO_HIDE = 0;
    private static final int AUTO_HIDE_DELAY_MS = 1000;
    private ViewGroup rootLayout;
    private Handler handler = new AutoHideHandler(this);
    MultiMenu menu = null;

    public GalleryContainerView(Context context, View root) {
        super(context);

        inflate(context, R.layout.gallery_view, this);
        rootLayout = (ViewGroup) findViewById(R.id.root);

        menu = new MultiMenu(context);

        menu.setVisibility(View.VISIBLE);
        // The first auto-hide is posted here through AutoHideHandler as message 0; cancelAutoHide
        // removes it.
        handler.sendEmptyMessageDelayed(MSG_AUTO_HIDE, AUTO_HIDE_DELAY_MS);

        // The page view is added before the menu, so the menu is drawn on top of it.
        rootLayout.addView(root);
        rootLayout.addView(menu);
    }

    public void cancelAutoHide() {
        handler.removeMessages(MSG_AUTO_HIDE);
    }

    public boolean isMenuVisible() {
        return (menu.getVisibility() == View.VISIBLE);
    }

    public void showMenu() {
        // Any running animation is cleared before the menu is made visible and shown again.
        menu.clearAnimation();
        menu.setVisibility(View.VISIBLE);

        menu.showAnimated(new ShowMenuAnimationListener(this));
    }

    public void hideMenu() {
        // The pending auto-hide is dropped so it cannot start a second hide after this one.
        handler.removeMessages(MSG_AUTO_HIDE);
        menu.hideAnimated(new HideMenuAnimationListener(this));
    }

    public void addMenuItem(View v) {
        menu.addItem(v);
    }

    public void removeMenuItem(View v) {
        menu.addBottomItem(v);
    }
}
