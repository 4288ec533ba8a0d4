package com.qihoo.yunpan.core.manager.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Writes a bean's public instance fields into a JSONObject; numbers, booleans and text as they are,
 * other objects as nested objects below the given depth, deeper ones as their text.
 */
public class JsonSerializer {

    /**
     * A bean given at depth 0 nests objects at depths 0 to 3; values met at depth 4 are written as
     * their text.
     */
    private static final int MAX_DEPTH = 4;

    public JSONObject toJson(Object bean, int depth) throws JSONException {
        JSONObject json = new JSONObject();
        if (bean == null) {
            return json;
        }
        // getFields lists public fields only, inherited ones included.
        for (Field field : bean.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            Object value;
            try {
                value = field.get(bean);
            } catch (IllegalAccessException e) {
                continue;
            }
            if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
                json.put(field.getName(), value == null ? JSONObject.NULL : value);
            } else if (depth < MAX_DEPTH) {
                // The depth limit also ends a chain of objects that refer back to each other.
                json.put(field.getName(), toJson(value, depth + 1));
            } else {
                json.put(field.getName(), String.valueOf(value));
            }
        }
        return json;
    }
}
