/*
 * Input filter for the text edit activity. It rejects typed or pasted text containing any
 * character in the pattern's ranges and tells the user with a toast.
 */
package com.qihoo.yunpan.favorite;

import android.text.InputFilter;
import android.text.Spanned;

import com.qihoo.yunpan.core.util.CommonUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class EmojiInputFilter implements InputFilter {
	final FavoriteTextEditActivity activity;
	Pattern emojiPattern;

	EmojiInputFilter(FavoriteTextEditActivity activity){
		this.activity = activity;
		String str="[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]";
		int flag = Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE; 
		emojiPattern = Pattern.compile(str, flag);
	}
	
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		Matcher matcher = emojiPattern.matcher(source);
		// The whole source is scanned, so a single match anywhere rejects the entire insertion.
		if(matcher.find()){
			String message = "很抱歉，暂不支持emoji表情";
			CommonUtils.showToast(activity, message);
			// Returning an empty string drops the inserted text. Returning null below keeps the
			// input unchanged, as the InputFilter contract defines.
			return "";
		}
		return null;
	}
}
