/*
 * Static helpers for joining paths, looking up system services through the application context,
 * MD5 digests of byte arrays, and sending an SMS through a chosen phone card. sendSms gets the
 * card and splits the text into fragments. It sends one message or a multipart message depending
 * on how many fragments there are.
 */
package com.qihoo360.mobilesafe.adaption;

import android.app.PendingIntent;
import android.content.Context;

import com.qihoo360.mobilesafe.telephonyInterface.OperatorInterface;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneCardInterface;

import java.util.ArrayList;

import unnamed.Md5Utils;

public class Utils {


	/**
	 * 路径合并
	 */
	public static String pathAppend(String path, String child) {
		// A separator is added only when path has no trailing slash, so ("a", "b") and ("a/", "b")
		// both give "a/b". A leading slash on child is kept.
		StringBuffer buf = new StringBuffer(path);
		if (!path.endsWith("/")) {
			buf.append('/');
		}
		return buf.append(child).toString();
	}

	public static Object getSystemService(Context context, String name) {
		return context.getApplicationContext().getSystemService(name);
	}
	
	/**
	 * MD5摘要
	 */
	public static byte[] MD5(byte[] data) {
		// Null data gives null here, while getMD5 gives an empty string.
		return (data == null) ? null : Md5Utils.md5(data);
	}
	
	/**
	 * MD5摘要的字符串形式
	 */
	public static String getMD5(byte[] data) {
		return (data == null) ? "" : Md5Utils.md5Hex(data);
	}	
	
	/**
	 * 通过指定卡发送短信，长短信分段发送
	 */
	public static void sendSms(Context context, String destinationAddress, String text, PendingIntent sentIntent,int CardType){
		PhoneCardInterface pci=OperatorInterface.getPhoneCardsList_card(context, CardType);
				ArrayList<String> texts = null;
		try {
			texts = (ArrayList<String>) OperatorInterface.getDefault(context).getSmsFragmentText(text);
			// With more than one fragment, the same sentIntent is added once per part, so it fires
			// for each part.
			if (texts != null && texts.size() > 1) {
				ArrayList<PendingIntent> sentIntents = null;
				if (sentIntent != null) {
					sentIntents = new ArrayList<PendingIntent>();
					for (int i = 0; i < texts.size(); i++) {
						sentIntents.add(sentIntent);
					}
				}
				// If the card is unavailable, nothing is sent and no error is reported; exceptions
				// are printed and swallowed.
				if (pci.isAvailable()) {
					pci.sendMultipartTextMessage(destinationAddress, null, texts, sentIntents, null);
				}
			} else {
				if (pci.isAvailable()) {
					pci.sendTextMessage(destinationAddress, null, text, sentIntent, null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
