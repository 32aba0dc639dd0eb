/*
 * Collects the resource names the app declares before init and answers whether a resource update
 * uses a declared currency.
 */
package com.ironsource.analyticssdk.appResources;

import com.ironsource.analyticssdk.ISAnalyticsUtils;

import org.json.JSONObject;

/**
 * The app resources set before init, as JSON arrays keyed by resource type code, for example
 * {"cu":["coins","gems"]}.
 */
public class ISAnalyticsAppResourcesManager {
    private final JSONObject resources = new JSONObject();

    /**
     * Adding the same value twice stores it twice.
     */
    public synchronized void setAppResource(ISAnalyticsResourceType type, String value) {
        ISAnalyticsUtils.addToJsonArray(resources, type.toString(), value);
    }

    /**
     * Returns the live object, not a copy, so the caller sees later additions.
     */
    public synchronized JSONObject getResourceJson() {
        return resources;
    }

    /**
     * True when the update's currency is among the currencies set.
     */
    public synchronized boolean isAppResourcesExist(ISAnalyticsResourceUpdate update) {
        // With {"cu":["coins"]}, an update in "coins" gives true and one in "gems" false; amount
        // and action play no part.
        return ISAnalyticsUtils.jsonArrayContains(resources, ISAnalyticsResourceType.CURRENCY.toString(), update.getCurrency());
    }
}
