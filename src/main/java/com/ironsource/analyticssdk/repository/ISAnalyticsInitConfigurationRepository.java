/*
 * getConfiguration starts from the default config and replaces it only after a response body
 * parses as JSON. The request counts as good only for status 200 with a non-empty body; otherwise
 * the cached body saved for the current app key is used instead. A body that parses is saved again
 * through saveLastResponse and mapped by ISAnalyticsInitResponseDao. The callback then runs on the
 * executor's thread with the result.
 */
package com.ironsource.analyticssdk.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.ironsource.analyticssdk.ISAnalyticsConfigFile;
import com.ironsource.analyticssdk.appResources.ISAnalyticsAppResourcesManager;
import com.ironsource.analyticssdk.iap.ISAnalyticsInAppPurchaseSettingsManager;
import com.ironsource.analyticssdk.model.ISAnalyticsInitResponseData;
import com.ironsource.analyticssdknetworking.Response;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the init configuration on the executor. The last response body is stored in shared
 * preferences with its app key and used as a fallback when the request fails.
 */
public class ISAnalyticsInitConfigurationRepository {
    private final ISAnalyticsConfigFile configFile;
    /**
     * Runs each getConfiguration request, so the callback fires on whatever thread this executor
     * uses.
     */
    Executor executor;
    ISAnalyticsAppResourcesManager appResourcesManager;
    ISAnalyticsInAppPurchaseSettingsManager iapSettingsManager;

    public ISAnalyticsInitConfigurationRepository(
            ISAnalyticsConfigFile configFile,
            Executor executor,
            @Nullable ISAnalyticsAppResourcesManager appResourcesManager,
            @Nullable ISAnalyticsInAppPurchaseSettingsManager iapSettingsManager
    ) {
        this.configFile = configFile;
        this.executor = executor;
        this.appResourcesManager = appResourcesManager;
        this.iapSettingsManager = iapSettingsManager;
    }

    /**
     * A missing entry yields "" and JSON parsing rejects it, as it rejects any malformed text;
     * both cases give an empty object, so key lookups return "" instead of failing.
     */
    private JSONObject getStoredResponse(Context context) {
        String lastResponseString = getLastResponseString(context);
        JSONObject response;
        try {
            response = new JSONObject(lastResponseString);
        } catch (JSONException exc) {
            response = new JSONObject();
        }
        return response;
    }

    private String getValidCachedResponse(Context context) {
        final String cachedAppKey = getStoredValue(context, "appKey");
        final String cachedResponse = getStoredValue(context, "response");

        // If either part is empty, nothing usable is cached. Example: a cache saved under app key
        // "a1" while the config now returns "b2" gives null, so a body stored for another app key
        // is not reused.
        if ((TextUtils.isEmpty(cachedAppKey)) ||
                (TextUtils.isEmpty(cachedResponse))) {
            return null;
        } else if (!cachedAppKey.equals(this.configFile.getApplicationKey())) {
            return null;
        } else {
            return cachedResponse;
        }
    }

    private String getLastResponseString(Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("ISAnalytics_Shared_Preferences", Context.MODE_PRIVATE);
        // The whole cache is one string under this key, holding the app key and the body together.
        return sharedPreferences.getString("last_response", "");
    }

    /**
     * synchronized serializes writers on this instance. apply() writes to disk asynchronously.
     * Stored as {"appKey": ..., "response": ...}, the form getValidCachedResponse reads.
     */
    private synchronized void saveLastResponse(Context context, String response) throws JSONException {
        // Uses the same preferences file and mode as getLastResponseString, so the reader sees
        // what is written here.
        final SharedPreferences sharedPreferences = context.getSharedPreferences("ISAnalytics_Shared_Preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        JSONObject lastResponse = new JSONObject();
        lastResponse.put("appKey", configFile.getApplicationKey());
        lastResponse.put("response", response);
        editor.putString("last_response", lastResponse.toString());
        editor.apply();
    }

    /**
     * optString returns "" for a missing key, which getValidCachedResponse treats as no cache.
     */
    String getStoredValue(Context context, String key) {
        return getStoredResponse(context).optString(key);
    }

    public void getConfiguration(Context context, RepositoryCallback<ISAnalyticsInitResponseData> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Starting from the defaults means every path that reaches the final callback,
                // including a caught exception, has a result to pass on.
                ISAnalyticsInitResponseData result = ISAnalyticsInitResponseDao.defaultInitConfig();
                try {
                    ArrayList<Pair<String, String>> headers = new ArrayList<>();
                    headers.add(new Pair<>("Content-Type", "application/json"));

                    final String queryString = ISAnalyticsServerURL.getInitRequestURL(
                        configFile,
                        appResourcesManager,
                        iapSettingsManager
                    );
                    // The caller gets the defaults in this case.
                    if (queryString == null) {
                        callback.onComplete(result);
                        return;
                    }

                    // The config's SDK version is appended to the base path, followed by "?" so
                    // the query string can follow.
                    final String urlInit = ISAnalyticsServerURL.buildBaseUrl("https://init.service.example/analytics/v", configFile.getSdkVersion());

                    ISAnalyticsInitRequestExecutor requestExecutor = new ISAnalyticsInitRequestExecutor(
                            urlInit,
                            queryString,
                            headers
                    );

                    Response response = requestExecutor.sendRequest();
                    // Only 200 counts: a 201 or a 204, or a 200 with an empty body, falls through
                    // to the cache.
                    boolean isResponseSuccessful = response.responseCode == HttpURLConnection.HTTP_OK && response.data != null && response.data.length > 0;

                    if (!isResponseSuccessful) {
                        response.data = getValidCachedResponse(context).getBytes();
                    }

                    if (response.data != null && response.data.length > 0) {
                        String dataString = new String(response.data, StandardCharsets.UTF_8);
                        // The body is saved only after it parses, so a body that is not JSON
                        // leaves the stored response in place while the callback gets the defaults.
                        JSONObject respJson = new JSONObject(dataString);
                        // On the fallback path this writes the same cached body back under the
                        // current app key.
                        saveLastResponse(context, dataString);
                        result = ISAnalyticsInitResponseDao.fromJson(respJson);
                    }
                } catch (Exception ignored) {}

                // Also runs after any caught exception, passing on the defaults or whatever result
                // was set before the exception.
                callback.onComplete(result);
            }
        });
    }

    /**
     * Returns the same defaults that getConfiguration starts from, without a request or a cache
     * read.
     */
    public ISAnalyticsInitResponseData getDefaultConfiguration() {
        return ISAnalyticsInitResponseDao.defaultInitConfig();
    }
}
