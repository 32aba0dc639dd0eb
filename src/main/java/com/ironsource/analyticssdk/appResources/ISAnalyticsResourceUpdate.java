/*
 * Immutable value object for one resource change, checked against the declared currencies by the
 * resources manager.
 */
package com.ironsource.analyticssdk.appResources;

/**
 * A change of one of the user's resources: action, amount and currency, where and why it
 * happened, and the balance after it.
 */
public class ISAnalyticsResourceUpdate {
    private final ISAnalyticsResourceAction action;
    private final float amount;
    /**
     * Compared by exact string equality with the declared currencies, so case must match.
     */
    private final String currency;
    private final String placement;
    private final String userAction;
    private final float balance;

    /**
     * Values are stored as given: the balance is the caller's figure, not derived from the amount,
     * and the float fields allow fractional amounts.
     */
    public ISAnalyticsResourceUpdate(ISAnalyticsResourceAction action, float amount, String currency, String placement, String userAction, float balance) {
        this.action = action;
        this.amount = amount;
        this.currency = currency;
        this.placement = placement;
        this.userAction = userAction;
        this.balance = balance;
    }

    public ISAnalyticsResourceAction getAction() {
        return action;
    }

    public float getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPlacement() {
        return placement;
    }

    public String getUserAction() {
        return userAction;
    }

    public float getBalance() {
        return balance;
    }
}
