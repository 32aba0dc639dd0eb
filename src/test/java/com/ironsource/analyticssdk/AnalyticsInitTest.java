package com.ironsource.analyticssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.SystemClock;

import analyticsserver.AnalyticsServer;
import analyticsserver.Poll;

import com.ironsource.analyticssdk.appActivity.ISAnalyticsUserActivity;
import com.ironsource.analyticssdk.appResources.ISAnalyticsResourceType;
import com.ironsource.analyticssdk.iap.ISAnalyticsPurchasingType;
import com.ironsource.analyticssdk.userInfo.ISAnalyticsMetadata;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;

/**
 * Settings made before init reach the server through init; later ones are refused. The SDK
 * initializes once per process, so this class holds one test.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsInitTest {
    private static final String KEY = "initKey";

    @Test
    public void settingsBeforeInitReachTheServerAndLaterOnesAreRefused() throws Exception {
        AnalyticsServer server = AnalyticsServer.start();
        server.setInitConfig(KEY, new JSONObject().put("bs", 1));
        IronSourceAnalytics.setAppUserId("player1");
        IronSourceAnalytics.setAppResources(ISAnalyticsResourceType.CURRENCY, List.of("coins", "gems"));
        IronSourceAnalytics.setIAPSettings(ISAnalyticsPurchasingType.PURCHASE_ITEMS, List.of("sword"));
        IronSourceAnalytics.setUserInfo(List.of(new ISAnalyticsMetadata("age", "30")));

        // An update made from another thread while init is still building its managers waits
        // for them.
        CountDownLatch initStarted = new CountDownLatch(1);
        Context slowContext = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Context getApplicationContext() {
                if (initStarted.getCount() > 0) {
                    initStarted.countDown();
                    SystemClock.sleep(300);
                }
                return super.getApplicationContext();
            }
        };
        CompletableFuture<Void> update = CompletableFuture.runAsync(() -> {
            try {
                initStarted.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            IronSourceAnalytics.updateCustomActivity(new ISAnalyticsUserActivity("start", new JSONObject()));
        });
        IronSourceAnalytics.init(slowContext, KEY);
        update.get();
        Poll.until(() -> server.getAppResources(KEY) != null && server.getIAPSettings(KEY) != null);
        assertEquals("{\"cu\":[\"coins\",\"gems\"]}", server.getAppResources(KEY));
        assertEquals("{\"pi\":[\"sword\"]}", server.getIAPSettings(KEY));

        ShadowLog.clear();
        IronSourceAnalytics.setAppUserId("late");
        IronSourceAnalytics.setAppResources(ISAnalyticsResourceType.CURRENCY, List.of("late"));
        IronSourceAnalytics.setIAPSettings(ISAnalyticsPurchasingType.PURCHASE_ITEMS, List.of("late"));
        IronSourceAnalytics.setUserInfo(List.of(new ISAnalyticsMetadata("late", "1")));
        assertEquals(4, ShadowLog.getLogsForTag("IronSourceAnalytics").stream()
                .filter(log -> log.msg.startsWith("SDK already initialized")).count());

        IronSourceAnalytics.updateCustomActivity(new ISAnalyticsUserActivity("level", new JSONObject()));
        Poll.until(() -> !server.getBatches(KEY).isEmpty());
        JSONObject batch = server.getBatches(KEY).get(0);
        assertEquals("player1", batch.getString("uid"));
        assertEquals("{\"age\":\"30\"}", batch.getJSONObject("user").toString());
        assertEquals(IronSourceAnalytics.getSdkVersion(), batch.getString("sdkv"));
        assertNull(batch.getJSONObject("user").opt("late"));
    }
}
