/*
 * Runs the analytics SDK against the local AnalyticsServer while one Robolectric activity goes to
 * the foreground, to the background and back. It checks the heartbeat events uploaded for one key:
 * their reported interval, that no new ones arrive while the activity is stopped, and that the
 * first one after returning carries a new sid.
 */
package com.ironsource.analyticssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;

import analyticsserver.AnalyticsServer;
import analyticsserver.Poll;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Heartbeats run at the configured interval in the foreground only; coming back after the
 * session timeout starts a new session.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsSessionTest {
    private static final String KEY = "sessionKey";

    private static List<JSONObject> heartbeats(AnalyticsServer server) {
        // Heartbeats are the events with eid 220; an event without that field gives 0 and is left
        // out.
        return Poll.events(server, KEY).stream().filter(e -> e.optInt("eid") == 220).collect(Collectors.toList());
    }

    @Test
    public void heartbeatStopsInTheBackgroundAndANewSessionFollowsTheTimeout() throws Exception {
        AnalyticsServer server = AnalyticsServer.start();
        // hb 100 is the value the first heartbeat must echo as hbi, and st 300 is well under the
        // roughly 900 ms the activity later stays stopped.
        server.setInitConfig(KEY, new JSONObject().put("bs", 1).put("hb", 100).put("st", 300));
        IronSourceAnalytics.init(RuntimeEnvironment.getApplication(), KEY);
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();

        Poll.until(() -> heartbeats(server).size() >= 2);
        JSONObject first = heartbeats(server).get(0);
        assertEquals(100, first.getLong("hbi"));

        activity.pause().stop();
        // Lets a heartbeat already on its way arrive.
        Thread.sleep(500);
        int inBackground = heartbeats(server).size();
        Thread.sleep(400);
        // At hb 100, a heartbeat that kept running would add about four events in these 400 ms.
        assertEquals(inBackground, heartbeats(server).size());

        activity.start().resume();
        Poll.until(() -> heartbeats(server).size() > inBackground);
        assertNotEquals(first.getString("sid"), heartbeats(server).get(inBackground).getString("sid"));
    }
}
