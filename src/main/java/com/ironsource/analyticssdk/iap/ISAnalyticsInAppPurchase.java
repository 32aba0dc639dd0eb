/*
 * Holds the details of one in-app purchase, set through a chain of setters that each store the
 * value, check it and return the same object. A failed check only writes a debug log line and the
 * value is kept as given, so callers get no error back. The getters return whatever was stored,
 * and null for any field that was never set.
 */
package com.ironsource.analyticssdk.iap;

import android.util.Log;

import androidx.annotation.NonNull;

import com.ironsource.analyticssdk.validator.InitValidator;

public class ISAnalyticsInAppPurchase {

    private String purchasedItem;
    private String category;
    private String purchasedPlacement;
    private String currency;
    /**
     * Boxed so that getPaidAmount() can return null when paid() was never called.
     */
    private Float paidAmount;

    // region Constructors

    public ISAnalyticsInAppPurchase(@NonNull String item) {
        this.purchasedItem = item;
        validateValue(purchasedItem, "item");
    }

    /**
     * value is the string that gets checked. label is only the field name used in the log text.
     */
    private void validateValue(String value, String label){
        InitValidator initValidator = new InitValidator();
        if( !initValidator.isValidAnalyticsString(value))  Log.d("IronSourceAnalytics", label + " value not supported");

    }

    // endregion Constructors

    public ISAnalyticsInAppPurchase currency(@NonNull String currency) {
        this.currency = currency;
        validateValue(this.currency, "currency");
        return this;
    }

    public ISAnalyticsInAppPurchase fromCategory(@NonNull String category) {
        this.category = category;
        validateValue(this.category, "category");
        return this;
    }

    // region Getters

    public String getCategory(){
        return category;
    }
    public String getCurrency(){
        return currency;
    }
    public Float getPaidAmount(){
        return paidAmount;
    }
    public String getPurchasedItem(){
        return purchasedItem;
    }
    public String getPurchasedPlacement(){
        return purchasedPlacement;
    }

    // endregion Getters

    public ISAnalyticsInAppPurchase paid(float amount) {
        this.paidAmount = amount;
        // Both bounds are inclusive: 0 and 1000000 pass, while -1 logs a line and is still stored.
        // NaN fails both comparisons, so it is stored without a log line.
        if (paidAmount < 0 || paidAmount > 1000000) {
            Log.d("IronSourceAnalytics", "paid amount needs to be between 0 to 1000000");
        }
        return this;
    }

    public ISAnalyticsInAppPurchase purchasedPlacement(String purchasedPlacement) {
        this.purchasedPlacement = purchasedPlacement;
        validateValue(this.purchasedPlacement, "placement");
        return this;
    }
}
