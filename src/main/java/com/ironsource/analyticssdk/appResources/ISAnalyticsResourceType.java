/*
 * Resource type kinds; the short code from toString is the JSON key under which the resources
 * manager files values.
 */
package com.ironsource.analyticssdk.appResources;

/**
 * toString gives the short code rather than the constant name when serialized.
 */
public enum ISAnalyticsResourceType {
    CURRENCY("cu");

    private final String value;

    ISAnalyticsResourceType(String val) {
        this.value = val;
    }

    public String toString() {
        return value;
    }
}
