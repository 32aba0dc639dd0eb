/*
 * Collects the user info key and value pairs set before init and renders them as one JSON object
 * on each call.
 */
package com.ironsource.analyticssdk.repository;

import com.ironsource.analyticssdk.userInfo.ISAnalyticsMetadata;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user info set before init, sent with every events batch.
 */
public class ISAnalyticsPreInitConfigRepository {
    private final List<ISAnalyticsMetadata> metaDataList = new ArrayList<>();

    public synchronized void addMetaDataList(List<ISAnalyticsMetadata> metaData) {
        // Entries are only added, never removed, so later lists append to earlier ones.
        metaDataList.addAll(metaData);
    }

    public synchronized JSONObject getMetaDataJson() throws JSONException {
        JSONObject json = new JSONObject();
        for (ISAnalyticsMetadata metadata : metaDataList) {
            // A repeated key keeps its last value, and a null value drops the key.
            json.put(metadata.getKey(), metadata.getValue());
        }
        return json;
    }
}
