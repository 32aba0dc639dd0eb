package com.ironsource.analyticssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import analyticsserver.AnalyticsServer;
import analyticsserver.Poll;

import com.ironsource.analyticssdk.appActivity.ISAnalyticsUserActivity;
import com.ironsource.analyticssdk.userPrivacy.ISAnalyticsPrivacyRestriction;
import com.ironsource.analyticssdk.userPrivacy.ISAnalyticsReason;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsPrivacyTest {
    private static final String KEY = "privacyKey";

    @Test
    public void restrictedDataIsLeftOutWithItsReasonUntilLifted() throws Exception {
        AnalyticsServer server = AnalyticsServer.start();
        server.setInitConfig(KEY, new JSONObject().put("bs", 1));
        IronSourceAnalytics.setUserPrivacy(ISAnalyticsPrivacyRestriction.ADVERTISING_ID, true, ISAnalyticsReason.GDPR);
        IronSourceAnalytics.init(RuntimeEnvironment.getApplication(), KEY);

        IronSourceAnalytics.updateCustomActivity(new ISAnalyticsUserActivity("first", new JSONObject()));
        Poll.until(() -> server.getBatches(KEY).size() == 1);
        JSONObject restricted = server.getBatches(KEY).get(0);
        assertFalse(restricted.has("advid"));
        assertEquals("{\"aid\":\"gdpr\"}", restricted.getJSONObject("prv").toString());

        IronSourceAnalytics.setUserPrivacy(ISAnalyticsPrivacyRestriction.ADVERTISING_ID, false, null);
        IronSourceAnalytics.updateCustomActivity(new ISAnalyticsUserActivity("second", new JSONObject()));
        Poll.until(() -> server.getBatches(KEY).size() == 2);
        JSONObject lifted = server.getBatches(KEY).get(1);
        assertTrue(lifted.has("advid"));
        assertEquals(0, lifted.getJSONObject("prv").length());
    }
}
