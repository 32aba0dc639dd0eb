package com.ironsource.analyticssdk;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import analyticsserver.AnalyticsServer;
import analyticsserver.Poll;

import com.ironsource.analyticssdk.appActivity.ISAnalyticsUserActivity;
import com.ironsource.analyticssdk.appProgress.ISAnalyticsUserProgress;
import com.ironsource.analyticssdk.appResources.ISAnalyticsResourceAction;
import com.ironsource.analyticssdk.appResources.ISAnalyticsResourceType;
import com.ironsource.analyticssdk.appResources.ISAnalyticsResourceUpdate;
import com.ironsource.analyticssdk.iap.ISAnalyticsInAppPurchase;
import com.ironsource.analyticssdk.iap.ISAnalyticsPurchasingType;
import com.ironsource.analyticssdk.impressionData.ISAnalyticsMediationName;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Each kind of event is stored, sent in one batch with its session id, and leaves the database.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsEventsTest {
    private static final String KEY = "eventsKey";

    @Test
    public void eventsArriveInOneBatchAndLeaveTheDatabase() throws Exception {
        AnalyticsServer server = AnalyticsServer.start();
        server.setInitConfig(KEY, new JSONObject().put("bs", 7));
        IronSourceAnalytics.setAppResources(ISAnalyticsResourceType.CURRENCY, List.of("coins"));
        IronSourceAnalytics.setIAPSettings(ISAnalyticsPurchasingType.PURCHASE_ITEMS, List.of("sword"));
        IronSourceAnalytics.setIAPSettings(ISAnalyticsPurchasingType.PURCHASE_PLACEMENTS, List.of("shop"));
        IronSourceAnalytics.setIAPSettings(ISAnalyticsPurchasingType.ITEM_CATEGORIES, List.of("weapons"));
        IronSourceAnalytics.init(RuntimeEnvironment.getApplication(), KEY);

        IronSourceAnalytics.updateProgress(new ISAnalyticsUserProgress(
                ISAnalyticsUserProgress.State.COMPLETE, "world1", "level2", null, 1200, 3));
        IronSourceAnalytics.updateUserResources(new ISAnalyticsResourceUpdate(
                ISAnalyticsResourceAction.EARN, 10, "coins", "chest", "open", 110));
        IronSourceAnalytics.updateUserResources(new ISAnalyticsResourceUpdate(
                ISAnalyticsResourceAction.EARN, 1, "gems", "chest", "open", 1));
        IronSourceAnalytics.updateUserPurchase(new ISAnalyticsInAppPurchase("sword")
                .purchasedPlacement("shop").fromCategory("weapons").paid(4.99f).currency("USD"));
        IronSourceAnalytics.updateUserPurchase(new ISAnalyticsInAppPurchase("sword")
                .purchasedPlacement("menu").fromCategory("weapons").paid(4.99f).currency("USD"));
        IronSourceAnalytics.updateImpressionData(ISAnalyticsMediationName.IRONSOURCE, new JSONObject().put("revenue", 0.01));
        IronSourceAnalytics.updateCustomActivity(new ISAnalyticsUserActivity("boss", new JSONObject().put("hp", 5)));

        Poll.until(() -> !server.getBatches(KEY).isEmpty());
        List<JSONObject> events = Poll.events(server, KEY);
        List<Integer> ids = new ArrayList<>();
        for (JSONObject event : events) {
            ids.add(event.getInt("eid"));
            assertEquals(events.get(0).getString("sid"), event.getString("sid"));
        }
        assertEquals(List.of(400, 300, 301, 500, 501, 600, 700), ids);
        assertEquals("c", events.get(0).getString("ps"));
        assertEquals("ironSource", events.get(5).getString("medn"));

        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("ISAnalyticsEvents.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Poll.until(() -> DatabaseUtils.queryNumEntries(db, "events") == 0);
        db.close();
    }
}
