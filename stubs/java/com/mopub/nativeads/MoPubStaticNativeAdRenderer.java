// Plain stand-in for the MoPub SDK (not served here): only the members this app calls.
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MoPubStaticNativeAdRenderer implements MoPubAdRenderer {
    private final ViewBinder binder;

    public MoPubStaticNativeAdRenderer(ViewBinder binder) {
        this.binder = binder;
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(binder.layoutId, parent, false);
    }

    @Override
    public void renderAdView(View view) {
        // Fixed text, unlike MoPub, which renders the ad's own assets.
        setText(view, binder.titleId, "Test ad");
        setText(view, binder.textId, "Plain stand-in native ad");
        setText(view, binder.callToActionId, "Open");
    }

    /** Sets placeholder text on the TextView with this id; skips ids that are 0, missing or not TextViews. */
    private static void setText(View root, int id, String text) {
        if (root == null || id == 0) {
            return;
        }
        View view = root.findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
