/*
 * Stores the app's settings as key-value pairs in one private preferences file, shared by every
 * Shared instance in the process. Single getters and setters read and write one key at a time,
 * while putSplashData writes the whole remote configuration through a single editor. Getters
 * return the caller's default whenever the key has not been stored.
 */
package com.renmeria.fullhelp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.renmeria.fullhelp.Config;

/**
 * Wraps the app's SharedPreferences. Every screen and ad class reads the remote settings through
 * it, under the Config key names.
 */
public class Shared {

    /**
     * Every instance opens this same file, so values written through one are visible through any
     * other.
     */
    private static final String PREFS_NAME = "shared";

    private final SharedPreferences prefs;

    public Shared(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Throws ClassCastException if the key holds a boolean, as the flags written by putSplashData
     * do.
     */
    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // returns the new value.
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Throws ClassCastException if the key was stored as a string.
     */
    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Stores the whole remote config in one commit, each value under the Config key that its
     * readers use, in argument order. Flags are stored as booleans, since readers call getBoolean.
     */
    public void putSplashData(String modeAdsBanner, String modeAdsInterstitial, String modeAdsNative, String modeAdsRewardedVideo,
                              String admobUnitId, String admobBannerUnitId, String admobInterUnitId, String admobNativeUnitId, String admobRewardedVideoUnitId,
                              String maxBannerUnitId, String maxInterUnitId, String maxNativeUnitId, String maxRewardedVideoUnitId,
                              String moPubBannerUnitId, String moPubInterUnitId, String moPubNativeUnitId, String moPubRewardedVideoUnitId,
                              boolean updateState, String updateTitle, String updateMsg, String updateAction, boolean updateClosed,
                              boolean cpaBuildOfferState, String cpaBuildOfferUserId, String cpaBuildOfferApiKey, String cpaBuildOfferType,
                              boolean ogAdsOfferState, String ogAdsOfferPubId, String ogAdsOfferType,
                              boolean localOfferState,
                              boolean ogAdsStartActivity, boolean localOfferStartActivity) {
        // One editor applied once, so all 32 keys change together in memory. Argument order
        // matches key order, so swapping two arguments of the same type would store them under the
        // wrong keys with no error.
        prefs.edit()
                .putString(Config.ModeAdsBanner, modeAdsBanner)
                .putString(Config.ModeAdsInterstitial, modeAdsInterstitial)
                .putString(Config.ModeAdsNative, modeAdsNative)
                .putString(Config.ModeAdsRewardedVideo, modeAdsRewardedVideo)
                .putString(Config.AdmobUnitId, admobUnitId)
                .putString(Config.AdmobBannerUnitId, admobBannerUnitId)
                .putString(Config.AdmobInterUnitId, admobInterUnitId)
                .putString(Config.AdmobNativeUnitId, admobNativeUnitId)
                .putString(Config.AdmobRewardedVideoUnitId, admobRewardedVideoUnitId)
                .putString(Config.MaxBannerUnitId, maxBannerUnitId)
                .putString(Config.MaxInterUnitId, maxInterUnitId)
                .putString(Config.MaxNativeUnitId, maxNativeUnitId)
                .putString(Config.MaxRewardedVideoUnitId, maxRewardedVideoUnitId)
                .putString(Config.MoPubBannerUnitId, moPubBannerUnitId)
                .putString(Config.MoPubInterUnitId, moPubInterUnitId)
                .putString(Config.MoPubNativeUnitId, moPubNativeUnitId)
                .putString(Config.MoPubRewardedVideoUnitId, moPubRewardedVideoUnitId)
                .putBoolean(Config.UpdateState, updateState)
                .putString(Config.UpdateTitle, updateTitle)
                .putString(Config.UpdateMsg, updateMsg)
                .putString(Config.UpdateAction, updateAction)
                .putBoolean(Config.UpdateClosed, updateClosed)
                .putBoolean(Config.CpaBuildOfferState, cpaBuildOfferState)
                .putString(Config.CpaBuildOfferUserId, cpaBuildOfferUserId)
                .putString(Config.CpaBuildOfferApiKey, cpaBuildOfferApiKey)
                .putString(Config.CpaBuildOfferType, cpaBuildOfferType)
                .putBoolean(Config.OfferOgAdsOfferState, ogAdsOfferState)
                .putString(Config.OfferOgAdsOfferPubId, ogAdsOfferPubId)
                .putString(Config.OfferOgAdsOfferType, ogAdsOfferType)
                .putBoolean(Config.LocalOfferState, localOfferState)
                .putBoolean(Config.OgAdsStartActivity, ogAdsStartActivity)
                .putBoolean(Config.LocalOfferStartActivity, localOfferStartActivity)
                .apply();
    }
}
