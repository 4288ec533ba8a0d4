/*
 * Holds the signed-in account as sub-objects for user-center credentials, server addresses, the
 * cloud token and the profile, and moves it between SharedPreferences, a Parcel and memory. save
 * writes each part under fixed string keys and load reads the same keys back, so a key renamed in
 * one must be renamed in the other. The ticket and secret are stored AES/CBC-encrypted and
 * Base64-encoded with a key taken from the qid. For that reason the qid is stored as plain text
 * beside them and is read first. load yields null for a missing or incomplete account.
 */
package com.qihoo.yunpan.core.beans;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import com.qihoo.yunpan.idgen.IdGenerator;

import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class User implements Parcelable {
	public String username;
	public String alias;
	public UserCenterUser userCenterUser;
	public YunpanUserConfig userConfig;
	public YunpanUser yunpanUser;
	public UserProfile userDetail;
	public IdGenerator session;
	
	public ArrayList<UserEntry> findRecords(String key, String content) {
		ArrayList<UserEntry> list = new ArrayList<UserEntry>();
		return list;
	}

	/**
	 * Every sub-object is created here, so load and save can reach nested fields such as
	 * userConfig.apiUrl.host without null checks.
	 */
	public User() {
		this.userCenterUser = new UserCenterUser();
		this.userConfig = new YunpanUserConfig();
		this.yunpanUser = new YunpanUser();
		this.userDetail = new UserProfile();
		this.session = new IdGenerator();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("============User==============").append('\n');
		sb.append(userCenterUser.toString());
		sb.append(userConfig.toString());
		sb.append(yunpanUser.toString());
		sb.append("============User END===========").append('\n');
		return sb.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Parcel reader paired with writeToParcel; it must read values in exactly the order they are
	 * written there.
	 */
	public static final Parcelable.Creator<User> CREATOR = new UserCreator();

	/**
	 * Returns null when the "username" key is absent, or when the API host or qid comes back
	 * empty. Otherwise it returns a User filled from each stored key, with absent keys read as
	 * null or zero.
	 */
	public static User load(SharedPreferences sp) {
		User user = null;
		if (sp.contains("username")) {
			user = new User();
			User u = user;
			u.username = sp.getString("username", null);
			u.userCenterUser.ticket = sp.getString(
					"usercenterUser.t", null);
			u.userCenterUser.secret = sp.getString(
					"usercenterUser.q", null);
			u.userCenterUser.qid = sp.getString("usercenterUser.qid",
					null);
			// save writes this flag as 1. With the default 0, the stored ticket and secret are
			// used as they are, without decrypting.
			long encrypt = sp.getLong("usercenterUser.encrypt", 0);
			if (encrypt == 1 && u.userCenterUser.qid != null
					&& u.userCenterUser.secret != null
					&& u.userCenterUser.ticket != null) {
				// 解密
				String aesKey = com.qihoo360.accounts.codec.Md5Utils
						.md5(u.userCenterUser.qid);
				try {
					SecretKeySpec key = new SecretKeySpec(aesKey.getBytes(),
							"AES");
					// The IV is a fixed constant shared with save; both sides must use the same
					// value.
					IvParameterSpec iv = new IvParameterSpec(
							"1761ff05ed76a7ca".getBytes());
					Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
					cipher.init(Cipher.DECRYPT_MODE, key, iv);

					byte[] decodeByte = Base64.decode(u.userCenterUser.ticket,
							Base64.NO_WRAP);
					byte[] secretdecodeByte = Base64.decode(
							u.userCenterUser.secret, Base64.NO_WRAP);

					// doFinal returns the cipher to its initialized state, so the second call
					// decrypts the secret with the same key and IV.
					byte[] out = cipher.doFinal(decodeByte, 0,
							decodeByte.length);
					byte[] out2 = cipher.doFinal(secretdecodeByte, 0,
							secretdecodeByte.length);
					u.userCenterUser.ticket = new String(out);
					u.userCenterUser.secret = new String(out2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			u.yunpanUser.token = sp.getString(
					"yunpanUser.token", null);
			u.yunpanUser.tokenDeadTime = sp.getString(
					"yunpanUser.tokenDeadTime", null);
			u.userConfig.apiUrl.host = sp.getString(
					"yunpanUserConfig.apiUrl.host", null);
			u.userConfig.apiUrl.ipList = sp.getString(
					"yunpanUserConfig.apiUrl.iplist", null);
			u.userConfig.capiUrl.host = sp.getString(
					"yunpanUserConfig.capiUrl.host", null);
			u.userConfig.capiUrl.ipList = sp.getString(
					"yunpanUserConfig.capiUrl.iplist", null);
			u.userConfig.qUrl.host = sp.getString(
					"yunpanUserConfig.qUrl.host", null);
			u.userConfig.qUrl.ipList = sp.getString(
					"yunpanUserConfig.qUrl.iplist", null);
			u.userConfig.wapiUrl.host = sp.getString(
					"yunpanUserConfig.wapiUrl.host", null);
			u.userConfig.wapiUrl.ipList = sp.getString(
					"yunpanUserConfig.wapiUrl.iplist", null);
			
			u.userDetail.imageUrl = sp.getString("yunpanUserDetail.imageUrl", null);
			u.userDetail.lastLoginIp = sp.getString("yunpanUserDetail.lastLoginIp", null);
			u.userDetail.lastLoginTime = sp.getLong("yunpanUserDetail.lastLoginTime", 0L);
			u.userDetail.level = sp.getInt("yunpanUserDetail.level", 0);
			u.userDetail.loginCount = sp.getInt("yunpanUserDetail.loginCount", 0);
			u.userDetail.nickName = sp.getString("yunpanUserDetail.nickName", null);
			u.userDetail.totalSize = sp.getLong("yunpanUserDetail.totalSize", 0L);
			u.userDetail.usedSize = sp.getLong("yunpanUserDetail.usedSize", 0L);
			u.userDetail.countNode = sp.getLong("yunpanUserDetail.countnode", 0L);
			u.userDetail.sex = sp.getInt("yunpanUserDetail.sex", 0);
			
			// Treated as no account: both an API host and a qid are required.
			if (TextUtils.isEmpty(u.userConfig.apiUrl.host)
					|| TextUtils.isEmpty(u.userCenterUser.qid)) {
				user = null;
			}
		}
		return user;
	}

	/**
	 * Removes only the login keys. Server addresses, profile values and the encrypt flag stay.
	 * Because load requires "username", load returns null after this.
	 */
	public static void clear(SharedPreferences sp) {
		SharedPreferences.Editor editor = sp.edit();
		editor.remove("username");
		editor.remove("usercenterUser.t");
		editor.remove("usercenterUser.q");
		editor.remove("usercenterUser.qid");
		editor.remove("yunpanUser.token");

		// commit writes synchronously and returns a success flag, which is ignored here.
		editor.commit();
	}

	/**
	 * Writes each value that load reads through one editor and commits it once at the end.
	 */
	public void save(SharedPreferences sp) {
		User user = this;
		SharedPreferences.Editor editor = sp.edit();
		
		editor.putString("username", user.username); // 用户登录账号

		editor.putLong("usercenterUser.encrypt", 1); // 加密标注
		editor.putString("usercenterUser.qid", user.userCenterUser.qid); // 个人中心用户的qid
		// When any of the three is null, nothing is encrypted and the t and q keys keep whatever
		// the preferences held before.
		if (user.userCenterUser.qid != null && user.userCenterUser.secret != null		//这三个中只要有一个为空就不进行加密
				&& user.userCenterUser.ticket != null) {
			String aesKey = com.qihoo360.accounts.codec.Md5Utils
					.md5(user.userCenterUser.qid);
			String usercenter_ticket = null;
			String usercenter_secret = null;
			try {
				SecretKeySpec key = new SecretKeySpec(aesKey.getBytes(), "AES");
				IvParameterSpec iv = new IvParameterSpec(
						"1761ff05ed76a7ca".getBytes());
				Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
				cipher.init(Cipher.ENCRYPT_MODE, key, iv);

				// getBytes here and new String(...) in load both use the default charset, so the
				// round trip restores the same text.
				byte[] encrypted = cipher.doFinal(
						user.userCenterUser.ticket.getBytes(), 0,
						user.userCenterUser.ticket.getBytes().length);
				// Reuses the cipher: the previous doFinal reset it, so the secret gets the same
				// key and IV as the ticket.
				byte[] encryptedSecret = cipher.doFinal(
						user.userCenterUser.secret.getBytes(), 0,
						user.userCenterUser.secret.getBytes().length);
				
				usercenter_ticket = Base64.encodeToString(encrypted, Base64.NO_WRAP); // 个人中心用户的ticket
				usercenter_secret = Base64.encodeToString(encryptedSecret, Base64.NO_WRAP); // 个人中心用户的secret
				
				editor.putString("usercenterUser.t",
						usercenter_ticket);
				editor.putString("usercenterUser.q",
						usercenter_secret);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		editor.putString("yunpanUser.token", this.yunpanUser.token); // 网盘token
		editor.putString("yunpanUser.tokenDeadTime",
				this.yunpanUser.tokenDeadTime); // 网盘token过期时间

		editor.putString("yunpanUserConfig.apiUrl.host",
				this.userConfig.apiUrl.host); // 服务器地址
		editor.putString("yunpanUserConfig.apiUrl.iplist",
				this.userConfig.apiUrl.ipList);
		editor.putString("yunpanUserConfig.capiUrl.host",
				this.userConfig.capiUrl.host); // 服务器地址
		editor.putString("yunpanUserConfig.capiUrl.iplist",
				this.userConfig.capiUrl.ipList);
		editor.putString("yunpanUserConfig.qUrl.host",
				this.userConfig.qUrl.host); // 服务器地址
		editor.putString("yunpanUserConfig.qUrl.iplist",
				this.userConfig.qUrl.ipList);
		editor.putString("yunpanUserConfig.wapiUrl.host",
				this.userConfig.wapiUrl.host); // 服务器地址
		editor.putString("yunpanUserConfig.wapiUrl.iplist",
				this.userConfig.wapiUrl.ipList);
		
		editor.putString("yunpanUserDetail.imageUrl", this.userDetail.imageUrl);
		editor.putString("yunpanUserDetail.lastLoginIp", this.userDetail.lastLoginIp);
		editor.putLong("yunpanUserDetail.lastLoginTime", this.userDetail.lastLoginTime);
		editor.putInt("yunpanUserDetail.level", this.userDetail.level);
		editor.putInt("yunpanUserDetail.loginCount", this.userDetail.loginCount);
		editor.putString("yunpanUserDetail.nickName", this.userDetail.nickName);
		editor.putLong("yunpanUserDetail.totalSize", this.userDetail.totalSize);
		editor.putLong("yunpanUserDetail.usedSize", this.userDetail.usedSize);
		editor.putLong("yunpanUserDetail.countnode", this.userDetail.countNode);
		editor.putInt("yunpanUserDetail.sex", this.userDetail.sex);

		editor.commit();
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// Ticket and secret are written in their decrypted in-memory form. The order is username,
		// credentials, token and expiry, the four host/ipList pairs, then profile values, and
		// CREATOR must read them in that order. fileUrl, alias and session are not written.
		parcel.writeString(username);

		parcel.writeString(userCenterUser.ticket);
		parcel.writeString(userCenterUser.secret);
		parcel.writeString(userCenterUser.qid);
		parcel.writeString(yunpanUser.token);
		parcel.writeString(yunpanUser.tokenDeadTime);
		parcel.writeString(userConfig.apiUrl.host);
		parcel.writeString(userConfig.apiUrl.ipList);
		parcel.writeString(userConfig.capiUrl.host);
		parcel.writeString(userConfig.capiUrl.ipList);
		parcel.writeString(userConfig.qUrl.host);
		parcel.writeString(userConfig.qUrl.ipList);
		parcel.writeString(userConfig.wapiUrl.host);
		parcel.writeString(userConfig.wapiUrl.ipList);
		
		parcel.writeString(userDetail.imageUrl);
		parcel.writeString(userDetail.lastLoginIp);
		parcel.writeLong(userDetail.lastLoginTime);
		parcel.writeInt(userDetail.level);
		parcel.writeInt(userDetail.loginCount);
		parcel.writeString(userDetail.nickName);
		parcel.writeLong(userDetail.totalSize);
		parcel.writeLong(userDetail.usedSize);
		parcel.writeLong(userDetail.countNode);
		parcel.writeInt(userDetail.sex);
	}

	/**
	 * Falls back to username when nickname is null or empty.
	 */
	public String getDisplayName() {
		if (TextUtils.isEmpty(this.userDetail.nickName)) {
			return username;
		}

		return this.userDetail.nickName;
	}

	/**
	 * Masks the middle four digits of an 11-digit number starting with 1: "10012345678" becomes
	 * "100****5678". Any other name is returned unchanged. getDisplayName must not return null
	 * here, or length() throws.
	 */
	public String getMaskedPhone() {
		String uname = getDisplayName();
		if (uname.length() == 11 && uname.startsWith("1")
				&& uname.matches("[0-9]{11}")) {
			return uname.substring(0, 3) + "****" + uname.substring(7);
		}
		return uname;
	}
}
