/*
 * Drives the offer wall, which lists offers from three sources in one grid: the CpaBuild feed, the
 * OgAds feed and the local offers. The setup turns all three on with account values the stub
 * server answers to, stores US as the country, launches the wall and waits until the grid holds
 * ten offers. The tests check the order of the merged names. They check that a payout that is not
 * a number in one feed shows a toast while the other feeds still fill the grid. They also check
 * that a tap opens the offer's link and that a left swipe opens the start screen with the offer
 * list.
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
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmeria.fullhelp.Config;
import com.renmeria.fullhelp.R;
import com.renmeria.fullhelp.utils.Shared;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppsActivityTest {

    /**
     * Set by the setup before every test; the parsing test launches a second wall of its own and
     * leaves this one aside.
     */
    private AppsActivity wall;
    private RecyclerView grid;

    @Before
    public void openWallWithAllSources() {
        Shared shared = shared();
        shared.putBoolean(Config.CpaBuildOfferState, true);
        shared.putString(Config.CpaBuildOfferUserId, "20451");
        shared.putString(Config.CpaBuildOfferApiKey, "7c1e9a44d2");
        shared.putString(Config.CpaBuildOfferType, "1");
        shared.putBoolean(Config.OfferOgAdsOfferState, true);
        shared.putString(Config.OfferOgAdsOfferPubId, "8812");
        shared.putString(Config.OfferOgAdsOfferType, "1");
        shared.putBoolean(Config.LocalOfferState, true);
        // The country is written straight into Shared here, whereas the parsing test uses
        // country(), which first waits for App's own lookup.
        shared.putString(Config.sharedCountryCode, "US");
        wall = launch(AppsActivity.class);
        grid = wall.findViewById(R.id.recycler_apps);
        // Ten is the total across all three sources for these accounts and US.
        idleUntil("all three feeds", () -> grid.getAdapter().getItemCount() == 10);
    }

    /**
     * Reads each laid-out row's app_name in position order, so the list reflects the grid's sort
     * as well as its content.
     */
    private List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (View row : rows(grid)) names.add(((TextView) row.findViewById(R.id.app_name)).getText().toString());
        return names;
    }

    @Test
    public void gridShowsMatchingOffersOfAllSourcesByPayout() {
        // CpaBuild entries of category 1 titled by anchor, OgAds offers for US and ctype 1, and the
        // local apps that are on and meant for US or everyone.
        assertEquals(Arrays.asList("Word Tiles", "Run Tracker", "Spin Quest", "Photo Backup", "Block Puzzle",
                "Chess Daily", "Battery Saver Pro", "Recipe Box", "Budget Planner", "Weather Now"), names(grid));
        assertEquals(View.GONE, wall.findViewById(R.id.progress_loading).getVisibility());
    }

    @Test
    public void nonNumericPayoutEndsItsFeedWithAMessageAndTheOtherFeedsStillShow() {
        // The second CpaBuild entry has an empty payout; the only OgAds offer for DE reads "n/a".
        shared().putString(Config.CpaBuildOfferUserId, "40022");
        shared().putString(Config.CpaBuildOfferApiKey, "b1d2f3e4c5");
        // country() waits for App's own country lookup before storing DE, so the lookup cannot
        // overwrite it later.
        country("DE");
        AppsActivity wall = launch(AppsActivity.class);
        RecyclerView grid = wall.findViewById(R.id.recycler_apps);
        // One toast comes from each feed that fails to parse; the two rows that remain are checked
        // by name below.
        idleUntil("both parsing errors and the local apps", () -> ShadowToast.shownToastCount() == 2 && grid.getAdapter().getItemCount() == 2);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Json parsing error"));
        assertEquals(Arrays.asList("Sky Race", "Battery Saver Pro"), names(grid));
    }

    @Test
    public void tapOpensLinkAndLeftSwipeOpensStartScreen() {
        // Row 1 is "Run Tracker" in the order checked above; a tap must start an ACTION_VIEW
        // intent for its link, and nextIntent idles the looper before reading it.
        rows(grid).get(1).performClick();
        Intent link = nextIntent();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://mobverify.com/cl/7003", link.getDataString());

        View swipeArea = wall.findViewById(R.id.view);
        // All three events share downTime t; x goes 600 to 400 to 100 over 80 ms while y drifts
        // only 4 px, a 500 px move to the left.
        long t = SystemClock.uptimeMillis();
        swipeArea.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 20, 0));
        swipeArea.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 400, 22, 0));
        swipeArea.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 100, 24, 0));

        Intent start = nextStarted(StartActivity.class);
        // The start screen gets the rating flag and the same ten offers the grid shows, and the
        // wall finishes itself.
        assertTrue(start.getBooleanExtra("intent_rating", false));
        assertEquals(10, ((ArrayList<?>) start.getSerializableExtra("appsData")).size());
        assertTrue(wall.isFinishing());
    }
}
