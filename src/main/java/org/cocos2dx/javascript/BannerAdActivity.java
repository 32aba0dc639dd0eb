/*
 * Shows one IronSource bottom banner for the game and reports its events through
 * AppActivity.sendMsg under "AD_Banner". createAndloadBanner builds the banner, wraps it in a
 * hidden FrameLayout posted onto AppActivity.rootView and starts loading, and the listener
 * callbacks then move loadState and the flags. showAd reveals a loaded banner or starts a new
 * load, and hideAd tears the banner down and at once loads a fresh hidden one.
 */
package org.cocos2dx.javascript;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

public class BannerAdActivity  implements BannerListener {

    private static String                TAG                      = "#DrawToPee-BannerAd:";

    private AppActivity                appActivity;
    private IronSourceBannerLayout mIronSourceBannerLayout;

    private FrameLayout                  mBannerParentLayout; //banner的父layout


    private int retryAttempt;
    /**
     * 0 means no banner, 1 created and loading, 2 loaded; showAd and destroyAndDetachBanner act
     * only on 2.
     */
    private int loadState = 0;
    public int reloadVideoCount = 0;
    /**
     * Set by hideAd; if the banner is still loading, onBannerAdLoaded sees it and destroys the
     * banner once the load ends.
     */
    private boolean isHideAd = false;
    /**
     * True while a show may proceed; showAd clears it so a repeated call does not resend "show",
     * and teardown, failure or a finished load set it back.
     */
    private  boolean showAdFlag = true;

    public BannerAdActivity(AppActivity context) {
        appActivity = context;

        loadState = 0;

        Log.i(TAG, " init ");
        initAd();

    }

    private void initAd() {
        createAndloadBanner();
    }

    private void loadAd() {

    }

    private void createAndloadBanner() {
        Log.i(TAG, "createAndloadBanner");
        isHideAd = false;

        ISBannerSize size = ISBannerSize.BANNER;
        mIronSourceBannerLayout = IronSource.createBanner(appActivity, size);
        if (mIronSourceBannerLayout != null) {  //创建成功
            loadState =1;

            FrameLayout rootView = AppActivity.rootView;
            if(rootView!=null) {
                // The view work is posted to the UI thread while the listener and load start right
                // away, so loading can begin before the wrapper is attached; with no root view
                // nothing is attached or loaded.
                rootView.post(new Runnable() {
                    public void run() {
                        if (mBannerParentLayout != null) {
                            mBannerParentLayout.removeAllViews();
                        }

                        mBannerParentLayout = new FrameLayout(appActivity);

                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

                        mBannerParentLayout.setLayoutParams(layoutParams);
                        // Kept GONE until showAd makes it visible, so a loaded banner stays hidden
                        // until the game asks for it.
                        mBannerParentLayout.setVisibility(FrameLayout.GONE);
                        mBannerParentLayout.addView(mIronSourceBannerLayout);

                        AppActivity.rootView.addView(mBannerParentLayout);
                    }
                });


                mIronSourceBannerLayout.setBannerListener(this);
                IronSource.loadBanner(mIronSourceBannerLayout);
            }
        } else {
            showAdFlag = true;
            Log.d(TAG, "IronSource.createBanner returned null");
        }
    }


    private void destroyAndDetachBanner() {
        if ((mBannerParentLayout != null) && (mIronSourceBannerLayout != null)) {
            // Only a loaded banner is torn down; while it is still loading, the isHideAd flag
            // defers this to onBannerAdLoaded.
            if (loadState ==2){
                IronSource.destroyBanner(mIronSourceBannerLayout);
                mBannerParentLayout.setVisibility(View.INVISIBLE);
                mBannerParentLayout.removeView(mIronSourceBannerLayout);
                mBannerParentLayout.removeAllViews();
                AppActivity.rootView.removeView(mBannerParentLayout);
                mBannerParentLayout = null;
                mIronSourceBannerLayout = null;

                isHideAd = false;
                loadState = 0;
                showAdFlag = true;

                Log.i(TAG, "destroyAndDetachBanner");

                createAndloadBanner();

                AppActivity.sendMsg("AD_Banner","{'close': 0}");
            }
        }
    }



    @Override
    public void onBannerAdLoaded() {
        Log.i(TAG, "onBannerAdLoaded");

        loadState = 2;
        if ((mIronSourceBannerLayout != null) ) {

            if(isHideAd){
                destroyAndDetachBanner();
            }else{
                showAdFlag = true;
            }
        }

        AppActivity.sendMsg("AD_Banner","{'load': 0}");
    }

    @Override
    public void onBannerAdLoadFailed(IronSourceError error) {
        Log.i(TAG, "onBannerAdLoadFailed  - errorCode:"+error.getErrorCode()+" msg:"+error.getErrorMessage());
        Log.i(TAG,error.toString());
        // Everything is released and loadState returns to 0, so the next showAd creates and loads
        // a new banner.
        loadState = 0;

        if (mBannerParentLayout != null) {
            mBannerParentLayout.removeAllViews();
            AppActivity.rootView.removeView(mBannerParentLayout);

        }

        if ( mIronSourceBannerLayout != null ) {
            IronSource.destroyBanner(mIronSourceBannerLayout);
        }
        mBannerParentLayout = null;
        mIronSourceBannerLayout = null;
        isHideAd = false;
        showAdFlag = true;


        AppActivity.sendMsg("AD_Banner","{'fillfailed': "+ error.getErrorCode() +"}");
    }


    @Override
    public void onBannerAdClicked() {
        Log.i(TAG, "onBannerAdClicked");
    }

    @Override
    public void onBannerAdScreenPresented() {
        Log.i(TAG, "onBannerAdScreenPresented");
    }

    @Override
    public void onBannerAdScreenDismissed() {
        Log.i(TAG, "onBannerAdScreenDismissed");
    }

    @Override
    public void onBannerAdLeftApplication() {
        Log.i(TAG, "onBannerAdLeftApplication");
    }

    public void showAd() {
        Log.i(TAG, "showAd-->"+showAdFlag+ "---"+loadState);

        appActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Example: after a load (state 2, flag true) the wrapper becomes visible and the
                // flag drops to false, so a second call does nothing until a hide or reload resets
                // it.
                if(showAdFlag && loadState ==2&& mBannerParentLayout!=null) {

                    isHideAd =false;
                    showAdFlag = false;

                    mBannerParentLayout.setVisibility(View.VISIBLE);

                    AppActivity.sendMsg("AD_Banner","{'show': 0}");
                }else if(showAdFlag && loadState ==0){
                    createAndloadBanner();
                }
            }
        });
    }

    public void hideAd() {
        Log.i(TAG, "hideAd");

        appActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Set first so that, if the banner is still loading, the destroy call below does
                // nothing now and onBannerAdLoaded tears it down later.
                isHideAd = true;
                destroyAndDetachBanner();
            }
        });
    }
}
