/*
 * Collects configuration before init, builds and wires the SDK's components in init, and then
 * turns each update call into a logged event. The three managers created with the object (pre-init
 * config, privacy, IAP settings) are handed to the objects init builds, so values set before init
 * reach the event base DAO and the configuration repository. Init chains storage into the events
 * manager, connects lifecycle, background, session and heartbeat objects as listeners, and calls
 * the initializer last. Each update builds an EventData from a numeric event id, the current
 * session id and short keys, then passes it to the events manager.
 */
package com.ironsource.analyticssdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ironsource.analyticssdk.appActivity.ISAnalyticsUserActivity;
import com.ironsource.analyticssdk.appProgress.ISAnalyticsUserProgress;
import com.ironsource.analyticssdk.appResources.ISAnalyticsAppResourcesManager;
import com.ironsource.analyticssdk.appResources.ISAnalyticsResourceAction;
import com.ironsource.analyticssdk.appResources.ISAnalyticsResourceType;
import com.ironsource.analyticssdk.appResources.ISAnalyticsResourceUpdate;
import com.ironsource.analyticssdk.eventsbatch.ISAnalyticsEventsManager;
import com.ironsource.analyticssdk.heartBeat.ISAnalyticsHeartBeatReportRunnable;
import com.ironsource.analyticssdk.heartBeat.ISAnalyticsHeartBeatTimer;
import com.ironsource.analyticssdk.iap.ISAnalyticsInAppPurchase;
import com.ironsource.analyticssdk.iap.ISAnalyticsInAppPurchaseSettingsManager;
import com.ironsource.analyticssdk.iap.ISAnalyticsPurchasingType;
import com.ironsource.analyticssdk.impressionData.ISAnalyticsMediationName;
import com.ironsource.analyticssdk.lifecycle.ISAnalyticsApplicationLifecycleManager;
import com.ironsource.analyticssdk.lifecycle.ISAnalyticsBackgroundManager;
import com.ironsource.analyticssdk.model.DeviceInfo;
import com.ironsource.analyticssdk.repository.ISAnalyticsDeviceInfoRepository;
import com.ironsource.analyticssdk.repository.ISAnalyticsInitConfigurationRepository;
import com.ironsource.analyticssdk.repository.ISAnalyticsInitDataObjectManager;
import com.ironsource.analyticssdk.repository.ISAnalyticsPreInitConfigRepository;
import com.ironsource.analyticssdk.session.ISAnalyticsSessionManager;
import com.ironsource.analyticssdk.userInfo.ISAnalyticsMetadata;
import com.ironsource.analyticssdk.userPrivacy.ISAnalyticsPrivacyRestriction;
import com.ironsource.analyticssdk.userPrivacy.ISAnalyticsReason;
import com.ironsource.analyticssdk.userPrivacy.ISAnalyticsUserPrivacyManager;
import com.ironsource.analyticssdk.validator.InitValidator;
import com.ironsource.analyticssdkeventsmodule.EventData;
import com.ironsource.analyticssdkeventsmodule.IDataBaseStorage;
import com.ironsource.analyticssdkeventsmodule.IEventsDataBaseStorage;
import com.ironsource.analyticssdkeventsmodule.ISAnalyticsDbHelper;
import com.ironsource.analyticssdkeventsmodule.ISAnalyticsEventsDataBaseStorageManager;
import com.ironsource.analyticssdkeventsmodule.ISAnalyticsEventsStorage;
import com.ironsource.analyticssdkeventsmodule.ISAnalyticsTimeUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Pre-init setters (user id, app resources, IAP settings, user info) are accepted only while
 * initialized is false; afterwards they log and discard their input. The update methods are the
 * reverse: before init they log and discard. They are synchronized like init, so an update from
 * another thread waits until init has built the managers.
 */
class ISAnalyticsSdkImpl {

