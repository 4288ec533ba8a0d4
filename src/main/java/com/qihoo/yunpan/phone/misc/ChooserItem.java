package com.qihoo.yunpan.phone.misc;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;

/**
 * 下拉菜单项: an action-bar menu item that the chooser lists and hands on when picked.
 */
public class ChooserItem extends ActionMenuItem {

    private int id;
    private int iconRes;
    private int titleRes;
    private int checkIconRes;

    public ChooserItem() {
        // The superclass gets no menu and zero ids. The id lives in the field here, and getItemId
        // returns it.
        super(null, 0, 0, 0, 0, null);
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getItemId() {
        return id;
    }

    /**
     * Returns ChooserItem so calls can be chained.
     */
    public ChooserItem setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    /**
     * Returns the same field as getIconRes.
     */
    public int getIconResId() {
        return iconRes;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public void setCheckIconRes(int checkIconRes) {
        this.checkIconRes = checkIconRes;
    }

    /** The check mark shown beside a checked item, 0 for none. */
    public int getOtherIconResId() {
        return checkIconRes;
    }
}
