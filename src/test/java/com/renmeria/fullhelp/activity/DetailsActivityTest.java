/*
 * Checks the tip screen: it shows the title and article from its intent, fills its banner slot
 * from the stored mode, and goes home or back. Back first shows a loading dialog and only finishes
 * once the ads manager is done. In offer modes it finishes as soon as it is clear that no offer
 * interstitial is ready, or else only when the offer interstitial is closed. open() builds the
 * intent with the extras MainActivity is checked to send.
 */
package com.renmeria.fullhelp.activity;

import static com.renmeria.fullhelp.TestSupport.app;
import static com.renmeria.fullhelp.TestSupport.idleUntil;
import static com.renmeria.fullhelp.TestSupport.launch;
import static com.renmeria.fullhelp.TestSupport.nextStarted;
import static com.renmeria.fullhelp.TestSupport.shared;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.renmeria.fullhelp.Config;
import com.renmeria.fullhelp.R;
import com.renmeria.fullhelp.utils.Shared;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    private final Shared shared = shared();

    /**
     * Passes the three extras this screen reads: title, article and image URL.
     */
    private static DetailsActivity open() {
        Intent tip = new Intent(app(), DetailsActivity.class)
                .putExtra("text_title", "Use a screen lock")
                .putExtra("text_article", "A PIN keeps your accounts safe.")
                .putExtra("image_url", "https://drive.google.com/uc?export=download&id=tip_image");
        return launch(DetailsActivity.class, tip);
    }

    @Test
    public void showsTipWithStoredBannerAndHomeOpensStart() {
        shared.putString(Config.ModeAdsBanner, Config.Admob);
        shared.putString(Config.AdmobBannerUnitId, "admob-banner-0001");
        DetailsActivity details = open();
        assertEquals("Use a screen lock", ((TextView) details.findViewById(R.id.text_title)).getText().toString());
        assertEquals("A PIN keeps your accounts safe.", ((TextView) details.findViewById(R.id.text_article)).getText().toString());
        FrameLayout slot = details.findViewById(R.id.layoutAd);
        // The banner is added to the slot after it loads, so the test waits for the slot's single
        // child before checking its type.
        idleUntil("banner", () -> slot.getChildCount() == 1);
        assertTrue(slot.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, slot.getChildAt(0).getVisibility());

        // Home must start StartActivity and finish this screen.
        details.findViewById(R.id.btn_home).performClick();
        nextStarted(StartActivity.class);
        assertTrue(details.isFinishing());
    }

    @Test
    public void backWaitsForAdsManagerThenFinishes() {
        DetailsActivity details = open();
        // Back is not immediate: a dialog with the progress view appears and the screen is not yet
        // finishing.
        details.onBackPressed();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading.findViewById(R.id.progress_dialog));
        assertFalse(details.isFinishing());
        idleUntil("finish", details::isFinishing);
        // By the time the screen finishes, the loading dialog has been dismissed.
        assertFalse(loading.isShowing());
    }

    @Test
    public void backInOffersModeFinishesWhenNoOfferIsReady() {
        // No CpaBuild account is stored, so the feed refuses and no offer interstitial loads.
        shared.putString(Config.ModeAdsInterstitial, Config.CpaBuild);
        DetailsActivity details = open();
        details.onBackPressed();
        idleUntil("finish", details::isFinishing);
    }

    @Test
    public void backInOffersModeFinishesWhenOfferInterstitialCloses() {
        // Local offers with country US give an offer that the offer interstitial can load.
        shared.putString(Config.ModeAdsInterstitial, Config.LocalOffers);
        shared.putString(Config.sharedCountryCode, "US");
        DetailsActivity details = open();
        idleUntil("offer interstitial", () -> details.offersSdk.offerSdkAdIsLoaded());
        details.findViewById(R.id.btn_back).performClick();
        idleUntil("offer interstitial shown", () -> ShadowDialog.getLatestDialog().findViewById(R.id.offer_title) != null);
        // Moves the looper clock six seconds without touching the offer dialog, and the screen
        // must still be open, so only the close button ends it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(details.isFinishing());

        // Closing finishes the screen within the click itself, with no looper run in between.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
        assertTrue(details.isFinishing());
    }
}
