/*
 * Encodes JSON text for the init request query.
 */
package com.ironsource.analyticssdk.repository;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class ISAnalyticsInitUtils {

    /**
     * Base64 of the JSON text, so that it travels as one query value.
     */
    public static String encodeJson(String json) {
        // NO_WRAP omits line breaks; for example, "{}" encodes to "e30=".
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
