/*
 * Builds the query strings and URLs for the init, report and events requests. Parameters are kept
 * in order in a Vector and joined by buildQueryString. Full URLs come from a base path with the
 * SDK version and "?" appended before that query.
 */
package com.ironsource.analyticssdk.repository;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.ironsource.analyticssdk.ISAnalyticsConfigFile;
import com.ironsource.analyticssdk.appResources.ISAnalyticsAppResourcesManager;
import com.ironsource.analyticssdk.iap.ISAnalyticsInAppPurchaseSettingsManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Vector;

import org.json.JSONObject;

public class ISAnalyticsServerURL {

    /**
     * Keys go in as given and only values are encoded. URLEncoder turns a space into "+" and a
     * literal "+" into "%2B", so the replace changes only spaces: ("appKey", "a b") gives
     * "appKey=a%20b", and each later pair is joined with "&".
     */
    private static String buildQueryString(Vector<Pair<String, String>> params) throws UnsupportedEncodingException {
        String query = "";

        for (Pair<String, String> pair : params) {
            if (query.length() > 0) {
                query += "&";
            }
            query += pair.first + "=";
            query += URLEncoder.encode(pair.second, "UTF-8").replaceAll("\\+", "%20");
        }

        return query;
    }

    static String buildBaseUrl(String baseUrl, String version) {
        // The trailing "?" is why callers append the query with no separator.
        return baseUrl + version + "?";
    }

    static String buildUrlWithParams(String urlInit, String version, Vector<Pair<String, String>> params) throws UnsupportedEncodingException {
        final String baseUrl = buildBaseUrl(urlInit, version);
        return baseUrl.concat(buildQueryString(params));
    }

    /**
     * Returns only the query string, not a full URL; the caller joins it to the base. Parameters
     * run appKey, auId, then ar and iap, and each of the last two is added only when its manager
     * is non-null and its JSON has at least one key.
     */
    public static String getInitRequestURL(
            ISAnalyticsConfigFile configFile,
            @Nullable ISAnalyticsAppResourcesManager appResourcesManager,
            @Nullable ISAnalyticsInAppPurchaseSettingsManager iapSettingsManager
    ) throws UnsupportedEncodingException {

        Vector<Pair<String, String>> params = new Vector<>();
        params.add(new Pair<>("appKey", configFile.getApplicationKey()));
        params.add(new Pair<>("auId", configFile.getAuId()));

        if (appResourcesManager != null) {
            JSONObject appResourcesJSONObject = appResourcesManager.getResourceJson();
            if( appResourcesJSONObject.length() > 0 ) {
                String value = ISAnalyticsInitUtils.encodeJson(appResourcesJSONObject.toString());
                params.add(new Pair<>("ar", value));
            }
        }

        if (iapSettingsManager != null) {
            JSONObject iapSettingJSONObject = iapSettingsManager.getIAPSettings();
            if( iapSettingJSONObject.length() > 0 ) {
                String iapSetting = ISAnalyticsInitUtils.encodeJson(iapSettingJSONObject.toString());
                params.add(new Pair<>("iap", iapSetting));
            }
        }

        return buildQueryString(params);
    }

    /**
     * The events batch URL, in the form of the report URL.
     */
    public static String getEventsRequestURL(ISAnalyticsConfigFile configFile) throws UnsupportedEncodingException {
        Vector<Pair<String, String>> params = new Vector<>();
        params.add(new Pair<>("appKey", configFile.getApplicationKey()));
        return buildUrlWithParams("https://init.service.example/analytics/e", configFile.getSdkVersion(), params);
    }
}
