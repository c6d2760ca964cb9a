// Plain stand-in for the MoPub SDK (not served here): only the members this app calls.
package com.mopub.common;

import android.app.Activity;
import android.content.Context;

public class MoPub {
    public static void initializeSdk(Context context, SdkConfiguration configuration,
            final SdkInitializationListener listener) {
        // Nothing to set up here, so the listener is called at once, on the caller's thread.
        if (listener != null) {
            listener.onInitializationFinished();
        }
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }
}
