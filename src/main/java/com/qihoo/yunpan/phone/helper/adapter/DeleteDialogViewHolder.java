/*
 * Caches the icon, name and detail views of one delete-dialog row, attached as the row's tag by
 * DeleteDialogAdapter.getView.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class DeleteDialogViewHolder {
    ImageView icon;
    TextView nameView;
    TextView detailView;
    final DeleteDialogAdapter adapter;

    DeleteDialogViewHolder(DeleteDialogAdapter deleteDialogAdapter) {
        adapter = deleteDialogAdapter;
    }
}
