/*
 * Tracks which paths of a MediaGroup are selected, in insertion order and without duplicates, plus
 * a selection-mode flag. Changes to single items go to the SelectionListener through
 * onItemSelectionChanged. notifyCount sends the count and asks the host's render root to redraw.
 * Valid paths are recomputed from the source on each call that needs them, so until setSource is
 * called, selectAll, refresh and isAllSelected see no items.
 */
package com.fenredex.api.ui;

import com.fenredex.api.data.LabelHeaderItem;
import com.fenredex.api.data.MediaGroup;
import com.fenredex.api.data.MediaItemBase;
import com.fenredex.api.data.MediaPath;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Selected items of a media group by path, with a selection mode the grids draw check boxes in.
 */
public class SelectionManager {
    protected final ViewProvider host;
    protected final int mode;
    protected MediaGroup source;
    private final LinkedHashSet<MediaPath> selected = new LinkedHashSet<MediaPath>();
    private SelectionListener listener;
    private boolean inSelectionMode;

    public SelectionManager(ViewProvider host, int mode) {
        this.host = host;
        this.mode = mode;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void setSource(MediaGroup source) {
        this.source = source;
    }

    public MediaGroup getSource() {
        return source;
    }

    /** Drops selected paths whose items left the group. */
    public void refresh() {
        if (source == null) return;
        ArrayList<MediaPath> present = allPaths();
        // retainAll reports whether anything was removed, so the count goes out only on a change;
        // dropped paths get no per-item callback.
        if (selected.retainAll(present)) notifyCount();
        if (host.getRenderRoot() != null) host.getRenderRoot().requestRender();
    }

    public void enterSelectionMode() {
        inSelectionMode = true;
        notifyCount();
    }

    public void leaveSelectionMode() {
        inSelectionMode = false;
        // Clears silently, unlike deselectAll, which reports each path.
        selected.clear();
        notifyCount();
    }

    public boolean inSelectionMode() {
        return inSelectionMode;
    }

    public int getSelectedCount() {
        return selected.size();
    }

    public void selectAll() {
        for (MediaPath p : allPaths()) {
            // add returns false for a path that is already selected, so only new ones are
            // reported.
            if (selected.add(p) && listener != null) listener.onItemSelectionChanged(p, true);
        }
        notifyCount();
    }

    public void deselectAll() {
        // The copy keeps the old paths for the callbacks after the set is emptied.
        ArrayList<MediaPath> old = new ArrayList<MediaPath>(selected);
        selected.clear();
        if (listener != null) {
            for (MediaPath p : old) listener.onItemSelectionChanged(p, false);
        }
        notifyCount();
    }

    public void select(MediaPath path, boolean select) {
        if (path == null) return;
        // Selecting a path twice, or deselecting an absent one, changes nothing and sends no
        // callback.
        boolean changed = select ? selected.add(path) : selected.remove(path);
        if (changed) {
            if (listener != null) listener.onItemSelectionChanged(path, select);
            notifyCount();
        }
    }

    public void toggle(MediaPath path) {
        select(path, !selected.contains(path));
    }

    public boolean isItemSelected(MediaPath path) {
        return selected.contains(path);
    }

    public boolean isAllSelected() {
        int total = allPaths().size();
        // An empty group is never all selected.
        return total > 0 && selected.size() >= total;
    }

    public ArrayList<MediaPath> getSelected(boolean expandGroups) {
        return new ArrayList<MediaPath>(selected);
    }

    protected ArrayList<MediaPath> pathsOf(MediaGroup group) {
        ArrayList<MediaPath> paths = new ArrayList<MediaPath>();
        if (group == null) return paths;
        for (MediaItemBase item : group.getRange(0, group.size())) {
            // Header items have no selectable path and are skipped.
            if (!(item instanceof LabelHeaderItem)) paths.add(item.getPath());
        }
        return paths;
    }

    private ArrayList<MediaPath> allPaths() {
        return pathsOf(source);
    }

    protected void notifyCount() {
        if (listener != null) listener.onSelectionCountChanged(selected.size());
        if (host.getRenderRoot() != null) host.getRenderRoot().requestRender();
    }
}
