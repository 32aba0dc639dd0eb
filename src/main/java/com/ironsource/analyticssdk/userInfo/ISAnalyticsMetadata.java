/*
 * Immutable key and value pair of user info, turned into one JSON entry by the pre-init config
 * repository.
 */
package com.ironsource.analyticssdk.userInfo;

/**
 * One key and value of user info.
 */
public class ISAnalyticsMetadata {
    private final String key;
    private final String value;

    public ISAnalyticsMetadata(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
