/*
 * Both listener objects are shared by every bound view. positionOf resolves a row from a
 * BaseViewHolder tag, or else from the nearest AdapterView ancestor, and returns -1 when neither
 * exists. Clicks enter a chain of hooks in which each default forwards to the next, ending in the
 * empty onViewClick. A subclass overriding any link takes over from that point unless it calls
 * super. Long clicks go to onChildLongClick, which declines by default. The dispatch methods
 * forward a type and position to the listener that is set and do nothing when it is null; the
 * other bind and notify names are aliases of these.
 */
package com.qihoo.yunpan.phone.adapter;

import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.qihoo.yunpan.phone.listener.FileActionListener;
import com.qihoo.yunpan.phone.listener.FileListListener;

/**
 * 列表适配器基类: rows and their child views get one shared click and long-click listener that
 * finds the row's position (from a BaseViewHolder tag, else from the list) and calls the click
 * hooks; subclasses pass a click on to the FileListListener and a long click to the
 * FileActionListener, with a type.
 */
public abstract class BaseListAdapter extends BaseAdapter {

    private FileListListener fileListListener;
    private FileActionListener fileActionListener;

    /**
     * A view whose position comes back negative is ignored.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = positionOf(v);
            if (position >= 0) {
                onItemClick(v, position);
            }
        }
    };

    private final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int position = positionOf(v);
            // Returns false, leaving the long press unconsumed, when no row is found or the hook
            // declines.
            return position >= 0 && onItemLongClick(v, position);
        }
    };

    /**
     * The tag is checked first, so a holder's position must be kept current whenever a row view is
     * rebound, or clicks report the wrong row.
     */
    static int positionOf(View v) {
        Object tag = v.getTag();
        if (tag instanceof BaseViewHolder) {
            return ((BaseViewHolder) tag).position;
        }
        ViewParent parent = v.getParent();
        // Stops at the first AdapterView ancestor; none at all gives -1.
        while (parent != null && !(parent instanceof AdapterView)) {
            parent = parent.getParent();
        }
        if (parent == null) {
            return -1;
        }
        // getPositionForView counts header rows, so they are subtracted. With one header, a view
        // at list position 3 is item 2, and the header itself gives 0 - 1 = -1, which the
        // listeners ignore. An unfound view (negative) is returned unchanged.
        int position = ((AdapterView<?>) parent).getPositionForView(v);
        if (parent instanceof ListView && position >= 0) {
            position -= ((ListView) parent).getHeaderViewsCount();
        }
        return position;
    }

    public void setFileListListener(FileListListener listener) {
        fileListListener = listener;
    }

    public void setFileActionListener(FileActionListener listener) {
        fileActionListener = listener;
    }

    public void setOnItemViewClickListener(FileListListener listener) {
        setFileListListener(listener);
    }

    protected void bindClickListener(View view) {
        view.setOnClickListener(clickListener);
    }

    protected void bindClickView(View view) {
        bindClickListener(view);
    }

    protected void attachClickListener(View view) {
        bindClickListener(view);
    }

    protected void setClickListener(View view) {
        bindClickListener(view);
    }

    protected void bindLongClickListener(View view) {
        view.setOnLongClickListener(longClickListener);
    }

    protected void setLongClickListener(View view) {
        bindLongClickListener(view);
    }

    protected void bindViewHolder(View view, BaseViewHolder holder) {
        view.setTag(holder);
    }

    /** Click hook; the names below are the same hook as subclasses know it. */
    protected void onItemClick(View view, int position) {
        // Each default in this chain calls the next, down to onViewClick.
        onChildClick(view, position);
    }

    protected void onChildClick(View view, int position) {
        onCheckClick(view, position);
    }

    protected void onCheckClick(View view, int position) {
        onBindItemView(view, position);
    }

    protected void onBindItemView(View view, int position) {
        onItemAction(view, position);
    }

    protected void onItemAction(View view, int position) {
        onViewClick(view, position);
    }

    /**
     * End of the click chain; does nothing unless overridden.
     */
    protected void onViewClick(View view, int position) {
    }

    protected boolean onItemLongClick(View view, int position) {
        return onChildLongClick(view, position);
    }

    protected boolean onChildLongClick(View view, int position) {
        // By default long presses are not consumed.
        return false;
    }

    /**
     * The type is passed through untouched; without a listener the click is dropped.
     */
    protected void dispatchItemAction(View view, int type, int position) {
        if (fileListListener != null) {
            fileListListener.onItemClick(view, type, position);
        }
    }

    protected void dispatchItemViewClick(View view, int type, int position) {
        dispatchItemAction(view, type, position);
    }

    protected void notifyItemClick(View view, int type, int position) {
        dispatchItemAction(view, type, position);
    }

    /**
     * Same as dispatchItemAction, but for long presses and fileActionListener.
     */
    protected void dispatchItemLongClick(View view, int type, int position) {
        if (fileActionListener != null) {
            fileActionListener.onItemLongClick(view, type, position);
        }
    }

    protected void notifyItemLongClick(View view, int type, int position) {
        dispatchItemLongClick(view, type, position);
    }
}
