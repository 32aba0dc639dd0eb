/*
 * One mediation name, whose toString() gives the display form rather than the constant name
 * IRONSOURCE.
 */
package com.ironsource.analyticssdk.impressionData;

public enum ISAnalyticsMediationName {
    IRONSOURCE("ironSource");

    private final String value;
    ISAnalyticsMediationName(String mediationName) {
        this.value = mediationName;
    }

    public String toString() {
        return value;
    }
}
