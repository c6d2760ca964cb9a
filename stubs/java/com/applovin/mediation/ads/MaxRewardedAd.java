// Plain stand-in for the AppLovin MAX SDK (not served here): only the members this app calls.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxRewardedAdListener;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** Loads and shows like an interstitial, and hands out a reward while displayed. */
public class MaxRewardedAd extends MaxInterstitialAd {
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, activity);
    }

    /** One instance per unit id. */
    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return INSTANCES.computeIfAbsent(adUnitId, id -> new MaxRewardedAd(id, activity));
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    @Override
    void whileDisplayed(MaxAd ad) {
        // Every show rewards at once; the real ad waits for completion.
        post(l -> {
            MaxRewardedAdListener rewarded = (MaxRewardedAdListener) l;
            rewarded.onRewardedVideoStarted(ad);
            rewarded.onRewardedVideoCompleted(ad);
            rewarded.onUserRewarded(ad, new StubMaxValues.Reward());
        });
    }
}
