/*
 * Holds the per-app identity that the common block of each batch reads; only the user id changes
 * after construction.
 */
package com.ironsource.analyticssdk;

import android.content.Context;

import com.ironsource.analyticssdk.repository.ISAnalyticsPreInitConfigRepository;

/**
 * The identity sent with every request: app key, app user id, and the analytics user id (auId),
 * which is made once per install and kept in shared preferences, so it is never null.
 */
public class ISAnalyticsConfigFile {
    private final String applicationKey;
    private final String auId;
    private String userId;

    public ISAnalyticsConfigFile(Context context, String applicationKey, ISAnalyticsPreInitConfigRepository preInitConfigRepository) {
        this.applicationKey = applicationKey;
        // The auId is read, or created and stored, under the "auId" preference key, so every
        // instance gets the same value for the install.
        this.auId = ISAnalyticsUtils.getStoredUuid(context, "auId");
    }

    public String getApplicationKey() {
        return applicationKey;
    }

    public String getAuId() {
        return auId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Until this is called the user id stays null, and the batch block then leaves it out.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSdkVersion() {
        return IronSourceAnalytics.getSdkVersion();
    }
}
