// Stand-in for the Cocos2d-x engine's JS bridge (the engine is not rebuilt here): logs each
// script string that the Java side hands to the game script.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    /**
     * The engine's evalString runs the script in its JavaScript engine instead of logging it.
     */
    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
