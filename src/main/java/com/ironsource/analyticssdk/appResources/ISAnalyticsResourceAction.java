/*
 * Resource action kinds for a resource update; EARN is the only action defined.
 */
package com.ironsource.analyticssdk.appResources;

/**
 * getValue gives the short code sent with the event.
 */
public enum ISAnalyticsResourceAction {
    EARN("e");

    private final String value;

    ISAnalyticsResourceAction(String val) {
        this.value = val;
    }

    public String getValue() {
        return value;
    }
}
