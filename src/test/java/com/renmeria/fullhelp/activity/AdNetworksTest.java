/*
 * Checks that each ad network chosen through the stored mode keys fills the app's ad slots: native
 * rows in the tips list, the banner on the tip screen, the MREC on the start screen, and
 * interstitials shown before the tips open. Each test stores a mode and a unit id in Shared before
 * launching the screen that uses them, then runs the main looper until the loaded ad turns up. The
 * checks look at row holders, slot children and the loaded flags of the ad helpers.
 */
package com.renmeria.fullhelp.activity;

import static com.renmeria.fullhelp.TestSupport.app;
import static com.renmeria.fullhelp.TestSupport.idleUntil;
import static com.renmeria.fullhelp.TestSupport.launch;
import static com.renmeria.fullhelp.TestSupport.nextStarted;
import static com.renmeria.fullhelp.TestSupport.rows;
import static com.renmeria.fullhelp.TestSupport.shared;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.renmeria.fullhelp.Config;
import com.renmeria.fullhelp.R;
import com.renmeria.fullhelp.holders.MainViewHolder;
import com.renmeria.fullhelp.holders.UnifiedNativeAdViewHolder;
import com.renmeria.fullhelp.utils.Shared;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdNetworksTest {

    /**
     * JUnit builds a new test object for each test, so each test gets its own Shared over the
     * Robolectric application.
     */
    private final Shared shared = shared();

    @Test
    public void admobNativeRowFollowsEveryFourTips() {
        shared.putString(Config.ModeAdsNative, Config.Admob);
        shared.putString(Config.AdmobNativeUnitId, "admob-native-0001");
        MainActivity main = launch(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Nine served tips with one ad after each run of four gives 11 rows: tips at 0 to 3, ad at
        // 4, tips at 5 to 8, ad at 9, and the last tip at 10.
        idleUntil("tips and ads", () -> list.getAdapter().getItemCount() == 11);
        // rows lays the list out 20,000 px tall so every position is bound, which makes the row
        // index equal the adapter position.
        List<View> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(rows.get(i));
            if (i == 4 || i == 9) {
                UnifiedNativeAdViewHolder ad = (UnifiedNativeAdViewHolder) holder;
                // The headline comes from the loaded native ad, so this fails if a tip holder were
                // bound in the ad slot.
                assertEquals("Test ad", ((TextView) ad.getAdView().getHeadlineView()).getText().toString());
            } else {
                assertTrue(holder instanceof MainViewHolder);
            }
        }
    }

    /**
     * Waits until the slot holds exactly one child, then requires it to be a visible MaxAdView
     * whose layout height is heightPx.
     */
    private static void assertHoldsShownMax(FrameLayout slot, int heightPx) {
        idleUntil("MAX ad view", () -> slot.getChildCount() == 1);
        View ad = slot.getChildAt(0);
        assertTrue(ad instanceof MaxAdView);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(heightPx, ad.getLayoutParams().height);
    }

    @Test
    public void maxBannerInDetailsAndMrecOnStartScreen() {
        shared.putString(Config.ModeAdsBanner, Config.Max);
        shared.putString(Config.MaxBannerUnitId, "max-banner-0001");
        DetailsActivity details = launch(DetailsActivity.class);
        // The expected banner height is read from the same dimension resource the screen uses, so
        // the check does not depend on screen density.
        assertHoldsShownMax(details.findViewById(R.id.layoutAd), app().getResources().getDimensionPixelSize(R.dimen.banner_height));

        // The banner mode stored above stays MAX; the native mode is added so the start screen
        // fills its MREC slot.
        shared.putString(Config.ModeAdsNative, Config.Max);
        shared.putString(Config.MaxNativeUnitId, "max-mrec-0001");
        StartActivity start = launch(StartActivity.class);
        assertEquals(View.VISIBLE, start.findViewById(R.id.layout_ads).getVisibility());
        // The MREC is 250 dp tall, converted with the AppLovin helper so the expected pixels match
        // the test device's density.
        assertHoldsShownMax(start.findViewById(R.id.layoutAd), AppLovinSdkUtils.dpToPx(app(), 250));
    }

    /**
     * Stores mode and a unit id such as "max-interstitial-0001" under unitKey, waits for the
     * interstitial to load, taps start and expects MainActivity.
     */
    private void assertShownBeforeTips(String mode, String unitKey) {
        shared.putString(Config.ModeAdsInterstitial, mode);
        shared.putString(unitKey, mode + "-interstitial-0001");
        StartActivity start = launch(StartActivity.class);
        // The three loaded flags are ORed, so one supplier serves whichever network the mode
        // selects.
        BooleanSupplier ready = () -> start.admobAd.is_interstitial_ad_loaded()
                || start.maxAd.is_interstitial_ad_loaded() || start.moPubAd.is_interstitial_ad_loaded();
        idleUntil(mode + " interstitial", ready);
        start.findViewById(R.id.btnStart).performClick();
        nextStarted(MainActivity.class);
        // A shown interstitial is used up.
        idleUntil(mode + " interstitial shown", () -> !ready.getAsBoolean());
    }

    @Test
    public void interstitialOfEachNetworkIsShownWhenTipsOpen() {
        // All three rounds run on the same preferences, each overwriting the interstitial mode and
        // adding its own unit id.
        assertShownBeforeTips(Config.Admob, Config.AdmobInterUnitId);
        assertShownBeforeTips(Config.Max, Config.MaxInterUnitId);
        assertShownBeforeTips(Config.MoPub, Config.MoPubInterUnitId);
        assertFalse(shared.getString(Config.ModeAdsInterstitial, "").isEmpty());
    }
}
