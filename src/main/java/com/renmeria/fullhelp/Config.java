/*
 * Holds the app's compile-time constants: names of keys for values kept in Shared, fixed option
 * strings, remote endpoint addresses and a few integer settings. App reads the OneSignal key, the
 * shared_* location keys, the completion flag and jsonDataUrl from here. All members are static
 * final, so the class is never instantiated for use.
 */
package com.renmeria.fullhelp;

public class Config {

    public static final String App = "App:";
    public static final String LocalOffers = "local_offer";

    public static final String InterstitialAd = "InterstitialAd:";
    public static final String NativeAd = "NativeAd:";
    public static final String AppsInRecycleView = "AppInRecycleView:";

    public static final String ModeAdsBanner = "ModeAdsBanner";
    public static final String ModeAdsInterstitial = "ModeAdsInterstitial";
    public static final String ModeAdsRewardedVideo = "ModeAdsRewardedVideo";
    public static final String ModeAdsNative = "ModeAdsNative";

    public static final String LocalOfferState = "LocalOfferState";
    public static final String LocalOfferStartActivity = "LocalOfferStartActivity";
    public static final String CpaBuildOfferState = "CpaBuildOfferState";
    public static final String CpaBuildOfferUserId = "CpaBuildOfferUserId";
    public static final String CpaBuildOfferApiKey = "CpaBuildOfferApiKey";
    public static final String CpaBuildOfferType = "CpaBuildOfferType";
    public static final String OgAdsStartActivity = "OgAdsStartActivity";
    public static final String OfferOgAdsOfferState = "OfferOgAdsOfferState";
    public static final String OfferOgAdsOfferPubId = "OfferOgAdsOfferPubId";
    public static final String OfferOgAdsOfferType = "OfferOgAdsOfferType";

    /**
     * Plain string values, distinct from the key names above; matching them with equals is
     * case-sensitive, so "True" would not match True.
     */
    public static final String True = "true";
    public static final String False = "false";
    public static final String Free = "free";
    public static final String Admob = "admob";
    public static final String Max = "max";
    public static final String MoPub = "mopub";
    public static final String Cpa = "cpa";
    public static final String CpaBuild = "cpabuild";
    public static final String OgAds = "ogads";

    public static final String UpdateState = "UpdateState";
    public static final String UpdateMsg = "UpdateMsg";
    public static final String UpdateTitle = "UpdateTitle";
    public static final String UpdateAction = "UpdateAction";
    public static final String UpdateClosed = "UpdateClosed";

    public static final String AdmobUnitId = "AdmobUnitId";
    public static final String AdmobBannerUnitId = "AdmobBannerUnitId";
    public static final String AdmobInterUnitId = "AdmobInterUnitId";
    public static final String AdmobRewardedVideoUnitId = "AdmobRewardedVideoUnitId";
    public static final String AdmobNativeUnitId = "AdmobNativeUnitId";

    public static final String MaxBannerUnitId = "MaxBannerUnitId";
    public static final String MaxInterUnitId = "MaxInterUnitId";
    public static final String MaxRewardedVideoUnitId = "MaxRewardedVideoUnitId";
    public static final String MaxNativeUnitId = "MaxNativeUnitId";

    public static final String MoPubBannerUnitId = "MoPubBannerUnitId";
    public static final String MoPubInterUnitId = "MoPubInterUnitId";
    public static final String MoPubRewardedVideoUnitId = "MoPubRewardedVideoUnitId";
    public static final String MoPubNativeUnitId = "MoPubNativeUnitId";

    /**
     * Key under which App caches the notification app ID; while its stored value is empty, App
     * downloads the config again on every launch.
     */
    public static final String OneSignalAppId = "OneSignalAppId";

    /**
     * Boolean key App checks before any location lookup; once it is true, neither geolocation
     * request is sent again.
     */
    public static final String sharedDataCountryCompleted = "shared_data_country_completed";

    /**
     * Both lookup methods in App write these same five keys, so a reader gets the same layout
     * whichever service answered.
     */
    public static final String sharedCity = "shared_city";
    public static final String sharedCountry = "shared_country";
    public static final String sharedCountryCode = "shared_country_code";
    public static final String sharedTimeZone = "shared_time_zone";
    public static final String sharedIp = "shared_ip";

    /**
     * A one-character string rather than an int, so it must be compared with equals, not with ==
     * against a number.
     */
    public static final String NoThing = "0";

    /**
     * Downloaded by App.loadOneSignal, which expects a JSON object with a config object holding
     * one_signal_app_id.
     */
    public static final String jsonDataUrl = "https://drive.google.com/uc?export=download&id=YOUR_FILE_ID";

    /**
     * Ends in "?", so callers append a query string directly after it.
     */
    public static final String jsonCpaUrl = "https://cpabuild.com/public/offers/feed.php?";

    /**
     * Also ends in "?", ready for a query string to be appended.
     */
    public static final String offerOgAdsApi = "https://mobverify.com/api/v1/?";

    public static final String ogAdsAppInstallType = "1";

    public static final String INTENT_RATING = "intent_rating";

    public static final int OFFSET_Native_ADS = 4;
    public static final int maxOffersInFirstActivity = 6;

    /**
     * Both durations are bare ints; the unit depends on the code that reads them.
     */
    public static final int SPLASH_DISPLAY_DURATION = 4;
    public static final int timeOfDialogAds = 5;

}
