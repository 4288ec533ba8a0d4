/*
 * List adapter that shows one row per app, each with the app's icon and label loaded through the
 * activity's packageManager. Rows are inflated once and then reused. The TextShareToAppViewHolder
 * stored as the row's tag keeps the icon and label views, and getView rebinds it to the
 * ResolveInfo at the current position.
 */
package com.qihoo.yunpan.album.activity;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpannew.R;

import java.util.List;

class TextShareToAppAdapter extends BaseAdapter {

    final TextShareToAppActivity activity;

    /**
     * Holds the list passed to the constructor by reference, so sorting or editing that same list
     * changes what the rows show after the next refresh.
     */
    private List<ResolveInfo> apps;

    LayoutInflater inflater;

    public TextShareToAppAdapter(TextShareToAppActivity activity, Context context, List list) {
        super();
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        this.apps = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        if (apps == null)
            return 0;
        else
            return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextShareToAppViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.album_photo_share_to_app_list_item, null);
            holder = new TextShareToAppViewHolder(activity);
            holder.icon = (ImageView) convertView.findViewById(R.id.appIcon);
            holder.label = (TextView) convertView.findViewById(R.id.appName);
            convertView.setTag(holder);
        } else {
            holder = (TextShareToAppViewHolder) convertView.getTag();
        }

        ResolveInfo info = apps.get(position);
        // The holder's info is overwritten on every bind, so a reused row always refers to the app
        // now shown in it.
        holder.info = info;

        holder.icon.setImageDrawable(info.loadIcon(activity.packageManager));
        holder.label.setText(info.loadLabel(activity.packageManager).toString());

        return convertView;
    }
}
