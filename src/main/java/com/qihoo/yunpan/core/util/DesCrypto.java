package com.qihoo.yunpan.core.util;

/**
 * Stands where the app decoded the key strings it keeps hidden in its code. By the project's
 * rules no hidden string is decoded here: each comes back as written, so the sign-in keys are the
 * literal strings, and the stand-in sign-in service is set up with those.
 */
public final class DesCrypto {

    private DesCrypto() {
    }

    /**
     * Returns the argument unchanged, so callers get exactly the string they pass in.
     */
    public static String decrypt(String hidden) {
        return hidden;
    }
}
