/*
 * Supplies the rows of a send-email screen's contact list. setContacts swaps in a new list and
 * refreshes the view. getView inflates a row or reuses one, binding a view holder that carries the
 * contact shown in that row. Every row's clicks go to the activity's shared clickListener, which
 * can read the contact back from the holder stored as the row's tag.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.UserContactInfo;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

class SendEmailContactAdapter extends BaseAdapter {

	final SendEmailActivity activity;
	LayoutInflater inflater;
	ArrayList<UserContactInfo> contacts;

    public SendEmailContactAdapter(SendEmailActivity activity, Context context) {
    	this.activity = activity;
    	inflater = LayoutInflater.from(context);
    }
    
    public void setContacts(ArrayList<UserContactInfo> items) {
        contacts = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A list that is still null before setContacts is called reads as zero rows.
        return contacts != null ? contacts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SendEmailContactViewHolder holder;
        if (convertView == null) {
        	convertView = inflater.inflate(R.layout.send_email_item, null);

            holder = new SendEmailContactViewHolder(activity);
            holder.label = (TextView) convertView.findViewById(R.id.contact_email);
            // The listener and tag are set only once, when a row is inflated. Recycled rows keep
            // both and only get their contact and label rebound below.
            convertView.setOnClickListener(activity.clickListener);
            convertView.setTag(holder);
        } else {
            holder = (SendEmailContactViewHolder) convertView.getTag();
        }

        UserContactInfo entry = contacts.get(position);
        holder.contact = entry;
       	holder.label.setText(entry.email);
        return convertView;
    }
}
