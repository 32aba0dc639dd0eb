/*
 * Mutable holder filled from defaults or the response; the events manager, heartbeat timer and
 * session manager each copy the field they use.
 */
package com.ironsource.analyticssdk.model;

/**
 * The init configuration: whether the server already holds the app resources and IAP settings,
 * the heartbeat interval, the background time after which a new session starts, and how many
 * stored events make a batch.
 */
public class ISAnalyticsInitResponseData {
    public boolean appResourcesExist;
    public boolean iapSettingsExist;
    public long heartBeatIntervalMS;
    public long sessionTimeoutMS;
    public int eventsBatchSize;
}
