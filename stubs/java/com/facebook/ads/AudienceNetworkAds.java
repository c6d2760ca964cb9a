// Plain stand-in for the Facebook Audience Network SDK (not served here): only the members this app calls.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private static boolean initialized;

    /**
     * Only sets a flag here; the real SDK starts initializing Audience Network.
     */
    public static void initialize(Context context) {
        initialized = true;
    }
}
