package com.vungle.warren;

import android.util.Log;

public class VungleLogger {

    /**
     * Logs an error under the caller's tag.
     */
    public static void c(String tag, String message) {
        Log.e(tag, message);
    }
}
