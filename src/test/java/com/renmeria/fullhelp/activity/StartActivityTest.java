/*
 * Robolectric tests of the start screen. The offers strip is filled according to two Shared flags
 * and the stored country. The Start button opens MainActivity only after an interstitial either
 * never becomes ready or is closed. Rate and Share send store intents, and at launch these tests
 * see exactly one dialog: either the update dialog or the rating dialog.
 */
package com.renmeria.fullhelp.activity;

import static com.renmeria.fullhelp.TestSupport.country;
import static com.renmeria.fullhelp.TestSupport.idleUntil;
import static com.renmeria.fullhelp.TestSupport.launch;
import static com.renmeria.fullhelp.TestSupport.nextIntent;
import static com.renmeria.fullhelp.TestSupport.nextStarted;
import static com.renmeria.fullhelp.TestSupport.rows;
import static com.renmeria.fullhelp.TestSupport.shared;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmeria.fullhelp.Config;
import com.renmeria.fullhelp.R;
import com.renmeria.fullhelp.utils.Shared;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * JUnit makes a new test instance for each test method, so shared() runs once per test, and
     * each test stores its settings through it before launching the activity.
     */
    private final Shared shared = shared();

    /**
     * Reads the text of a view under root; an id missing from root gives a NullPointerException,
     * and a view that is not a TextView gives a ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void stripListsTopSixInstallOffersAndTapOpensLink() {
        shared.putBoolean(Config.OgAdsStartActivity, true);
        shared.putBoolean(Config.LocalOfferStartActivity, true);
        shared.putString(Config.OfferOgAdsOfferPubId, "8812");
        shared.putString(Config.sharedCountryCode, "US");
        // Every setting is stored before launch, because the strip is built from them once the
        // activity starts.
        StartActivity start = launch(StartActivity.class);
        RecyclerView strip = start.findViewById(R.id.recycler_apps);
        // A non-null adapter marks the strip as filled.
        idleUntil("offers strip", () -> strip.getAdapter() != null);

        List<String> names = new ArrayList<>();
        List<View> rows = rows(strip);
        for (View row : rows) names.add(text(row, R.id.app_name));
        // Seven offers match (four OgAds app installs for US, three local apps); the six best paid show.
        assertEquals(Arrays.asList("Run Tracker", "Photo Backup", "Block Puzzle", "Chess Daily",
                "Battery Saver Pro", "Budget Planner"), names);

        // The first row is Run Tracker, so the click must open that offer's link.
        rows.get(0).performClick();
        assertEquals("https://mobverify.com/cl/7003", nextIntent().getDataString());
    }

    @Test
    public void stripWithoutAStoredCountryListsTheLocalAppsForEveryone() {
        shared.putBoolean(Config.OgAdsStartActivity, true);
        shared.putBoolean(Config.LocalOfferStartActivity, true);
        // An empty country stands for none stored.
        country("");
        StartActivity start = launch(StartActivity.class);
        RecyclerView strip = start.findViewById(R.id.recycler_apps);
        idleUntil("offers strip", () -> strip.getAdapter() != null);
        assertEquals("Battery Saver Pro", text(rows(strip).get(0), R.id.app_name));
        // A count of one shows that only the local app offered to everyone matched, and no
        // country-specific offer got in.
        assertEquals(1, strip.getAdapter().getItemCount());
    }

    @Test
    public void stripIsGoneWithBothStartScreenFlagsOff() {
        // No flag is stored, so this test expects the activity to treat absent start-screen flags
        // as off.
        StartActivity start = launch(StartActivity.class);
        assertEquals(View.GONE, start.findViewById(R.id.layout_apps).getVisibility());
    }

    @Test
    public void startShowsLoadingThenOpensTipsWhenNoAdBecomesReady() {
        // The interstitial mode is set, but with no unit id the ad never loads.
        shared.putString(Config.ModeAdsInterstitial, Config.Max);
        StartActivity start = launch(StartActivity.class);
        start.findViewById(R.id.btnStart).performClick();
        // The latest dialog right after the click is the loading dialog, and no activity has
        // started yet because the switch waits for the ad outcome.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertNotNull(loading.findViewById(R.id.progress_dialog));
        assertNull(nextIntent());

        // With the ad never ready, the activity dismisses the loading dialog and opens
        // MainActivity.
        nextStarted(MainActivity.class);
        assertFalse(loading.isShowing());
    }

    @Test
    public void startInOffersModeOpensTipsWhenNoOfferIsReady() {
        // No CpaBuild account is stored, so the feed refuses and no offer interstitial loads.
        shared.putString(Config.ModeAdsInterstitial, Config.CpaBuild);
        launch(StartActivity.class).findViewById(R.id.btnStart).performClick();
        nextStarted(MainActivity.class);
    }

    @Test
    public void startOpensTipsOnlyWhenOfferInterstitialIsClosed() {
        shared.putString(Config.ModeAdsInterstitial, Config.LocalOffers);
        shared.putString(Config.sharedCountryCode, "US");
        StartActivity start = launch(StartActivity.class);
        // Waiting until the offer interstitial has loaded makes the click show it, instead of
        // taking the not-ready path tested above.
        idleUntil("offer interstitial", () -> start.offersSdk.offerSdkAdIsLoaded());
        start.findViewById(R.id.btnStart).performClick();
        idleUntil("offer interstitial shown", () -> ShadowDialog.getLatestDialog().findViewById(R.id.offer_title) != null);

        Dialog ad = ShadowDialog.getLatestDialog();
        // Any of the three local apps for US may be picked, so the title is checked against the
        // set rather than against one name.
        assertTrue(Arrays.asList("Battery Saver Pro", "Photo Backup", "Weather Now").contains(text(ad.getWindow().getDecorView(), R.id.offer_title)));
        View close = ad.findViewById(R.id.btn_close);
        // Close stays disabled during the countdown, and MainActivity must not start while the ad
        // is up.
        assertFalse(close.isEnabled());
        assertNull(nextIntent());

        // Six seconds on the main looper run out the countdown; only closing the ad afterwards
        // starts MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(close.isEnabled());
        close.performClick();
        assertFalse(ad.isShowing());
        nextStarted(MainActivity.class);
    }

    @Test
    public void rateOpensStorePageAndShareOffersTheLink() {
        StartActivity start = launch(StartActivity.class);
        start.findViewById(R.id.btnRate).performClick();
        Intent rate = nextIntent();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.renmeria.fullhelp", rate.getDataString());

        start.findViewById(R.id.btnShare).performClick();
        Intent chooser = nextIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent in EXTRA_INTENT, and that intent's text is the
        // store web page for this package.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.renmeria.fullhelp", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void updateDialogShowsStoredMessageAndCannotBeClosedWhenNotAllowed() {
        shared.putBoolean(Config.UpdateState, true);
        shared.putString(Config.UpdateTitle, "Version 2 is out");
        shared.putString(Config.UpdateMsg, "Get the newest tips.");
        shared.putString(Config.UpdateAction, "https://example.org/update");
        shared.putBoolean(Config.UpdateClosed, false);
        launch(StartActivity.class);

        // Exactly one dialog is shown: while the update dialog is up, the rating dialog checked in
        // the last test is not shown as well.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("Version 2 is out", text(update.getWindow().getDecorView(), R.id.text_title));
        assertEquals("Get the newest tips.", text(update.getWindow().getDecorView(), R.id.text_msg));
        // With UpdateClosed false the close button is gone and the dialog cannot be cancelled, so
        // the update button is the only way on.
        assertEquals(View.GONE, update.findViewById(R.id.btn_close).getVisibility());
        assertFalse(shadowOf(update).isCancelable());
        update.findViewById(R.id.btn_update).performClick();
        assertEquals("https://example.org/update", nextIntent().getDataString());
    }

    @Test
    public void ratingDialogShowsOnceWithoutUpdate() {
        StartActivity start = launch(StartActivity.class);
        // UpdateState is not stored here, so the test expects an absent flag to count as off and
        // the one dialog to be the rating dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog rating = ShadowDialog.getLatestDialog();
        assertNotNull(rating.findViewById(R.id.btn_later));
        assertTrue(rating.isShowing());
        rating.findViewById(R.id.btn_rate).performClick();
        assertFalse(rating.isShowing());
        assertEquals("market://details?id=com.renmeria.fullhelp", nextIntent().getDataString());
    }
}
