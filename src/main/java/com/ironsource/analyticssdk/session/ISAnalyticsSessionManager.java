/*
 * Tracks the current session id from the app's background and foreground moves. The timeout comes
 * from the init callback, and the background time stamped on leaving is compared on return.
 * sessionTimeoutMS stays 0 until updateInitParams runs, so until then every return to the
 * foreground starts a new session.
 */
package com.ironsource.analyticssdk.session;

import com.ironsource.analyticssdk.IInitResponseParamsListener;
import com.ironsource.analyticssdk.eventsbatch.ISAnalyticsEventsManager;
import com.ironsource.analyticssdk.lifecycle.IApplicationBackgroundListener;
import com.ironsource.analyticssdk.model.ISAnalyticsInitResponseData;
import com.ironsource.analyticssdkeventsmodule.ISAnalyticsTimeUtils;

import java.util.UUID;

/**
 * A session lasts until the app comes back from a stay in the background of at least the
 * session timeout. Moving to the background sends the events stored so far.
 */
public class ISAnalyticsSessionManager implements IInitResponseParamsListener, IApplicationBackgroundListener {
    private final ISAnalyticsEventsManager eventsManager;
    private volatile String currentSessionId;
    private volatile long sessionTimeoutMS;
    private long backgroundTime;

    public ISAnalyticsSessionManager(ISAnalyticsEventsManager eventsManager) {
        this.eventsManager = eventsManager;
    }

    public void updateInitParams(ISAnalyticsInitResponseData responseData) {
        sessionTimeoutMS = responseData.sessionTimeoutMS;
    }

    public void startSession() {
        // Makes a fresh random id; getCurrentSessionId returns null until the first call.
        currentSessionId = UUID.randomUUID().toString();
    }

    public String getCurrentSessionId() {
        return currentSessionId;
    }

    @Override
    public void fetchInitParamsSucceeded(ISAnalyticsInitResponseData responseData) {
        updateInitParams(responseData);
    }

    @Override
    public void appMovedToForeground() {
        // For example, a background stamp of 1000, a foreground time of 31000 and a 30000 timeout
        // give 30000 >= 30000, so a new session starts; at 30999 it would not.
        if (ISAnalyticsTimeUtils.getCurrentTime() - backgroundTime >= sessionTimeoutMS) {
            startSession();
        }
    }

    @Override
    public void appMovedToBackground() {
        backgroundTime = ISAnalyticsTimeUtils.getCurrentTime();
        eventsManager.sendEvents();
    }
}
