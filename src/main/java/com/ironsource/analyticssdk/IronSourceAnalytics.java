/*
 * Static entry point that forwards every call unchanged to one shared ISAnalyticsSdkImpl, so that
 * class's rules apply here: setters before init, updates after.
 */
package com.ironsource.analyticssdk;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ironsource.analyticssdk.appActivity.ISAnalyticsUserActivity;
import com.ironsource.analyticssdk.appProgress.ISAnalyticsUserProgress;
import com.ironsource.analyticssdk.appResources.ISAnalyticsResourceType;
import com.ironsource.analyticssdk.appResources.ISAnalyticsResourceUpdate;
import com.ironsource.analyticssdk.iap.ISAnalyticsInAppPurchase;
import com.ironsource.analyticssdk.iap.ISAnalyticsPurchasingType;
import com.ironsource.analyticssdk.impressionData.ISAnalyticsMediationName;
import com.ironsource.analyticssdk.userInfo.ISAnalyticsMetadata;
import com.ironsource.analyticssdk.userPrivacy.ISAnalyticsPrivacyRestriction;
import com.ironsource.analyticssdk.userPrivacy.ISAnalyticsReason;

import java.util.List;

import org.json.JSONObject;

public class IronSourceAnalytics {
    /**
     * Calling init more than once is harmless; the implementation ignores calls after the first
     * successful one.
     */
    public static void init(Context context, String analyticsKey) { getInstance().init(context, analyticsKey); }

    public static void updateUserPurchase(@NonNull ISAnalyticsInAppPurchase purchase) {
        getInstance().updateUserPurchase(purchase);
    }

    public static void updateCustomActivity(@NonNull ISAnalyticsUserActivity activity) {
        getInstance().updateCustomActivity(activity);
    }

    /**
     * mediationName may be null; the implementation then omits the medn key.
     */
    public static void updateImpressionData(ISAnalyticsMediationName mediationName,
                                            @NonNull JSONObject ironSourceImpressionData) {
        getInstance().updateImpressionData(mediationName, ironSourceImpressionData);
    }

    public static void updateUserResources(@NonNull ISAnalyticsResourceUpdate analyticsResourceUpdate) {
        getInstance().updateUserResources(analyticsResourceUpdate);
    }

    public static void updateProgress(@NonNull ISAnalyticsUserProgress progress) {
        getInstance().updateProgress(progress);
    }

    /**
     * Unlike the other setters, this works both before and after init.
     */
    public static void setUserPrivacy(ISAnalyticsPrivacyRestriction privacyRestriction,
                                      boolean restrict, ISAnalyticsReason analyticsReason) {
        getInstance().setUserPrivacy(privacyRestriction, restrict, analyticsReason);
    }

    public static void setAppUserId(String appUserId) {
        getInstance().setAppUserId(appUserId);
    }

    public static void setUserInfo(@NonNull List<ISAnalyticsMetadata> metaData) {
        getInstance().setUserInfo(metaData);
    }

    public static void setIAPSettings(ISAnalyticsPurchasingType analyticsPurchasingType, @NonNull List<String> resourceList) {
        getInstance().setIAPSettings(analyticsPurchasingType, resourceList);
    }

    public static void setAppResources(ISAnalyticsResourceType analyticsResourceType, List<String> resourceList) {
        getInstance().setAppResources(analyticsResourceType, resourceList);
    }

    /**
     * Fixed version string, independent of any init state.
     */
    public static String getSdkVersion() {
        return "0.2.0.0";
    }

    private static ISAnalyticsSdkImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first loads this class, and the JVM's
     * class initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        static volatile ISAnalyticsSdkImpl INSTANCE = new ISAnalyticsSdkImpl();
    }
}
