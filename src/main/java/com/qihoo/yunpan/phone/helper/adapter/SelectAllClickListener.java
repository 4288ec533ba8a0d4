/*
 * Handles taps on a section header's check icon in the photo picker, selecting or deselecting
 * every photo in that section.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.view.View;

import com.qihoo.yunpan.core.beans.upload.PhotoItem;

import java.util.List;

class SelectAllClickListener implements View.OnClickListener {

    final PhotoPickerAdapter adapter;

    SelectAllClickListener(PhotoPickerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int section = ((TextImageHolder) v.getTag()).position;
        List<PhotoItem> list = this.adapter.sections.get(section).second;
        // The icon's content description records the current state: the select-all text means
        // select, and any other text means deselect. The description is flipped at once, and
        // notifySelectionChanged then redraws the header from the real selection.
        if (v.getContentDescription().toString().equals("全选")) {

            for (PhotoItem info : list) {
                this.adapter.selectPhoto(info);
            }

            v.setContentDescription("全不选");
        } else {

            for (PhotoItem info : list) {
                this.adapter.deselectPhoto(info.id);
            }
            v.setContentDescription("全选");
        }
        this.adapter.notifySelectionChanged();
    }
}
