/*
 * Looks up a package's signing certificates through PackageUtils and hashes each with Md5Utils,
 * returning one hash per certificate in the order the package manager lists them. It returns null
 * both when the package is not installed and when it has no signature array.
 */
package com.qihoo360.accounts.codec;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/** The MD5 hashes (hex) of the certificates a package is signed with. */
public class CertUtils {
    public static String[] getSignatureHashes(Context context, String packageName) {
        try {
            PackageInfo info = PackageUtils.getPackageInfo(context.getPackageManager(), packageName,
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null) {
                return null;
            }
            String[] hashes = new String[signatures.length];
            for (int i = 0; i < signatures.length; i++) {
                // toCharsString gives the certificate as hex text, so the hash is taken over that
                // text, not over the raw certificate bytes.
                hashes[i] = Md5Utils.md5(signatures[i].toCharsString());
            }
            return hashes;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
