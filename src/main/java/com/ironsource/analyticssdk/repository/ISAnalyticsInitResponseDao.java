/*
 * Builds the init configuration, either from defaults alone or from response JSON laid over those
 * defaults.
 */
package com.ironsource.analyticssdk.repository;

import com.ironsource.analyticssdk.model.ISAnalyticsInitResponseData;

import org.json.JSONObject;

/**
 * Reads the init response; a value the response leaves out keeps its default.
 */
public class ISAnalyticsInitResponseDao {

    /**
     * The defaults claim that the server holds everything, so nothing is uploaded without an
     * answer from it.
     */
    public static ISAnalyticsInitResponseData defaultInitConfig() {
        ISAnalyticsInitResponseData data = new ISAnalyticsInitResponseData();
        data.appResourcesExist = true;
        data.iapSettingsExist = true;
        // One minute between heartbeats, 30 seconds in the background before a new session, and a
        // batch every 10 events.
        data.heartBeatIntervalMS = 60000;
        data.sessionTimeoutMS = 30000;
        data.eventsBatchSize = 10;
        return data;
    }

    public static ISAnalyticsInitResponseData fromJson(JSONObject json) {
        ISAnalyticsInitResponseData data = defaultInitConfig();
        // Each key falls back to its default, so {"bs":5} gives a batch size of 5 and leaves the
        // rest as in defaultInitConfig.
        data.appResourcesExist = json.optBoolean("ar", data.appResourcesExist);
        data.iapSettingsExist = json.optBoolean("iap", data.iapSettingsExist);
        data.heartBeatIntervalMS = json.optLong("hb", data.heartBeatIntervalMS);
        data.sessionTimeoutMS = json.optLong("st", data.sessionTimeoutMS);
        data.eventsBatchSize = json.optInt("bs", data.eventsBatchSize);
        return data;
    }
}
