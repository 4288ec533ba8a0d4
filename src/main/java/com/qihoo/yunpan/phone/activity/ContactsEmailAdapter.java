/*
 * Backs the contact picker list. Each row shows a contact's name, email and a checkbox image, and
 * picked contacts are kept in a map keyed by the contact id as a string. setItems replaces the
 * displayed list and toggleSelection flips one contact in or out of the map; both call
 * notifyDataSetChanged, so rows redraw with the current checkbox state. getSelectedContacts copies
 * the picked contacts out for the caller.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.UserContactInfo;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.HashMap;

class ContactsEmailAdapter extends BaseAdapter {
    final ContactsEmailActivity activity;
    Context context;
    LayoutInflater inflater;
    ArrayList<UserContactInfo> items;
    /**
     * Because the key is String.valueOf(id), two contact objects with the same id count as one
     * selection, and a later put replaces the stored object.
     */
    HashMap<String, UserContactInfo> selectedContacts = new HashMap();

    ContactsEmailAdapter(ContactsEmailActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(ArrayList<UserContactInfo> arrayList) {
        this.items = arrayList;
        notifyDataSetChanged();
    }

    /**
     * Removes the id key if it is present and adds it otherwise. For example, toggling id 42 twice
     * leaves the map without the key "42".
     */
    public void toggleSelection(UserContactInfo userContactInfo) {
        if (isSelected(userContactInfo)) {
            this.selectedContacts.remove(String.valueOf(userContactInfo.id));
        } else {
            this.selectedContacts.put(String.valueOf(userContactInfo.id), userContactInfo);
        }
        notifyDataSetChanged();
    }

    public boolean isSelected(UserContactInfo userContactInfo) {
        return userContactInfo != null && this.selectedContacts.get(String.valueOf(userContactInfo.id)) != null;
    }

    /**
     * Returns a new list, so the caller can change it without touching the selection. Its order
     * follows HashMap iteration, not the order shown on screen.
     */
    public ArrayList<UserContactInfo> getSelectedContacts() {
        ArrayList<UserContactInfo> arrayList = new ArrayList<>();
        arrayList.addAll(this.selectedContacts.values());
        return arrayList;
    }

    @Override
    public int getCount() {
        // Before setItems has been called, the list reports no rows instead of failing.
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        if (this.items == null) {
            return null;
        }
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so an id belongs to a position, not to a contact.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ContactViewHolder contactViewHolder;
        // Views are inflated and looked up only for a fresh row; a recycled row takes its holder
        // back from the tag.
        if (view == null) {
            view = this.inflater.inflate(R.layout.contacts_email_item, null);
            contactViewHolder = new ContactViewHolder(this.activity);
            contactViewHolder.nameView = (TextView) view.findViewById(R.id.contact_name);
            contactViewHolder.emailView = (TextView) view.findViewById(R.id.contact_email);
            contactViewHolder.checkBox = (ImageView) view.findViewById(R.id.iv_checkbox);
            view.setTag(contactViewHolder);
        } else {
            contactViewHolder = (ContactViewHolder) view.getTag();
        }
        UserContactInfo userContactInfo = this.items.get(i);
        contactViewHolder.info = userContactInfo;
        contactViewHolder.nameView.setText(userContactInfo.name);
        // Visibility is reset on every bind, so a recycled row always shows its email.
        contactViewHolder.emailView.setVisibility(View.VISIBLE);
        contactViewHolder.emailView.setText(userContactInfo.email);
        // This is the same test as isSelected, and it picks the on or off checkbox drawable.
        if (this.selectedContacts.get(String.valueOf(userContactInfo.id)) != null) {
            contactViewHolder.checkBox.setImageResource(R.drawable.btn_checkbox_on);
        } else {
            contactViewHolder.checkBox.setImageResource(R.drawable.btn_checkbox_off);
        }
        return view;
    }
}
