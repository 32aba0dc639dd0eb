/*
 * Names three purchase groupings, each with a short code that toString() returns in place of the
 * constant name.
 */
package com.ironsource.analyticssdk.iap;

public enum ISAnalyticsPurchasingType {
    PURCHASE_ITEMS("pi"),
    PURCHASE_PLACEMENTS("pp"),
    ITEM_CATEGORIES("ic");

    private final String value;

    ISAnalyticsPurchasingType(String val) {
        this.value = val;
    }

    public String toString() {
        return value;
    }
}
