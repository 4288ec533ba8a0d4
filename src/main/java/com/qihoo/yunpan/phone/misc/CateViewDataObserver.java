/*
 * Refreshes the chooser view's button through updateButtonState whenever an observed adapter
 * reports changed data.
 */
package com.qihoo.yunpan.phone.misc;

import android.database.DataSetObserver;

class CateViewDataObserver extends DataSetObserver{
    final CustomChooserCateView view;

    CateViewDataObserver(CustomChooserCateView view){
        this.view = view;
    }

    @Override
    public void onChanged(){
        super.onChanged();
        view.updateButtonState();
    }
}
