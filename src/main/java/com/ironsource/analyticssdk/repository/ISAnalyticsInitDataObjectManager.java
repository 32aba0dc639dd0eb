/*
 * After the init parameters arrive, sends back to the server whichever of the app resources and
 * IAP settings the response says it lacks. fetchInitParamsSucceeded queues the work on a
 * single-thread executor owned by this instance, so reports run one at a time in the order of the
 * calls. The POST itself runs inline on that thread, and this object receives its outcome as the
 * response listener.
 */
package com.ironsource.analyticssdk.repository;

import android.util.Pair;

import com.ironsource.analyticssdk.IInitResponseParamsListener;
import com.ironsource.analyticssdk.ISAnalyticsConfigFile;
import com.ironsource.analyticssdk.appResources.ISAnalyticsAppResourcesManager;
import com.ironsource.analyticssdk.iap.ISAnalyticsInAppPurchaseSettingsManager;
import com.ironsource.analyticssdk.model.ISAnalyticsInitResponseData;
import com.ironsource.analyticssdk.network.IResponseListener;
import com.ironsource.analyticssdk.network.ISAnalyticsRequestRunnable;

import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class ISAnalyticsInitDataObjectManager implements IInitResponseParamsListener, IResponseListener {
    /**
     * Created per instance, so reports from one manager never overlap each other.
     */
    Executor executor = Executors.newSingleThreadExecutor();
    private ISAnalyticsConfigFile configFile;
    private ISAnalyticsAppResourcesManager appResourcesManager;
    private ISAnalyticsInAppPurchaseSettingsManager iapSettingsManager;

    public ISAnalyticsInitDataObjectManager(
            ISAnalyticsAppResourcesManager appResourcesManager,
            ISAnalyticsConfigFile configFile,
            ISAnalyticsInAppPurchaseSettingsManager iapSettingsManager) {
        this.configFile = configFile;
        this.appResourcesManager = appResourcesManager;
        this.iapSettingsManager = iapSettingsManager;
    }

    /**
     * Only the missing parts go in. Example: appResourcesExist true and iapSettingsExist false
     * gives {"he":{"iap":{...}}}; both false puts both keys under "he".
     */
    private String buildRequestBody(ISAnalyticsInitResponseData responseData) throws JSONException {
        JSONObject heObject = new JSONObject();

        if (!responseData.appResourcesExist) {
            heObject.put("ar", this.appResourcesManager.getResourceJson());
        }

        if (!responseData.iapSettingsExist) {
            heObject.put("iap", this.iapSettingsManager.getIAPSettings());
        }

        JSONObject dataObject = new JSONObject();
        dataObject.put("he", heObject);
        return dataObject.toString();
    }

    @Override
    public void fetchInitParamsSucceeded(ISAnalyticsInitResponseData responseData) {
        // Nothing is sent when the server already has both parts.
        if (!responseData.appResourcesExist || !responseData.iapSettingsExist) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Build headers
                        ArrayList<Pair<String, String>> headers = new ArrayList<>();
                        headers.add(new Pair<>("Content-Type", "application/json"));

                        Vector<Pair<String, String>> params = new Vector<>();
                        // The app key goes in the query string, while the missing parts go in the
                        // JSON body.
                        params.add(new Pair<>("appKey", configFile.getApplicationKey()));

                        // Produces the report base path plus the SDK version, "?" and the encoded
                        // appKey parameter.
                        String url = ISAnalyticsServerURL.buildUrlWithParams(
                                "https://init.service.example/analytics/r",
                                configFile.getSdkVersion(),
                                params
                        );

                        String requestBody = buildRequestBody(responseData);

                        // Build the report request
                        Runnable runnableRequest = new ISAnalyticsRequestRunnable(
                                url, requestBody, headers, ISAnalyticsInitDataObjectManager.this);
                        // run() is called directly, so the POST happens on this executor thread
                        // and the next queued report waits for it.
                        runnableRequest.run();

                    } catch (Exception ex) {
                    }
                }
            });
        }
    }

    @Override
    public void onResponseSuccess() {
    }

    @Override
    public void onResponseFailed(int httpStatusCode) {
    }
}
