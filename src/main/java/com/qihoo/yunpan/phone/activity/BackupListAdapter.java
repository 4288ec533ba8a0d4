/*
 * List adapter that shows one row per backup entry: the entry key, the contact count and the
 * backup date. Rows are recycled through a BackupItemHolder stored as the view's tag. setItems
 * only replaces the list reference and does not notify the list view, so the caller must do that.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo.yunpan.net.response.SmsEntry;
import com.qihoo.yunpannew.R;

import java.util.List;

/**
 * 通讯录备份设备的列表Adapter
 */
class BackupListAdapter extends BaseAdapter {
    LayoutInflater inflater;
    List<SmsEntry> items;
    final ContactsBackupActivity activity;

    public BackupListAdapter(ContactsBackupActivity activity, Context context, List items) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setItems(List<SmsEntry> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view makes no getView calls for it.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BackupItemHolder holder;

        // New rows are inflated without a parent, and their three views are cached in a holder on
        // the tag. Recycled rows take that holder back instead of searching the layout again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contacts_device_list_item, null);
            holder = new BackupItemHolder(activity);
            holder.nameText = (TextView) convertView.findViewById(R.id.deviceText);
            holder.countText = (TextView) convertView.findViewById(R.id.personsText);
            holder.timeText = (TextView) convertView.findViewById(R.id.backTimeText);

            convertView.setTag(holder);
        } else {
            holder = (BackupItemHolder) convertView.getTag();
        }

        SmsEntry item = items.get(position);
        holder.item = item;
        holder.nameText.setText(item.entryKey);
        // When detail is null, the count and time views are not updated and keep whatever text
        // they last had.
        if (item.detail != null) {
            holder.countText.setText(activity.getString(R.string.deviceid_contacts_count, item.detail.contactsCount));
            // 备份时间以秒为单位
            float d = Float.parseFloat(item.detail.backupTime) * 1000;
            // For example, a backupTime of "1500000000" seconds becomes 1.5e12 milliseconds before
            // formatting. A non-numeric string makes parseFloat throw NumberFormatException.
            String dateString = DateFormat.format("yyyy年MM月dd日", (long) d).toString();
            holder.timeText.setText(dateString);
        }

        return convertView;
    }
}
