/*
 * Result callbacks for a request: success, or failure with the HTTP status code.
 */
package com.ironsource.analyticssdk.network;

public interface IResponseListener {
    void onResponseSuccess();

    void onResponseFailed(int httpStatusCode);
}
