// Plain stand-in for the AppLovin MAX SDK (not served here): only the members this app calls.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

import java.util.function.Consumer;

public class MaxInterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    final String adUnitId;
    MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /** A non-empty unit id loads; the result reaches the listener on the main thread. */
    public void loadAd() {
        post(l -> {
            ready = !TextUtils.isEmpty(adUnitId);
            if (ready) {
                l.onAdLoaded(new StubMaxValues.Ad(adUnitId));
            } else {
                l.onAdLoadFailed(adUnitId, new StubMaxValues.Failure(-1, "Missing ad unit id"));
            }
        });
    }

    /** Ready from a successful load until the ad is shown. */
    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        MaxAd ad = new StubMaxValues.Ad(adUnitId);
        if (!ready) {
            post(l -> l.onAdDisplayFailed(ad, new StubMaxValues.Failure(-2, "Ad not ready")));
            return;
        }
        ready = false;
        // Hidden follows displayed at once with no user action, unlike the real ad, which stays up
        // until dismissed.
        post(l -> l.onAdDisplayed(ad));
        whileDisplayed(ad);
        post(l -> l.onAdHidden(ad));
    }

    /** What happens between displayed and hidden: nothing for an interstitial. */
    void whileDisplayed(MaxAd ad) {
    }

    /** Runs the event on the main thread, with the listener set by then. */
    void post(Consumer<MaxAdListener> event) {
        handler.post(() -> {
            if (listener != null) event.accept(listener);
        });
    }
}
