/*
 * Connects the IronSource rewarded-video SDK to the Cocos script side: the constructor registers
 * this object as the listener and starts the first load. SDK callbacks forward each ad event to
 * the script through AppActivity.sendMsg and cocosCallback. Three shared fields tie the calls
 * together: loadState tracks loading, showVideoFlag blocks overlapping shows, and isReward carries
 * the reward from the reward callback to the close callback.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

/**视频监听*/
public class RewardAdActivity implements RewardedVideoListener {
    private static String TAG = "#DrawToPee:";
    private int retryAttempt;
    /**
     * 0 means no load pending, 1 means a load was requested, 2 means the SDK reported
     * availability; showVideo only starts a load from 0.
     */
    private int loadState = 0;
    private AppActivity appActivity;

    public RewardAdActivity(AppActivity activity) {
        appActivity = activity;
        Log.i(TAG, " init ");
        initAd();
    }

    private void initAd() {
        IronSource.setRewardedVideoListener(this);
        loadAd();
    }


    private void loadAd() {
        loadState = 1;
        Log.i(TAG, " init ");
        IronSource.loadRewardedVideo();
        AppActivity.sendMsg("AD_RV", "{'load': 0}");
    }

    /**
     * With the counter at 0, the first two failures (count 1, 2) retry; the third makes it 3,
     * resets it to 0 and skips loading, leaving loadState at 0 so the next showVideo call loads
     * again.
     */
    private void reloadAd() {
        loadState = 0;
        reloadVideoCount++;
        if(reloadVideoCount<3){
            loadAd();
        }else{
            reloadVideoCount = 0;
        }
    }

    public int reloadVideoCount = 0;

    @Override
    public void onRewardedVideoAdClicked(Placement placement) {

        // Log _ AdClick
        Log.i(TAG, "onRewardedVideoAdClicked");
        AppActivity.sendMsg("AD_RV", "{'click': 0}");
    }

    /**
     * Cleared when a show starts and set again on close or show failure, so only one show is in
     * flight at a time.
     */
    private boolean showVideoFlag = true;

    @Override
    public void onRewardedVideoAdClosed() {
        Log.i(TAG, "onRewardedVideoAdClosed");
        AppActivity.sendMsg("AD_RV", "{'close': 0}");
        showVideoFlag = true;
        // isReward is set only by onRewardedVideoAdRewarded, so the script gets videoFinish for a
        // rewarded view and videoClose otherwise.
        if (isReward) {
            appActivity.cocosCallback("cc.nativeAndroid.videoFinish();");
            AppActivity.sendMsg("AD_RV", "{'completed': 0}");
        } else {
            appActivity.cocosCallback("cc.nativeAndroid.videoClose();");
            AppActivity.sendMsg("AD_RV", "{'showfailed': 0}");
        }
        // The flag is reset before the next ad is preloaded, so it starts unrewarded.
        isReward = false;
        loadAd();
    }

    @Override
    public void onRewardedVideoAdEnded() {
        Log.i(TAG, "onRewardedVideoAdEnded");
    }

    @Override
    public void onRewardedVideoAdOpened() {

        // Log _ AdShow
        Log.i(TAG, "onRewardedVideoAdOpened");
        AppActivity.sendMsg("AD_RV", "{'fill': 0}");
    }

    private boolean isReward = false;

    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {

        // Log Reward
        Log.i(TAG, "onRewardedVideoAdRewarded");
        isReward = true;
    }

    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError error) {
        // Get information from the provided IronSourceError object
        int errorCode = error.getErrorCode();
        String msg = error.getErrorMessage();

        Log.i(TAG, "onRewardedVideoAdShowFailed - errorCode:" + errorCode + " msg:" + msg);

        Log.i(TAG, error.toString());
        showVideoFlag = true;
        isReward = false;
        appActivity.cocosCallback("cc.nativeAndroid.videoError();");
        AppActivity.sendMsg("AD_RV", "{'fillfailed': " + errorCode + "}");

        reloadAd();

    }

    @Override
    public void onRewardedVideoAdStarted() {

        // Log _ AdShow
        Log.i(TAG, "onRewardedVideoAdStarted");
        // Clears any earlier reward so this ad's close callback reflects only this view.
        isReward = false;
        AppActivity.sendMsg("AD_RV", "{'show': 0}");
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean available) {
        Log.i(TAG, "onRewardedVideoAvailabilityChanged - " + available);
        // This is set for both true and false reports, so showVideo will not start a load from
        // this state.
        loadState = 2;
    }


    public void showVideo() {
        Log.i(TAG, "showVideo--->" + IronSource.isRewardedVideoAvailable());
        // If either check fails, the script is told videoError right away instead of waiting.
        if (IronSource.isRewardedVideoAvailable() && showVideoFlag) {
            Log.i(TAG, "showVideo2");
            showVideoFlag = false;
            IronSource.showRewardedVideo();
        } else {
            appActivity.cocosCallback("cc.nativeAndroid.videoError();");
            if (loadState == 0) {
                loadAd();
            }
        }
    }
}
