package com.ironsource.analyticssdkeventsmodule;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event: its id ("eid"), session id ("sid"), time ("ts") and the fields added by extend.
 */
public class EventData {
    private final JSONObject data = new JSONObject();

    public EventData(int eventId, String sessionId) {
        extend("eid", eventId);
        extend("sid", sessionId);
        extend("ts", ISAnalyticsTimeUtils.getCurrentTime());
    }

    /**
     * A heartbeat, which carries the interval it was sent at.
     */
    public EventData(int eventId, String sessionId, long timeIntervalMS) {
        this(eventId, sessionId);
        extend("hbi", timeIntervalMS);
    }

    /**
     * A null value leaves the key out.
     */
    public void extend(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            Log.d("IronSourceAnalytics", key + " value not supported");
        }
    }

    public JSONObject toJson() {
        return data;
    }
}
