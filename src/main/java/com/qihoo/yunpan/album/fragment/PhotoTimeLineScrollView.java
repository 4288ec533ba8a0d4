package com.qihoo.yunpan.album.fragment;

import android.content.Context;
import android.util.AttributeSet;

import com.fenredex.api.ui.GridLayoutView;
import com.fenredex.api.yunpan.pulltorefresh.PullToRefreshGLScrollView;

class PhotoTimeLineScrollView extends PullToRefreshGLScrollView
{
    final PhotoTimeLineFragmentEx hostFragmentEx;

    PhotoTimeLineScrollView(PhotoTimeLineFragmentEx fragment, Context context)
    {
        super(constructing(fragment, context));
        hostFragmentEx = fragment;
    }

    // The superclass constructor asks for the content view before hostFragmentEx is assigned, so
    // the fragment is handed over through this field for that call.
    private static PhotoTimeLineFragmentEx pendingHost;

    private static Context constructing(PhotoTimeLineFragmentEx fragment, Context context)
    {
        pendingHost = fragment;
        return context;
    }

    @Override
    protected GridLayoutView createRefreshableView(Context context, AttributeSet attrs)
    {
        return this.createContentView(context, attrs);
    }

    // 使用宿主界面中已有的布局作为内容视图
    protected GridLayoutView createContentView(final Context c, AttributeSet attrs)
    {
        return (hostFragmentEx != null ? hostFragmentEx : pendingHost).gridLayout;
    }
}
