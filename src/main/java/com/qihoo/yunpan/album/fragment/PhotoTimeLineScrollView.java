package com.qihoo.yunpan.album.fragment;

import android.content.Context;
import android.util.AttributeSet;

import com.fenredex.api.ui.ProgressCallback;
import com.fenredex.api.ui.GridLayoutView;
import com.fenredex.api.yunpan.pulltorefresh.PullToRefreshGLScrollView;

class PhotoTimeLineScrollView extends PullToRefreshGLScrollView
{
    final PhotoTimeLineFragmentEx hostFragmentEx;

    PhotoTimeLineScrollView(PhotoTimeLineFragmentEx fragment, Context context)
    {
        super(context);
        hostFragmentEx = fragment;
    }

    @Override
    protected ProgressCallback createView(Context context, AttributeSet attrs)
    {
        return this.createContentView(context, attrs);
    }

    // 使用宿主界面中已有的布局作为内容视图
    protected GridLayoutView createContentView(final Context c, AttributeSet attrs)
    {
        return hostFragmentEx.gridLayout;
    }
}
