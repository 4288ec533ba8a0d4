/*
 * Matches the device's contacts against the server by phone number. buildRequest loads the
 * contacts once and collects the distinct valid numbers. It sends them in comma-joined batches to
 * User.checkUserByMobile and copies each returned item's values onto the matching ContactItem
 * objects. The same mutated list is returned as the result, and isValid accepts any ArrayList.
 */
package com.qihoo.yunpan.core.api2;

import android.content.Context;

import com.qihoo.yunpan.album.model.ContactItem;
import com.qihoo.yunpan.album.model.ContactUtils;
import com.qihoo.yunpan.album.model.ItemProcessor;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class ContactListTask implements ItemProcessor {
	public ContactListTask(Context context) {
		this.context = context;
	}

	private Context context;
	/**
	 * Lazily filled by loadContacts and reused on later buildRequest calls on the same instance.
	 */
	private ArrayList<ContactItem> contacts;

	@Override
	public String getName() {
		return "xiangce_contract_list";
	}

	private void loadContacts() {
		if (null == this.contacts) {
			this.contacts = ContactUtils.loadContacts(this.context);
		}
	}

	@Override
	public void apply(Object result) {
	}

	/**
	 * Updates every loaded contact whose phone equals the item's mobile. Duplicate phones are all
	 * updated, and a mobile with no match changes nothing; loadContacts must have run first.
	 */
	private void applyContact(JSONObject item) throws JSONException {
		String mobile = item.getString("mobile");
		boolean isFriend = item.optInt("is_friend") != 0;
		String qid = item.optString("qid");
		String showName = item.optString("showName");
		boolean inPhoto = item.optInt("in_photo") != 0;
		for (ContactItem contact : contacts) {
			if (contact.phone.equals(mobile)) {
				contact.isRegistered = isFriend;
				contact.nickName = qid;
				contact.avatarUrl = showName;
				contact.isSelected = inPhoto;
			}
		}
	}

	private void checkMobiles(User user, String mobileGroup)
			throws JSONException {
		// The mobiles go in the post body as one comma-separated string, and each entry of the
		// returned list is applied in turn.
		JSONObject result = PhotoApiBase.callPhotoApiPost(user,
				"User.checkUserByMobile",
				CommonUtils.asArray("internal_prefer_https", "1",
						"check_update_key", ""),
				CommonUtils.asArray("mobile", mobileGroup));
		JSONArray array = PhotoApiBase.getJsonArray(result, "list");
		int len = array.length();
		for (int i = 0; i < len; ++i) {
			JSONObject item = array.getJSONObject(i);
			this.applyContact(item);
		}
	}

	@Override
	public long getDelay() {
		return -1;
	}

	@Override
	public boolean isValid(Object obj) {
		if (null != obj && obj instanceof ArrayList) {
			return true;
		}
		return false;
	}

	@Override
	public Object buildRequest(User user) throws JSONException {
		this.loadContacts();
		String mobileGroup = "";

		// The set removes duplicate numbers, so a phone shared by two contacts is checked once but
		// still updates both.
		HashSet<String> phones = new HashSet<String>();
		for (ContactItem contact : this.contacts) {
			if (contact.isValidPhone) {
				phones.add(contact.phone);
			}
		}

		// numbers are checked in batches of 50
		int count = 0;
		for (String phone : phones) {
			if (mobileGroup.length() != 0) {
				mobileGroup += ",";
			}
			mobileGroup += phone;
			++count;

			// With 120 distinct numbers, batches of 50 and 50 are sent inside the loop and the
			// remaining 20 after it.
			if (count >= 50) {
				this.checkMobiles(user, mobileGroup);
				mobileGroup = "";
				count = 0;
			}
		}

		// Sends the final partial batch; zero valid phones means no request at all.
		if (count != 0) {
			this.checkMobiles(user, mobileGroup);
		}

		return this.contacts;
	}
}
