package com.qihoo.yunpan.phone.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qihoo.yunpan.core.beans.UserContactInfo;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Picks mail addresses from the phone's contacts; they come back as the "emails" extra.
 */
public class ContactsEmailActivity extends ActivityBase implements AdapterView.OnItemClickListener,
        View.OnClickListener {

    private ContactsEmailAdapter adapter;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_email);
        adapter = new ContactsEmailAdapter(this, this);
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        emptyView = findViewById(R.id.empty);
        findViewById(R.id.btnOK).setOnClickListener(this);
        // The contacts query runs off the UI thread. The adapter and views are updated only inside
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<UserContactInfo> contacts = loadContacts();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setItems(contacts);
                        adapter.notifyDataSetChanged();
                        // The empty view shows when no contact has a mail address, and also when
                        // the query returned no cursor.
                        emptyView.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }, "contacts-email").start();
    }

    /** Every mail address of the phone's contacts, sorted by name. */
    private ArrayList<UserContactInfo> loadContacts() {
        ArrayList<UserContactInfo> contacts = new ArrayList<UserContactInfo>();
        Cursor cursor = getContentResolver().query(Email.CONTENT_URI,
                new String[]{Email._ID, Email.DISPLAY_NAME, Email.DATA}, null, null, null);
        // The query can return null. The result is then an empty list, not an error.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    UserContactInfo info = new UserContactInfo();
                    // Column indexes follow the projection order: 0 _ID, 1 DISPLAY_NAME, 2 DATA.
                    info.id = cursor.getInt(0);
                    info.name = cursor.getString(1);
                    info.email = cursor.getString(2);
                    // One entry per address, so a contact with two addresses appears twice.
                    contacts.add(info);
                }
            } finally {
                // The cursor is closed even when reading a row throws.
                cursor.close();
            }
        }
        Collections.sort(contacts, new ContactNameComparator(this));
        return contacts;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A click flips that row's selection, so clicking twice leaves it unselected.
        adapter.toggleSelection((UserContactInfo) adapter.getItem(position));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        // The OK button always returns RESULT_OK, even when nothing is selected.
        data.putExtra("emails", adapter.getSelectedContacts());
        setResult(RESULT_OK, data);
        finish();
    }
}
