/*
 * Toggles selection of a tapped photo in the picker grid. It updates the check mark on the view at
 * once, then lets the adapter redraw and report the new count.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.view.View;

import com.qihoo.yunpan.core.beans.upload.PhotoItem;

class PhotoClickListener implements View.OnClickListener {

    final PhotoPickerAdapter adapter;

    PhotoClickListener(PhotoPickerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        UploadPhotoHolder holder = (UploadPhotoHolder) v.getTag();
        // buildRow stores the section in holder.position and the index within the section in
        // holder.count.
        PhotoItem photo = this.adapter.getPhoto(holder.position, holder.count);
        boolean isSelected = false;
        if (this.adapter.isPhotoSelected(photo.id)) {
            this.adapter.deselectPhoto(photo.id);
        } else {
            isSelected = true;
            this.adapter.selectPhoto(photo);
        }
        holder.photoView.setCheck(isSelected);
        this.adapter.notifySelectionChanged();
    }
}
