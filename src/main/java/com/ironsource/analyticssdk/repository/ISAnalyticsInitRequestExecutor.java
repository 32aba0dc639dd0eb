/*
 * Wraps one GET request to the init endpoint, built from a base URL and a query.
 */
package com.ironsource.analyticssdk.repository;

import android.util.Pair;

import com.ironsource.analyticssdknetworking.ISHttpService;
import com.ironsource.analyticssdknetworking.Response;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Sends the init request. A server that cannot be reached gives an empty response with code 0,
 * so the caller falls back as for any failed answer.
 */
public class ISAnalyticsInitRequestExecutor {
    private final String url;
    private final ArrayList<Pair<String, String>> headers;

    public ISAnalyticsInitRequestExecutor(String urlInit, String queryString, ArrayList<Pair<String, String>> headers) {
        // The query is appended as is, so it must carry its own leading separator.
        this.url = urlInit + queryString;
        this.headers = headers;
    }

    public Response sendRequest() {
        try {
            return ISHttpService.sendGETRequest(url, headers);
        } catch (IOException e) {
            // Only IOException is caught; any other failure reaches the caller.
            return new Response();
        }
    }
}
