/*
 * Checks c_2.b against a real SQLite file under Robolectric. On success its consumer gets exactly
 * the WebView default user agent, and ad_network.db holds it as a JSON cookie. When the database
 * path cannot be opened, the consumer's last value is null and c_2 logs the failure.
 */
package com.vungle.warren.utility.b0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.WebSettings;

import com.vungle.warren.o0.d;
import com.vungle.warren.o0.j;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserAgentTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void userAgentGoesToTheConsumerAndIsStoredAsCookie() {
        List<String> received = new ArrayList<>();
        d database = new d(context);
        new c_2(context, new j(database)).b(received::add);
        database.close();

        String userAgent = WebSettings.getDefaultUserAgent(context);
        assertNotNull(userAgent);
        assertEquals(List.of(userAgent), received);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("ad_network.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT data FROM cookie WHERE item_id = ?", new String[]{"userAgent"})) {
            cursor.moveToFirst();
            // JSONObject.quote supplies the surrounding quotes and escapes, so a user agent Agent
            // (X) is expected as {"userAgent":"Agent (X)"}.
            assertEquals("{\"userAgent\":" + JSONObject.quote(userAgent) + "}", cursor.getString(0));
        }
        db.close();
    }

    @Test
    public void aDatabaseFailureIsLoggedAndTheConsumerGetsNull() {
        // A directory where the database file should be cannot be opened as a database.
        context.getDatabasePath("ad_network.db").mkdirs();
        List<String> received = new ArrayList<>();
        new c_2(context, new j(new d(context))).b(received::add);

        // Only the last value is checked, so a value handed over before the failure does not
        // change the outcome.
        assertNull(received.get(received.size() - 1));
        // The failure message must be the first entry logged under the tag c_2.
        assertEquals("Ran into database issue", ShadowLog.getLogsForTag("c_2").get(0).msg);
    }
}
