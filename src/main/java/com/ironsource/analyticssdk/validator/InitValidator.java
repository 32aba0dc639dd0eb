package com.ironsource.analyticssdk.validator;

import android.content.Context;
import android.text.TextUtils;

public class InitValidator {

    public boolean isValidContext(Context context) {
        return context != null;
    }

    /**
     * Letters and digits only.
     */
    public boolean isValidAppKey(String appKey) {
        return !TextUtils.isEmpty(appKey) && appKey.matches("[A-Za-z0-9]+");
    }

    /**
     * Not empty and at most 64 characters.
     */
    public boolean isValidAnalyticsString(String value) {
        return !TextUtils.isEmpty(value) && value.length() <= 64;
    }

    public boolean isValidAnalyticsUserId(String userId) {
        return isValidAnalyticsString(userId);
    }
}
