package com.ironsource.analyticssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import analyticsserver.AnalyticsServer;
import analyticsserver.Poll;

import com.ironsource.analyticssdk.appActivity.ISAnalyticsUserActivity;
import com.ironsource.analyticssdk.eventsbatch.ISAnalyticsEventsManager;
import com.ironsource.analyticssdk.iap.ISAnalyticsInAppPurchase;
import com.ironsource.analyticssdk.model.DeviceInfo;
import com.ironsource.analyticssdk.model.ISAnalyticsInitResponseData;
import com.ironsource.analyticssdk.repository.ISAnalyticsInitConfigurationRepository;
import com.ironsource.analyticssdk.repository.ISAnalyticsInitResponseDao;
import com.ironsource.analyticssdk.repository.ISAnalyticsPreInitConfigRepository;
import com.ironsource.analyticssdk.session.ISAnalyticsSessionManager;
import com.ironsource.analyticssdk.userPrivacy.ISAnalyticsUserPrivacyManager;
import com.ironsource.analyticssdkeventsmodule.EventData;
import com.ironsource.analyticssdkeventsmodule.ISAnalyticsDbHelper;
import com.ironsource.analyticssdkeventsmodule.ISAnalyticsEventsDataBaseStorageManager;
import com.ironsource.analyticssdkeventsmodule.ISAnalyticsEventsStorage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The rules that analytics init and events rest on, through the SDK's own parts. Nothing here initializes
 * the SDK itself.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private long logCount(String message) {
        return ShadowLog.getLogsForTag("IronSourceAnalytics").stream().filter(log -> log.msg.startsWith(message)).count();
    }

    @Test
    public void initRefusesAMissingContextOrAnInvalidKeyAndStaysOpen() {
        IronSourceAnalytics.init(null, "validKey");
        IronSourceAnalytics.init(context, "not a key");
        assertEquals(1, logCount("context is null"));
        assertEquals(1, logCount("please insert a valid appkey"));
        // Still not initialized: settings are taken and events refused.
        IronSourceAnalytics.setAppUserId("player");
        IronSourceAnalytics.updateCustomActivity(new ISAnalyticsUserActivity("x", new JSONObject()));
        assertEquals(0, logCount("SDK already initialized"));
        assertEquals(1, logCount("SDK isn't initialized"));
    }

    private ISAnalyticsInitResponseData fetch(String appKey) throws Exception {
        ISAnalyticsConfigFile configFile = new ISAnalyticsConfigFile(context, appKey, new ISAnalyticsPreInitConfigRepository());
        CompletableFuture<ISAnalyticsInitResponseData> result = new CompletableFuture<>();
        new ISAnalyticsInitConfigurationRepository(configFile, Executors.newSingleThreadExecutor(), null, null)
                .getConfiguration(context, result::complete);
        return result.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void initFallsBackToTheResponseKeptForTheKeyThenToTheDefaults() throws Exception {
        AnalyticsServer server = AnalyticsServer.start();
        server.setInitConfig("keptKey", new JSONObject().put("bs", 3).put("hb", 5000));
        assertEquals(3, fetch("keptKey").eventsBatchSize);
        // A body that is not JSON leaves the kept response in place.
        server.setInitBody("keptKey", "<html>sign in</html>");
        fetch("keptKey");
        server.stop();

        ISAnalyticsInitResponseData kept = fetch("keptKey");
        assertEquals(3, kept.eventsBatchSize);
        assertEquals(5000, kept.heartBeatIntervalMS);
        assertEquals(ISAnalyticsInitResponseDao.defaultInitConfig().eventsBatchSize, fetch("otherKey").eventsBatchSize);
    }

    private ISAnalyticsEventsManager eventsManager(ISAnalyticsEventsStorage storage) {
        ISAnalyticsConfigFile configFile = new ISAnalyticsConfigFile(context, "batchKey", new ISAnalyticsPreInitConfigRepository());
        ISAnalyticsInitResponseData config = ISAnalyticsInitResponseDao.defaultInitConfig();
        config.eventsBatchSize = 1;
        return new ISAnalyticsEventsManager(context, new ISAnalyticsEventsDataBaseStorageManager(storage),
                new ISAnalyticsEventBaseDao(configFile, new DeviceInfo(), new ISAnalyticsPreInitConfigRepository(),
                        new ISAnalyticsUserPrivacyManager()), config);
    }

    @Test
    public void aFailedBatchStaysStoredAndGoesWithTheNextOne() throws Exception {
        AnalyticsServer.start().stop();
        ISAnalyticsDbHelper dbHelper = new ISAnalyticsDbHelper(context);
        ISAnalyticsEventsStorage storage = new ISAnalyticsEventsStorage(dbHelper);
        ISAnalyticsEventsManager manager = eventsManager(storage);

        manager.log(new EventData(700, "s1"));
        manager.log(new EventData(701, "s1"));
        Poll.until(() -> storage.getCount() == 2);

        AnalyticsServer server = AnalyticsServer.start();
        manager.log(new EventData(702, "s1"));
        Poll.until(() -> storage.getCount() == 0);
        assertEquals(1, server.getBatches("batchKey").size());
        assertEquals(3, Poll.events(server, "batchKey").size());
        dbHelper.close();
    }

    @Test
    public void aSessionOutlivesABackgroundStayShorterThanTheTimeout() {
        ISAnalyticsSessionManager sessions = new ISAnalyticsSessionManager(
                eventsManager(new ISAnalyticsEventsStorage(new ISAnalyticsDbHelper(context))));
        ISAnalyticsInitResponseData config = ISAnalyticsInitResponseDao.defaultInitConfig();
        sessions.updateInitParams(config);
        sessions.startSession();
        String first = sessions.getCurrentSessionId();
        sessions.appMovedToBackground();
        sessions.appMovedToForeground();
        assertEquals(first, sessions.getCurrentSessionId());

        config.sessionTimeoutMS = 0;
        sessions.fetchInitParamsSucceeded(config);
        sessions.appMovedToBackground();
        sessions.appMovedToForeground();
        assertNotEquals(first, sessions.getCurrentSessionId());
    }

    @Test
    public void paidAmountWarnsOnlyOutsideItsRange() {
        new ISAnalyticsInAppPurchase("sword").paid(5000);
        assertEquals(0, logCount("paid amount"));
        new ISAnalyticsInAppPurchase("sword").paid(1000001);
        new ISAnalyticsInAppPurchase("sword").paid(-1);
        assertEquals(2, logCount("paid amount"));
    }
}
