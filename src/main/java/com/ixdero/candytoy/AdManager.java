/*
 * Shows banner, interstitial and rewarded ads and runs the consent flow for the activity held by
 * Assets. init runs once on the UI thread. It finds the banner container, builds the global ad
 * request configuration from a content-rating code and an under-age code, starts the consent
 * update, initializes the Mobile Ads SDK and only then sets the shared initialized flag. Every
 * public method returns early or returns a default until that flag is set. Each loader walks an
 * index down from 10 toward 0, picks the ad unit for that index and retries one step lower on each
 * failure. The index at which a load succeeds sets a display scale or the banner refresh interval.
 * Show methods drop the held ad when it is dismissed or fails, and a rewarded amount waits in
 * pendingRewardAmount until consumePendingReward takes it.
 */
package com.ixdero.candytoy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;


/**
 * Mixes static state (activity, context, failure flags, initialized, screen size, consent time)
 * with per-instance state. Because initialized is static, once one instance finishes init, init on
 * any other instance returns at once, and that instance never looks up its own banner container.
 */
class AdManager {
    /**
     * Set by the constructor and set again by init, both from Assets.getInstance().getActivity().
     * Every UI-thread callback in this class runs through this activity.
     */
    private static Activity activity;
    private static Context appContext;
    /**
     * Set to true only when the regular rewarded chain fails at index 0. Any successful rewarded
     * load clears it.
     */
    private static boolean rewardAdFailed = false;
    /**
     * Set to true only when the regular interstitial chain fails at index 0. Any successful
     * interstitial load clears it.
     */
    private static boolean fullAdFailed = false;
    /**
     * Becomes true at the end of the UI-thread runnable in init, not when init returns. Calls made
     * in between still see the not-initialized defaults.
     */
    private static boolean initialized = false;
    /**
     * Screen size in pixels as passed to init. screenHeight is the base for the main-view shrink
     * factor in loadBanner.
     */
    private static int screenHeight;
    private static int screenWidth;
    /**
     * Epoch milliseconds at UTC midnight of the day consent was last requested, or 0 when consent
     * was not required or its status is unknown. getConsentAgeHours exposes it in hours so the
     * caller can store it and hand it back to init.
     */
    private static long consentTimeMillis = 0L;

    private ConsentInformation consentInfo;
    private ConsentForm consentForm;
    /**
     * Under-age code. 2 tags both child-directed treatment and under age of consent, 1 tags only
     * under age of consent, and any other value tags neither.
     */
    private int underAgeStatus = 1;
    private boolean adsEnabled = true;
    /**
     * Content-rating code. 1 to 4 select G, PG, T and MA, and any other value falls back to G.
     */
    private int contentRatingStatus = 1;
    private Bundle savedBundle = null;
    /**
     * Holds a loaded rewarded ad until it is shown. The rewarded loaders skip requesting while
     * this is non-null.
     */
    private RewardedAd rewardAd = null;
    /**
     * Holds a loaded interstitial until it is shown. The interstitial loaders skip requesting
     * while this is non-null.
     */
    private InterstitialAd fullAd = null;
    private AdView bannerView = null;
    private RelativeLayout bannerContainer = null;
    private RelativeLayout.LayoutParams bannerParams = null;
    /**
     * An empty or unrecognised name makes bannerSizeFor return an adaptive anchored size.
     */
    private String bannerSizeName = "";
    /**
     * 1 places the banner at the top and 2 at the bottom. startBanner only ever sets these two
     * values.
     */
    private int bannerPosition = 1;
    /**
     * Non-empty means a rewarded ad is ready. It is set to "ADMOB" on load and cleared on
     * dismissal, on failure to show, and by reloadRewardAd.
     */
    private String rewardAdNetwork = "";
    /**
     * Current step of the rewarded fallback chain, from 10 down to 0. It selects the ad unit and,
     * after a fill, the scale.
     */
    private int rewardIndex = 10;
    /**
     * Amount from the last earned reward, or 0 when none is waiting.
     */
    private int pendingRewardAmount = 0;
    private float rewardScale = 1.0f;
    private String fullAdNetwork = "";
    private int fullAdIndex = 10;
    private float fullScale = 1.0f;
    /**
     * True while a chain started by startBanner is still trying units. Banner load failures step
     * down the chain only while this is set, and it is cleared only by a successful load.
     */
    private boolean bannerRetrying = false;
    private int bannerHeight = 0;
    private int bannerWidth = 0;
    private boolean bannerLoaded = false;
    private int bannerIndex = 10;
    /**
     * Seconds reported by getBannerRefreshSeconds, set after a banner fill as 60 times the index,
     * clamped to 45 through 180.
     */
    private int bannerRefreshSeconds = 30;
    /**
     * Recomputed in loadBanner as the banner width in pixels divided by 6.4.
     */
    private int bannerMargin = 50;
    private boolean gdprTestMode;

    /**
     * Requires Assets to already hold an activity. A null activity makes the call to
     * getApplicationContext throw a NullPointerException.
     */
    public AdManager() {

        activity = Assets.getInstance().getActivity();
        appContext = activity.getApplicationContext();
    }

