// Plain stand-in for the MoPub SDK (not served here): only the members this app calls.
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Unlike the SDK, no video plays. A non-empty unit id is added to LOADED. Showing a loaded id
 * removes it and posts started, a fixed reward and closed, in that order. Showing an id that is
 * not loaded posts a show error instead.
 */
public class MoPubRewardedAds {
    private static final Set<String> LOADED = new HashSet<String>();
    private static MoPubRewardedAdListener listener;

    private MoPubRewardedAds() {
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void setRewardedAdListener(MoPubRewardedAdListener rewardedAdListener) {
        listener = rewardedAdListener;
    }

    public static void loadRewardedAd(final String adUnitId) {
        final boolean success = !TextUtils.isEmpty(adUnitId);
        post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    LOADED.add(adUnitId);
                }
                if (listener == null) {
                    return;
                }
                if (success) {
                    listener.onRewardedAdLoadSuccess(adUnitId);
                } else {
                    listener.onRewardedAdLoadFailure(adUnitId, MoPubErrorCode.MISSING_AD_UNIT_ID);
                }
            }
        });
    }

    public static boolean hasRewardedAd(String adUnitId) {
        return LOADED.contains(adUnitId);
    }

    public static void showRewardedAd(final String adUnitId) {
        if (!LOADED.remove(adUnitId)) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRewardedAdShowError(adUnitId, MoPubErrorCode.VIDEO_NOT_AVAILABLE);
                    }
                }
            });
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedAdStarted(adUnitId);
                }
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedAdCompleted(Collections.singleton(adUnitId), new MoPubReward("reward", 1));
                }
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedAdClosed(adUnitId);
                }
            }
        });
    }
}
