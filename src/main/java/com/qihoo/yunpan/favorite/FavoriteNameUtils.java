/*
 * Splits favorite note file names into a title, an optional numeric stamp and a letter-only
 * extension, so a title can be shown, replaced or stripped while the stamp and extension stay.
 */
package com.qihoo.yunpan.favorite;

import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.ExtendedNode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FavoriteNameUtils {

    /**
     * Group 1 is the lazy title, group 2 the optional stamp (underscore, 6-8 digits, underscore,
     * 9-20 digits), group 3 the extension. Example: notes_123456_123456789.txt gives notes,
     * _123456_123456789 and .txt; a name without a letter extension does not match.
     */
    private static final Pattern titlePattern = Pattern.compile("^(.*?)(_\\d{6,8}_\\d{9,20})?(\\.[a-zA-Z]+)$");

    /**
     * Returns group 1, the unchanged name when nothing matches, or a fixed placeholder title when
     * the result is null or empty.
     */
    public static String getDisplayName(ExtendedNode node) {
        String displayName = node.name;
        if (!TextUtils.isEmpty(node.name)) {
            Matcher matcher = titlePattern.matcher(node.name);
            if (matcher.find()) {
                displayName = matcher.group(1);
            }
        }
        if (TextUtils.isEmpty(displayName)) {
            displayName = "无标题";
        }
        return displayName;
    }

    /**
     * Swaps only the title: renaming notes_123456_123456789.txt to plan gives
     * plan_123456_123456789.txt; an empty or unmatched name becomes the title plus .txt.
     */
    public static void setDisplayName(ExtendedNode node, String title) {
        String name = title + ".txt";
        if (!TextUtils.isEmpty(node.name)) {
            Matcher matcher = titlePattern.matcher(node.name);
            if (matcher.find()) {
                String timestamp = matcher.group(2);
                String extension = matcher.group(3);
                StringBuilder name2 = new StringBuilder();
                if (title != null) {
                    name2.append(title);
                }
                if (timestamp != null) {
                    name2.append(timestamp);
                }
                if (extension != null) {
                    name2.append(extension);
                }
                name = name2.toString();
            }
        }
        node.name = name;
    }

    /**
     * Same matching as getDisplayName, but an empty result gives an empty string instead of the
     * placeholder.
     */
    public static String getBaseName(ExtendedNode node) {
        String displayName = node.name;
        if (!TextUtils.isEmpty(node.name)) {
            Matcher matcher = titlePattern.matcher(node.name);
            if (matcher.find()) {
                displayName = matcher.group(1);
            }
        }
        if (TextUtils.isEmpty(displayName)) {
            return "";
        }
        return displayName;
    }
}
