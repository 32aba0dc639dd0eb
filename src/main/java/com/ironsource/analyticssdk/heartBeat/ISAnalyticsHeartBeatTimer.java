/*
 * Schedules the heartbeat runnable on its own single-thread scheduler. appMovedToForeground starts
 * it and appMovedToBackground cancels it. The interval is read from the runnable's mTimeIntervalMS
 * only when scheduling, so a new interval takes effect only through a reschedule.
 * fetchInitParamsSucceeded reschedules only while the timer is running.
 */
package com.ironsource.analyticssdk.heartBeat;

import com.ironsource.analyticssdk.IInitResponseParamsListener;
import com.ironsource.analyticssdk.lifecycle.IApplicationBackgroundListener;
import com.ironsource.analyticssdk.model.ISAnalyticsInitResponseData;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs the heartbeat at the configured interval while the app is in the foreground. A new
 * interval from the init response restarts a running timer.
 */
public class ISAnalyticsHeartBeatTimer implements IInitResponseParamsListener, IApplicationBackgroundListener {
    private final ISAnalyticsHeartBeatReportRunnable heartBeatRunnable;
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Non-null exactly while a heartbeat is scheduled, and guarded by this object's lock.
     */
    private ScheduledFuture<?> scheduled;

    public ISAnalyticsHeartBeatTimer(ISAnalyticsHeartBeatReportRunnable heartBeatRunnable) {
        this.heartBeatRunnable = heartBeatRunnable;
    }

    public void updateInitResponse(ISAnalyticsInitResponseData responseData) {
        heartBeatRunnable.mTimeIntervalMS = responseData.heartBeatIntervalMS;
    }

    public synchronized void startTimer() {
        // Cancelling first keeps at most one schedule alive when the foreground move is reported
        // twice.
        stopTimer();
        long interval = heartBeatRunnable.mTimeIntervalMS;
        // The first beat comes one interval after the start, not at once; the interval must be
        // positive, since scheduleAtFixedRate rejects zero or less.
        scheduled = scheduler.scheduleAtFixedRate(heartBeatRunnable, interval, interval, TimeUnit.MILLISECONDS);
    }

    private synchronized void stopTimer() {
        if (scheduled != null) {
            // cancel(false) lets a beat that is already running finish.
            scheduled.cancel(false);
            scheduled = null;
        }
    }

    @Override
    public synchronized void fetchInitParamsSucceeded(ISAnalyticsInitResponseData responseData) {
        updateInitResponse(responseData);
        if (scheduled != null) {
            startTimer();
        }
    }

    @Override
    public void appMovedToForeground() {
        startTimer();
    }

    @Override
    public void appMovedToBackground() {
        stopTimer();
    }
}
