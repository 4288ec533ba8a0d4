/*
 * Builds the exact text that gets signed, and attaches a signature afterwards. canonicalize parses
 * the input, drops the signature field and hands the tree to write. write recurses through objects
 * and arrays while a stack of JsonState values, one per open container, decides where commas go.
 * addSignature works on the original text separately and does not sort keys.
 */
package com.qihoo.signature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Canonical form of a JSON string for signing: object keys sorted, no white space, the signature
 * field left out; and attaching a signature to a JSON object.
 */
class JsonSignatureUtil {

    static String canonicalize(String jsonStr, String signatureField) throws JsonSignException {
        try {
            JSONObject object = new JSONObject(jsonStr);
            // Removing the field first gives a signed document the same canonical text it had
            // before signing; a field that is not there is no error.
            object.remove(signatureField);
            StringBuilder out = new StringBuilder();
            write(out, object, new ArrayList<JsonState>());
            return out.toString();
        } catch (JSONException e) {
            throw new JsonSignException("not a JSON object", e);
        }
    }

    static String addSignature(String jsonStr, String signatureField, String signature)
            throws JsonSignException {
        try {
            JSONObject object = new JSONObject(jsonStr);
            // put replaces any earlier signature; key order in the returned text is whatever
            // JSONObject.toString gives, not the sorted canonical order.
            object.put(signatureField, signature);
            return object.toString();
        } catch (JSONException e) {
            throw new JsonSignException("not a JSON object", e);
        }
    }

    /**
     * Appends value in canonical form. For {"b":1,"a":[2,3]} it writes {"a":[2,3],"b":1}: keys
     * sorted, no spaces, commas only between members.
     */
    private static void write(StringBuilder out, Object value, List<JsonState> stack)
            throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            List<String> keys = new ArrayList<String>();
            for (Iterator<String> it = object.keys(); it.hasNext();) {
                keys.add(it.next());
            }
            // Sorting keys as Strings makes the output independent of the order the parser kept
            // them in.
            Collections.sort(keys);
            out.append('{');
            stack.add(JsonState.EMPTY_OBJECT);
            for (String key : keys) {
                beforeValue(out, stack);
                out.append(JSONObject.quote(key)).append(':');
                // DANGLING_KEY marks a key already written and still waiting for its value; the
                // check after the nested write turns it into NONEMPTY_OBJECT, so beforeValue emits
                // a comma before the next key.
                stack.set(stack.size() - 1, JsonState.DANGLING_KEY);
                write(out, object.get(key), stack);
            }
            stack.remove(stack.size() - 1);
            out.append('}');
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            out.append('[');
            stack.add(JsonState.EMPTY_ARRAY);
            for (int i = 0; i < array.length(); i++) {
                beforeValue(out, stack);
                write(out, array.get(i), stack);
            }
            stack.remove(stack.size() - 1);
            out.append(']');
        } else if (value == null || value == JSONObject.NULL) {
            out.append("null");
        } else if (value instanceof String) {
            out.append(JSONObject.quote((String) value));
        } else {
            // Numbers go through JSONObject.numberToString; booleans and other values use
            // toString.
            out.append(value instanceof Number ? JSONObject.numberToString((Number) value) : value.toString());
        }
        // Runs after every value, including a nested container whose own frame was already popped,
        // so the top is then the enclosing frame.
        if (!stack.isEmpty() && stack.get(stack.size() - 1) == JsonState.DANGLING_KEY) {
            stack.set(stack.size() - 1, JsonState.NONEMPTY_OBJECT);
        }
    }

    /** Writes the comma between the members of an object or array and marks it non-empty. */
    private static void beforeValue(StringBuilder out, List<JsonState> stack) {
        int top = stack.size() - 1;
        JsonState state = stack.get(top);
        // Objects never change state here; they become non-empty only after a value completes, at
        // the DANGLING_KEY check in write.
        if (state == JsonState.NONEMPTY_ARRAY || state == JsonState.NONEMPTY_OBJECT) {
            out.append(',');
        }
        if (state == JsonState.EMPTY_ARRAY) {
            stack.set(top, JsonState.NONEMPTY_ARRAY);
        }
    }
}
