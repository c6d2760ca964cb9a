// Plain stand-in for the SafeDK logger (not served here): only the members this app calls.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String msg) {
        Log.d("SafeDK", msg);
    }
}
