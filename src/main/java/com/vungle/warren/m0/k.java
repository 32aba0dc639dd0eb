package com.vungle.warren.m0;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cookie: an id with named string values.
 */
public class k {
    final String id;
    final Map<String, String> values = new LinkedHashMap<>();

    public k(String id) {
        this.id = id;
    }

    /**
     * Sets one value.
     */
    public void e(String key, String value) {
        values.put(key, value);
    }

    /**
     * The id.
     */
    public String d() {
        return id;
    }

    /**
     * The values, as JSON text.
     */
    public String c() {
        return new JSONObject(values).toString();
    }
}
