/*
 * Buffers events in storage and uploads them in batches. log, sendEvents and the init callback all
 * post work to one single-thread executor. Within this class, saving, counting, sending and
 * deleting therefore never overlap, and each batch is built from a consistent view of storage. The
 * batch size starts from the configuration given to the constructor and is replaced by the fetched
 * one. Callers only enqueue work; the network request runs on the executor thread.
 */
package com.ironsource.analyticssdk.eventsbatch;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.ironsource.analyticssdk.IInitResponseParamsListener;
import com.ironsource.analyticssdk.ISAnalyticsEventBaseDao;
import com.ironsource.analyticssdk.model.ISAnalyticsInitResponseData;
import com.ironsource.analyticssdk.network.IResponseListener;
import com.ironsource.analyticssdk.network.ISAnalyticsRequestRunnable;
import com.ironsource.analyticssdk.repository.ISAnalyticsServerURL;
import com.ironsource.analyticssdkeventsmodule.EventData;
import com.ironsource.analyticssdkeventsmodule.IEventsDataBaseStorage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stores every event, and once the configured batch size is stored, sends all stored events in
 * one batch with the common block. Events leave the database only when the server answers 2xx;
 * otherwise they wait for the next batch. All storage work runs on one background thread.
 */
public class ISAnalyticsEventsManager implements IInitResponseParamsListener {
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Context context;
    private final IEventsDataBaseStorage storage;
    private final ISAnalyticsEventBaseDao baseDao;
    /**
     * Volatile because the init callback writes it from another thread while the executor reads
     * it.
     */
    private volatile int eventsBatchSize;

    public ISAnalyticsEventsManager(Context context, IEventsDataBaseStorage storage, ISAnalyticsEventBaseDao baseDao, ISAnalyticsInitResponseData initResponse) {
        // The application context is kept so that this long-lived manager holds no Activity.
        this.context = context.getApplicationContext();
        this.storage = storage;
        this.baseDao = baseDao;
        this.eventsBatchSize = initResponse.eventsBatchSize;
    }

    public void log(final EventData eventData) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                storage.saveEvent(eventData);
                // Checked after every save: with a batch size of 10 and 9 stored, the tenth log
                // sends all 10 at once.
                sendIfBatchFull();
            }
        });
    }

    /**
     * Sends whatever is stored, without waiting for a full batch.
     */
    public void sendEvents() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                sendStoredEvents();
            }
        });
    }

    /**
     * A smaller batch size from the server may already be full with the events stored so far.
     */
    @Override
    public void fetchInitParamsSucceeded(ISAnalyticsInitResponseData responseData) {
        // For example, with 7 events stored and the size dropping from 10 to 5, the queued check
        // sends the 7 at once.
        eventsBatchSize = responseData.eventsBatchSize;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                sendIfBatchFull();
            }
        });
    }

    private void sendIfBatchFull() {
        if (storage.getEventsCount() >= eventsBatchSize) {
            sendStoredEvents();
        }
    }

    private void sendStoredEvents() {
        final Map<Long, JSONObject> events = storage.getEvents();
        // An empty store sends nothing, so a background move with no events makes no request.
        if (events.isEmpty()) return;
        try {
            JSONObject batch = baseDao.getBaseData(context);
            // The map values become the events array; the keys stay behind as the ids to delete.
            batch.put("events", new JSONArray(events.values()));
            ArrayList<Pair<String, String>> headers = new ArrayList<>();
            headers.add(new Pair<>("Content-Type", "application/json"));
            String url = ISAnalyticsServerURL.getEventsRequestURL(baseDao.getConfigFile());
            // run is called directly, so the request blocks the executor thread and later queued
            // tasks wait for it.
            new ISAnalyticsRequestRunnable(url, batch.toString(), headers, new IResponseListener() {
                @Override
                public void onResponseSuccess() {
                    // Only the ids captured for this batch are deleted, so anything stored after
                    // getEvents stays for the next batch.
                    storage.deleteEvents(events.keySet());
                }

                @Override
                public void onResponseFailed(int httpStatusCode) {
                    Log.d("IronSourceAnalytics", "events batch refused: " + httpStatusCode);
                }
            }).run();
        } catch (Exception e) {
            // JSON and request errors are only logged; the events stay stored and go out with a
            // later batch.
            Log.d("IronSourceAnalytics", "events batch not sent: " + e);
        }
    }
}
