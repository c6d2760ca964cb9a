// Plain stand-in for the MoPub SDK (not served here): only the members this app calls.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    MISSING_AD_UNIT_ID,
    NETWORK_NO_FILL,
    VIDEO_NOT_AVAILABLE
}