    private final ISAnalyticsPreInitConfigRepository preInitConfigRepository = new ISAnalyticsPreInitConfigRepository();
    private final ISAnalyticsUserPrivacyManager userPrivacyManager = new ISAnalyticsUserPrivacyManager();
    private final ISAnalyticsInAppPurchaseSettingsManager iapSettingsManager = new ISAnalyticsInAppPurchaseSettingsManager();
    /**
     * Static, so one flag covers every instance; nothing shown here resets it to false.
     */
    private static boolean initialized = false;
    private ISAnalyticsApplicationLifecycleManager lifecycleManager;
    private ISAnalyticsBackgroundManager backgroundManager;
    private IDataBaseStorage dataBaseStorage;
    private IEventsDataBaseStorage eventsDataBaseStorage;
    private ISAnalyticsEventsManager eventsManager;
    private Context appContext;
    /**
     * Held until init, which copies it into the config file only when it is non-empty.
     */
    private String userId;
    private ISAnalyticsSessionManager sessionManager;
    private ISAnalyticsHeartBeatReportRunnable heartBeatRunnable;
    /**
     * Created only by setAppResources; it stays null if that was never called before init.
     */
    private ISAnalyticsAppResourcesManager appResourcesManager;
    private ISAnalyticsDbHelper dbHelper;

    synchronized void init(Context context, String analyticsKey) {
        if (!initialized) {
            InitValidator initValidator = new InitValidator();
            if (!initValidator.isValidContext(context)) {
                Log.d("IronSourceAnalytics", "context is null, please pass application context or activity");
                return;
            }
            if (!initValidator.isValidAppKey(analyticsKey)) {
                Log.d("IronSourceAnalytics", "please insert a valid appkey");
                return;
            }
            // Set only after both checks pass, so a rejected init leaves the pre-init setters open
            // and can be retried.
            initialized = true;
            // The application context is kept rather than the argument, which may be an Activity.
            appContext = context.getApplicationContext();
            new ISAnalyticsTimeUtils();
            // Two-thread pool, passed only to the configuration repository.
            ExecutorService executor = Executors.newFixedThreadPool(2);
            ISAnalyticsConfigFile configFile = new ISAnalyticsConfigFile(context, analyticsKey, preInitConfigRepository);
            if (!TextUtils.isEmpty(userId)) {
                configFile.setUserId(userId);
            }
            ISAnalyticsDeviceInfoRepository deviceInfoRepository = new ISAnalyticsDeviceInfoRepository();
            // Storage chain: DB helper, events storage, storage manager, and finally the events
            // manager at the end of this block.
            dbHelper = new ISAnalyticsDbHelper(context.getApplicationContext());
            dataBaseStorage = new ISAnalyticsEventsStorage(dbHelper);
            eventsDataBaseStorage = new ISAnalyticsEventsDataBaseStorageManager(dataBaseStorage);
            DeviceInfo deviceInfo = deviceInfoRepository.getDeviceData(context);
            // Receives the same repository and privacy-manager instances that setUserInfo and
            // setUserPrivacy write to.
            ISAnalyticsEventBaseDao baseDao = new ISAnalyticsEventBaseDao(configFile, deviceInfo, preInitConfigRepository, userPrivacyManager);
            ISAnalyticsInitConfigurationRepository configurationRepository = new ISAnalyticsInitConfigurationRepository(configFile, executor, appResourcesManager, iapSettingsManager);
            // Starts from the default configuration, before any init response arrives.
            eventsManager = new ISAnalyticsEventsManager(context, eventsDataBaseStorage, baseDao, configurationRepository.getDefaultConfiguration());
            lifecycleManager = new ISAnalyticsApplicationLifecycleManager(context);
            backgroundManager = new ISAnalyticsBackgroundManager(context);
            // Lifecycle events flow to the background manager, which in turn notifies the session
            // manager and heartbeat timer registered below.
            lifecycleManager.addListener(backgroundManager);

            ISAnalyticsInitializer initializer = new ISAnalyticsInitializer(configFile, configurationRepository, eventsManager);
            sessionManager = new ISAnalyticsSessionManager(eventsManager);
            // The session is configured and started here so that getCurrentSessionId has a value
            // when initialize is called at the end.
            sessionManager.updateInitParams(configurationRepository.getDefaultConfiguration());
            sessionManager.startSession();
            initializer.addInitResponseParamsListener(sessionManager);

            backgroundManager.addListener(sessionManager);

            heartBeatRunnable = new ISAnalyticsHeartBeatReportRunnable(sessionManager, eventsManager);
            ISAnalyticsHeartBeatTimer heartBeatTimer = new ISAnalyticsHeartBeatTimer(heartBeatRunnable);
            heartBeatTimer.updateInitResponse(configurationRepository.getDefaultConfiguration());
            // The timer starts on the default configuration, then listens for background changes
            // and the init response.
            heartBeatTimer.startTimer();
            backgroundManager.addListener(heartBeatTimer);
            initializer.addInitResponseParamsListener(heartBeatTimer);
            ISAnalyticsInitDataObjectManager initDataObjectManager = new ISAnalyticsInitDataObjectManager(appResourcesManager, configFile, iapSettingsManager);
            initializer.addInitResponseParamsListener(initDataObjectManager);
            // Called after every listener has been registered with the initializer.
            initializer.initialize(context, sessionManager.getCurrentSessionId(), appResourcesManager);
        }
    }

