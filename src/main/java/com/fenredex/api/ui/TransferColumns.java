/*
 * Wraps the base selection manager with the aliases the grid screens call, and adds whole-section
 * checking and a state number per path. Section operations look up the section in the current
 * source, then select or test each of its paths through the base methods, so a source must be set
 * with setDataModel or setAlbumGroup first. Each state change triggers a redraw: through the load
 * callback when one is set, otherwise through the host's render root.
 */
package com.fenredex.api.ui;

import com.fenredex.api.data.MediaGroup;
import com.fenredex.api.data.MediaPath;

import java.util.HashMap;

/**
 * Selection of a sectioned grid: items and whole sections can be checked, and items can carry a
 * state number (1: already in the cloud) that the renderer marks.
 */
public class TransferColumns extends SelectionManager {
    /**
     * States by path; a path with no entry reads as 0, and reset empties the map.
     */
    private final HashMap<MediaPath, Integer> itemStates = new HashMap<MediaPath, Integer>();
    private ImageLoadListener callback;

    public TransferColumns(ViewProvider host, int mode) {
        super(host, mode);
    }

    public void setEnabled(boolean enabled) {
        if (enabled) {
            enterSelectionMode();
        } else {
            leaveSelectionMode();
        }
    }

    public void setSelectable(boolean selectable) {
        setEnabled(selectable);
    }

    public void enterSelectMode() {
        enterSelectionMode();
    }

    public void exitSelectMode() {
        leaveSelectionMode();
    }

    public void setCallback(ImageLoadListener callback) {
        this.callback = callback;
    }

    public void setDataModel(MediaGroup group) {
        setSource(group);
    }

    public void setAlbumGroup(MediaGroup group) {
        setSource(group);
    }

    public void setItemSelected(MediaPath path, boolean selected) {
        select(path, selected);
    }

    public void setChecked(int section, boolean checked) {
        setGroupSelected(section, checked);
    }

    public void setGroupSelected(int section, boolean selected) {
        // Does nothing when there is no source or the section is outside 0..groupCount-1.
        if (source == null || section < 0 || section >= source.groupCount()) return;
        for (MediaPath p : pathsOf(source.getGroup(section))) {
            select(p, selected);
        }
    }

    public boolean isGroupSelected(int section) {
        if (source == null || section < 0 || section >= source.groupCount()) return false;
        java.util.ArrayList<MediaPath> paths = pathsOf(source.getGroup(section));
        for (MediaPath p : paths) {
            if (!isItemSelected(p)) return false;
        }
        // Every path was checked, but an empty section still reports false; otherwise a section
        // with nothing in it would show as checked.
        return !paths.isEmpty();
    }

    public void checkAll() {
        selectAll();
    }

    public void uncheckAll() {
        deselectAll();
    }

    public void unselectAll() {
        deselectAll();
    }

    /** Clears the selection and the item states, as for a new bucket. */
    public void reset() {
        itemStates.clear();
        deselectAll();
    }

    public void notifyDataChanged() {
        refresh();
    }

    public void setItemState(MediaPath path, Integer state) {
        // Storing null is allowed, and getItemState then reads it as 0.
        itemStates.put(path, state);
        // Only one redraw path runs: the callback when set, else a render request if the host has
        // a root.
        if (callback != null) {
            callback.onContentChanged(0);
        } else if (host.getRenderRoot() != null) {
            host.getRenderRoot().requestRender();
        }
    }

    public int getItemState(MediaPath path) {
        Integer state = itemStates.get(path);
        return state == null ? 0 : state;
    }
}
