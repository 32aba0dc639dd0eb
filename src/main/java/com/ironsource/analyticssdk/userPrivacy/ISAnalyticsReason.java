/*
 * Reasons for a privacy restriction; the code from toString becomes the value in the privacy JSON.
 */
package com.ironsource.analyticssdk.userPrivacy;

/**
 * toString gives the short code rather than the constant name when serialized.
 */
public enum ISAnalyticsReason {
    GDPR("gdpr");

    private final String value;

    ISAnalyticsReason(String val) {
        this.value = val;
    }

    public String toString() {
        return value;
    }
}
