/*
 * Shows the send-email screen's recipient addresses as list rows, each with an address and a
 * delete button. Rows are recycled through a view holder. One shared delete listener finds a row's
 * address through the holder stored as the button's tag.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.qihoo.yunpannew.R;

class RecipientAdapter extends BaseAdapter {
    final SendEmailActivity activity;
    View.OnClickListener clickListener = new RecipientDeleteListener(this);
    private LayoutInflater inflater;

    public RecipientAdapter(SendEmailActivity activity, Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return activity.emails != null ? activity.emails.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return activity.emails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecipientViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.email_list_item, null);
            holder = new RecipientViewHolder(activity);
            holder.title = (TextView) convertView.findViewById(R.id.item);
            holder.deleteButton = (ImageButton) convertView.findViewById(R.id.btnDel);
            // The tag lets the single shared listener reach this row's holder.
            holder.deleteButton.setTag(holder);
            holder.deleteButton.setOnClickListener(clickListener);
            convertView.setTag(holder);
        }
        else {
            holder = (RecipientViewHolder) convertView.getTag();
        }

        // Set on every bind, not only on inflation, so a recycled row deletes the address it
        // currently shows.
        String address = holder.address = activity.emails.get(position);
        holder.title.setText(address);

        return convertView;
    }
}
