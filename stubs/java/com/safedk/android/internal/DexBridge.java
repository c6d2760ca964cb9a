// Plain stand-in for the SafeDK DexBridge (not served here): only the members this app calls.
package com.safedk.android.internal;

import android.content.Context;

public class DexBridge {
    public static void appClassOnCreateBefore(Context context) {
        // nothing to do in the stand-in
    }
}
