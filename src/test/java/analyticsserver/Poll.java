package analyticsserver;

import static org.junit.Assert.fail;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Waits for what the SDK's background threads send to the analytics server.
 */
public class Poll {

    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Every event that reached the server for the app key, in order.
     */
    public static List<JSONObject> events(AnalyticsServer server, String appKey) {
        List<JSONObject> events = new ArrayList<>();
        for (JSONObject batch : server.getBatches(appKey)) {
            for (int i = 0; i < batch.optJSONArray("events").length(); i++) {
                events.add(batch.optJSONArray("events").optJSONObject(i));
            }
        }
        return events;
    }
}
