/*
 * Menu handler that passes option 8 to the fragment's edit-menu handler; other ids are ignored.
 */
package com.qihoo.yunpan.favorite;

import com.qihoo.yunpan.phone.widget.OnIndexClickListener;

/**
 * 刷新菜单点击
 */
class FavoriteTextListRefreshMenuListener implements OnIndexClickListener {
    final FavoriteTextListFragment fragment;

    FavoriteTextListRefreshMenuListener(FavoriteTextListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(int id) {
        if (id == 8) {
            this.fragment.onEditMenuClick();
        }
    }
}
