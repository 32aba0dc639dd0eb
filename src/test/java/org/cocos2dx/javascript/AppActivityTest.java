/*
 * Drives AppActivity through its static show and hide calls, as the game script does, with the
 * stub ad SDK that fills every load and posts every callback on the main looper. Results are read
 * as the scripts that the stub bridge logs. Each test starts from a freshly set-up activity whose
 * pending main-looper work has run and whose startup logs are cleared, so scripts() holds only
 * what the test caused.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import analyticsserver.AnalyticsServer;

import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The app as the game script drives it: ads shown through AppActivity's static calls, results
 * reaching the JS bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private AppActivity activity;

    @Before
    public void startApp() throws Exception {
        // The returned server is not needed; start only ensures that one is listening, and later
        // tests reuse the same one.
        AnalyticsServer.start();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        ShadowLog.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    private static FrameLayout bannerParent() {
        // Walks from the last child down, so the most recently added container holding a banner
        // wins. Every root child is assumed to be a FrameLayout, and null means no container holds
        // a banner.
        for (int i = AppActivity.rootView.getChildCount() - 1; i >= 0; i--) {
            FrameLayout child = (FrameLayout) AppActivity.rootView.getChildAt(i);
            if (child.getChildCount() > 0 && child.getChildAt(0) instanceof IronSourceBannerLayout) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void bannerShowsAtTheBottomAndHideReplacesIt() {
        FrameLayout parent = bannerParent();
        assertEquals(View.GONE, parent.getVisibility());

        AppActivity.showBanner();
        assertEquals(View.VISIBLE, parent.getVisibility());
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
                ((FrameLayout.LayoutParams) parent.getLayoutParams()).gravity);

        AppActivity.hideBanner();
        // hideBanner empties the old container at once; the replacement container is found only
        // after idle runs the posted work.
        assertEquals(0, parent.getChildCount());
        idle();
        FrameLayout fresh = bannerParent();
        assertNotNull(fresh);
        assertEquals(View.GONE, fresh.getVisibility());
        AppActivity.showBanner();
        assertEquals(View.VISIBLE, fresh.getVisibility());
    }

    @Test
    public void bannerLoadFailureLetsTheNextShowLoadAgain() {
        activity.bannerAd.onBannerAdLoadFailed(new IronSourceError(606, "no fill"));
        idle();
        assertNull(bannerParent());

        // After a failure, the first show only brings back a container with a banner; the second
        // show makes it visible.
        AppActivity.showBanner();
        idle();
        FrameLayout parent = bannerParent();
        assertNotNull(parent);
        AppActivity.showBanner();
        assertEquals(View.VISIBLE, parent.getVisibility());
    }

    @Test
    public void interstitialShowsTheLoadingDialogAndTheAdThenCloses() {
        AppActivity.showInterstitial();
        // The loading dialog is already up before the stub's posted show callbacks have run.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle();
        assertTrue(ShadowLog.getLogsForTag("IronSource").stream().anyMatch(l -> l.msg.equals("interstitial shown")));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The next ad loads after the close.
        assertEquals("setInterState(2);", scripts().get(scripts().size() - 1));
    }

    @Test
    public void loadingDialogBelongsToARecreatedActivity() {
        AppActivity.showInterstitial();
        idle();
        // A second AppActivity is created while the first still exists. The next dialog must be
        // built on this newer one, found through the dialog's wrapped context.
        AppActivity recreated = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        AppActivity.showInterstitial();
        assertSame(recreated, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        idle();
    }

    @Test
    public void interstitialLoadFailureRetriesTwiceThenWaitsForShowVideo() {
        IronSourceError noFill = new IronSourceError(509, "no fill");
        // All three failures are fed back to back, and only then does idle run what they posted.
        // The expected list shows setInterState(1) only twice for three failures.
        activity.interstitialAd.onInterstitialAdLoadFailed(noFill);
        activity.interstitialAd.onInterstitialAdLoadFailed(noFill);
        activity.interstitialAd.onInterstitialAdLoadFailed(noFill);
        idle();
        assertEquals(List.of("setInterState(0);", "setInterState(1);", "setInterState(0);",
                "setInterState(1);", "setInterState(0);", "setInterState(2);", "setInterState(2);"), scripts());
    }

    @Test
    public void rewardedVideoPlaysToVideoFinish() {
        AppActivity.showRewardVideo();
        idle();
        // Only the presence of videoFinish is checked, not the other scripts or their order.
        assertTrue(scripts().contains("cc.nativeAndroid.videoFinish();"));
    }

    @Test
    public void rewardedVideoUnavailableOrClosedEarlyTellsTheScript() {
        AppActivity.showRewardVideo();
        // The first call takes the only available video at once, so the second finds none, and its
        // videoError is logged before idle runs the first call's playback.
        AppActivity.showRewardVideo();
        idle();
        // The playback's own close came after its reward and gave only videoFinish; this extra
        // close, with no reward since, gives videoClose.
        activity.rewardAd.onRewardedVideoAdClosed();
        idle();
        assertEquals(List.of("cc.nativeAndroid.videoError();", "cc.nativeAndroid.videoFinish();",
                "cc.nativeAndroid.videoClose();"), scripts());
    }
}
