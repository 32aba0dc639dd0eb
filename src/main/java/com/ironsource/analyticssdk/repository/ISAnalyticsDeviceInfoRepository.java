/*
 * Builds a DeviceInfo from build constants, the telephony service, the default locale and the time
 * zone. Every call reads these afresh; only the id comes from preferences and stays the same
 * across calls.
 */
package com.ironsource.analyticssdk.repository;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.ironsource.analyticssdk.ISAnalyticsUtils;
import com.ironsource.analyticssdk.model.DeviceInfo;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads the device fields. Without an advertising id service the device is named by a UUID made
 * once per install.
 */
public class ISAnalyticsDeviceInfoRepository {

    public DeviceInfo getDeviceData(Context context) {
        DeviceInfo info = new DeviceInfo();
        // Stored under "uuid", a separate key from "auId", so the two ids are independent values.
        info.advId = ISAnalyticsUtils.getStoredUuid(context, "uuid");
        info.advIdType = DeviceInfo.AdvIdType.TYPE_UUID;
        info.deviceMake = Build.MANUFACTURER;
        info.deviceModel = Build.MODEL;
        info.deviceOS = "Android";
        info.deviceOSVersion = Build.VERSION.RELEASE;
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service, the carrier and code fields keep whatever DeviceInfo starts
        // with.
        if (telephony != null) {
            info.carrier = telephony.getNetworkOperatorName();
            info.isoCountryCode = telephony.getNetworkCountryIso();
            // The operator is the country code (3 digits) followed by the network code.
            String operator = telephony.getNetworkOperator();
            // For example, "310260" gives country code 310 and network code 260; a string of three
            // characters or fewer is skipped.
            if (operator != null && operator.length() > 3) {
                info.countryCode = Integer.parseInt(operator.substring(0, 3));
                info.networkCode = Integer.parseInt(operator.substring(3));
            }
        }
        info.deviceLanguage = Locale.getDefault().getLanguage();
        TimeZone timeZone = TimeZone.getDefault();
        info.timeZone = timeZone.getID();
        // The offset is taken at the current instant, so daylight saving counts; two hours ahead
        // gives 7200000 / 60000 = 120.
        info.gmtMinOffset = timeZone.getOffset(System.currentTimeMillis()) / 60000;
        return info;
    }
}
