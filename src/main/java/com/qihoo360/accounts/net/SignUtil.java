/*
 * Signs name/value pairs with an access key, and the result does not depend on the order of the
 * pairs.
 */
package com.qihoo360.accounts.net;

import com.qihoo360.accounts.codec.Md5Utils;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.NameValuePair;

public class SignUtil {

    public static String signParams(ArrayList<NameValuePair> pairs, String accessKey) {
        ArrayList<String> strs = new ArrayList<String>();
        for (NameValuePair i : pairs) {
            strs.add(i.toString());
        }
        // Sorting fixes the order: strings "b=2" and "a=1" are joined as "a=1b=2", the key is
        // appended, and the whole string goes to Md5Utils.md5.
        Collections.sort(strs);
        StringBuilder sb = new StringBuilder();
        for (String j : strs) {
            sb.append(j);
        }
        sb.append(accessKey);
        return Md5Utils.md5(sb.toString());
    }

}
