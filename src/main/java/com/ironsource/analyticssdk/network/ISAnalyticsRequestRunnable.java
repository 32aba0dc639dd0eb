/*
 * When run, sends one POST with the given URL, body and headers, and reports the HTTP outcome to
 * the listener.
 */
package com.ironsource.analyticssdk.network;

import android.util.Pair;

import com.ironsource.analyticssdknetworking.ISHttpService;
import com.ironsource.analyticssdknetworking.Response;

import java.util.ArrayList;

public class ISAnalyticsRequestRunnable implements Runnable {

    private String url;
    private ArrayList<Pair<String, String>> headers;
    private IResponseListener listener;
    private String body;

    public ISAnalyticsRequestRunnable(String url, String body, ArrayList<Pair<String, String>> headers, IResponseListener listener) {
        this.url = url;
        this.headers = headers;
        this.body = body;
        this.listener = listener;
    }

    private void postRequest(String url, String body, ArrayList<Pair<String, String>> headers) {
        try {

            Response response = ISHttpService.sendPOSTRequest(url, body, headers);
            // Any 2xx code from 200 through 299 counts as success. Other codes, for example 404,
            // go to onResponseFailed with that code. An exception thrown by the send reaches
            // neither callback, because the catch below ends the call.
            if (response.responseCode >= 200 && response.responseCode <= 299) {
                this.listener.onResponseSuccess();
            } else {
                this.listener.onResponseFailed(response.responseCode);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void run() {
        postRequest(url, body, headers);
    }
}
