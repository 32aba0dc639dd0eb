package com.vungle.warren.m0;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cookie: an id with named string values.
 */
public class k {
    final String a;
    final Map<String, String> b = new LinkedHashMap<>();

    public k(String id) {
        this.a = id;
    }

    /**
     * Sets one value.
     */
    public void e(String key, String value) {
        b.put(key, value);
    }

    /**
     * The id.
     */
    public String d() {
        return a;
    }

    /**
     * The values, as JSON text.
     */
    public String c() {
        return new JSONObject(b).toString();
    }
}
