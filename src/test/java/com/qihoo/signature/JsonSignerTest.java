/*
 * Checks the signing helpers, running on Robolectric because they use the Android JSON classes.
 * The tests cover a round trip of sign and verify, rejection after a field changes or with another
 * key pair, and the canonical form that the signature covers. They also cover the error paths:
 * signing a non-object raises an exception, and verifying with a bad key returns false.
 */
package com.qihoo.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.util.Pair;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonSignerTest {

    @Test
    public void signsVerifiesAndRejectsAChangedJson() throws Exception {
        // The first key of the pair signs and the second verifies, as in every call below.
        Pair<String, String> keys = JsonSigner.generateKeyPair(1024);
        String signed = JsonSigner.signJson("{\"b\":[1,{\"y\":2,\"x\":null}],\"a\":\"t\"}", keys.first);

        assertTrue(JsonSigner.verifyJson(signed, keys.second));
        JSONObject changed = new JSONObject(signed).put("a", "u");
        assertFalse(JsonSigner.verifyJson(changed.toString(), keys.second));
        // Checks that a signature fails against the key of a freshly made pair.
        assertFalse(JsonSigner.verifyJson(signed, JsonSigner.generateKeyPair(1024).second));
    }

    @Test
    public void canonicalFormSortsKeysAndLeavesTheSignatureOut() throws Exception {
        // Keys are sorted at every level, including objects inside arrays, while array order stays
        // as given, and the field named by the second argument is left out.
        assertEquals("{\"a\":[1,{\"x\":null,\"y\":\"z\"}],\"b\":{}}",
                JsonSignatureUtil.canonicalize("{\"b\":{},\"JSONSign\":\"s\",\"a\":[1,{\"y\":\"z\",\"x\":null}]}", "JSONSign"));
    }

    @Test
    public void aStringThatIsNoJsonObjectIsASignException() throws Exception {
        try {
            JsonSigner.signJson("[1]", JsonSigner.generateKeyPair(1024).first);
            fail();
        } catch (Exception e) {
            assertTrue(JsonSigner.isSignException(e));
        }
        // A key string that cannot be used makes verification return false instead of throwing.
        assertFalse(JsonSigner.verifyJson("{\"a\":1}", "key"));
    }
}
