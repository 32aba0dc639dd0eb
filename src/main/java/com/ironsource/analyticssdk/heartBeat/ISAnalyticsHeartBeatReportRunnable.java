/*
 * Logs one heartbeat event each time run() is called: it reads the current session id from the
 * session manager and passes an EventData with code 220, that id and mTimeIntervalMS to the events
 * manager.
 */
package com.ironsource.analyticssdk.heartBeat;

import com.ironsource.analyticssdk.eventsbatch.ISAnalyticsEventsManager;
import com.ironsource.analyticssdk.session.ISAnalyticsSessionManager;
import com.ironsource.analyticssdkeventsmodule.EventData;

public class ISAnalyticsHeartBeatReportRunnable implements Runnable {

    /**
     * This field is public and the constructor does not set it, so it stays 0 unless the owner
     * assigns it before run().
     */
    public long mTimeIntervalMS;
    private ISAnalyticsSessionManager sessionManager;
    private final ISAnalyticsEventsManager eventsManager;

    public ISAnalyticsHeartBeatReportRunnable(ISAnalyticsSessionManager sessionManager, ISAnalyticsEventsManager eventsManager) {
        this.sessionManager = sessionManager;
        this.eventsManager = eventsManager;
    }

    @Override
    public void run() {
        EventData data = new EventData(220,
                sessionManager.getCurrentSessionId(),
                this.mTimeIntervalMS);
        eventsManager.log(data);
    }
}
