/*
 * List adapter that shows resolved app entries, each row with the app's icon and label loaded
 * through the activity's package manager. Rows are recycled: a view is inflated once, its child
 * views are cached in an AppViewHolder stored as the tag, and the view is rebound to the entry at
 * each position.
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

class ShareToAppAdapter extends BaseAdapter {
    LayoutInflater inflater;
    final PhotoShareToAppActivity activity;
    private List<ResolveInfo> apps;

    public ShareToAppAdapter(PhotoShareToAppActivity activity, Context context, List list) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        this.apps = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return apps == null ? 0 : apps.size();
    }

    @Override
    public Object getItem(int i) {
        return apps.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppViewHolder viewHolder;
        // Only a new row is inflated and given a holder; a recycled row reuses the holder from its
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.album_photo_share_to_app_list_item, null);
            viewHolder = new AppViewHolder(activity);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.appIcon);
            viewHolder.label = (TextView) convertView.findViewById(R.id.appName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AppViewHolder) convertView.getTag();
        }
        ResolveInfo resolveInfo = apps.get(position);
        // The holder records the entry now bound, replacing any entry from the row's earlier use.
        viewHolder.info = resolveInfo;
        viewHolder.icon.setImageDrawable(resolveInfo.loadIcon(activity.packageManager));
        viewHolder.label.setText(resolveInfo.loadLabel(activity.packageManager).toString());
        return convertView;
    }
}
