/*
 * Keeps one reason per restriction. The base block builder reads it on every batch, so changes
 * apply to the next batch.
 */
package com.ironsource.analyticssdk.userPrivacy;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.EnumMap;
import java.util.Map;

/**
 * The privacy restrictions in force, each with its reason.
 */
public class ISAnalyticsUserPrivacyManager {
    private final Map<ISAnalyticsPrivacyRestriction, ISAnalyticsReason> restrictions =
            new EnumMap<>(ISAnalyticsPrivacyRestriction.class);

    public synchronized void setPrivacyRestriction(ISAnalyticsPrivacyRestriction restriction, boolean restrict, ISAnalyticsReason reason) {
        // Restricting again replaces the reason; lifting a restriction that is not set changes
        // nothing.
        if (restrict) {
            restrictions.put(restriction, reason);
        } else {
            restrictions.remove(restriction);
        }
    }

    public synchronized boolean isRestricted(ISAnalyticsPrivacyRestriction restriction) {
        return restrictions.containsKey(restriction);
    }

    /**
     * For example {"aid":"gdpr"}.
     */
    public synchronized JSONObject getPrivacyJson() throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<ISAnalyticsPrivacyRestriction, ISAnalyticsReason> entry : restrictions.entrySet()) {
            // EnumMap yields entries in enum order, and a null reason is written as the text
            // "null".
            json.put(entry.getKey().toString(), String.valueOf(entry.getValue()));
        }
        return json;
    }
}
