package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.ironsource.analyticssdk.IronSourceAnalytics;
import com.ironsource.analyticssdk.appActivity.ISAnalyticsUserActivity;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's activity. The game script calls its static methods to show ads and receives the
 * results as script strings through cocosCallback.
 */
public class AppActivity extends Activity {

    private static final String TAG = "AppActivity";
    static final String ANALYTICS_APP_KEY = "gameAnalyticsKey";

    public static FrameLayout rootView;
    private static AppActivity app;

    BannerAdActivity bannerAd;
    InterstitialAdActivity interstitialAd;
    RewardAdActivity rewardAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
        rootView = new FrameLayout(this);
        setContentView(rootView);

        // Before the ad classes, whose first events are reported through sendMsg.
        IronSourceAnalytics.init(this, ANALYTICS_APP_KEY);
        bannerAd = new BannerAdActivity(this);
        interstitialAd = new InterstitialAdActivity(this);
        rewardAd = new RewardAdActivity(this);
    }

    public static void showBanner() {
        app.bannerAd.showAd();
    }

    public static void hideBanner() {
        app.bannerAd.hideAd();
    }

    public static void showInterstitial() {
        app.interstitialAd.showVideo();
    }

    public static void showRewardVideo() {
        app.rewardAd.showVideo();
    }

    /**
     * Hands a script string to the game on the UI thread.
     */
    public void cocosCallback(final String js) {
        runOnUiThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });
    }

    /**
     * Reports an ad event as an analytics custom activity named after the event.
     */
    public static void sendMsg(String event, String json) {
        try {
            IronSourceAnalytics.updateCustomActivity(new ISAnalyticsUserActivity(event, new JSONObject(json)));
        } catch (JSONException e) {
            Log.i(TAG, "sendMsg " + event + ": " + e.getMessage());
        }
    }
}