    public void setAppResources(ISAnalyticsResourceType type, List<String> resourceList) {
        if (initialized) {
            Log.d("IronSourceAnalytics", "SDK already initialized, please set app resource before calling init");
        } else {
            // Created even when the list is null or empty, so a call with no items still lets
            // updateUserResources log events later.
            if (appResourcesManager == null) {
                appResourcesManager = new ISAnalyticsAppResourcesManager();
            }
            if (resourceList == null || resourceList.isEmpty()) {
                return;
            }
            InitValidator initValidator = new InitValidator();
            for (String property : resourceList) {
                // Validation only logs; the value is stored regardless.
                if (!initValidator.isValidAnalyticsString(property)) {
                    Log.d("IronSourceAnalytics", property + " is not a valid value");
                }
                appResourcesManager.setAppResource(type, property);
            }
        }
    }

    public void setAppUserId(String userId) {
        if (initialized) {
            Log.d("IronSourceAnalytics", "SDK already initialized, please set User Id before calling init");
        } else {
            // Stored before validation, so an invalid id is still kept and applied at init when
            // non-empty.
            this.userId = userId;
            InitValidator initValidator = new InitValidator();
            if (!initValidator.isValidAnalyticsUserId(userId)) {
                Log.d("IronSourceAnalytics", "user id is not valid");
            }
        }
    }

    public void setIAPSettings(ISAnalyticsPurchasingType purchasingType, List<String> resourceList) {
        if (initialized) {
            Log.d("IronSourceAnalytics", "SDK already initialized, please set IAP Settings before calling init");
        } else if (resourceList != null && !resourceList.isEmpty()) {
            InitValidator initValidator = new InitValidator();
            for (String property : resourceList) {
                if (!initValidator.isValidAnalyticsString(property)) {
                    Log.d("IronSourceAnalytics", property + " is not a valid value");
                }
            }
            // The whole list is added even if some entries failed validation.
            iapSettingsManager.addIAPSettings(purchasingType, resourceList);
        }
    }

    public void setUserInfo(List<ISAnalyticsMetadata> metaData) {
        if (initialized) {
            Log.d("IronSourceAnalytics", "SDK already initialized, please set User Info before calling init");
        } else {
            // The list is passed through as given; no null check is made here.
            preInitConfigRepository.addMetaDataList(metaData);
        }
    }

    public void setUserPrivacy(ISAnalyticsPrivacyRestriction privacyRestriction, boolean restrict, ISAnalyticsReason analyticsReason) {
        // No initialized check, so privacy can be changed before or after init.
        userPrivacyManager.setPrivacyRestriction(privacyRestriction, restrict, analyticsReason);
    }

    public synchronized void updateCustomActivity(ISAnalyticsUserActivity analyticsUserActivity) {
        if (!initialized) {
            Log.d("IronSourceAnalytics", "SDK isn't initialized, please call logActivity after init");
        } else {
            if (analyticsUserActivity == null) return;
            // Custom activity uses event id 700, with keys attr (property) and acn (name).
            EventData eventData = new EventData(700, sessionManager.getCurrentSessionId());
            eventData.extend("attr", analyticsUserActivity.getProperty());
            eventData.extend("acn", analyticsUserActivity.getName());
            eventsManager.log(eventData);
        }
    }

