/*
 * Pull-to-refresh scroll view for the image list whose refreshable content is the fragment's
 * existing album layout rather than a newly built view.
 */
package com.qihoo.yunpan.phone.fragment;

import android.content.Context;
import android.util.AttributeSet;

import com.fenredex.api.ui.GLAlbumLayout;
import com.fenredex.api.ui.GLRefreshableView;
import com.fenredex.api.yunpan.pulltorefresh.PullToRefreshGLScrollView;

class ImageListScrollView extends PullToRefreshGLScrollView {
    final FileCategoryImageListFragment fragment;

    ImageListScrollView(FileCategoryImageListFragment f, Context context) {
        super(context);
        this.fragment = f;
    }

    @Override
    protected GLRefreshableView createRefreshableView(Context context, AttributeSet attributeSet) {
        // Goes through createScrollHelper, which returns fragment.albumLayout and does not use the
        // context or attributes.
        return this.createScrollHelper(context, attributeSet);
    }

    protected GLAlbumLayout createScrollHelper(Context context, AttributeSet attributeSet) {
        return this.fragment.albumLayout;
    }

}
