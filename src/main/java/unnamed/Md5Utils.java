/*
 * Computes MD5 digests and renders bytes as lowercase hex; when MD5 is unavailable, md5 returns
 * null and md5Hex passes that null through.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
	public static byte[] md5(byte[] bytes) {
		MessageDigest mdInst = null;
		try {
			mdInst = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		byte[] ret = null;
		if (mdInst != null) {
			mdInst.update(bytes);
			ret = mdInst.digest();
		}
		return ret;
	}

	public static String md5Hex(byte[] bytes) {
		return toHexString(md5(bytes));
	}

	public static String toHexString(byte[] bytes) {
		if (bytes != null) {
			final String hexString = "0123456789abcdef";
			StringBuilder sb = new StringBuilder(bytes.length * 2);
			for (int i = 0; i < bytes.length; ++i) {
				// Masking after the shift drops sign extension, so byte -1 (0xff) gives 15 and 15,
				// written "ff".
				sb.append(hexString.charAt((bytes[i] >> 4) & 0x0f));
				sb.append(hexString.charAt(bytes[i] & 0x0f));
			}
			return sb.toString();
		}
		return null;
	}
}
