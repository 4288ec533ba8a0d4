/*
 * Extends the photo picker adapter so that selection changes, data refreshes and bulk selects are
 * copied onto a TransferColumns grid and an UploadController. The grid and the controller share
 * one AlbumLabelGroup built over the "/album/upload" path. setSections replaces the date groups
 * under the host's render lock and refreshes the label group. When the adapter is selectable, it
 * also queues a file check for each photo, and the result comes back through ItemCheckListener to
 * set the grid item's state. Grid items are found by passing a photo to the label group's findItem
 * and using the returned path, so photos the label group cannot find are skipped without effect.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.util.Pair;

import com.qihoo.yunpan.backup.FileCheckCallback;
import com.qihoo.yunpan.backup.FileNodeQueryQueue;

import java.util.List;

/**
 * 用于维护 PhotoPickerAdapter 与 TransferColumns 之间的关系
 */
public class AlbumUploadAdapter extends PhotoPickerAdapter {
	private com.fenredex.api.media.UploadController uploadController;
	protected com.fenredex.api.ui.TransferColumns selectionGrid;
	private com.fenredex.api.ui.ViewProvider host;

	/**
	 * Shared by the grid, the upload controller and ItemCheckListener, which reads it directly; it
	 * maps PhotoItem objects to grid items.
	 */
	com.fenredex.api.c.album.AlbumLabelGroup loader;

	/**
	 * Starts the grid as non-selectable and gives it the caller's listener; the upload controller
	 * is created after the label group, so the grid and controller read the same instance.
	 */
	public AlbumUploadAdapter(com.fenredex.api.ui.ViewProvider context, boolean isSelected, 
			com.fenredex.api.media.MediaSource source, com.fenredex.api.ui.SelectionListener changeListener) {
		super(context.getContext(), isSelected);
		this.host = context;
		loader = new com.fenredex.api.c.album.AlbumLabelGroup(com.fenredex.api.media.MediaPath.fromString("/album/upload"),
				com.fenredex.api.c.album.AlbumLabelGroup.defaultOrder(), host);
		selectionGrid = new com.fenredex.api.ui.TransferColumns(host, 0);
		selectionGrid.setSelectable(false);
		selectionGrid.setSelectionListener(changeListener);
		selectionGrid.setAlbumGroup(loader);
		uploadController = new com.fenredex.api.media.UploadController(host, loader);
		uploadController.setSource(source);
	}

	public com.fenredex.api.media.UploadController getUploadController() {
		return uploadController;
	}

	public com.fenredex.api.ui.TransferColumns getSelectionGrid() {
		return selectionGrid;
	}

	@Override
	public void setSections(com.qihoo.yunpan.core.database.DateGroupBuilder photos) {
		// The lock is taken before sections is replaced and released only after
		// notifyDataSetChanged, so the swap, label refresh, queries and notification run as one
		// locked step.
		host.getRenderLock().lock();
		sections = photos.getGroups();
		// The label group is refreshed before the notify call below, because notifyDataSetChanged
		// refreshes the controller and grid that were built on it.
		loader.refresh(sections);
		if (selectable) {
			FileNodeQueryQueue fileNodeQueryQueue = FileNodeQueryQueue.getInstance();
			for (Pair<String, List<com.qihoo.yunpan.core.beans.upload.PhotoItem>> pair : sections) {
				for (com.qihoo.yunpan.core.beans.upload.PhotoItem photoItem : pair.second) {
					// One query is queued per photo across all sections; results arrive through
					// selectionListener, which sets the matching grid item's state.
					fileNodeQueryQueue.query(photoItem,
							selectionListener, 0);
				}
			}
		}
		this.notifyDataSetChanged();
		host.getRenderLock().unlock();
	}

	@Override
	public Object getChildItem(int section, int position) {
		return getPhoto(section, position);
	}

	@Override
	public com.qihoo.yunpan.core.beans.upload.PhotoItem getPhoto(int section, int position) {
		// position is a flat position that counts headers, so it is first turned into an index
		// inside the section.
		return super.getPhoto(section, getItemIndexInSection(position));
	}

	@Override
	public void selectPhoto(com.qihoo.yunpan.core.beans.upload.PhotoItem picture) {
		// Superclass bookkeeping runs first, then the grid item at the photo's path is marked
		// selected.
		super.selectPhoto(picture);
		if (picture != null) {
			com.fenredex.api.media.MediaItemBase item = loader.findItem(picture);
			if (item != null && item.getPath() != null) {
				selectionGrid.setItemSelected(item.getPath(), true);
			}
		}
	}

	@Override
	public void deselectPhoto(int id) {
		// The photo is read from selectedPhotos before super.deselectPhoto runs, so its grid item
		// can be found and cleared first.
		com.qihoo.yunpan.core.beans.upload.PhotoItem photo = selectedPhotos.get(id);
		if (photo != null) {
			com.fenredex.api.media.MediaItemBase item = loader.findItem(photo);
			if (item != null && item.getPath() != null) {
				selectionGrid.setItemSelected(item.getPath(), false);
			}
		}
		super.deselectPhoto(id);
	}

	@Override
	public void clearSelection() {
		selectionGrid.unselectAll();
		super.clearSelection();
	}

	@Override
	public void resetSelection() {
		selectionGrid.unselectAll();
		super.resetSelection();
	}

	@Override
	public void selectAll() {
		selectionGrid.selectAll();
		super.selectAll();
	}

	/**
	 * Created by a field initializer, so it exists before the constructor body runs and before any
	 * setSections call.
	 */
	private FileCheckCallback selectionListener = new ItemCheckListener(this);

	/**
	 * Flips a whole section: when isSectionSelected reports it selected, every photo in it is
	 * removed from selectedPhotos by id, otherwise every photo is put in; the grid group is then
	 * given the opposite of the old state.
	 */
	public void toggleGroup(int groupId) {
		boolean selected = isSectionSelected(groupId);
		List<com.qihoo.yunpan.core.beans.upload.PhotoItem> items = sections.get(groupId).second;
		for (com.qihoo.yunpan.core.beans.upload.PhotoItem item : items) {
			if (selected) {
				selectedPhotos.remove(Integer.valueOf(item.id));
			} else {
				selectedPhotos.put(item.id, item);
			}
		}
		selectionGrid.setGroupSelected(groupId, !selected);
		notifySelectionChanged();
	}

	/**
	 * Chooses select or deselect from the photo's current state, then sends one selection-changed
	 * notification.
	 */
	public void toggleItem(com.qihoo.yunpan.core.beans.upload.PhotoItem photoItem) {
		if (isPhotoSelected(photoItem.id)) {
			deselectPhoto(photoItem.id);
		} else {
			selectPhoto(photoItem);
		}
		notifySelectionChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		// Besides the list refresh, the upload controller and the grid are refreshed too, so every
		// notify keeps all three in step.
		super.notifyDataSetChanged();
		uploadController.refresh();
		selectionGrid.notifyDataChanged();
	}

}
