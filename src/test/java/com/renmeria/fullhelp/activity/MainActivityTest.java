/*
 * Covers the tips screen: it loads tips from the stub server, adds an offer or ad row after every
 * four tips, and marks tips locked or unlocked from the served file merged with saved unlocks. It
 * also covers the offline panel and its retry, and what a tap on a free or locked tip does. With
 * no native rows the served file gives nine rows; with one after every four it gives eleven. The
 * @After step restores the network because setOnline replaces the JVM-wide default ProxySelector,
 * which would otherwise carry into later tests.
 */
package com.renmeria.fullhelp.activity;

import static com.renmeria.fullhelp.TestSupport.app;
import static com.renmeria.fullhelp.TestSupport.country;
import static com.renmeria.fullhelp.TestSupport.idleFor;
import static com.renmeria.fullhelp.TestSupport.idleUntil;
import static com.renmeria.fullhelp.TestSupport.launch;
import static com.renmeria.fullhelp.TestSupport.nextStarted;
import static com.renmeria.fullhelp.TestSupport.rows;
import static com.renmeria.fullhelp.TestSupport.setOnline;
import static com.renmeria.fullhelp.TestSupport.shared;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmeria.fullhelp.Config;
import com.renmeria.fullhelp.R;
import com.renmeria.fullhelp.adapter.MainAdapterOffersSdk;
import com.renmeria.fullhelp.model.Tips;
import com.renmeria.fullhelp.utils.PrefIsShow;
import com.renmeria.fullhelp.utils.Shared;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A fresh Shared per test object, used to store modes and unit ids before each launch.
     */
    private final Shared shared = shared();

    @After
    public void online() {
        setOnline(true);
    }

    /**
     * Waits only for the adapter's item count; callers lay the list out with rows() before reading
     * views.
     */
    private static RecyclerView loadedList(MainActivity main, int rows) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        idleUntil(rows + " rows", () -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * A tip counts as locked when its lock overlay is visible.
     */
    private static boolean locked(View row) {
        return row.findViewById(R.id.layout_lock).getVisibility() == View.VISIBLE;
    }

    @Test
    public void listsTipsWithSavedUnlocksAndAnOfferAfterEveryFourTips() {
        PrefIsShow.saveArray(app(), "2");
        // Saved from a longer tips file than the one served now.
        PrefIsShow.saveArray(app(), "20");
        // Local offers for US supply the native rows; the row may show any of three offers, so the
        // test accepts any of them.
        shared.putString(Config.ModeAdsNative, Config.LocalOffers);
        shared.putString(Config.sharedCountryCode, "US");
        MainActivity main = launch(MainActivity.class);
        // Eleven rows: tips at 0 to 3, an offer at 4, tips at 5 to 8, an offer at 9 and the last
        // tip at 10.
        List<View> rows = rows(loadedList(main, 11));

        List<String> offers = Arrays.asList("Battery Saver Pro", "Photo Backup", "Weather Now");
        assertTrue(offers.contains(text(rows.get(4), R.id.native_ad_title)));
        assertTrue(offers.contains(text(rows.get(9), R.id.native_ad_title)));
        // Rows 0, 5 and 10 hold tips 0, 4 and 8, because each offer row shifts the later tips down
        // by one.
        assertEquals("Restart once a week", text(rows.get(0), R.id.text_title));
        assertEquals("Back up your photos", text(rows.get(5), R.id.text_title));
        assertEquals("Charge between 20 and 80", text(rows.get(10), R.id.text_title));
        // Tip 2 is locked in the served file, but its id was saved as unlocked.
        assertFalse(locked(rows.get(2)));
        // Row 5 is locked in the served file and its id was never saved, so it stays locked.
        assertTrue(locked(rows.get(5)));
        assertFalse(locked(rows.get(0)));
        assertEquals(View.GONE, main.findViewById(R.id.progress_loading).getVisibility());
    }

    @Test
    public void offerModeWithNoOffersListsTheTipsWithoutAds() {
        // The OgAds feed has no offer for FR.
        shared.putString(Config.ModeAdsNative, Config.OgAds);
        country("FR");
        // With no offers only the nine tips are listed.
        RecyclerView list = loadedList(launch(MainActivity.class), 9);
        // The offers request goes out once the tips are in; its empty answer must not end the screen.
        idleFor(1000);
        assertEquals(9, rows(list).size());
    }

    @Test
    public void oneTipMixesWithoutAds() {
        // The adapter is built on a plain Activity with no server; a single tip is fewer than
        // four, so mixing adds no ad row and the count stays 1.
        MainAdapterOffersSdk adapter = new MainAdapterOffersSdk(Robolectric.buildActivity(Activity.class).setup().get());
        ArrayList<Tips> tips = new ArrayList<>();
        tips.add(new Tips(0, "Only tip", "Text", "", "free"));
        adapter.setData(tips);
        adapter.mixAdsWithData();
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    public void freeTipInOfferModeOpensDetailsWhenNoOfferIsReady() {
        // No CpaBuild account is stored, so the feed refuses and no offer interstitial loads.
        shared.putString(Config.ModeAdsInterstitial, Config.CpaBuild);
        MainActivity main = launch(MainActivity.class);
        // Row 0 is a free tip; in offer mode with no offer interstitial ready the tap goes
        // straight to the tip screen.
        rows(loadedList(main, 9)).get(0).performClick();
        nextStarted(DetailsActivity.class);
    }

    @Test
    public void offlineShowsNoWifiPanelAndTryAgainLoads() {
        // Offline before launch means the first load finds no network: the panel is shown and the
        // spinner hidden.
        setOnline(false);
        MainActivity main = launch(MainActivity.class);
        View panel = main.findViewById(R.id.layout_no_wifi);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.progress_loading).getVisibility());

        setOnline(true);
        // Try again hides the panel within the click, and the load that follows brings in the nine
        // tips.
        main.findViewById(R.id.btn_try_again).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        loadedList(main, 9);
    }

    @Test
    public void freeTipShowsLoadingThenOpensDetails() {
        MainActivity main = launch(MainActivity.class);
        // Row 1 is a free tip: the tap shows the loading dialog first, and only later is the tip
        // screen started with the tip's extras and state "free".
        rows(loadedList(main, 9)).get(1).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertNotNull(loading.findViewById(R.id.progress_dialog));

        Intent details = nextStarted(DetailsActivity.class);
        assertEquals("Turn down the screen", details.getStringExtra("text_title"));
        assertTrue(details.getStringExtra("text_article").startsWith("The screen uses the most power."));
        assertEquals("https://drive.google.com/uc?export=download&id=tip_image", details.getStringExtra("image_url"));
        assertEquals("free", details.getStringExtra("state"));
    }

    @Test
    public void lockedTipUnlocksAfterRewardAndStaysFree() {
        // No unit id yet, so the first rewarded loads fail and the unlock button waits.
        shared.putString(Config.ModeAdsRewardedVideo, Config.Admob);
        // The controller is kept so the screen can be paused and resumed later in the test.
        shared.putString(Config.ModeAdsNative, Config.MoPub);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        RecyclerView list = loadedList(main, 9);
        rows(list).get(2).performClick();
        // Row 2 is a locked tip: the tap opens the reward dialog with its unlock button disabled
        // and reading "Loading..." while no rewarded ad is loaded.
        assertTrue(main.dialogVideoAd.isShowing());
        Button unlock = main.dialogVideoAd.findViewById(R.id.btn_show_ad);
        assertFalse(unlock.isEnabled());
        assertEquals("Loading...", unlock.getText().toString());

        shared.putString(Config.AdmobRewardedVideoUnitId, "admob-rewarded-0001");
        // The test stores the unit id and then relies on a pause and resume to run the rewarded
        // load again, after which the button is enabled with the unlock text.
        controller.pause().resume();
        idleUntil("rewarded ad", unlock::isEnabled);
        assertEquals(main.getString(R.string.text_unlock_ad), unlock.getText().toString());

        // Tapping unlock closes the dialog; the tip's id "2" is saved only after the reward, and
        // the same row then shows unlocked.
        unlock.performClick();
        assertFalse(main.dialogVideoAd.isShowing());
        idleUntil("saved unlock", () -> PrefIsShow.loadArray(main).contains("2"));
        assertFalse(locked(rows(list).get(2)));

        // A fresh screen reads the saved unlocks: row 2 stays unlocked while row 4 keeps its lock.
        MainActivity again = launch(MainActivity.class);
        List<View> reloaded = rows(loadedList(again, 9));
        assertFalse(locked(reloaded.get(2)));
        assertTrue(locked(reloaded.get(4)));
    }
}
