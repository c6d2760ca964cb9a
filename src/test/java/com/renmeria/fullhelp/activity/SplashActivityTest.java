/*
 * Robolectric tests of the splash screen, which stores a served config in Shared and then opens
 * the next screen. The tests check every stored key and the wait before AppsActivity, the route to
 * StartActivity when every offer source is off, and the no-wifi panel with its Try again button.
 * The panel is checked both for an offline device and for a failed request on a connected one.
 */
package com.renmeria.fullhelp.activity;

import static com.renmeria.fullhelp.TestSupport.breakConnections;
import static com.renmeria.fullhelp.TestSupport.idleFor;
import static com.renmeria.fullhelp.TestSupport.idleUntil;
import static com.renmeria.fullhelp.TestSupport.launch;
import static com.renmeria.fullhelp.TestSupport.nextIntent;
import static com.renmeria.fullhelp.TestSupport.nextStarted;
import static com.renmeria.fullhelp.TestSupport.now;
import static com.renmeria.fullhelp.TestSupport.setOnline;
import static com.renmeria.fullhelp.TestSupport.shared;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.renmeria.fullhelp.Config;
import com.renmeria.fullhelp.R;
import com.renmeria.fullhelp.utils.Shared;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Puts the device back online after every test, even one that fails before its own
     * setOnline(true), so the next test does not start offline.
     */
    @After
    public void online() {
        setOnline(true);
    }

    @Test
    public void storesServedConfigAndOpensOffersWallAfterTheWait() {
        Shared shared = shared();
        long start = now();
        SplashActivity splash = launch(SplashActivity.class);
        // The banner mode serves as the sign that the config was stored, and the assertions below
        // expect the other keys to be in place by then.
        idleUntil("config", () -> shared.getString(Config.ModeAdsBanner, "").equals("max"));
        assertEquals("admob", shared.getString(Config.ModeAdsInterstitial, ""));
        assertEquals("cpabuild", shared.getString(Config.ModeAdsNative, ""));
        assertEquals("mopub", shared.getString(Config.ModeAdsRewardedVideo, ""));
        assertEquals("admob-native-0001", shared.getString(Config.AdmobNativeUnitId, ""));
        assertEquals("max-mrec-0001", shared.getString(Config.MaxNativeUnitId, ""));
        assertEquals("mopub-rewarded-0001", shared.getString(Config.MoPubRewardedVideoUnitId, ""));
        // The default is the opposite of the expected value, so a key that was never written fails
        // instead of passing on the default; the boolean checks below use the same pattern.
        assertFalse(shared.getBoolean(Config.UpdateState, true));
        assertEquals("A new version is out", shared.getString(Config.UpdateTitle, ""));
        assertTrue(shared.getBoolean(Config.UpdateClosed, false));
        assertEquals("7c1e9a44d2", shared.getString(Config.CpaBuildOfferApiKey, ""));
        assertEquals("8812", shared.getString(Config.OfferOgAdsOfferPubId, ""));
        assertTrue(shared.getBoolean(Config.LocalOfferState, false));
        assertTrue(shared.getBoolean(Config.OgAdsStartActivity, false));
        assertTrue(shared.getBoolean(Config.LocalOfferStartActivity, false));

        nextStarted(AppsActivity.class);
        // AppsActivity may start only after at least 4000 has passed on now()'s clock since
        // launch, so the splash must keep its wait even when the config arrives early.
        assertTrue(now() - start >= 4000);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void opensStartScreenWithRatingWhenNoOfferSourceIsOn() {
        Shared shared = shared();
        launch(SplashActivity.class);
        // The flags are cleared only after the served config is in, because the config itself
        // turns LocalOfferState on and would overwrite an earlier change; the test expects the
        // splash to read them after its wait.
        idleUntil("config", () -> shared.getString(Config.ModeAdsBanner, "").equals("max"));
        shared.putBoolean(Config.CpaBuildOfferState, false);
        shared.putBoolean(Config.OfferOgAdsOfferState, false);
        shared.putBoolean(Config.LocalOfferState, false);

        Intent start = nextStarted(StartActivity.class);
        assertTrue(start.getBooleanExtra("intent_rating", false));
    }

    @Test
    public void showsNoWifiPanelOfflineAndTryAgainReloads() {
        setOnline(false);
        SplashActivity splash = launch(SplashActivity.class);
        View panel = splash.findViewById(R.id.layout_no_wifi);
        View tryAgain = splash.findViewById(R.id.btn_try_again);
        assertEquals(View.GONE, panel.getVisibility());
        idleUntil("no-wifi panel", () -> panel.getVisibility() == View.VISIBLE);
        assertTrue(tryAgain.isEnabled());

        // A tap while still offline is ignored.
        tryAgain.performClick();
        // The idle time gives a tap that was wrongly accepted the chance to start an activity
        // before the check.
        idleFor(300);
        assertNull(nextIntent());
        assertEquals(View.VISIBLE, tryAgain.getVisibility());

        setOnline(true);
        tryAgain.performClick();
        assertFalse(tryAgain.isEnabled());
        nextStarted(AppsActivity.class);
    }

    @Test
    public void failedDownloadWhileConnectedOffersTryAgainAfterEachFailure() {
        // The device reports a connection, but the config request fails.
        breakConnections("https");
        SplashActivity splash = launch(SplashActivity.class);
        View panel = splash.findViewById(R.id.layout_no_wifi);
        View tryAgain = splash.findViewById(R.id.btn_try_again);
        idleUntil("try again", () -> panel.getVisibility() == View.VISIBLE && tryAgain.isEnabled());

        tryAgain.performClick();
        // The tap hides the button at once while the retry runs; once that retry also fails, the
        // button comes back visible and enabled, so every failure offers a new try.
        assertEquals(View.GONE, tryAgain.getVisibility());
        idleUntil("try again after a failed retry", () -> tryAgain.getVisibility() == View.VISIBLE && tryAgain.isEnabled());

        // Null lets connections through again, so this third tap loads the config and opens
        // AppsActivity.
        breakConnections(null);
        tryAgain.performClick();
        nextStarted(AppsActivity.class);
    }
}
