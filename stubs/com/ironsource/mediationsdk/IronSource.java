// Stand-in for the ad mediation SDK (not rebuilt here): every load fills, every show opens and
// closes, and each callback is posted on the main looper, as the SDK reports on the UI thread.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {
    private static final String TAG = "IronSource";
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;
    private static boolean interstitialReady;
    private static boolean rewardedVideoAvailable;

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    /**
     * This stub always reports a load, whereas the real SDK can call onBannerAdLoadFailed instead.
     * That path is reached here only when a test calls the listener itself.
     */
    public static void loadBanner(IronSourceBannerLayout banner) {
        main.post(() -> {
            if (!banner.destroyed && banner.listener != null) {
                banner.listener.onBannerAdLoaded();
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.destroyed = true;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /**
     * This never fails here, unlike the real SDK, which reports a failed load such as no fill
     * through onInterstitialAdLoadFailed.
     */
    public static void loadInterstitial() {
        main.post(() -> {
            interstitialReady = true;
            interstitialListener.onInterstitialAdReady();
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        if (!interstitialReady) {
            main.post(() -> interstitialListener.onInterstitialAdShowFailed(
                    new IronSourceError(509, "No interstitial loaded")));
            return;
        }
        interstitialReady = false;
        main.post(() -> {
            Log.i(TAG, "interstitial shown");
            interstitialListener.onInterstitialAdOpened();
            interstitialListener.onInterstitialAdShowSucceeded();
            interstitialListener.onInterstitialAdClosed();
        });
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void loadRewardedVideo() {
        main.post(() -> {
            rewardedVideoAvailable = true;
            rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static void showRewardedVideo() {
        if (!rewardedVideoAvailable) {
            main.post(() -> rewardedVideoListener.onRewardedVideoAdShowFailed(
                    new IronSourceError(509, "No rewarded video available")));
            return;
        }
        rewardedVideoAvailable = false;
        main.post(() -> {
            Log.i(TAG, "rewarded video played");
            Placement placement = new Placement();
            rewardedVideoListener.onRewardedVideoAdOpened();
            rewardedVideoListener.onRewardedVideoAdStarted();
            rewardedVideoListener.onRewardedVideoAdEnded();
            rewardedVideoListener.onRewardedVideoAdRewarded(placement);
            rewardedVideoListener.onRewardedVideoAdClosed();
            rewardedVideoListener.onRewardedVideoAvailabilityChanged(false);
        });
    }
}
