// Plain stand-in for the MoPub SDK (not served here): only the members this app calls.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SDK, this sends no request. With a non-empty unit id and at least one renderer, it
 * posts an ad built on the first renderer; otherwise it posts an empty-response failure.
 */
public class MoPubNative {
    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final String adUnitId;
    private final MoPubNativeNetworkListener listener;
    private final List<MoPubAdRenderer> renderers = new ArrayList<MoPubAdRenderer>();

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        if (renderer != null) {
            renderers.add(renderer);
        }
    }

    public void makeRequest(RequestParameters parameters) {
        final MoPubAdRenderer renderer = renderers.isEmpty() ? null : renderers.get(0);
        final boolean success = !TextUtils.isEmpty(adUnitId) && renderer != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (success) {
                    listener.onNativeLoad(new NativeAd(renderer));
                } else {
                    listener.onNativeFail(NativeErrorCode.EMPTY_AD_RESPONSE);
                }
            }
        });
    }
}
