/*
 * Collects the purchase item, placement and category names declared before init, and checks a
 * purchase against them.
 */
package com.ironsource.analyticssdk.iap;

import com.ironsource.analyticssdk.ISAnalyticsUtils;

import org.json.JSONObject;

import java.util.List;

/**
 * The IAP settings set before init, as JSON arrays keyed by purchasing type code, for example
 * {"pi":["sword"],"pp":["shop"],"ic":["weapons"]}.
 */
public class ISAnalyticsInAppPurchaseSettingsManager {
    private final JSONObject settings = new JSONObject();

    public synchronized void addIAPSettings(ISAnalyticsPurchasingType type, List<String> values) {
        // Each value is appended in list order, and a value already present is stored again.
        for (String value : values) {
            ISAnalyticsUtils.addToJsonArray(settings, type.toString(), value);
        }
    }

    public synchronized JSONObject getIAPSettings() {
        return settings;
    }

    /**
     * True when the purchase's item, placement and category are each among the values set for
     * their type.
     */
    public synchronized boolean isIAPSettingsExist(ISAnalyticsInAppPurchase purchase) {
        // For example, with {"pi":["sword"],"pp":["shop"],"ic":["weapons"]}, a sword bought in
        // "shop" under "weapons" gives true; any single mismatch, or a type with nothing set,
        // gives false.
        return ISAnalyticsUtils.jsonArrayContains(settings, ISAnalyticsPurchasingType.PURCHASE_ITEMS.toString(), purchase.getPurchasedItem())
                && ISAnalyticsUtils.jsonArrayContains(settings, ISAnalyticsPurchasingType.PURCHASE_PLACEMENTS.toString(), purchase.getPurchasedPlacement())
                && ISAnalyticsUtils.jsonArrayContains(settings, ISAnalyticsPurchasingType.ITEM_CATEGORIES.toString(), purchase.getCategory());
    }
}
