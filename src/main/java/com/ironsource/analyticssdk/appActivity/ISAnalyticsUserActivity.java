/*
 * Immutable pair of name and properties for a custom activity; the properties object is kept by
 * reference, so later edits by the caller show through.
 */
package com.ironsource.analyticssdk.appActivity;

import org.json.JSONObject;

/**
 * A custom activity: its name and its properties.
 */
public class ISAnalyticsUserActivity {
    private final String name;
    private final JSONObject property;

    public ISAnalyticsUserActivity(String name, JSONObject property) {
        this.name = name;
        this.property = property;
    }

    public String getName() {
        return name;
    }

    public JSONObject getProperty() {
        return property;
    }
}
