// Plain stand-in for the AppLovin MAX SDK (not served here): only the members this app calls.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private boolean destroyed;

    public MaxAdView(String adUnitId, Context context) {
        this(adUnitId, MaxAdFormat.BANNER, context);
    }

    public MaxAdView(String adUnitId, MaxAdFormat format, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        boolean mrec = format == MaxAdFormat.MREC;
        setBackgroundColor(mrec ? 0xFFB3E5FC : 0xFFFFE082);
        setMinimumHeight(Math.round((mrec ? 250 : 50) * getResources().getDisplayMetrics().density));
        TextView label = new TextView(context);
        label.setText(mrec ? "MAX MREC" : "MAX banner");
        label.setTextColor(0xFF212121);
        addView(label, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Any non-empty unit id succeeds in this stub, with no request made and no ad fetched,
        // unlike the AppLovin SDK, whose load fetches an ad over the network and can fail for
        // other reasons.
        final boolean success = !TextUtils.isEmpty(adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MaxAdViewAdListener current = listener;
                if (destroyed || current == null) {
                    return;
                }
                if (success) {
                    current.onAdLoaded(new StubMaxValues.Ad(adUnitId));
                } else {
                    current.onAdLoadFailed(adUnitId, new StubMaxValues.Failure(-1, "Missing ad unit id"));
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
