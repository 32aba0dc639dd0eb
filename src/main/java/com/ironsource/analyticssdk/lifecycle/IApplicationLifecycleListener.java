/*
 * Per-activity lifecycle callbacks from creation to destruction, each receiving the activity and,
 * for create and save, its state bundle.
 */
package com.ironsource.analyticssdk.lifecycle;

import android.app.Activity;
import android.os.Bundle;

public interface IApplicationLifecycleListener {
    void activityCreated(Activity activity, Bundle savedInstanceState);

    void activityDestroyed(Activity activity);

    void activityPaused(Activity activity);

    void activityResumed(Activity activity);

    void activitySaveInstanceState(Activity activity, Bundle outState);

    void activityStarted(Activity activity);

    void activityStopped(Activity activity);
}
