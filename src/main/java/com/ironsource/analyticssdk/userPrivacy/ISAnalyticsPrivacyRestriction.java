/*
 * Privacy restriction kinds; the code from toString becomes the key in the privacy JSON.
 */
package com.ironsource.analyticssdk.userPrivacy;

/**
 * toString gives the short code rather than the constant name when serialized.
 */
public enum ISAnalyticsPrivacyRestriction {
    ADVERTISING_ID("aid");

    private final String value;

    ISAnalyticsPrivacyRestriction(String val) {
        this.value = val;
    }

    public String toString() {
        return value;
    }
}
