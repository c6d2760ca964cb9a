// Plain stand-in for the AppLovin MAX SDK (not served here): only the members this app calls.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;

/** Small value objects the stand-in ad classes hand to listeners. */
final class StubMaxValues {
    private StubMaxValues() {
    }

    static final class Ad implements MaxAd {
        private final String adUnitId;

        Ad(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        @Override
        public String getAdUnitId() {
            return adUnitId;
        }
    }

    static final class Failure implements MaxError {
        private final int code;
        private final String message;

        Failure(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message;
        }

        @Override
        public String toString() {
            return "MaxError(" + code + ", " + message + ")";
        }
    }

    /**
     * This stub always gives the label "reward" and amount 1, whereas the AppLovin SDK reports the
     * reward set for the ad unit.
     */
    static final class Reward implements MaxReward {
        @Override
        public String getLabel() {
            return "reward";
        }

        @Override
        public int getAmount() {
            return 1;
        }
    }
}
