/*
 * Reads the platform's default WebView user agent, hands it to the caller's Consumer, then saves
 * it through the repository; before API 17, or on any exception, the Consumer receives null.
 */
package com.vungle.warren.utility.b0;

import android.content.Context;
import android.os.Build;
import android.util.AndroidRuntimeException;
import android.webkit.WebSettings;

import androidx.core.util.Consumer;

import com.vungle.warren.VungleLogger;
import com.vungle.warren.m0.k;
import com.vungle.warren.o0.d;
import com.vungle.warren.o0.j;

public class c_2 {
    private final String tag = c_2.class.getSimpleName();
    private final Context context;
    private final j repository;

    public c_2(Context context, j repository) {
        this.context = context;
        this.repository = repository;
    }

    // Stores the user agent in the database.
    private void storeUserAgent(String ua) throws d.a_2 {
        // The record key and the stored field are both named "userAgent"; the d.a_2 declared by
        // the repository call propagates to b(), which catches it.
        k cookie = new k("userAgent");
        cookie.e("userAgent", ua);
        repository.h0(cookie);
    }

    public void b(Consumer<String> acceptor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                String ua = WebSettings.getDefaultUserAgent(context);
                // The value is accepted before it is stored, so a storage exception leads to a
                // second accept call, this time with null.
                acceptor.accept(ua);
                storeUserAgent(ua);
            } catch (Exception e) {
                if (e instanceof d.a_2) {
                    VungleLogger.c(tag, "Ran into database issue");
                }
                if (e instanceof AndroidRuntimeException) {
                    VungleLogger.c(tag, "WebView could be missing here");
                }
                acceptor.accept(null);
            }
        } else {
            acceptor.accept(null);
        }
    }
}
