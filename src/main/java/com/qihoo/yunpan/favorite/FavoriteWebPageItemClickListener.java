/*
 * Handles row taps on the web-page favorites list. Outside mode 0 the tap goes to the adapter's
 * own click listener. In mode 0 with items already selected, the tap toggles the row and returns
 * to normal mode once nothing is left selected. Otherwise the address in the item's extra field is
 * opened; an item whose origin is "0" is first reported to the favorite manager, set to "1"
 * locally and announced through a favorite-manager event.
 */
package com.qihoo.yunpan.favorite;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.qihoo.yunpan.core.beans.ExtendedNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.phone.helper.adapter.FavoriteWebPageHolder;

class FavoriteWebPageItemClickListener implements AdapterView.OnItemClickListener {

    final FavoriteWebPageTabFragment fragment;

    FavoriteWebPageItemClickListener(FavoriteWebPageTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long rawId) {
        if (this.fragment.mode != 0) {
            this.fragment.adapter.getClickListener().onClick(view);
            return;
        }
        FavoriteWebPageHolder holder = (FavoriteWebPageHolder) view.getTag();
        if (holder != null) {
            if (this.fragment.adapter.getSelectedCount() > 0) {
                this.fragment.adapter.toggleSelection(holder.item);
                if (this.fragment.adapter.getSelectedCount() == 0) {
                    this.fragment.setMode(FavoriteWebPageTabFragment.MODE_NORMAL);
                } else {
                    this.fragment.updateSelectionUi();
                }
                this.fragment.adapter.notifyDataSetChanged();
                return;
            }

            ExtendedNode item = holder.item;
            if (TextUtils.equals(item.origin, "0")) {
                GlobalManager.getInstance().getFavoriteManager().requestFavRead(null, holder.item);
                // Changed locally right after the request, so the redraw shows the new origin
                // without reloading the list.
                holder.item.origin = "1";
                this.fragment.adapter.notifyDataSetChanged();
                GlobalManager.getInstance().getFavoriteManager().dispatch(262144010, item);
            }
            FileUtils.openUri(Uri.parse(item.extra), this.fragment.getActivity());
        }
    }
}
