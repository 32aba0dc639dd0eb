/*
 * Registers itself with the Application for activity lifecycle callbacks as soon as it is built,
 * and passes each callback on to its own listeners. Each Android callback maps to the listener
 * method for the same event and passes the activity and any Bundle through unchanged. Listeners
 * are held in a copy-on-write list, so one can be added or removed while a callback is being
 * delivered without breaking the loop.
 */
package com.ironsource.analyticssdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ISAnalyticsApplicationLifecycleManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Iteration walks a snapshot of the list, so a listener added during a dispatch is first
     * called on the next event.
     */
    private List<IApplicationLifecycleListener> listeners =
            new CopyOnWriteArrayList<>();

    public ISAnalyticsApplicationLifecycleManager(Context context) {
        // The application context lasts as long as the process, so this registration outlives the
        // Activity or other Context that was passed in.
        Application application = (Application) context.getApplicationContext();
        if (application != null) {
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public void addListener(IApplicationLifecycleListener listener) {
        // Null and already-present listeners are ignored, so a listener that is registered twice
        // is still called once per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (IApplicationLifecycleListener listener : listeners) {
            if (listener != null) {
                listener.activityCreated(activity, savedInstanceState);
            }
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        for (IApplicationLifecycleListener listener : listeners) {
            if (listener != null) {
                listener.activityDestroyed(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (IApplicationLifecycleListener listener : listeners) {
            if (listener != null) {
                listener.activityPaused(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (IApplicationLifecycleListener listener : listeners) {
            if (listener != null) {
                listener.activityResumed(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (IApplicationLifecycleListener listener : listeners) {
            if (listener != null) {
                listener.activitySaveInstanceState(activity, outState);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (IApplicationLifecycleListener listener : listeners) {
            if (listener != null) {
                listener.activityStarted(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (IApplicationLifecycleListener listener : listeners) {
            if (listener != null) {
                listener.activityStopped(activity);
            }
        }
    }

    public void removeListener(IApplicationLifecycleListener listener) {
        // Removing a listener that was never added does nothing.
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }
}
