/*
 * Receives the per-photo check results queued by AlbumUploadAdapter.setSections and writes them
 * onto the owner's grid as state 1 for true and 0 for false. Each photo is first looked up in the
 * owner's label group, and photos it cannot find are ignored.
 */
package com.qihoo.yunpan.phone.helper.adapter;

class ItemCheckListener implements com.qihoo.yunpan.backup.FileCheckCallback {
    final AlbumUploadAdapter owner;

    ItemCheckListener(AlbumUploadAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onChecked(com.qihoo.yunpan.core.beans.upload.PhotoItem photo, boolean state) {
        com.fenredex.api.media.MediaItemBase item = owner.loader.findItem(photo);
        if (item != null) {
            owner.selectionGrid.setItemState(item.getPath(), Integer.valueOf(state ? 1 : 0));
        }
    }
}
