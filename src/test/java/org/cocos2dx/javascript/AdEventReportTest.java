/*
 * Starts AppActivity against the local AnalyticsServer. It checks that the rewarded video ad's
 * first load is uploaded for the app's analytics key as an event with eid 700, acn AD_RV and
 * attr.load 0.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import analyticsserver.AnalyticsServer;
import analyticsserver.Poll;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdEventReportTest {

    @Test
    public void adEventsArriveAsCustomActivities() throws Exception {
        AnalyticsServer server = AnalyticsServer.start();
        server.setInitConfig(AppActivity.ANALYTICS_APP_KEY, new JSONObject().put("bs", 1));
        Robolectric.buildActivity(AppActivity.class).setup();
        // Runs the ad SDK callbacks that were posted to the main looper during setup.
        shadowOf(Looper.getMainLooper()).idle();

        // The rewarded video ad reports its first load from AppActivity's onCreate.
        Poll.until(() -> Poll.events(server, AppActivity.ANALYTICS_APP_KEY).stream()
                .anyMatch(event -> "AD_RV".equals(event.optString("acn"))));
        // The poll above has already seen an AD_RV event, so findFirst has one to return.
        JSONObject event = Poll.events(server, AppActivity.ANALYTICS_APP_KEY).stream()
                .filter(e -> "AD_RV".equals(e.optString("acn"))).findFirst().get();
        assertEquals(700, event.getInt("eid"));
        assertEquals(0, event.getJSONObject("attr").getInt("load"));
    }
}
