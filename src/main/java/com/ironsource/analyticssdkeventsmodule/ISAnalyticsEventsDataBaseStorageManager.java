package com.ironsource.analyticssdkeventsmodule;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps events in the events storage as their JSON text.
 */
public class ISAnalyticsEventsDataBaseStorageManager implements IEventsDataBaseStorage {
    private final IDataBaseStorage storage;

    public ISAnalyticsEventsDataBaseStorageManager(IDataBaseStorage storage) {
        this.storage = storage;
    }

    @Override
    public void saveEvent(EventData eventData) {
        storage.insert(eventData.toJson().toString());
    }

    @Override
    public long getEventsCount() {
        return storage.getCount();
    }

    @Override
    public Map<Long, JSONObject> getEvents() {
        Map<Long, JSONObject> events = new LinkedHashMap<>();
        for (Map.Entry<Long, String> row : storage.getAll().entrySet()) {
            try {
                events.put(row.getKey(), new JSONObject(row.getValue()));
            } catch (JSONException e) {
                Log.d("IronSourceAnalytics", "stored event " + row.getKey() + " is not JSON");
            }
        }
        return events;
    }

    @Override
    public void deleteEvents(Collection<Long> ids) {
        storage.delete(ids);
    }
}
