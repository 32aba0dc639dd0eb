/*
 * Runs an IronSource interstitial for the game: it registers itself as listener, preloads on
 * construction, mirrors loadState to the script side with setInterState(n), and reports events
 * through AppActivity.sendMsg under "AD_Inter". showVideo either shows a ready ad or starts a load
 * under a loading dialog. A cleared showVideoFlag marks that pending request, so
 * onInterstitialAdReady shows the ad when it arrives.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class InterstitialAdActivity implements InterstitialListener {

    private static String           TAG                      = "#DrawToPee-InterstitialAd:";
    private AppActivity             appActivity;


    /**
     * True when no show request is pending; showVideo clears it, and dismissLoading or a closed ad
     * set it back.
     */
    private  boolean showVideoFlag = true;
    private  boolean isReward =  false;


    private int retryAttempt;
    /**
     * 0 unloaded, 1 loading, 2 loaded; showVideo starts a load itself only from 0.
     */
    private int loadState =0;
    public int reloadVideoCount =0;

    public InterstitialAdActivity(AppActivity context) {
        appActivity = context;

        loadState = 0;
        appActivity.cocosCallback( "setInterState(0);"  );
        Log.i(TAG, " init ");
        initAd();

    }

    private void initAd() {
        // Registered before the first load so that the ready or failed callback for that load is
        // not missed.
        IronSource.setInterstitialListener(this);
        loadAd();
    }



    private void loadAd() {
        //STATE: Loading
        //状态：加载中
        loadState = 1;
        appActivity.cocosCallback( "setInterState(1);"  );

        IronSource.loadInterstitial();
    }

    private void reloadAd() {
        //STATE: Unloaded
        //状态：未加载
        loadState = 0;
        appActivity.cocosCallback( "setInterState(0);"  );

        // Trace: from 0, the first and second calls load again (1 and 2 are below 3); the third
        // reaches 3, resets to 0 and stops, leaving loadState 0 for showVideo to restart. The
        // count is not reset on success, so it spans separate loads.
        reloadVideoCount++;

        if (reloadVideoCount < 3){
            loadAd();

        }else {
            reloadVideoCount =0;
        }
    }

    @Override
    public void onInterstitialAdReady() {
        Log.i(TAG, "onInterstitialAdReady");

        //STATE: Loaded
        //状态：已加载
        loadState = 2;
        appActivity.cocosCallback( "setInterState(2);"  );

        //上次点击显示后 onInterstitialAdReady 返回，表示可以进行展示
        if( !showVideoFlag && IronSource.isInterstitialReady()){
            // The loading dialog stays up until onInterstitialAdClosed dismisses it.
            IronSource.showInterstitial();
        }

        AppActivity.sendMsg("AD_Inter","{'fill': 0}");
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError error) {
        Log.i(TAG, "onInterstitialAdLoadFailed - errorCode:"+error.getErrorCode()+" msg:"+error.getErrorMessage());
        Log.i(TAG,error.toString());


        //如果点击展示前加载失败:则取消loading
        if(!showVideoFlag) {
            dismissLoading();
        }

        AppActivity.sendMsg("AD_Inter","{'fillfailed': "+ error .getErrorCode() +"}");

        reloadAd();
    }

    @Override
    public void onInterstitialAdOpened() {
        Log.i(TAG, "onInterstitialAdOpened");
        AppActivity.sendMsg("AD_Inter","{'show': 0}");
    }

    @Override
    public void onInterstitialAdClosed() {
        Log.i(TAG, "onInterstitialAdClosed");


        // Reset here as well as in dismissLoading, whose runnable sets it only once the UI thread
        // runs it.
        showVideoFlag = true;

        dismissLoading();
        // The next ad is preloaded right after close, so loadState goes back to 1.
        loadAd();

        AppActivity.sendMsg("AD_Inter","{'close': 0}");
    }

    @Override
    public void onInterstitialAdShowSucceeded() {
        Log.i(TAG, "onInterstitialAdShowSucceeded");
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError error) {
        Log.i(TAG, "onInterstitialAdShowFailed - errorCode:"+error.getErrorCode()+" msg:"+error.getErrorMessage());

        //如果点击展示时:失败 则取消loading
        if(!showVideoFlag){
            dismissLoading();
            AppActivity.sendMsg("AD_Inter","{'showfailed': 0}");
        }

        // reloadAd then sets 0 again and counts this as one of its retries.
        loadState = 0;
        appActivity.cocosCallback( "setInterState(0);"  );

        reloadAd();
    }

    @Override
    public void onInterstitialAdClicked() {
        Log.i(TAG, "onInterstitialAdClicked");
    }


    /**
     * Call this function to show the video.
     */
    public void showVideo()
    {
        Log.i(TAG, "showVideo");

        AppActivity.sendMsg("AD_Inter","{'request': 0}");

        if (IronSource.isInterstitialReady() && showVideoFlag)
        {
            showLoading();
            Log.i(TAG, "showVideo 1");
            showVideoFlag = false;

            IronSource.showInterstitial();
        }else if (loadState==0 && showVideoFlag) {
            Log.i(TAG, "showVideo 2");
            showVideoFlag = false;

            showLoading();
            loadAd();
        }

    }


    private void showLoading() {
        appActivity.runOnUiThread(new Runnable() {
            public void run() {
                Log.i(TAG, "showLoading");
                LoadingDlg.getInstance().showLoading(appActivity);
            }
        });
        AppActivity.sendMsg("AD_Inter","{'load': 0}");
    }

    private void dismissLoading() {
        appActivity.runOnUiThread(new Runnable() {
            public void run() {
                Log.i(TAG, "dismissLoading");
                LoadingDlg.getInstance().dismissLoading();
                showVideoFlag = true;
            }
        });
    }
}
