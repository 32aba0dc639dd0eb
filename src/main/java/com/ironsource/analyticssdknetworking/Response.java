package com.ironsource.analyticssdknetworking;

/**
 * An HTTP status code and body; code 0 and no body when no answer came.
 */
public class Response {
    public int responseCode;
    public byte[] data;
}
