/*
 * Pairs an UploadPhotoView with count and position fields, tied to the PhotoPickerAdapter given at
 * construction.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import com.qihoo.yunpan.phone.widget.UploadPhotoView;

/**
 * 上传照片 UI 对应的 holder
 */
public class UploadPhotoHolder {
    final PhotoPickerAdapter owner;
    int count;
    int position;
    UploadPhotoView photoView;

    public UploadPhotoHolder(PhotoPickerAdapter owner) {
        this.owner = owner;
    }
}
