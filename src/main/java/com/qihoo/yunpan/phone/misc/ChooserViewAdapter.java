/*
 * Supplies the popup rows for a CustomChooserView. setItems replaces the row list and notifies
 * observers, and getView fills one shared row layout with each item's icon, title and optional
 * second icon. measureMaxItemWidth measures every row so a caller can size the popup to its widest
 * entry.
 */
package com.qihoo.yunpan.phone.misc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

class ChooserViewAdapter extends BaseAdapter{
    final CustomChooserView view;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_OTHER = 1;
    /**
     * A private list that setItems fills; the positions passed to getItem and getView index into
     * it.
     */
    private List<ChooserItem> items = new ArrayList<ChooserItem>();

    ChooserViewAdapter(CustomChooserView view){
        this.view = view;
    }

    /**
     * Only the item references are copied, so later edits to the caller's list are not seen until
     * setItems runs again. notifyDataSetChanged then lets any registered observers refresh.
     */
    public void setItems(List<ChooserItem> newItems){
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position){
        return TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount(){
        return 1;
    }

    @Override
    public int getCount(){
        return items.size();
    }

    @Override
    public Object getItem(int position){
        return items.get(position);
    }

    @Override
    public long getItemId(int position){
        // The id is just the position, so ids shift whenever setItems changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        final int type = getItemViewType(position);
        switch (type) {
            case TYPE_ITEM: {
                // A recycled view is reused only if it is this row layout. parent may be null when
                // this is called from measureMaxItemWidth.
                if (convertView == null || (convertView.getId() != R.id.abs__list_item)) {
                    LayoutInflater inflater =
                            LayoutInflater.from(view.getContext());
                    convertView =
                            inflater.inflate(R.layout.abs__custom_chooser_view_list_item, parent, false);
                }

                ChooserItem item = items.get(position);
                ((ImageView) convertView.findViewById(R.id.abs__icon)).setImageResource(item.getIconResId());
                ((TextView) convertView.findViewById(R.id.abs__title)).setText(
                        item.getTitle());
                // A resource id of zero means there is no second icon, and that image view is left
                // untouched.
                if (item.getOtherIconResId() != 0) {
                    ((ImageView) convertView.findViewById(R.id.abs__icon_other)).setImageResource(
                            item.getOtherIconResId());
                }

                return convertView;
            }
        }
        throw new IllegalArgumentException();
    }

    public int measureMaxItemWidth(){
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        View child = null;
        int maxWidth = 0;
        // Passing the previous child back as convertView means at most one row is inflated. The
        // UNSPECIFIED specs let each row report its natural width. For example, rows of 120, 180
        // and 150 px give 180, and an empty list gives 0.
        for (int itemIndex = 0, itemCount = getCount(); itemIndex < itemCount; itemIndex++) {
            child = getView(itemIndex, child, null);
            child.measure(widthSpec, heightSpec);
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
        }
        return maxWidth;
    }
}
