/*
 * Robolectric tests of OffersSdk against the served offer feeds, with an account and a country
 * stored before each test. Interstitial tests record every callback in events, so the order and
 * number of callbacks can be asserted. They cover a shown offer with its close countdown and link,
 * loading with no stored country, and a feed that refuses the account or cannot be read. Native
 * tests check that each createNative call yields its own filled card, whose action button opens
 * the offer link.
 */
package com.renmeria.fullhelp.ads;

import static com.renmeria.fullhelp.TestSupport.country;
import static com.renmeria.fullhelp.TestSupport.idleUntil;
import static com.renmeria.fullhelp.TestSupport.nextIntent;
import static com.renmeria.fullhelp.TestSupport.shared;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renmeria.fullhelp.Config;
import com.renmeria.fullhelp.R;
import com.renmeria.fullhelp.utils.Shared;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OffersSdkTest {

    /**
     * Callback names in the order they arrive; every recorder made in one test writes here, so a
     * second createInterstitial call appends to the same list.
     */
    private final List<String> events = new ArrayList<>();
    private OffersSdk offersSdk;

    @Before
    public void account() {
        Shared shared = shared();
        shared.putString(Config.CpaBuildOfferUserId, "20451");
        shared.putString(Config.CpaBuildOfferApiKey, "7c1e9a44d2");
        shared.putString(Config.CpaBuildOfferType, "1");
        shared.putString(Config.OfferOgAdsOfferPubId, "8812");
        shared.putString(Config.sharedCountryCode, "US");
        // setup() takes the activity through create, start and resume, so the SDK gets a running
        // activity.
        offersSdk = new OffersSdk(Robolectric.buildActivity(Activity.class).setup().get());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Each callback only appends its name; the failure message is dropped.
     */
    private OffersSdk.InterstitialAdCallback recorder() {
        return new OffersSdk.InterstitialAdCallback() {
            public void onInterstitialLoaded() { events.add("loaded"); }
            public void onInterstitialFailedToLoad(String message) { events.add("failed"); }
            public void onInterstitialOpen() { events.add("open"); }
            public void onInterstitialClicked() { events.add("clicked"); }
            public void onInterstitialClosed() { events.add("closed"); }
        };
    }

    @Test
    public void interstitialShowsServedOfferClosesAfterCountdownAndOpensLink() {
        // All sources: CpaBuild category 1, OgAds for US with the stored ctype, local apps for US.
        Map<String, String> links = new HashMap<>();
        links.put("Word Tiles", "https://cpabuild.com/go/904");
        links.put("Run Tracker", "https://mobverify.com/cl/7003");
        links.put("Spin Quest", "https://cpabuild.com/go/901");
        links.put("Photo Backup", "https://play.google.com/store/apps/details?id=com.example.photos");
        links.put("Block Puzzle - Install", "https://mobverify.com/cl/7001");
        links.put("Chess Daily - Install", "https://mobverify.com/cl/7005");
        links.put("Battery Saver Pro", "https://play.google.com/store/apps/details?id=com.example.battery");
        links.put("Run Tracker - Install", "https://mobverify.com/cl/7003");
        offersSdk.createInterstitial(1, "Test", recorder());
        idleUntil("offers", () -> events.contains("loaded"));
        offersSdk.showInterstitialAd();
        Dialog ad = ShadowDialog.getLatestDialog();
        View root = ad.getWindow().getDecorView();
        String title = text(root, R.id.offer_title);
        // The title doubles as the failure message, so an unexpected offer is named in the report;
        // interstitial titles of install offers carry the " - Install" suffix.
        assertTrue(title, links.containsKey(title));
        assertTrue(events.contains("open"));

        View close = ad.findViewById(R.id.btn_close);
        assertFalse(close.isEnabled());
        // One idle runs the posted countdown start, so the timer shows; six seconds later the
        // close button is enabled and the timer is hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.text_timer).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(close.isEnabled());
        assertEquals(View.GONE, root.findViewById(R.id.text_timer).getVisibility());

        ad.findViewById(R.id.offer_btn_action).performClick();
        assertEquals(links.get(title), nextIntent().getDataString());
        close.performClick();
        assertFalse(ad.isShowing());
        // closed must be the last event, coming after open and after the clicked recorded for the
        // action tap.
        assertEquals("closed", events.get(events.size() - 1));
        assertTrue(events.contains("clicked"));
    }

    @Test
    public void interstitialLoadsAllOffersWithoutAStoredCountry() {
        // Without a country the OgAds feed is skipped; CpaBuild and the local apps for everyone remain.
        country("");
        offersSdk.createInterstitial(1, "Test", recorder());
        idleUntil("offers", () -> events.contains("loaded"));
        assertTrue(offersSdk.offerSdkAdIsLoaded());
    }

    @Test
    public void nativeCardShowsServedOfferAndOpensItsLink() {
        // A one-slot array lets the anonymous callback hand back the card, since a local variable
        // it captures must be effectively final.
        View[] card = new View[1];
        offersSdk.createNative(3, "Test", new OffersSdk.NativeAdCallback() {
            public void onNativeLoaded(View view) { card[0] = view; }
            public void onNativeFailedToLoad(String message) { events.add("failed"); }
            public void onNativeClicked() { events.add("clicked"); }
        });
        idleUntil("native offer", () -> card[0] != null);
        // OgAds offers for US of every ctype, titled by their short name.
        Map<String, String> links = new HashMap<>();
        links.put("Block Puzzle", "https://mobverify.com/cl/7001");
        links.put("Budget Planner", "https://mobverify.com/cl/7002");
        links.put("Run Tracker", "https://mobverify.com/cl/7003");
        links.put("Case Survey", "https://mobverify.com/cl/7004");
        links.put("Chess Daily", "https://mobverify.com/cl/7005");
        // Native cards use the short name without the install suffix, so these map keys differ
        // from the interstitial test.
        String title = text(card[0], R.id.native_ad_title);
        assertTrue(title, links.containsKey(title));
        card[0].findViewById(R.id.native_ad_call_to_action).performClick();
        assertEquals(links.get(title), nextIntent().getDataString());
        // Only clicked is recorded, because this callback records nothing on load and no failure
        // may occur.
        assertEquals("[clicked]", events.toString());
    }

    @Test
    public void eachNativeCallGetsItsOwnFilledCard() {
        View[] cards = new View[2];
        for (int i = 0; i < 2; i++) {
            // The loop variable changes on each pass, so it is copied into an effectively final
            // local for the callback.
            int call = i;
            offersSdk.createNative(3, "Test", new OffersSdk.NativeAdCallback() {
                public void onNativeLoaded(View view) { cards[call] = view; }
                public void onNativeFailedToLoad(String message) { events.add("failed"); }
                public void onNativeClicked() { events.add("clicked"); }
            });
        }
        idleUntil("both native offers", () -> cards[0] != null && cards[1] != null);
        // Two distinct view objects show that the second request does not reuse the first card.
        assertNotSame(cards[0], cards[1]);
        assertFalse(text(cards[0], R.id.native_ad_title).isEmpty());
        assertFalse(text(cards[1], R.id.native_ad_title).isEmpty());
    }

    @Test
    public void interstitialFailsAndShowsNothingWhenTheFeedRefusesTheAccount() {
        shared().putString(Config.CpaBuildOfferApiKey, "wrong-key");
        offersSdk.createInterstitial(2, "Test", recorder());
        idleUntil("refused feed", () -> events.contains("failed"));
        assertFalse(offersSdk.offerSdkAdIsLoaded());
        // Showing an ad that never loaded reports a second failure and opens no dialog, which is
        // why two failed events are expected.
        offersSdk.showInterstitialAd();
        assertEquals("[failed, failed]", events.toString());
        assertNull(ShadowDialog.getLatestDialog());

        // An account whose second offer has an empty payout fails the same way.
        shared().putString(Config.CpaBuildOfferUserId, "40022");
        shared().putString(Config.CpaBuildOfferApiKey, "b1d2f3e4c5");
        offersSdk.createInterstitial(2, "Test", recorder());
        // The two earlier events stay in the list, so the third event is this load's outcome.
        idleUntil("unreadable feed", () -> events.size() == 3);
        assertEquals("failed", events.get(2));
        assertFalse(offersSdk.offerSdkAdIsLoaded());
    }
}
