package com.ironsource.analyticssdkeventsmodule;

/**
 * The clock that stamps events and measures time in the background.
 */
public class ISAnalyticsTimeUtils {

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
