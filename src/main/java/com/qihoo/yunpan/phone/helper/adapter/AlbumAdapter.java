/*
 * Backs an album grid with a media-group model. The model holds the FileNode list, a
 * MediaDataLoader built over it answers count and position lookups, and a SelectionManager over
 * the same model tracks selection by media path. Each mutating method locks the host's render
 * root, updates the id set kept by FileListAdapter and the model, then calls notifyDataSetChanged.
 * That call refreshes the loader and the selection manager after the base notification. Selection
 * calls translate each FileNode to its media item with model.findItem before asking the selection
 * manager.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import com.fenredex.api.data.DataListener;
import com.fenredex.api.data.MediaDataLoader;
import com.fenredex.api.data.MediaItemBase;
import com.fenredex.api.data.MediaPath;
import com.fenredex.api.c.media.MediaFileItem;
import com.fenredex.api.c.media.NidMediaGroup;
import com.fenredex.api.ui.SelectionListener;
import com.fenredex.api.ui.SelectionManager;
import com.fenredex.api.ui.ViewProvider;
import com.qihoo.yunpan.core.beans.FileNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumAdapter extends FileListAdapter {

    private NidMediaGroup model;
    protected SelectionManager selectionManager;
    private ViewProvider host;
    private MediaDataLoader controller;
    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * The model starts empty at path /album. Data events from the loader go to sourceModel, and
     * selection events reach listener through the selection manager.
     */
    public AlbumAdapter(ViewProvider host, DataListener sourceModel, SelectionListener listener) {
        this.host = host;
        selectionManager = new SelectionManager(host, 2);
        selectionManager.setSelectionListener(listener);
        MediaPath mediaPath = MediaPath.parse("/album");
        model = new NidMediaGroup(mediaPath, NidMediaGroup.nextVersionNumber(), host, new ArrayList<FileNode>());
        selectionManager.setSource(model);
        controller = new MediaDataLoader(host, model);
        controller.setDataListener(sourceModel);

    }

    public NidMediaGroup getModel() {
        return model;
    }

    public SelectionManager getGrid() {
        return selectionManager;
    }

    public MediaDataLoader getController() {
        return controller;
    }

    @Override
    public List<FileNode> getItems() {
        return model.getItems();
    }

    @Override
    public void replaceItems(List<FileNode> items, boolean scroll) {
        host.getRenderRoot().lock();
        clearItemIds();
        for (FileNode item : items) {
            addItemId(item);
        }
        // Selection is captured by nid before clearing, because the selection manager tracks the
        // media paths of the old items. Any new item with a matching nid is reselected after
        // updateItems. Example: if nids A and B were selected and the new list holds B and C, only
        // B ends up selected.
        ArrayList<FileNode> selectedItems = getSelectedItems();
        HashMap selectedIds = new HashMap();
        for (FileNode item : selectedItems) {
            selectedIds.put(item.nid, item);
        }
        clearSelection();
        model.updateItems((ArrayList) items);
        for (FileNode item : items) {
            if (selectedIds.containsKey(item.nid)) {
                selectItem(item);
            }
        }
        notifyDataSetChanged();
        host.getRenderRoot().unlock();
    }

    @Override
    public void updateItems(List<FileNode> items, int limit) {
        host.getRenderRoot().lock();
        // A limit of 0 means a full replacement. Any other value appends only items whose nid is
        // not yet in the id set, so a repeated page does not duplicate entries.
        if (limit == 0) {
            replaceItems(items, false);
        } else {
            for (FileNode item : items) {
                if (!containsItemId(item.nid)) {
                    addItemId(item);
                    model.addItem(item);
                }
            }
            notifyDataSetChanged();
        }
        host.getRenderRoot().unlock();
    }

    @Override
    public void removeItems(List<FileNode> items) {
        host.getRenderRoot().lock();
        for (FileNode item : items) {
            removeItemId(item);
        }
        model.removeItems(items);
        notifyDataSetChanged();
        host.getRenderRoot().unlock();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The loader and the selection manager are refreshed after the base notification, so
        // getCount, getItemAt and the selection state follow the model.
        controller.refresh();
        selectionManager.refresh();
    }

    @Override
    public FileNode getItemAt(int position) {
        // Position lookups go through the loader, not model.getItems(). A null media item gives
        // null.
        MediaItemBase item = controller.get(position);
        return item != null ? ((MediaFileItem) item).getRecord() : null;
    }

    @Override
    public int getCount() {
        return controller.size();
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    /**
     * Scans the model list by nid and returns the first matching index, or -1 when nothing
     * matches.
     */
    public int buildCoverKey(FileNode item) {
        List<FileNode> items = getItems();
        for (int i = 0, n = items.size(); i < n; i++) {
            if (items.get(i).nid.equals(item.nid)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void setSelectMode(boolean selectMode) {
        // Only a real change enters or leaves selection mode, and the inherited flag is updated
        // after the manager has switched.
        if (selectMode != this.selectMode) {
            if (selectMode) {
                selectionManager.enterSelectionMode();
            } else {
                selectionManager.leaveSelectionMode();
            }
            super.setSelectMode(selectMode);
        }
    }

    @Override
    public int getSelectedCount() {
        return selectionManager.getSelectedCount();
    }

    @Override
    public void selectAll() {
        selectionManager.selectAll();
        notifyDataSetChanged();
    }

    @Override
    public void clearSelection() {
        selectionManager.deselectAll();
        notifyDataSetChanged();
    }

    @Override
    public void selectItem(FileNode item) {
        MediaItemBase mediaItem = model.findItem(item);
        selectionManager.select(mediaItem.getPath(), true);
    }

    @Override
    public void toggleItemSelection(FileNode item) {
        MediaItemBase mediaItem = model.findItem(item);
        selectionManager.toggle(mediaItem.getPath());
        notifyDataSetChanged();
    }

    @Override
    public boolean isItemSelected(FileNode item) {
        MediaItemBase mediaItem = model.findItem(item);
        return selectionManager.isItemSelected(mediaItem.getPath());
    }

    @Override
    public boolean isAllSelected() {
        return selectionManager.isAllSelected();
    }

    @Override
    public ArrayList<FileNode> getSelectedItems() {
        ArrayList<FileNode> items = new ArrayList<FileNode>();
        // Selected paths whose media item no longer resolves are skipped.
        for (MediaPath path : selectionManager.getSelected(false)) {
            MediaFileItem mediaItem = (MediaFileItem) path.getMediaItem();
            if (mediaItem != null) {
                items.add(mediaItem.getRecord());
            }
        }
        return items;
    }
}
