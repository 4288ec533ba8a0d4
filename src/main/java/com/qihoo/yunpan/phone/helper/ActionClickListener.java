/*
 * Sends clicks on several child views of a layout to one ActionListener, mapping each view id to
 * an action id by position in two parallel arrays. The constructor registers itself as the click
 * listener of every listed view.
 */
package com.qihoo.yunpan.phone.helper;

import android.view.View;

import com.qihoo.yunpan.core.manager.util.ActionListener;

public class ActionClickListener implements View.OnClickListener {
    private final int[] viewIds;
    private final int[] actionIds;
    private final ActionListener callback;

    public ActionClickListener(View layout, ActionListener callback, int[] viewIds, int[] actionIds) {
        this.viewIds = viewIds;
        this.actionIds = actionIds;
        this.callback = callback;
        // The check runs after the fields are set but before any view is registered, so a mismatch
        // leaves no listener attached.
        if (viewIds.length != actionIds.length) {
            throw new RuntimeException("Wrong setting");
        }
        
        for (int id : viewIds) {
            layout.findViewById(id).setOnClickListener(this);
        }
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Linear search: if an id appears twice, the first position wins, and an unlisted id
        // triggers nothing.
        for (int i=0; i<viewIds.length; ++i) {
            if (id == viewIds[i]) {
                callback.actionPerformed(actionIds[i]);
                break;
            }
        }
    }
    
}
