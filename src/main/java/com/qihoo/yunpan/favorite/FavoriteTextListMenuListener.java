/*
 * Menu handler for the text list. Option 512 opens the text edit activity with a null argument.
 * Option 8 enters mode 1 and highlights that menu item, or shows a toast when the list has no
 * rows.
 */
package com.qihoo.yunpan.favorite;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.widget.OnIndexClickListener;

/**
 * 重写监听类
 */
class FavoriteTextListMenuListener implements OnIndexClickListener {
    final FavoriteTextListFragment fragment;

    FavoriteTextListMenuListener(FavoriteTextListFragment host) {
        this.fragment = host;
    }

    @Override
    public void onClick(int option) {
        if (option == 512) {
            FavoriteTextEditActivity.start(fragment.getActivity(), null);
        } else if (option == 8) {
            // A null adapter is treated the same as an empty one.
            if (fragment.adapter != null && fragment.adapter.getCount() > 0) {
                fragment.changeMode(1);
                fragment.actionBar.selectMenuItem(option);
            } else {
                CommonUtils.showToastWithDuration(fragment.getActivity(),"还没有便签,赶紧新建吧.", false);
            }
        }
    }
}
