/*
 * Starts the init fetch and passes its result on. Components register as listeners before
 * initialize runs. When the repository reports completion, each listener gets the configuration in
 * registration order. The events manager is called after all of them, so its batch check runs once
 * the other components hold the new values.
 */
package com.ironsource.analyticssdk;

import android.content.Context;

import com.ironsource.analyticssdk.appResources.ISAnalyticsAppResourcesManager;
import com.ironsource.analyticssdk.eventsbatch.ISAnalyticsEventsManager;
import com.ironsource.analyticssdk.model.ISAnalyticsInitResponseData;
import com.ironsource.analyticssdk.repository.ISAnalyticsInitConfigurationRepository;
import com.ironsource.analyticssdk.repository.RepositoryCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fetches the init configuration and hands it to every listener, then to the events manager.
 */
public class ISAnalyticsInitializer {
    private final ISAnalyticsInitConfigurationRepository configurationRepository;
    private final ISAnalyticsEventsManager eventsManager;
    /**
     * A copy-on-write list lets registration happen while a callback is iterating; a listener
     * added that way is not seen by that pass.
     */
    private final List<IInitResponseParamsListener> listeners = new CopyOnWriteArrayList<>();

    public ISAnalyticsInitializer(ISAnalyticsConfigFile configFile, ISAnalyticsInitConfigurationRepository configurationRepository, ISAnalyticsEventsManager eventsManager) {
        this.configurationRepository = configurationRepository;
        this.eventsManager = eventsManager;
    }

    /**
     * A listener added after the fetch has completed never receives that result.
     */
    public void addInitResponseParamsListener(IInitResponseParamsListener listener) {
        listeners.add(listener);
    }

    public void initialize(Context context, String sessionId, ISAnalyticsAppResourcesManager appResourcesManager) {
        configurationRepository.getConfiguration(context, new RepositoryCallback<ISAnalyticsInitResponseData>() {
            @Override
            public void onComplete(ISAnalyticsInitResponseData result) {
                for (IInitResponseParamsListener listener : listeners) {
                    listener.fetchInitParamsSucceeded(result);
                }
                eventsManager.fetchInitParamsSucceeded(result);
            }
        });
    }
}
