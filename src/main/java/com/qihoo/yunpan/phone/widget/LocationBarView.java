/*
 * Builds a horizontal breadcrumb from a list of FileNode folders. setPath inflates one clickable
 * item per node into the container, styles the first and last items apart, and then posts a scroll
 * task on the container. Each item carries its node as its tag, so onClick reads the node back and
 * passes it, with a fixed action code, to every registered ActionListener. Listeners come and go
 * through addListener and removeListener, which init and release wrap.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 云盘目录的路径条: one item a folder from the root; a click on an item sends 65732611 with its
 * node to the listeners. The newest item's title fades in.
 */
public class LocationBarView extends FrameLayout implements View.OnClickListener {

    HorizontalScrollView containerWrapper;
    private final ViewGroup container;
    private final LayoutInflater inflater;
    private final List<ActionListener> listeners = new ArrayList<ActionListener>();
    /**
     * A single Runnable instance, posted after each path change and each configuration change.
     */
    private final Runnable scrollToEndTask = new LocationBarScroller(this);

    public LocationBarView(Context context) {
        this(context, null);
    }

    public LocationBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated into this frame before the two lookups below, or they would
        // find nothing.
        inflate(context, R.layout.file_locationbar, this);
        container = (ViewGroup) findViewById(R.id.container);
        containerWrapper = (HorizontalScrollView) findViewById(R.id.container_wrapper);
        inflater = LayoutInflater.from(context);
    }

    public void init(ActionListener listener) {
        addListener(listener);
    }

    public void release(ActionListener listener) {
        removeListener(listener);
    }

    /**
     * Registering the same listener twice keeps one entry, so it hears each click once.
     */
    public void addListener(ActionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ActionListener listener) {
        listeners.remove(listener);
    }

    private View createItemView(FileNode node, boolean first, boolean last) {
        View itemView = inflater.inflate(R.layout.locationbar_item, container, false);
        TextView tv = (TextView) itemView.findViewById(R.id.title);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        Drawable arrow = getResources().getDrawable(R.drawable.btn_location_arrow);
        // A negative left margin equal to the arrow drawable's width pulls each item left over the
        // one before it; for example, a 20px arrow gives a margin of -20.
        param.leftMargin = -arrow.getIntrinsicWidth();
        tv.setLayoutParams(param);
        tv.setBackgroundResource(last ? R.drawable.location_item_last_bg : R.drawable.location_item_bg);
        // The root item shows a fixed string instead of its node's name, and the last item gets
        // its own background.
        tv.setText(first ? getResources().getString(R.string.iphone_location_bar) : node.name);
        itemView.setTag(node);
        itemView.setOnClickListener(this);
        return itemView;
    }

    /**
     * @param nodes the folders from the root down to the current one
     */
    public void setPath(ArrayList<FileNode> nodes) {
        container.removeAllViews();
        int size = nodes.size();
        for (int i = 0; i < size; i++) {
            View item = createItemView(nodes.get(i), i == 0, i == size - 1);
            container.addView(item);
            // Only the newest item of a path with at least two folders fades in, while a lone root
            // item appears at once; an empty list leaves the bar empty.
            if (i == size - 1 && size > 1) {
                TextView tv = (TextView) item.findViewById(R.id.title);
                tv.setVisibility(View.INVISIBLE);
                Animation fadeIn = CommonUtils.createFadeInAnimation();
                fadeIn.setAnimationListener(new LocationBarFadeInListener(this, tv));
                tv.startAnimation(fadeIn);
            }
        }
        // Posted rather than run now, so it runs on a later turn of the UI thread, after the new
        // children have been added.
        container.post(scrollToEndTask);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        container.post(scrollToEndTask);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View view) {
        FileNode node = (FileNode) view.getTag();
        // Iterates over a copy, so a listener can add or remove listeners during dispatch without
        // a ConcurrentModificationException.
        for (ActionListener l : new ArrayList<ActionListener>(listeners)) {
            l.actionPerformed(65732611, node);
        }
    }
}
