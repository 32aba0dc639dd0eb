/*
 * Callback by which the initializer passes the init configuration to the components that depend on
 * it.
 */
package com.ironsource.analyticssdk;

import com.ironsource.analyticssdk.model.ISAnalyticsInitResponseData;

/**
 * Receives the init configuration once it is fetched, or its fallback when the fetch fails.
 */
public interface IInitResponseParamsListener {
    void fetchInitParamsSucceeded(ISAnalyticsInitResponseData responseData);
}
