/*
 * Frees a bitmap shown in a dialog's job_img ImageView when that dialog is dismissed.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.yunpannew.R;

class DialogImageRecycler implements DialogInterface.OnDismissListener {

    final DialogFactory factory;
    final Bitmap bitmap;
    final View view;
    DialogImageRecycler(DialogFactory factory, Bitmap bitmap, View view) {
        this.factory=factory;
        this.bitmap = bitmap;
        this.view = view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // With a null bitmap nothing is touched. Otherwise the ImageView is cleared before
        // recycle, so the view no longer points at pixel memory that recycle releases, and view
        // must then contain a job_img child.
        if (bitmap != null) {
            ImageView jobImg = (ImageView) view.findViewById(R.id.job_img);
            jobImg.setImageBitmap(null);
            bitmap.recycle();
        }
    }
}
