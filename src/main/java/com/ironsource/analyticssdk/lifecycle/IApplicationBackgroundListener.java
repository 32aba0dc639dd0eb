/*
 * Callbacks for the app moving between foreground and background.
 */
package com.ironsource.analyticssdk.lifecycle;

public interface IApplicationBackgroundListener {
    void appMovedToForeground();

    void appMovedToBackground();
}