    public synchronized void updateImpressionData(ISAnalyticsMediationName mediationName, JSONObject ironSourceImpressionData) {
        if (!initialized) {
            Log.d("IronSourceAnalytics", "SDK isn't initialized, please call updateImpressionData after init");
        } else {
            if (ironSourceImpressionData == null) return;
            // Impression data uses event id 600; medn is added only when a mediation name is
            // given.
            EventData eventData = new EventData(600, sessionManager.getCurrentSessionId());
            if (mediationName != null) {
                eventData.extend("medn", mediationName.toString());
            }
            eventData.extend("imd", ironSourceImpressionData);
            eventsManager.log(eventData);
        }
    }

    public synchronized void updateProgress(ISAnalyticsUserProgress analyticsUserProgress) {
        if (!initialized) {
            Log.d("IronSourceAnalytics", "SDK isn't initialized, please call updateProgress after init");
        } else {
            if (analyticsUserProgress == null) return;
            // Progress uses event id 400; ps is added only when a state is set, and the other
            // values are extended as returned.
            EventData eventData = new EventData(400, sessionManager.getCurrentSessionId());
            if (analyticsUserProgress.getState() != null) {
                eventData.extend("ps", analyticsUserProgress.getState().getValue());
            }
            eventData.extend("l1", analyticsUserProgress.getLevel1());
            eventData.extend("sc", analyticsUserProgress.getScore());
            eventData.extend("la", analyticsUserProgress.getAttempt());
            eventData.extend("l2", analyticsUserProgress.getLevel2());
            eventData.extend("l3", analyticsUserProgress.getLevel3());
            eventsManager.log(eventData);
        }
    }

    public synchronized void updateUserPurchase(ISAnalyticsInAppPurchase inAppPurchase) {
        if (!initialized) {
            Log.d("IronSourceAnalytics", "SDK isn't initialized, please call updateUserPurchase after init");
        } else {
            if (inAppPurchase == null) return;
            if (iapSettingsManager != null) {
                // 500 when the purchase matches the configured IAP settings, 501 otherwise
                int eventId = iapSettingsManager.isIAPSettingsExist(inAppPurchase) ? 500 : 501;
                EventData eventData = new EventData(eventId, sessionManager.getCurrentSessionId());
                eventData.extend("it", inAppPurchase.getPurchasedItem());
                eventData.extend("pl", inAppPurchase.getPurchasedPlacement());
                eventData.extend("ca", inAppPurchase.getCategory());
                eventData.extend("pa", inAppPurchase.getPaidAmount());
                eventData.extend("cur", inAppPurchase.getCurrency());
                // initAppInfo is called with the stored application context before getAppVersion
                // reads the version for the pft key.
                ISAnalyticsUtils.initAppInfo(appContext);
                eventData.extend("pft", ISAnalyticsUtils.getAppVersion(appContext));
                eventsManager.log(eventData);
            }
        }
    }

    public synchronized void updateUserResources(ISAnalyticsResourceUpdate analyticsResourceUpdate) {
        if (!initialized) {
            Log.d("IronSourceAnalytics", "SDK isn't initialized, please call updateUserResource after init");
        } else {
            if (analyticsResourceUpdate == null) return;
            // Null when setAppResources was never called before init; the update is then dropped
            // without a log.
            if (appResourcesManager != null) {
                // 300 when the resource was registered before init, 301 otherwise
                int eventId = appResourcesManager.isAppResourcesExist(analyticsResourceUpdate) ? 300 : 301;
                EventData eventData = new EventData(eventId, sessionManager.getCurrentSessionId());
                ISAnalyticsResourceAction resourceAction = analyticsResourceUpdate.getAction();
                // rac is added only when an action is set.
                if (resourceAction != null) {
                    eventData.extend("rac", resourceAction.getValue());
                }
                eventData.extend("ram", analyticsResourceUpdate.getAmount());
                eventData.extend("rcu", analyticsResourceUpdate.getCurrency());
                eventData.extend("rpl", analyticsResourceUpdate.getPlacement());
                eventData.extend("ua", analyticsResourceUpdate.getUserAction());
                eventData.extend("rb", analyticsResourceUpdate.getBalance());
                eventsManager.log(eventData);
            }
        }
    }
}