    /**
     * Integer division by 86400000 turns the milliseconds into an epoch day. Whole calendar years
     * are then counted from that day to today's local date. Consent from one year ago or earlier
     * counts as expired; a day 364 days back gives 0 years and is not expired.
     */
    private boolean isConsentExpired(long consentMillis) {
        LocalDate consentDate = LocalDate.ofEpochDay(consentMillis / 86400000);
        logDebug("ConsentObtain>>>>>>>>>>>" + consentDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));
        // The stored day comes from UTC milliseconds while today comes from the default time zone,
        // so near midnight the two can be a day apart.
        LocalDate CurrentDate = LocalDate.now();
        logDebug("TodayDate>>>>>>>>>>>>>>>" + CurrentDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));
        long years = ChronoUnit.YEARS.between(consentDate, CurrentDate);
        return years >= 1;
    }

    /**
     * Returns at once, so every debug message is dropped, although callers still build the message
     * strings.
     */
    public static void logDebug(String message) {
        return;
    }

    /**
     * Writes an info-level log line under a fixed tag, with the message prefixed.
     */
    public static void logMagicAds(String message) {
        Log.i("[Cerberus]", "MagicAds.".concat(message));
    }

    /**
     * Each load gets a fresh default request with no extras. All targeting comes from the global
     * request configuration set in requestAdsWithConsent.
     */
    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Maps a fixed size name to its constant. Any other name, including the default empty
     * bannerSizeName, goes to the adaptive size.
     */
    private AdSize bannerSizeFor(String sizeName) {
        switch (sizeName) {
            case "BANNER":
                return AdSize.BANNER;
            case "FULL_BANNER":
                return AdSize.FULL_BANNER;
            case "LARGE_BANNER":
                return AdSize.LARGE_BANNER;
            case "LEADERBOARD":
                return AdSize.LEADERBOARD;
            case "MEDIUM_RECTANGLE":
                return AdSize.MEDIUM_RECTANGLE;
            case "SMART_BANNER":
                return AdSize.SMART_BANNER;
            default:
                return adaptiveBannerSize();
        }
    }

    /**
     * Takes the width in pixels from the banner container, or from the display when no container
     * is known, and divides it by the density to get dp. For example, 1080 px at density 2.75
     * gives 392.7, which truncates to 392 dp. The adaptive height for that width is then queried
     * for the current orientation.
     */
    private AdSize adaptiveBannerSize() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = (bannerContainer == null)
                ? outMetrics.widthPixels
                : bannerContainer.getWidth();

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Builds layout rules, creates a new AdView with the given unit, size and listener, and
     * attaches and loads it only when the container exists. It then measures the banner in pixels
     * and, if the banner is tall enough, shrinks and shifts the main view.
     */
    private void loadBanner(String adUnit, int position, AdSize adSize, AdListener listener) {
        bannerParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        int layoutKey = RelativeLayout.ALIGN_PARENT_TOP;
        int bannerKey = RelativeLayout.CENTER_HORIZONTAL;
        // Position 2 aligns the banner to the parent bottom and 1 to the top, each centered
        // horizontally. Any other value centers it both ways.
        switch (position) {
            case 2:
                layoutKey = RelativeLayout.ALIGN_PARENT_BOTTOM;
                break;
            case 1:
                layoutKey = RelativeLayout.ALIGN_PARENT_TOP;
                break;
            default:
                layoutKey = RelativeLayout.CENTER_HORIZONTAL;
                bannerKey = RelativeLayout.CENTER_VERTICAL;
                break;
        }
        bannerParams.addRule(layoutKey);
        bannerParams.addRule(bannerKey);
        bannerView = new AdView(activity);
        bannerView.setAdUnitId(adUnit);
        bannerView.setBackgroundColor(Color.TRANSPARENT);
        bannerView.setAdSize(adSize);
        bannerView.setAdListener(listener);
        if (bannerContainer != null) {
            bannerContainer.addView(bannerView, bannerParams);
            bannerView.loadAd(buildAdRequest());

            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            // bannerSizeFor is called again instead of reusing adSize. For the adaptive case this
            // re-reads the container width.
            bannerWidth = bannerSizeFor(bannerSizeName).getWidthInPixels(activity);
            bannerHeight = bannerSizeFor(bannerSizeName).getHeightInPixels(activity);

            // Example: MEDIUM_RECTANGLE at density 2 is 600 px wide, so the margin is 600/6.4 =
            // 93.75, truncated to 93.
            bannerMargin = (int) (((double) bannerWidth) / 6.4);

            int shift = 0;
            float zRate = 0.0f;
            // getBannerHeight returns bannerHeight here because the container, view and params
            // were all just set. The branch runs only when the banner is taller than the margin. A
            // 320x50 banner at density 2 (100 px tall, margin 100) stays out, while a 600x500 px
            // rectangle (margin 93) goes in.
            if (getBannerHeight() - bannerMargin > 0) {
                // shrink and move the main view so the banner does not cover it
                if (bannerPosition == 2)
                    shift = -1;
                else
                    shift = 1;
                // Scale factor that keeps the uncovered part of the screen. With a 500 px banner,
                // margin 93 and screenHeight 1920, the overlap is 500 - 93 + 1 = 408 and zRate =
                // (1920 - 408) / 1920 = 0.7875.
                zRate = (float) screenHeight - ((float) getBannerHeight() - (float) bannerMargin + 1.0f);
                zRate /= (float) screenHeight;
                // Moves the scaled view away from the banner: down for a top banner, up for a
                // bottom one. Continuing the example for a top banner: 5 + (408 / 2) * 0.7875 =
                // 165.65 px.
                float offsetY = shift * 5 + shift * ((((float) getBannerHeight() - (float) bannerMargin + 1.0f) / 2.0f) * zRate);
                // Expects the activity layout to contain a view with id mainView. A missing view
                // makes the following calls throw a NullPointerException.
                View v = activity.findViewById(R.id.mainView);
                v.setScaleY(zRate);
                v.setY(offsetY);
                // Reapplies the view's current layout params and requests a layout pass after the
                // scale and Y change.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
                v.setLayoutParams(params);
                v.requestLayout();
            }


        }
    }

    /**
     * Loads the consent form and shows it only while the consent status is 2, meaning consent is
     * required. Each dismissal calls this method again, so the form is loaded and shown again
     * until the status changes. A failure to load the form is ignored.
     */
    private void showConsentForm() {
        logDebug("Load Form");
        UserMessagingPlatform.loadConsentForm(
                appContext,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        // Stores the form on the outer instance. The parameter shadows the field,
                        // hence the explicit qualifier.
                        AdManager.this.consentForm = consentForm;
                        // 2: consent required
                        if (consentInfo.getConsentStatus() == 2) {
                            logDebug("Show Form");
                            consentForm.show(activity, new ConsentForm.OnConsentFormDismissedListener() {
                                @Override
                                public void onConsentFormDismissed(FormError formError) {
                                    showConsentForm();
                                }
                            });
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {

                    }
                }
        );
    }

    /**
     * Builds the global request configuration from underAgeStatus and contentRatingStatus, records
     * a consent time from the cached consent status, starts an asynchronous consent update, and
     * applies the configuration last. With resetConsent set, stored consent that was previously
     * obtained is wiped so the form is asked for again.
     */
    private void requestAdsWithConsent(boolean resetConsent) {
        List<String> testDeviceIds = new ArrayList<String>();
        testDeviceIds.add("YOUR_TEST_DEVICE_ID_1");
        testDeviceIds.add("ABCDABCDABCDABCDABCDABCDABCDABCD");
        testDeviceIds.add("YOUR_TEST_DEVICE_ID_2");
        logDebug("===TEST DEVICE==============");
        // Each id is passed to logDebug, which discards it.
        for (int i = 0; i < testDeviceIds.size(); i++) logDebug(testDeviceIds.get(i));
        logDebug("============================");
        // Starts from the SDK's current configuration, so any setting not overwritten below is
        // kept.
        RequestConfiguration.Builder configurationBuilder = MobileAds.getRequestConfiguration().toBuilder();
        configurationBuilder.setTestDeviceIds(testDeviceIds);
        // In these tag setters 1 means true and -1 means unspecified.
        if (underAgeStatus == 2) {
            configurationBuilder.setTagForChildDirectedTreatment(1);
            configurationBuilder.setTagForUnderAgeOfConsent(1);
            logDebug("------> UNDER_AGE APP");
        } else if (underAgeStatus == 1) {
            configurationBuilder.setTagForChildDirectedTreatment(-1);
            configurationBuilder.setTagForUnderAgeOfConsent(1);
            logDebug("------> NOT UNDER_AGE APP BUT IF UNDER_AGE - NO ADS ID USED");

        } else {
            configurationBuilder.setTagForChildDirectedTreatment(-1);
            configurationBuilder.setTagForUnderAgeOfConsent(-1);
            logDebug("------> NOT UNDER_AGE");
        }
        // The setters take the SDK's rating strings. An out-of-range code falls back to G and logs
        // an init error through the no-op logger.
        if (contentRatingStatus == 1) {
            configurationBuilder.setMaxAdContentRating("G");
            logDebug("------> G");
        } else if (contentRatingStatus == 2) {
            configurationBuilder.setMaxAdContentRating("PG");
            logDebug("------> PG");
        } else if (contentRatingStatus == 3) {
            configurationBuilder.setMaxAdContentRating("T");
            logDebug("------> T");
        } else if (contentRatingStatus == 4) {
            configurationBuilder.setMaxAdContentRating("MA");
            logDebug("------> MA");
        } else {
            configurationBuilder.setMaxAdContentRating("G");
            logDebug("------> INIT SETTING ERROR : ContentRating");
        }

        ConsentRequestParameters debugParams;

        // consent status: 0 unknown, 1 not required, 2 required, 3 obtained
        if (gdprTestMode) {

            logMagicAds("GDPR TEST MODE. NEED TO USE HIDE.ME VPN FOR TEST EUROPE");
            ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(appContext)
                    .setDebugGeography(1)
                    .addTestDeviceHashedId("YOUR_TEST_DEVICE_ID_1")
                    .build();

            debugParams = new ConsentRequestParameters.Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .setConsentDebugSettings(debugSettings)
                    .build();
            // The consent information object is fetched from the application context, and the same
            // object is read again in the update and form callbacks.
            consentInfo = UserMessagingPlatform.getConsentInformation(appContext);

            // The status is read before the update request, so it reflects what was stored from
            // earlier sessions. When it is 3 and resetConsent is false, consentTimeMillis keeps
            // the value init set from the caller.
            int consentStatus = consentInfo.getConsentStatus();
            if (consentStatus == 3) {
                logDebug("-->consentStatus:OBTAINED ");
                if (resetConsent) {
                    logDebug("--> NEED RENEW ");
                    consentInfo.reset();
                    LocalDate today = LocalDate.now();
                    // Today's UTC midnight in milliseconds. getConsentAgeHours later returns it in
                    // whole hours, always a multiple of 24, and init multiplies those hours back
                    // into the same milliseconds.
                    consentTimeMillis = today.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
                }
            }
            if (consentStatus == 1) {
                logDebug("-->consentStatus:NOT_REQUIRED ");
                consentTimeMillis = 0L;
            }
            if (consentStatus == 2) {
                logDebug("-->consentStatus:REQUIRED ");
                LocalDate today = LocalDate.now();
                consentTimeMillis = today.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
            }
            if (consentStatus == 0) {
                logDebug("-->consentStatus:UNKNOWN ");
                consentTimeMillis = 0L;
            }

            // Runs asynchronously. On success the form is loaded only if one is available, and a
            // failure leaves consent as it was, with nothing logged.
            consentInfo.requestConsentInfoUpdate(
                    activity,
                    debugParams,
                    new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                        @Override
                        public void onConsentInfoUpdateSuccess() {
                            logDebug("Attemp to load Form");
                            if (consentInfo.isConsentFormAvailable()) {
                                showConsentForm();
                            }
                        }
                    },
                    new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                        @Override
                        public void onConsentInfoUpdateFailure(FormError requestConsentError) {
                            // Consent gathering failed.
                        }
                    });

        } else {


            debugParams = new ConsentRequestParameters.Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .build();
            consentInfo = UserMessagingPlatform.getConsentInformation(appContext);

            // Same status handling as the test branch: obtained consent is reset only on request,
            // while required consent stamps today's UTC midnight. Not-required or unknown status
            // clears the time to 0.
            int consentStatus = consentInfo.getConsentStatus();
            if (consentStatus == 3) {
                logDebug("-->consentStatus:OBTAINED ");
                if (resetConsent) {
                    logDebug("--> NEED RENEW ");
                    consentInfo.reset();
                    LocalDate today = LocalDate.now();
                    consentTimeMillis = today.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
                }
            }
            if (consentStatus == 1) {
                logDebug("-->consentStatus:NOT_REQUIRED ");
                consentTimeMillis = 0L;
            }
            if (consentStatus == 2) {
                logDebug("-->consentStatus:REQUIRED ");
                LocalDate today = LocalDate.now();
                consentTimeMillis = today.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
            }
            if (consentStatus == 0) {
                logDebug("-->consentStatus:UNKNOWN ");
                consentTimeMillis = 0L;
            }

            // Same asynchronous update as the test branch but without debug settings. A failed
            // update is ignored.
            consentInfo.requestConsentInfoUpdate(
                    activity,
                    debugParams,
                    new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                        @Override
                        public void onConsentInfoUpdateSuccess() {
                            if (consentInfo.isConsentFormAvailable()) {

                                showConsentForm();
                            }
                        }
                    },
                    new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                        @Override
                        public void onConsentInfoUpdateFailure(FormError requestConsentError) {
                            // Consent gathering failed.
                        }
                    });
        }
        // Runs right after the consent update is started, not after it completes. It still runs
        // before init's call to MobileAds.initialize.
        MobileAds.setRequestConfiguration(configurationBuilder.build());
    }

    /**
     * Before startBanner is first called there is no view, so this returns false. During a retry
     * chain it returns false, and it returns true only after a load has cleared bannerRetrying.
     */
    public boolean isBannerLoaded() {
        if (!initialized) return false;
        boolean loaded = (bannerView != null);
        if (bannerRetrying) loaded = false;
        return loaded;
    }

    /**
     * Returns the pixel height measured in loadBanner, or 0 until a banner view, its params and
     * the container all exist.
     */
    public int getBannerHeight() {
        if (!initialized) return 0;
        if (bannerContainer == null || bannerView == null || bannerParams == null) return 0;
        return bannerHeight;
    }

    /**
     * Integer division by 3600000 turns the stored milliseconds into whole hours. 0 means no
     * consent time is recorded, and init treats 0 as forcing a new consent request.
     */
    public int getConsentAgeHours() {
        if (!initialized) return 0;
        return (int) (consentTimeMillis / 3600000);
    }

    /**
     * Returns the default of 30 seconds before init, and after init the value last computed by a
     * banner fill.
     */
    public int getBannerRefreshSeconds() {
        if (!initialized) return 30;
        return bannerRefreshSeconds;
    }

    /**
     * True only when no banner is showing and both the rewarded and interstitial chains ran down
     * to index 0 without a fill.
     */
    public boolean shouldRetryBanner() {
        if (!initialized) return false;
        return (!isBannerLoaded() && isRewardAdFailed() && isFullAdFailed());
    }

    /**
     * consentHourAge is the value returned by getConsentAgeHours earlier, or 0. The early returns
     * for a null activity or context happen before the runnable, so initialized stays false and a
     * later init call can try again.
     */
    public void init(final boolean isTestGDPRMode, final int contentRating, final int detectUnderAGe, final int consentHourAge, final int screenH, final int screenW) {
        if (initialized) return;
        // The cast to long comes before the multiply, which keeps large hour counts from
        // overflowing an int. For example, 500000 hours gives 1.8e12 ms.
        final long consentTime = (long) consentHourAge * 3600000;
        logDebug("ConsentObtain>>>>>>>>>>>" + String.valueOf((long) consentTime));
        gdprTestMode = isTestGDPRMode;
        activity = Assets.getInstance().getActivity();
        if (activity == null) return;
        appContext = activity.getApplicationContext();
        if (appContext == null) return;
        AdManager.screenHeight = screenH;
        AdManager.screenWidth = screenW;

        // The container lookup, the consent flow and SDK initialization all touch views or the
        // activity, so they run on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerContainer = (RelativeLayout) activity.findViewById(R.id.bannerLayout);
                // Without a banner container the runnable stops before setting initialized, so the
                // whole manager stays inactive.
                if (bannerContainer == null) return;
                contentRatingStatus = contentRating;
                underAgeStatus = detectUnderAGe;
                // A consent time of 0 (none stored) forces a fresh consent request. So does a time
                // at least one year old. Otherwise the stored time is kept and existing consent is
                // reused.
                if (consentTime == 0L) {
                    logDebug("-->New implimentation. FORCE consent");
                    requestAdsWithConsent(true);
                } else {
                    if (isConsentExpired(consentTime)) {
                        logDebug("-->One year has pass. FORCE consent");
                        requestAdsWithConsent(true);
                    } else {
                        consentTimeMillis = consentTime;
                        requestAdsWithConsent(false);
                    }

                }
                // Initialization comes after the configuration has been applied. The initialized
                // flag is set last, so public calls are accepted only from this point on.
                MobileAds.initialize(activity);
                initialized = true;
            }
        });
    }

    /**
     * Compares references, not contents. The field is only ever assigned the literals "" and
     * "ADMOB", which are the same interned instances.
     */
    public boolean isFullAdLoaded() {
        if (!initialized) return false;
        return (fullAdNetwork != "");
    }

    public float getFullScale() {
        if (!initialized) return 1.0f;
        return fullScale;
    }

    public boolean isFullAdFailed() {
        if (!initialized) return false;
        return fullAdFailed;
    }

    /**
     * Restarts the banner chain at the current position. Position 1 restarts at the top and every
     * other value at the bottom.
     */
    public void refreshBanner() {
        if (!initialized) return;
        if (bannerPosition == 1) {
            startBanner(true);
        } else {
            startBanner(false);
        }
    }

    /**
     * True while an earned reward amount has not been taken by consumePendingReward.
     */
    public boolean hasPendingReward() {
        if (!initialized) return false;
        return (pendingRewardAmount != 0);
    }

    public boolean isRewardAdFailed() {
        if (!initialized) return false;
        return rewardAdFailed;
    }

    public boolean isRewardAdLoaded() {
        if (!initialized) return false;
        return (rewardAdNetwork != "");
    }

    /**
     * Picks the banner unit for bannerIndex (0 and out-of-range values use the default unit),
     * removes any previous banner view, and builds and loads a new one. While a chain is retrying,
     * each failure steps the index down by one and calls this method again, which gives at most 11
     * attempts from 10 to 0. A failure at index 0 ends the chain with bannerRetrying still true.
     */
    public void loadBannerAd() {
        if (!initialized) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String testKey = "";
                switch (bannerIndex) {
                    case 1:
                        testKey = "YOUR_BANNER_AD_UNIT_ID_1";
                        break;
                    case 2:
                        testKey = "YOUR_BANNER_AD_UNIT_ID_2";
                        break;
                    case 3:
                        testKey = "YOUR_BANNER_AD_UNIT_ID_3";
                        break;
                    case 4:
                        testKey = "YOUR_BANNER_AD_UNIT_ID_4";
                        break;
                    case 5:
                        testKey = "YOUR_BANNER_AD_UNIT_ID_5";
                        break;
                    case 6:
                        testKey = "YOUR_BANNER_AD_UNIT_ID_6";
                        break;
                    case 7:
                        testKey = "YOUR_BANNER_AD_UNIT_ID_7";
                        break;
                    case 8:
                        testKey = "YOUR_BANNER_AD_UNIT_ID_8";
                        break;
                    case 9:
                        testKey = "YOUR_BANNER_AD_UNIT_ID_9";
                        break;
                    case 10:
                        testKey = "YOUR_BANNER_AD_UNIT_ID_10";
                        break;
                    default:
                        testKey = "YOUR_BANNER_AD_UNIT_ID_DEFAULT";
                        break;
                }

                logDebug("Try Banner:" + bannerIndex);
                // The container is non-null here because init sets initialized only after finding
                // it.
                if (bannerView != null) bannerContainer.removeView(bannerView);
                loadBanner(
                        testKey,
                        bannerPosition,
                        bannerSizeFor(bannerSizeName),
                        new AdListener() {

                            @Override
                            public void onAdFailedToLoad(LoadAdError error) {
                                if (bannerRetrying) //LOAD NEXT
                                {
                                    logDebug("Banner Fail");
                                    if (bannerIndex != 0) {
                                        bannerIndex--;
                                        // The decrement only happens when the index is not 0, so
                                        // this clamp never changes the value in the shown paths.
                                        if (bannerIndex < 0) bannerIndex = 0;
                                        loadBannerAd();
                                    }
                                }
                            }

                            @Override
                            public void onAdLoaded() {
                                logDebug("--------------->Banner OK:" + bannerIndex);
                                bannerLoaded = true;
                                // Examples: a fill at index 10 gives 600 s, clamped to 180. Index
                                // 1 gives 60 s. Index 0 gives 0 s, raised to 45.
                                bannerRefreshSeconds = 60 * bannerIndex;
                                if (bannerRefreshSeconds < 45) bannerRefreshSeconds = 45;
                                if (bannerRefreshSeconds > 180) bannerRefreshSeconds = 180;
                                logDebug("Time:" + bannerRefreshSeconds);
                                // Resets the chain so the next startBanner or a later failure
                                // starts at the top index again, and clearing bannerRetrying makes
                                // isBannerLoaded report true.
                                bannerIndex = 10;
                                bannerRetrying = false;
                            }

                        }
                );
            }
        });
    }

    /**
     * Requests an interstitial only when none is held. The unit comes from fullAdIndex, with 0 and
     * out-of-range values using the default unit. Each failure above index 0 steps down by one and
     * retries through this method, and a failure at 0 sets fullAdFailed.
     */
    public void loadFullAd() {
        if (!initialized) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fullAd == null) {
                    String testKey = "";
                    switch (fullAdIndex) {
                        case 1:
                            testKey = "YOUR_INTERSTITIAL_AD_UNIT_ID_1";
                            break;
                        case 2:
                            testKey = "YOUR_INTERSTITIAL_AD_UNIT_ID_2";
                            break;
                        case 3:
                            testKey = "YOUR_INTERSTITIAL_AD_UNIT_ID_3";
                            break;
                        case 4:
                            testKey = "YOUR_INTERSTITIAL_AD_UNIT_ID_4";
                            break;
                        case 5:
                            testKey = "YOUR_INTERSTITIAL_AD_UNIT_ID_5";
                            break;
                        case 6:
                            testKey = "YOUR_INTERSTITIAL_AD_UNIT_ID_6";
                            break;
                        case 7:
                            testKey = "YOUR_INTERSTITIAL_AD_UNIT_ID_7";
                            break;
                        case 8:
                            testKey = "YOUR_INTERSTITIAL_AD_UNIT_ID_8";
                            break;
                        case 9:
                            testKey = "YOUR_INTERSTITIAL_AD_UNIT_ID_9";
                            break;
                        case 10:
                            testKey = "YOUR_INTERSTITIAL_AD_UNIT_ID_10";
                            break;
                        default:
                            testKey = "YOUR_INTERSTITIAL_AD_UNIT_ID_DEFAULT";
                            break;
                    }

                    // InterstitialAd.load is asynchronous, and its callbacks may call this method
                    // again to continue the chain.
                    logDebug("Try Interstial:" + fullAdIndex);
                    InterstitialAd.load(
                            activity,
                            testKey,
                            buildAdRequest(),
                            new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdFailedToLoad(LoadAdError adError) {
                                    fullAd = null;

                                    if (fullAdIndex != 0) //LOAD NEXT
                                    {
                                        logDebug("Full Fail");
                                        fullAdIndex--;
                                        if (fullAdIndex < 0) fullAdIndex = 0;
                                        loadFullAd();
                                    } else fullAdFailed = true;

                                }

                                @Override
                                public void onAdLoaded(InterstitialAd interstitialAd) {
                                    fullAd = interstitialAd;
                                    logDebug("--------------->Full OK:" + fullAdIndex);
                                    // The network name is what isFullAdLoaded checks.
                                    fullAdNetwork = "ADMOB";
                                    fullAdFailed = false;
                                    // Scale from the index that filled: below 4 gives 1.0, then 4,
                                    // 5, 6 and 7 give 0.9, 0.8, 0.7 and 0.6, and above 7 gives
                                    // 0.5. A fill on the first try at index 10 gives 0.5.
                                    if (fullAdIndex < 4) {
                                        fullScale = 1.0f;
                                    }
                                    if (fullAdIndex == 4) {
                                        fullScale = 0.90f;
                                    }
                                    if (fullAdIndex == 5) {
                                        fullScale = 0.80f;
                                    }
                                    if (fullAdIndex == 6) {
                                        fullScale = 0.70f;
                                    }
                                    if (fullAdIndex == 7) {
                                        fullScale = 0.60f;
                                    }
                                    if (fullAdIndex > 7) {
                                        fullScale = 0.50f;
                                    }


                                }
                            }
                    );
                }
            }
        });
    }

    /**
     * Only indices 6 to 10 have a unit here. Any other index sets the index to 0 and clears the
     * network name. On a failure above index 5 it steps down once and hands over to loadFullAd.
     * After reloadFullAd(true), a miss at 10 therefore continues at 9, 8 and so on down to 0
     * through the regular loader.
     */
    public void loadFullAdHigh() {
        if (!initialized) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fullAd == null) {
                    String testKey = "";
                    switch (fullAdIndex) {
                        case 6:
                            testKey = "YOUR_INTERSTITIAL_AD_UNIT_ID_6";
                            break;
                        case 7:
                            testKey = "YOUR_INTERSTITIAL_AD_UNIT_ID_7";
                            break;
                        case 8:
                            testKey = "YOUR_INTERSTITIAL_AD_UNIT_ID_8";
                            break;
                        case 9:
                            testKey = "YOUR_INTERSTITIAL_AD_UNIT_ID_9";
                            break;
                        case 10:
                            testKey = "YOUR_INTERSTITIAL_AD_UNIT_ID_10";
                            break;
                        default:
                            fullAdIndex = 0;
                            fullAdNetwork = "";
                            logDebug("Full ALL Fail");
                            break;
                    }

                    logDebug("Try HI Interstial:" + fullAdIndex);
                    InterstitialAd.load(
                            activity,
                            testKey,
                            buildAdRequest(),
                            new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdFailedToLoad(LoadAdError adError) {
                                    fullAd = null;

                                    // A failure at index 5 or below stops here without setting
                                    // fullAdFailed.
                                    if (fullAdIndex > 5) //LOAD NEXT
                                    {
                                        logDebug("Full Fail");
                                        fullAdIndex--;
                                        loadFullAd();
                                    }
                                }

                                @Override
                                public void onAdLoaded(InterstitialAd interstitialAd) {
                                    fullAd = interstitialAd;
                                    logDebug("--------------->Full OK:" + fullAdIndex);
                                    // Same success handling as loadFullAd. Since only indices 6 to
                                    // 10 are requested here, a fill from this loader gives a scale
                                    // of 0.7, 0.6 or 0.5.
                                    fullAdNetwork = "ADMOB";
                                    fullAdFailed = false;
                                    if (fullAdIndex < 4) {
                                        fullScale = 1.0f;
                                    }
                                    if (fullAdIndex == 4) {
                                        fullScale = 0.90f;
                                    }
                                    if (fullAdIndex == 5) {
                                        fullScale = 0.80f;
                                    }
                                    if (fullAdIndex == 6) {
                                        fullScale = 0.70f;
                                    }
                                    if (fullAdIndex == 7) {
                                        fullScale = 0.60f;
                                    }
                                    if (fullAdIndex > 7) {
                                        fullScale = 0.50f;
                                    }


                                }
                            }
                    );
                }
            }
        });
    }

    /**
     * Rewarded counterpart of loadFullAdHigh. Units exist for indices 6 to 10, other indices set
     * the index to 0 and clear the network name, and the first failure above index 5 steps down
     * once and hands over to loadRewardAd for the rest of the chain.
     */
    public void loadRewardAdHigh() {
        if (!initialized) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardAd == null) {
                    String testKey = "";
                    switch (rewardIndex) {
                        case 6:
                            testKey = "YOUR_REWARDED_AD_UNIT_ID_6";
                            break;
                        case 7:
                            testKey = "YOUR_REWARDED_AD_UNIT_ID_7";
                            break;
                        case 8:
                            testKey = "YOUR_REWARDED_AD_UNIT_ID_8";
                            break;
                        case 9:
                            testKey = "YOUR_REWARDED_AD_UNIT_ID_9";
                            break;
                        case 10:
                            testKey = "YOUR_REWARDED_AD_UNIT_ID_10";
                            break;
                        default:
                            rewardIndex = 0;
                            rewardAdNetwork = "";
                            logDebug("Reward ALL Fail");
                            break;
                    }
                    logDebug("Try HI Reward:" + rewardIndex);
                    RewardedAd.load(
                            activity,
                            testKey,
                            buildAdRequest(),
                            new RewardedAdLoadCallback() {
                                @Override
                                public void onAdFailedToLoad(LoadAdError error) {
                                    rewardAd = null;

                                    // A failure at index 5 or below stops here, and rewardAdFailed
                                    // stays unchanged.
                                    if (rewardIndex > 5) {
                                        logDebug("Reward Fail");
                                        rewardIndex--;
                                        loadRewardAd();
                                    }

                                }

                                @Override
                                public void onAdLoaded(RewardedAd rewardAd_) {
                                    rewardAd = rewardAd_;
                                    logDebug("--------------->Reward OK:" + rewardIndex);
                                    rewardAdNetwork = "ADMOB";
                                    rewardAdFailed = false;
                                    // Same scale table as the regular loader: below 4 gives 1.0,
                                    // then 0.9, 0.8, 0.7 and 0.6 for indices 4 to 7, and above 7
                                    // gives 0.5.
                                    if (rewardIndex < 4) {
                                        rewardScale = 1.0f;
                                    }
                                    if (rewardIndex == 4) {
                                        rewardScale = 0.90f;
                                    }
                                    if (rewardIndex == 5) {
                                        rewardScale = 0.80f;
                                    }
                                    if (rewardIndex == 6) {
                                        rewardScale = 0.70f;
                                    }
                                    if (rewardIndex == 7) {
                                        rewardScale = 0.60f;
                                    }
                                    if (rewardIndex > 7) {
                                        rewardScale = 0.50f;
                                    }


                                }
                            }
                    );
                }
            }
        });
    }


    /**
     * Requests a rewarded ad only when none is held. The unit comes from rewardIndex, with 0 and
     * out-of-range values using the default unit. Each failure above index 0 steps down by one and
     * calls this method again, and a failure at index 0 sets rewardAdFailed. A fill sets the
     * network name, clears the failure flag and picks rewardScale from the index.
     */
    public void loadRewardAd() {
        if (!initialized) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardAd == null) {
                    String testKey = "";
                    switch (rewardIndex) {
                        case 1:
                            testKey = "YOUR_REWARDED_AD_UNIT_ID_1";
                            break;
                        case 2:
                            testKey = "YOUR_REWARDED_AD_UNIT_ID_2";
                            break;
                        case 3:
                            testKey = "YOUR_REWARDED_AD_UNIT_ID_3";
                            break;
                        case 4:
                            testKey = "YOUR_REWARDED_AD_UNIT_ID_4";
                            break;
                        case 5:
                            testKey = "YOUR_REWARDED_AD_UNIT_ID_5";
                            break;
                        case 6:
                            testKey = "YOUR_REWARDED_AD_UNIT_ID_6";
                            break;
                        case 7:
                            testKey = "YOUR_REWARDED_AD_UNIT_ID_7";
                            break;
                        case 8:
                            testKey = "YOUR_REWARDED_AD_UNIT_ID_8";
                            break;
                        case 9:
                            testKey = "YOUR_REWARDED_AD_UNIT_ID_9";
                            break;
                        case 10:
                            testKey = "YOUR_REWARDED_AD_UNIT_ID_10";
                            break;
                        default:
                            testKey = "YOUR_REWARDED_AD_UNIT_ID_DEFAULT";
                            break;

                    }

                    logDebug("Try Reward:" + rewardIndex);
                    RewardedAd.load(
                            activity,
                            testKey,
                            buildAdRequest(),
                            new RewardedAdLoadCallback() {
                                @Override
                                public void onAdFailedToLoad(LoadAdError error) {
                                    rewardAd = null;

                                    // Up to 11 attempts from index 10 down to 0 after
                                    // reloadRewardAd, each one waiting for the previous
                                    // asynchronous failure.
                                    if (rewardIndex != 0) //LOAD NEXT
                                    {
                                        logDebug("Reward Fail");
                                        rewardIndex--;
                                        if (rewardIndex < 0) rewardIndex = 0;
                                        loadRewardAd();
                                    } else rewardAdFailed = true;

                                }

                                @Override
                                public void onAdLoaded(RewardedAd rewardAd_) {
                                    rewardAd = rewardAd_;
                                    logDebug("--------------->Reward OK:" + rewardIndex);
                                    rewardAdNetwork = "ADMOB";
                                    rewardAdFailed = false;
                                    if (rewardIndex < 4) {
                                        rewardScale = 1.0f;
                                    }
                                    if (rewardIndex == 4) {
                                        rewardScale = 0.90f;
                                    }
                                    if (rewardIndex == 5) {
                                        rewardScale = 0.80f;
                                    }
                                    if (rewardIndex == 6) {
                                        rewardScale = 0.70f;
                                    }
                                    if (rewardIndex == 7) {
                                        rewardScale = 0.60f;
                                    }
                                    if (rewardIndex > 7) {
                                        rewardScale = 0.50f;
                                    }


                                }
                            }
                    );
                }
            }
        });
    }

    /**
     * Sets the position, resets the chain to index 10 and marks it as retrying, so each load
     * failure steps down to the next unit until one fills.
     */
    public void startBanner(final boolean isTop) {
        if (!initialized) return;
        if (isTop) {
            bannerPosition = 1;
        } else {
            bannerPosition = 2;
        }
        bannerLoaded = false;
        bannerIndex = 10;
        bannerRetrying = true;
        loadBannerAd();
    }

    /**
     * Clears the ready flag and restarts the chain at index 10. A new request is made only if no
     * interstitial is currently held. isAdvanced picks the loader that begins with the high
     * indices.
     */
    public void reloadFullAd(final boolean isAdvanced) {
        if (!initialized) return;
        fullAdNetwork = "";
        fullAdIndex = 10;
        if (isAdvanced) {
            loadFullAdHigh();
        } else {
            loadFullAd();
        }
    }

    /**
     * Clears the ready flag and restarts the rewarded chain at index 10. A new request is made
     * only if no rewarded ad is currently held.
     */
    public void reloadRewardAd(final boolean isAdvanced) {
        if (!initialized) return;
        rewardAdNetwork = "";
        rewardIndex = 10;
        if (isAdvanced) {
            loadRewardAdHigh();
        } else {
            loadRewardAd();
        }
    }

    /**
     * After this, getConsentAgeHours returns 0, and passing that back to init forces a new consent
     * request.
     */
    public void resetConsentTime() {
        if (!initialized) return;
        consentTimeMillis = 0L;
    }

    /**
     * Shows the held interstitial on the UI thread, and does nothing if none is held. On dismissal
     * or a failure to show, the ad reference and network name are cleared so the next load request
     * is not skipped.
     */
    public void showFullAd() {
        if (!initialized) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fullAd != null) {
                    fullAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            fullAd = null;
                            fullAdNetwork = "";
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            fullAd = null;
                            fullAdNetwork = "";
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                        }

                    });
                    logDebug("Admob_Full_Show");
                    fullAd.show(activity);
                }
            }
        });
    }

    /**
     * Shows the held rewarded ad on the UI thread. The pending amount is cleared when the ad
     * appears or fails to show, and the earned-reward listener then stores the new amount.
     * Dismissal or failure clears the ad and its network name so the next load can run.
     */
    public void showRewardAd() {
        if (!initialized) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardAd != null) {
                    rewardAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            rewardAd = null;
                            rewardAdNetwork = "";
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            pendingRewardAmount = 0;
                            rewardAd = null;
                            rewardAdNetwork = "";
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            pendingRewardAmount = 0;
                        }

                    });
                    logDebug("Admob_Reward_Show");
                    rewardAd.show(activity, new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(RewardItem rewardItem) {
                                    // Overwrites, not adds. A second reward before
                                    // consumePendingReward replaces the first amount.
                                    int rewardAmount = rewardItem.getAmount();
                                    pendingRewardAmount = rewardAmount;
                                }
                            }
                    );
                }
            }
        });
    }

    /**
     * Returns the waiting amount and resets it to 0, so each earned reward is returned once. It
     * returns 0 when nothing is waiting or before init.
     */
    public int consumePendingReward() {
        if (!initialized) return 0;
        int reward = pendingRewardAmount;
        pendingRewardAmount = 0;
        return reward;
    }

}
