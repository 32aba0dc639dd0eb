package com.ironsource.analyticssdkeventsmodule;

import org.json.JSONObject;

import java.util.Collection;
import java.util.Map;

/**
 * The stored events, each under its row id.
 */
public interface IEventsDataBaseStorage {
    void saveEvent(EventData eventData);

    long getEventsCount();

    /**
     * Every stored event, oldest first.
     */
    Map<Long, JSONObject> getEvents();

    void deleteEvents(Collection<Long> ids);
}
