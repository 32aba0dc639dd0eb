/*
 * Turns activity pause, resume and stop calls into app-level foreground and background events for
 * its own listeners. It keeps two flags across calls, and the order in which Android delivers
 * callbacks decides the result. A stop while no activity is resumed means the app left the screen,
 * and a resume after such a stop means it came back.
 */
package com.ironsource.analyticssdk.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ISAnalyticsBackgroundManager implements IApplicationLifecycleListener {

    private List<IApplicationBackgroundListener> listeners =
            new CopyOnWriteArrayList<>();
    boolean wasStopped = false;
    boolean isResumed = false;

    private boolean inForeground = true;

    private enum AppMovement {MOVE_TO_FOREGROUND, MOVE_TO_BACKGROUND}

    public ISAnalyticsBackgroundManager(Context context) {}

    private void dispatchAppMovement(AppMovement appMovement) {

        boolean toForeground = AppMovement.MOVE_TO_FOREGROUND == appMovement;
        inForeground = toForeground;
        if (toForeground) {
            for (IApplicationBackgroundListener listener : listeners) {
                listener.appMovedToForeground();
            }
        } else {
            for (IApplicationBackgroundListener listener : listeners) {
                listener.appMovedToBackground();
            }
        }
    }

    @Override
    public void activityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void activityDestroyed(Activity activity) {
    }

    @Override
    public void activityPaused(Activity activity) {
        // Clearing wasStopped here means a stop left over from switching between activities cannot
        // later make a resume look like a return from the background.
        this.isResumed = false;
        this.wasStopped = false;
    }

    @Override
    public void activityResumed(Activity activity) {
        this.isResumed = true;

        if (this.wasStopped) {
            dispatchAppMovement(AppMovement.MOVE_TO_FOREGROUND);
        }
        this.wasStopped = false;
    }

    @Override
    public void activitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void activityStarted(Activity activity) {
    }

    @Override
    public void activityStopped(Activity activity) {
        this.wasStopped = true;
        // Example: going from activity A to B runs A paused, B resumed, A stopped. isResumed is
        // true at that stop, so nothing is sent. Leaving the app runs paused and then stopped with
        // isResumed false, so the background event is sent.
        if (!this.isResumed) {
            dispatchAppMovement(AppMovement.MOVE_TO_BACKGROUND);
        }
    }

    public void addListener(IApplicationBackgroundListener listener) {
        if (listener != null && !this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(IApplicationBackgroundListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }
}
