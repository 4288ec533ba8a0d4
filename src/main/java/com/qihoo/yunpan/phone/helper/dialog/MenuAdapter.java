/*
 * Builds the rows of a PopupMenu list from its ActionEntry items. It reuses recycled row views and
 * styles them with the menu's inflater and current text color.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpannew.R;

import java.util.List;

class MenuAdapter extends ArrayAdapter<ActionEntry>{
    final PopupMenu menu;
    public MenuAdapter(PopupMenu menu,Context context,List<ActionEntry> list) {
        // The layout resource is 0 because getView supplies its own row layout rather than the
        // ArrayAdapter default.
        super(context, 0, list);
        this.menu=menu;
    }
 @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItemViewHolder holder;
        // A row is inflated only when no recycled view is passed in. Its child views are cached in
        // a MenuItemViewHolder tag so reuse skips findViewById.
        if (convertView == null) {
          convertView = menu.inflater.inflate(R.layout.menu_list_item, null );
          holder = new MenuItemViewHolder();
          holder.icon=(ImageView)convertView.findViewById(R.id.icon);
          holder.title=(TextView)convertView.findViewById(R.id.title);
          holder.divider=convertView.findViewById(R.id.line);
          convertView.setTag(holder);
        }else{
          holder =(MenuItemViewHolder)convertView.getTag();
       }
        final ActionEntry item = getItem(position);
        // A nonzero getIndex value is used as the icon drawable resource. Zero hides the icon with
        // GONE so the title takes its space, and both branches set visibility because a reused row
        // may carry the previous item's state.
        if (item.getIndex()!=0) {
         holder.icon.setImageResource(item.getIndex());
         holder.icon.setVisibility(View.VISIBLE);
        }else{
         holder.icon.setVisibility(View.GONE);
        }
        holder.title.setText(item.getText());
        // textColor is read on every bind, so setTextColor called before show affects every row.
        holder.title.setTextColor(menu.textColor);
        return convertView;
    }
}
