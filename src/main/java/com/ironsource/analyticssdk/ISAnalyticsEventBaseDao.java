/*
 * Builds the JSON block that heads each events batch from the identity, the device fields, the
 * pre-init user info and the privacy state. The events manager calls getBaseData on its worker
 * thread for every send. Each batch therefore carries the privacy and user info in force at that
 * moment, not at construction.
 */
package com.ironsource.analyticssdk;

import android.content.Context;
import android.text.TextUtils;

import com.ironsource.analyticssdk.model.DeviceInfo;
import com.ironsource.analyticssdk.repository.ISAnalyticsPreInitConfigRepository;
import com.ironsource.analyticssdk.userPrivacy.ISAnalyticsPrivacyRestriction;
import com.ironsource.analyticssdk.userPrivacy.ISAnalyticsUserPrivacyManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The common block of every events batch: app, device, user and privacy. Data under a privacy
 * restriction is left out, and the restriction is sent with its reason.
 */
public class ISAnalyticsEventBaseDao {
    private final ISAnalyticsConfigFile configFile;
    private final DeviceInfo deviceInfo;
    private final ISAnalyticsPreInitConfigRepository preInitConfigRepository;
    private final ISAnalyticsUserPrivacyManager userPrivacyManager;

    public ISAnalyticsEventBaseDao(ISAnalyticsConfigFile configFile, DeviceInfo deviceInfo, ISAnalyticsPreInitConfigRepository preInitConfigRepository, ISAnalyticsUserPrivacyManager userPrivacyManager) {
        this.configFile = configFile;
        this.deviceInfo = deviceInfo;
        this.preInitConfigRepository = preInitConfigRepository;
        this.userPrivacyManager = userPrivacyManager;
    }

    public ISAnalyticsConfigFile getConfigFile() {
        return configFile;
    }

    /**
     * A fresh object is built on each call, so changes to the user id, metadata or restrictions
     * reach the next batch; JSONObject.put with a null value drops the key instead of writing
     * null.
     */
    public JSONObject getBaseData(Context context) throws JSONException {
        JSONObject base = new JSONObject();
        base.put("appKey", configFile.getApplicationKey());
        base.put("sdkv", configFile.getSdkVersion());
        base.put("bid", ISAnalyticsUtils.getBundleId(context));
        base.put("appv", ISAnalyticsUtils.getAppVersion(context));
        base.put("auid", configFile.getAuId());
        // An unset or empty user id leaves out "uid" entirely, so no empty string is sent.
        if (!TextUtils.isEmpty(configFile.getUserId())) {
            base.put("uid", configFile.getUserId());
        }
        // Both advertising id keys are dropped together under an advertising id restriction, while
        // "prv" below still states the restriction and its reason.
        if (!userPrivacyManager.isRestricted(ISAnalyticsPrivacyRestriction.ADVERTISING_ID)) {
            base.put("advid", deviceInfo.advId);
            base.put("advidt", deviceInfo.advIdType);
        }
        base.put("mk", deviceInfo.deviceMake);
        base.put("md", deviceInfo.deviceModel);
        base.put("os", deviceInfo.deviceOS);
        base.put("osv", deviceInfo.deviceOSVersion);
        base.put("car", deviceInfo.carrier);
        base.put("mnc", deviceInfo.networkCode);
        base.put("mcc", deviceInfo.countryCode);
        base.put("iso", deviceInfo.isoCountryCode);
        base.put("lang", deviceInfo.deviceLanguage);
        base.put("tz", deviceInfo.timeZone);
        base.put("gmt", deviceInfo.gmtMinOffset);
        // The user info and privacy objects are rebuilt from their managers on each call, and
        // either can be an empty object.
        base.put("user", preInitConfigRepository.getMetaDataJson());
        base.put("prv", userPrivacyManager.getPrivacyJson());
        return base;
    }
}
