// Plain stand-in for the MoPub SDK (not served here): only the members this app calls.
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
