/*
 * Shows a list of tips fetched as JSON, mixes native ads or offers into it, and gates locked tips
 * behind a rewarded video. The stored "ModeAdsNative" string picks which of three adapters
 * onCreate builds, and onlineLoadJSON switches on the same string to start the matching native
 * loader once the tips arrive. "ModeAdsInterstitial" and "ModeAdsRewardedVideo" pick the
 * interstitial and rewarded helpers in the same way. Tapping a free tip runs AdsManager and opens
 * DetailsActivity around an interstitial. Tapping a locked tip opens a dialog whose button plays a
 * rewarded video, and a reward marks the tip free and stores its index so later loads restore it.
 * The AdMob and offer loaders share count and AD_COUNT: AD_COUNT is set from the tip total before
 * they start, and each result adds one to count until the two match.
 */
package com.renmeria.fullhelp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.MoPubRecyclerAdapter;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;
import com.renmeria.fullhelp.App;
import com.renmeria.fullhelp.Config;
import com.renmeria.fullhelp.R;
import com.renmeria.fullhelp.adapter.MainAdapterAdmob;
import com.renmeria.fullhelp.adapter.MainAdapterMoPub;
import com.renmeria.fullhelp.adapter.MainAdapterOffersSdk;
import com.renmeria.fullhelp.ads.AdmobAd;
import com.renmeria.fullhelp.ads.AdsManager;
import com.renmeria.fullhelp.ads.GetOffers;
import com.renmeria.fullhelp.ads.MaxAd;
import com.renmeria.fullhelp.ads.MoPubAd;
import com.renmeria.fullhelp.ads.OffersSdk;
import com.renmeria.fullhelp.model.Apps;
import com.renmeria.fullhelp.model.Tips;
import com.renmeria.fullhelp.utils.PrefIsShow;
import com.renmeria.fullhelp.utils.Shared;
import com.renmeria.fullhelp.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";

    /**
     * Read on nearly every ad decision. Each mode string it returns is compared against fixed
     * names, and an empty or unmatched value falls to the default branch of each switch.
     */
    Shared shared;
    OffersSdk offersSdk;
    RelativeLayout relativeLayoutNoWifi;
    TextView btnTryAgain;
    ProgressBar progressBarLoading;

    /**
     * AdmobAd, MaxAd and MoPubAd are created once in onCreate and kept for the screen's life,
     * because the lifecycle methods at the end forward calls to them. getOffers is replaced on
     * each createOfferSdkNative call.
     */
    AdmobAd admobAd;
    MaxAd maxAd;
    MoPubAd moPubAd;
    GetOffers getOffers;
    /**
     * Set by onPostClick before any dialog or ad starts. goToDetail and setRewaed read currentItem
     * later from ad callbacks, so it must still hold the tapped tip when those callbacks fire.
     */
    Tips currentItem;
    int position;
    /**
     * A single dialog is reused for every locked-tip tap, and showDialogVideo resets its content
     * each time.
     */
    Dialog dialogVideoAd;
    /**
     * Rebound to the newly inflated button on each showDialogVideo call, so setTextButton and
     * setRewaedLoaded update the dialog that is showing.
     */
    Button btnUnlockDialog;

    FrameLayout frameLayout;

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private MainAdapterAdmob mainAdapterAdmob;
    private MainAdapterOffersSdk mainAdapterOffersSdk;
    private MainAdapterMoPub mainAdapterMoPub;
    /**
     * Parsed tips. The MoPub adapter gets this list when it is built; the other adapters get it
     * through setData after parsing.
     */
    private ArrayList<Tips> mTips;
    private RequestQueue mRequestQueue;
    AdLoader adLoader;

    AdsManager adsManager;

    /**
     * Tallies native-ad results across a loader's callbacks: loads, failures or offer picks. It
     * starts at 0 and is only ever incremented. When it equals AD_COUNT, the collected ads go to
     * the adapter.
     */
    int count = 0;
    /**
     * Number of native ads wanted. It stays 0 until onlineLoadJSON sets it from the tip total, and
     * it must be set before any loader starts, because their callbacks compare count against it.
     */
    int AD_COUNT = 0;

    /**
     * Views are looked up first, because the adapter builders and the banner need the RecyclerView
     * and frame layout. The helpers and mTips must also exist before buildMoPubRecycleView, which
     * passes mTips to its adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mRecyclerView = findViewById(R.id.recycler_view);
        relativeLayoutNoWifi = findViewById(R.id.layout_no_wifi);
        btnTryAgain = findViewById(R.id.btn_try_again);
        progressBarLoading = findViewById(R.id.progress_loading);
        frameLayout = findViewById(R.id.layoutAd);

        shared = new Shared(this);
        admobAd = new AdmobAd(this);
        offersSdk = new OffersSdk(this);
        maxAd = new MaxAd(this);
        moPubAd = new MoPubAd(this);
        mTips = new ArrayList<>();
        dialogVideoAd = new Dialog(this);

        // Retry runs the connectivity check again, so it covers both an offline start and a failed
        // request.
        btnTryAgain.setOnClickListener(v -> loadJSON());

        setToolbar();

        // The adapter is chosen now, before any tips exist, and onlineLoadJSON later switches on
        // the same value and uses the matching adapter field. For example, "cpa" builds the offers
        // adapter here and later calls createOfferSdkNative(1). Any value not listed, including an
        // empty one, builds the MoPub adapter.
        switch (shared.getString("ModeAdsNative", "")) {
            case "admob":
                buildAdMobRecycleView();
                break;
            // In max mode this screen adds no native entries to the list, and a banner in the
            // layoutAd frame is shown instead.
            case "max":
                buildOffersSdkRecycleView();
                createBannerAd();
                showBannerAd(true);
                break;
            case "mopub":
                buildMoPubRecycleView();
                break;
            case "cpa":
                buildOffersSdkRecycleView();
                break;
            case "cpabuild":
                buildOffersSdkRecycleView();
                break;
            case "ogads":
                buildOffersSdkRecycleView();
                break;
            case "local_offer":
                buildOffersSdkRecycleView();
                break;
            default:
                buildMoPubRecycleView();
                break;
        }

        // The tips request and the interstitial setup start independently, and neither waits for
        // the other.
        loadJSON();
        createInterAd();

        // A mode of "0" turns rewarded video off. Any other value goes through
        // createRewardedVideoAd, which ignores empty and unrecognised modes.
        if (!shared.getString("ModeAdsRewardedVideo", "").equals("0")) {
            createRewardedVideoAd();
        }
    }

    /**
     * Requests AD_COUNT native ads in one AdLoader batch and collects them in a list local to this
     * call. The success and failure callbacks both add one to count, so the list reaches the
     * adapter once AD_COUNT results are in, whatever the mix. For example, with AD_COUNT 3 and one
     * failure, count hits 3 on the last callback and the adapter gets two ads. It needs
     * mainAdapterAdmob to be built and AD_COUNT to be set first.
     */
    public void createAdMobNative() {

        ArrayList<NativeAd> ads = new ArrayList<>();

        adLoader = new AdLoader.Builder(this,
                shared.getString("AdmobNativeUnitId", ""))
                .forNativeAd(nativeAd -> {

                    count++;
                    ads.add(nativeAd);
                    if (count == AD_COUNT) {
                        mainAdapterAdmob.setAds(ads);
                        mainAdapterAdmob.mixAdsWithData();
                    }
                    Log.e(TAG, "onNativeAdLoaded size: " + ads.size());

                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e(TAG, "onAdFailedToLoad" + loadAdError);
                        count++;
                        if (count == AD_COUNT) {
                            // On the failure path only the ads collected so far are in the list,
                            // and they are handed over here when this failure is the last load.
                            mainAdapterAdmob.setAds(ads);
                            mainAdapterAdmob.mixAdsWithData();
                        }
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        // The batch size here is the same AD_COUNT that both callbacks compare count against.
        adLoader.loadAds(new AdRequest.Builder().build(), AD_COUNT);

    }

    /**
     * Wraps mainAdapterMoPub in a MoPubRecyclerAdapter, which places native ads among the tip
     * rows. The wrapper replaces the plain adapter that buildMoPubRecycleView set on the
     * RecyclerView. It is called only after the tips are parsed, so the wrapped adapter already
     * sees the filled list.
     */
    private void createMoPubNative() {

        MoPubRecyclerAdapter moPubRecyclerAdapter = new MoPubRecyclerAdapter(this, mainAdapterMoPub);

        MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer
                = new MoPubStaticNativeAdRenderer(
                new ViewBinder.Builder(R.layout.layout_mopub_native_ad)
                        .titleId(R.id.mopub_native_ad_title)
                        .textId(R.id.mopub_native_ad_text)
                        .mainImageId(R.id.mopub_native_ad_main_imageview)
                        .iconImageId(R.id.mopub_native_ad_icon)
                        .callToActionId(R.id.mopub_native_ad_cta)
                        .privacyInformationIconImageId(R.id.mopub_native_ad_privacy)
                        .sponsoredTextId(R.id.mopub_ad_sponsored_label)
                        .build());

        // Static renderer for MoPub native ads, binding each ad field to a view in
        // layout_mopub_native_ad.
        moPubRecyclerAdapter.registerAdRenderer(moPubStaticNativeAdRenderer);
        // From here on, the RecyclerView talks to the wrapper, which hands tip rows through to
        // mainAdapterMoPub.
        mRecyclerView.setAdapter(moPubRecyclerAdapter);
        // The unit id comes from Shared, and an empty string is passed if none is stored.
        moPubRecyclerAdapter.loadAds(shared.getString("MoPubNativeUnitId", ""));

        // Second renderer, for Facebook native ads served through MoPub mediation, bound to views
        // in layout_facebook_native_ad.
        FacebookAdRenderer.FacebookViewBinder viewBinder = new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.layout_facebook_native_ad)
                .titleId(R.id.native_ad_title)
                .textId(R.id.native_ad_body)
                .mediaViewId(R.id.native_ad_media)
                .adIconViewId(R.id.native_ad_icon)
                .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                .advertiserNameId(R.id.native_ad_sponsored_label)
                .callToActionId(R.id.native_ad_call_to_action)
                .build();

        FacebookAdRenderer adRenderer = new FacebookAdRenderer(viewBinder);
        moPubRecyclerAdapter.registerAdRenderer(adRenderer);


    }

    /**
     * type picks which GetOffers method runs: 1 getAllOffers, 2 getOffersCpaBuild, 3
     * getOffersOgAds, 4 getOffersLocal, and any other value starts nothing. The four callbacks
     * share the same steps. Offers are sorted by payout, highest first, and at most seven are
     * kept. AD_COUNT entries are then drawn at random from those, and the draws are handed to
     * mainAdapterOffersSdk.
     */
    public void createOfferSdkNative(int type) {

        // ads collects the drawn offers for the adapter. allOffers is handed to GetOffers and is
        // not read again in this method.
        ArrayList<Apps> ads = new ArrayList<>();
        ArrayList<Apps> allOffers = new ArrayList<>();

        getOffers = new GetOffers(this, allOffers, shared);

        if (type == 1) {
            getOffers.getAllOffers("NativeAd:", "MainActivity", new GetOffers.Callback() {
                @Override
                public void onOffersLoaded(ArrayList<Apps> newAppList) {

                    ArrayList<Apps> offers = new ArrayList<>();

                    // o2 is compared before o1, so the order is descending by payout.
                    // Collections.sort is stable, so offers with equal payouts keep their incoming
                    // order.
                    Collections.sort(newAppList, new Comparator<Apps>() {
                        @Override
                        public int compare(Apps o1, Apps o2) {
                            return Double.compare(o2.getAppPayout(), o1.getAppPayout());
                        }
                    });
                    // Keeps the top seven. For example, with 10 offers the three lowest payouts
                    // are dropped, and with 4 offers all four stay. Each kept offer is copied into
                    // a new Apps whose last field is an empty string.
                    if (newAppList.size() > 7) {
                        for (int a = 0; a < 7; a++) {
                            int id = newAppList.get(a).getAppId();
                            String name = newAppList.get(a).getAppName();
                            String icon = newAppList.get(a).getAppIcon();
                            String link = newAppList.get(a).getAppAction();
                            boolean status = newAppList.get(a).isAppState();
                            double payout = newAppList.get(a).getAppPayout();
                            offers.add(new Apps(id, name, icon, link, status, payout, ""));
                        }
                    } else {
                        for (int a = 0; a < newAppList.size(); a++) {
                            int id = newAppList.get(a).getAppId();
                            String name = newAppList.get(a).getAppName();
                            String icon = newAppList.get(a).getAppIcon();
                            String link = newAppList.get(a).getAppAction();
                            boolean status = newAppList.get(a).isAppState();
                            double payout = newAppList.get(a).getAppPayout();
                            offers.add(new Apps(id, name, icon, link, status, payout, ""));
                        }
                    }

                    Log.e(TAG, "json ads all offers size: " + offers.size());

                    // create limit ads; with no offers there is nothing to draw from, and the
                    // tips show without ads
                    for (int i = 0; i < AD_COUNT && !offers.isEmpty(); i++) {

                        Apps newApps = offers.get(new Random().nextInt(offers.size()));
                        Log.e(TAG, "json ads all offers newApps: " + newApps.getAppName());

                        count++;
                        ads.add(newApps);
                        if (count == AD_COUNT) {
                            mainAdapterOffersSdk.setAds(ads);
                            mainAdapterOffersSdk.mixAdsWithData();
                        }
                    }

                }

                @Override
                public void onOffersFailedToLoad(VolleyError error) {
                    count++;
                    if (count == AD_COUNT) {
                        mainAdapterOffersSdk.mixAdsWithData();
                    }
                }
            });
        } else if (type == 2) {
            // Same handling as type 1, with offers from getOffersCpaBuild for all categories.
            getOffers.getOffersCpaBuild("all", "NativeAd:", "MainActivity", new GetOffers.Callback() {
                @Override
                public void onOffersLoaded(ArrayList<Apps> newAppList) {

                    ArrayList<Apps> offers = new ArrayList<>();

                    Collections.sort(newAppList, new Comparator<Apps>() {
                        @Override
                        public int compare(Apps o1, Apps o2) {
                            return Double.compare(o2.getAppPayout(), o1.getAppPayout());
                        }
                    });
                    if (newAppList.size() > 7) {
                        for (int a = 0; a < 7; a++) {
                            int id = newAppList.get(a).getAppId();
                            String name = newAppList.get(a).getAppName();
                            String icon = newAppList.get(a).getAppIcon();
                            String link = newAppList.get(a).getAppAction();
                            boolean status = newAppList.get(a).isAppState();
                            double payout = newAppList.get(a).getAppPayout();
                            offers.add(new Apps(id, name, icon, link, status, payout, ""));
                        }
                    } else {
                        for (int a = 0; a < newAppList.size(); a++) {
                            int id = newAppList.get(a).getAppId();
                            String name = newAppList.get(a).getAppName();
                            String icon = newAppList.get(a).getAppIcon();
                            String link = newAppList.get(a).getAppAction();
                            boolean status = newAppList.get(a).isAppState();
                            double payout = newAppList.get(a).getAppPayout();
                            offers.add(new Apps(id, name, icon, link, status, payout, ""));
                        }
                    }

                    Log.e(TAG, "json ads all offers size: " + offers.size());

                    // create limit ads; with no offers there is nothing to draw from, and the
                    // tips show without ads
                    for (int i = 0; i < AD_COUNT && !offers.isEmpty(); i++) {

                        Apps newApps = offers.get(new Random().nextInt(offers.size()));
                        Log.e(TAG, "json ads all offers newApps: " + newApps.getAppName());

                        count++;
                        ads.add(newApps);
                        if (count == AD_COUNT) {
                            mainAdapterOffersSdk.setAds(ads);
                            mainAdapterOffersSdk.mixAdsWithData();
                        }
                    }

                }

                @Override
                public void onOffersFailedToLoad(VolleyError error) {
                    count++;
                    if (count == AD_COUNT) {
                        mainAdapterOffersSdk.mixAdsWithData();
                    }
                }
            });
        }else if(type==3){
            // Same handling as type 1, with offers from getOffersOgAds.
            getOffers.getOffersOgAds("all", "NativeAd:", "MainActivity", new GetOffers.Callback() {
                @Override
                public void onOffersLoaded(ArrayList<Apps> newAppList) {

                    ArrayList<Apps> offers = new ArrayList<>();

                    Collections.sort(newAppList, new Comparator<Apps>() {
                        @Override
                        public int compare(Apps o1, Apps o2) {
                            return Double.compare(o2.getAppPayout(), o1.getAppPayout());
                        }
                    });
                    if (newAppList.size() > 7) {
                        for (int a = 0; a < 7; a++) {
                            int id = newAppList.get(a).getAppId();
                            String name = newAppList.get(a).getAppName();
                            String icon = newAppList.get(a).getAppIcon();
                            String link = newAppList.get(a).getAppAction();
                            boolean status = newAppList.get(a).isAppState();
                            double payout = newAppList.get(a).getAppPayout();
                            offers.add(new Apps(id, name, icon, link, status, payout, ""));
                        }
                    } else {
                        for (int a = 0; a < newAppList.size(); a++) {
                            int id = newAppList.get(a).getAppId();
                            String name = newAppList.get(a).getAppName();
                            String icon = newAppList.get(a).getAppIcon();
                            String link = newAppList.get(a).getAppAction();
                            boolean status = newAppList.get(a).isAppState();
                            double payout = newAppList.get(a).getAppPayout();
                            offers.add(new Apps(id, name, icon, link, status, payout, ""));
                        }
                    }

                    Log.e(TAG, "json ads all offers size: " + offers.size());

                    // create limit ads; with no offers there is nothing to draw from, and the
                    // tips show without ads
                    for (int i = 0; i < AD_COUNT && !offers.isEmpty(); i++) {

                        Apps newApps = offers.get(new Random().nextInt(offers.size()));
                        Log.e(TAG, "json ads all offers newApps: " + newApps.getAppName());

                        count++;
                        ads.add(newApps);
                        if (count == AD_COUNT) {
                            mainAdapterOffersSdk.setAds(ads);
                            mainAdapterOffersSdk.mixAdsWithData();
                        }
                    }

                }

                @Override
                public void onOffersFailedToLoad(VolleyError error) {
                    count++;
                    if (count == AD_COUNT) {
                        mainAdapterOffersSdk.mixAdsWithData();
                    }
                }
            });
        }else if(type==4){
            // Same handling as type 1, with offers from getOffersLocal, which takes no filter
            // arguments.
            getOffers.getOffersLocal(new GetOffers.Callback() {
                @Override
                public void onOffersLoaded(ArrayList<Apps> newAppList) {

                    ArrayList<Apps> offers = new ArrayList<>();

                    Collections.sort(newAppList, new Comparator<Apps>() {
                        @Override
                        public int compare(Apps o1, Apps o2) {
                            return Double.compare(o2.getAppPayout(), o1.getAppPayout());
                        }
                    });
                    if (newAppList.size() > 7) {
                        for (int a = 0; a < 7; a++) {
                            int id = newAppList.get(a).getAppId();
                            String name = newAppList.get(a).getAppName();
                            String icon = newAppList.get(a).getAppIcon();
                            String link = newAppList.get(a).getAppAction();
                            boolean status = newAppList.get(a).isAppState();
                            double payout = newAppList.get(a).getAppPayout();
                            offers.add(new Apps(id, name, icon, link, status, payout, ""));
                        }
                    } else {
                        for (int a = 0; a < newAppList.size(); a++) {
                            int id = newAppList.get(a).getAppId();
                            String name = newAppList.get(a).getAppName();
                            String icon = newAppList.get(a).getAppIcon();
                            String link = newAppList.get(a).getAppAction();
                            boolean status = newAppList.get(a).isAppState();
                            double payout = newAppList.get(a).getAppPayout();
                            offers.add(new Apps(id, name, icon, link, status, payout, ""));
                        }
                    }

                    Log.e(TAG, "json ads all offers size: " + offers.size());

                    // create limit ads; with no offers there is nothing to draw from, and the
                    // tips show without ads
                    for (int i = 0; i < AD_COUNT && !offers.isEmpty(); i++) {

                        Apps newApps = offers.get(new Random().nextInt(offers.size()));
                        Log.e(TAG, "json ads all offers newApps: " + newApps.getAppName());

                        count++;
                        ads.add(newApps);
                        if (count == AD_COUNT) {
                            mainAdapterOffersSdk.setAds(ads);
                            mainAdapterOffersSdk.mixAdsWithData();
                        }
                    }

                }

                @Override
                public void onOffersFailedToLoad(VolleyError error) {
                    count++;
                    if (count == AD_COUNT) {
                        mainAdapterOffersSdk.mixAdsWithData();
                    }
                }
            });
        }
    }

    /**
     * Sets an empty AdMob adapter. The tips arrive later through setData, and the ads through
     * createAdMobNative.
     */
    private void buildAdMobRecycleView() {
        // The RecyclerView's own size does not depend on its items, so item changes can skip a
        // relayout of its bounds.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mainAdapterAdmob = new MainAdapterAdmob(this);

        mRecyclerView.setAdapter(mainAdapterAdmob);
        // Taps on tip rows route to onPostClick with the tip and its adapter position.
        mainAdapterAdmob.setOnItemClickListener((urlItem, position) -> onPostClick(urlItem, position));

    }

    /**
     * Unlike the other two builders, this one passes mTips at construction, so after parsing only
     * a refresh is needed.
     */
    private void buildMoPubRecycleView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mainAdapterMoPub = new MainAdapterMoPub(this, mTips);

        mRecyclerView.setAdapter(mainAdapterMoPub);
        mainAdapterMoPub.setOnItemClickListener((urlItem, position) -> onPostClick(urlItem, position));

    }

    /**
     * Serves the max, cpa, cpabuild, ogads and local_offer modes.
     */
    private void buildOffersSdkRecycleView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mainAdapterOffersSdk = new MainAdapterOffersSdk(this);

        mRecyclerView.setAdapter(mainAdapterOffersSdk);
        mainAdapterOffersSdk.setOnItemClickListener((urlItem, position) -> onPostClick(urlItem, position));

    }

    /**
     * A connection type of 0 is treated as offline: the panel shows, the spinner hides and no
     * request is made. Any other value hides the panel and starts the request.
     */
    private void loadJSON() {
        if (Utils.getConnectionType(this) != 0) {
            relativeLayoutNoWifi.setVisibility(View.GONE);
            onlineLoadJSON();
        } else {
            relativeLayoutNoWifi.setVisibility(View.VISIBLE);
            progressBarLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the tips file, fills mTips and restores unlocked tips. It then sets AD_COUNT and
     * starts the native loader for the current mode. On a network error it shows the no-connection
     * panel again.
     */
    private void onlineLoadJSON() {
        progressBarLoading.setVisibility(View.VISIBLE);
        // The app's one request queue serves the first load and every retry from the
        // no-connection screen, so no queue is left behind with this screen.
        mRequestQueue = App.getInstance().getRequestQueue();

        // Volley delivers this listener on the main thread, so the views and adapters below can be
        // changed directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://drive.google.com/uc?export=download&id=YOUR_FILE_ID", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {

                    // Expects a top-level object with a "tips" array, where each element has
                    // "title", "written", "state" and "imageURL" strings. A missing key throws
                    // JSONException and ends the handler. Tips added so far stay in mTips, but no
                    // adapter gets the data or any ads.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("tips");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);

                        String title = object.getString("title");
                        String writing = object.getString("written");
                        String state = object.getString("state");
                        String imageUrl = object.getString("imageURL");

                        // The id is the array index. The saved-unlock list depends on this, so
                        // reordering the JSON changes which tips come back as free.
                        mTips.add(new Tips(i, title, writing, imageUrl, state));
                    }

                    Log.e(TAG, "Json parsing data size: " + mTips.size());

                    // Re-marks tips the user has already unlocked. Saved ids are parsed as
                    // integers and used directly as list indexes. This matches the ids assigned at
                    // parse time, which equal each tip's array position; an id past the end of a
                    // shorter tips file is skipped.
                    List<String> saved_activity_ids = PrefIsShow.loadArray(MainActivity.this);
                    for (int i = 0; i < saved_activity_ids.size(); i++) {
                        int id_free = Integer.parseInt(saved_activity_ids.get(i));
                        if (id_free < mTips.size()) mTips.get(id_free).setPostState("free");
                    }

                    // Integer division. For example, 23 tips with an offset of 5 give 4 ads, and
                    // fewer tips than the offset give 0.
                    AD_COUNT = (mTips.size() / Config.OFFSET_Native_ADS);

                    // Each branch must match the adapter onCreate built for the same mode. In max
                    // mode the data is set with no native loader, and the default case only
                    // refreshes the plain MoPub adapter, so unrecognised modes get no native ads.
                    switch (shared.getString("ModeAdsNative", "")) {
                        case "admob":
                            createAdMobNative();
                            mainAdapterAdmob.setData(mTips);
                            break;
                        case "max":
                            mainAdapterOffersSdk.setData(mTips);
                            break;
                        case "mopub":
                            // The MoPub wrapper is created only now, once mTips is filled.
                            createMoPubNative();
                            mainAdapterMoPub.notifyDataSetChanged();
                            break;
                        case "cpa":
                            createOfferSdkNative(1);
                            mainAdapterOffersSdk.setData(mTips);
                            break;
                        case "cpabuild":
                            createOfferSdkNative(2);
                            mainAdapterOffersSdk.setData(mTips);
                            break;
                        case "ogads":
                            createOfferSdkNative(3);
                            mainAdapterOffersSdk.setData(mTips);
                            break;
                        case "local_offer":
                            createOfferSdkNative(4);
                            mainAdapterOffersSdk.setData(mTips);
                            break;
                        default:
                            mainAdapterMoPub.notifyDataSetChanged();
                            break;
                    }

                } catch (JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                }
                // Runs after a successful parse and after a parse error alike.
                progressBarLoading.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Hides the spinner so the failure does not look like an ongoing load.
                progressBarLoading.setVisibility(View.GONE);
                // The panel's retry button loads the tips again.
                relativeLayoutNoWifi.setVisibility(View.VISIBLE);
                Log.e(TAG, "Json VolleyError: " + error.getMessage());
            }
        }) {

            // Returns an empty map. Volley reads params only for the body of POST and PUT
            // requests, so this GET sends none.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // Skips Volley's response cache, so every load, including retries, reads the file as it is
        // now.
        stringRequest.setShouldCache(false);
        // The request runs asynchronously, and the listeners above handle the result.
        mRequestQueue.add(stringRequest);
    }

    /**
     * Saves the tapped tip before any ad flow, because later callbacks read currentItem. A state
     * of "free" takes the interstitial path, and any other state opens the rewarded-video dialog.
     * The state must be non-null, since equals is called on it.
     */
    public void onPostClick(Tips post, int positions) {
        currentItem = post;
        position = positions;
        if (post.getPostState().equals("free")) {
            dialogLoading();
        } else {
            showDialogVideo();
        }
    }

    /**
     * Sends the title, state, article text and image URL under fixed keys, and the receiving
     * screen must look up the same keys. It is reached from AdsManager's callback or from an offer
     * interstitial's close callback.
     */
    private void goToDetail() {
        // go to detail
        Intent intent = new Intent(this, DetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("text_title", currentItem.getPostTitle());
        bundle.putString("state", currentItem.getPostState());
        bundle.putString("text_article", currentItem.getPostWriting());
        bundle.putString("image_url", currentItem.getPostImage());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Refreshes whichever adapter the current native mode built. An unknown mode refreshes the
     * MoPub adapter, which onCreate built in that case.
     */
    private void notifyDataSetChanged() {
        String modeAdsNative = shared.getString("ModeAdsNative", "");
        if (modeAdsNative.equals("admob")) {
            mainAdapterAdmob.notifyDataSetChanged();
        } else if (modeAdsNative.equals("max")) {
            mainAdapterOffersSdk.notifyDataSetChanged();
        } else if (modeAdsNative.equals("mopub")) {
            mainAdapterMoPub.notifyDataSetChanged();
        } else if (modeAdsNative.equals("cpa")) {
            mainAdapterOffersSdk.notifyDataSetChanged();
        }else if (modeAdsNative.equals("cpabuild")) {
            mainAdapterOffersSdk.notifyDataSetChanged();
        }else if (modeAdsNative.equals("ogads")) {
            mainAdapterOffersSdk.notifyDataSetChanged();
        } else if (modeAdsNative.equals("local_offer")) {
            mainAdapterOffersSdk.notifyDataSetChanged();
        } else {
            mainAdapterMoPub.notifyDataSetChanged();
        }
    }

    /**
     * The back and home buttons both call back(), which finishes this activity.
     */
    private void setToolbar() {
        RelativeLayout btnBack = findViewById(R.id.btn_back);
        RelativeLayout btnHome = findViewById(R.id.btn_home);
        TextView txtName = findViewById(R.id.text_name);

        btnBack.setOnClickListener(v -> back());

        btnHome.setOnClickListener(v -> back());
    }

    private void back() {
        finish();
    }

    // Banner Ad
    private void createBannerAd() {
        // Used only in max mode, and places the banner inside the layoutAd frame.
        maxAd.createBanner(frameLayout);
    }

    private void showBannerAd(boolean show) {
        maxAd.show_banner_ad(show);
    }

    // Inter Ad
    private void createInterAd() {

        // Offer modes pass the same type numbers as createOfferSdkNative and navigate from the
        // close callback. The admob, max and mopub helpers get no callback here, so dialogLoading
        // opens the detail screen itself in those modes. An unrecognised mode creates nothing.
        switch (shared.getString("ModeAdsInterstitial", "")) {
            case "admob":
                admobAd.createInterstitial();
                break;
            case "max":
                maxAd.createInterstitial();
                break;
            case "mopub":
                moPubAd.createInterstitial();
                break;
            case "cpa":
                // Only onInterstitialClosed acts. For this mode it is the only place navigation
                // happens after an interstitial was shown.
                offersSdk.createInterstitial(1, "MainActivity", new OffersSdk.InterstitialAdCallback() {
                    @Override
                    public void onInterstitialClosed() {
                        goToDetail();
                    }

                    @Override
                    public void onInterstitialClicked() {
                    }

                    @Override
                    public void onInterstitialFailedToLoad(String error) {
                    }

                    @Override
                    public void onInterstitialLoaded() {
                    }

                    @Override
                    public void onInterstitialOpen() {
                    }
                });
                break;
            case "cpabuild":
                offersSdk.createInterstitial(2, "MainActivity", new OffersSdk.InterstitialAdCallback() {
                    @Override
                    public void onInterstitialClosed() {
                        goToDetail();
                    }

                    @Override
                    public void onInterstitialClicked() {
                    }

                    @Override
                    public void onInterstitialFailedToLoad(String error) {
                    }

                    @Override
                    public void onInterstitialLoaded() {
                    }

                    @Override
                    public void onInterstitialOpen() {
                    }
                });
                break;
            case "ogads":
                offersSdk.createInterstitial(3, "MainActivity", new OffersSdk.InterstitialAdCallback() {
                    @Override
                    public void onInterstitialClosed() {
                        goToDetail();
                    }

                    @Override
                    public void onInterstitialClicked() {
                    }

                    @Override
                    public void onInterstitialFailedToLoad(String error) {
                    }

                    @Override
                    public void onInterstitialLoaded() {
                    }

                    @Override
                    public void onInterstitialOpen() {
                    }
                });
                break;
            case "local_offer":
                offersSdk.createInterstitial(4, "MainActivity", new OffersSdk.InterstitialAdCallback() {
                    @Override
                    public void onInterstitialClosed() {
                        goToDetail();
                    }

                    @Override
                    public void onInterstitialClicked() {
                    }

                    @Override
                    public void onInterstitialFailedToLoad(String error) {
                    }

                    @Override
                    public void onInterstitialLoaded() {
                    }

                    @Override
                    public void onInterstitialOpen() {
                    }
                });
                break;

        }

    }

    private void showInterAd() {
        // Uses the same mode strings as createInterAd. An unrecognised mode shows nothing, and
        // dialogLoading then still opens the detail screen.
        switch (shared.getString("ModeAdsInterstitial", "")) {
            case "admob":
                admobAd.show_interstitial_ad();
                break;
            case "max":
                maxAd.show_interstitial_ad();
                break;
            case "mopub":
                moPubAd.show_interstitial_ad();
                break;
            case "cpa":
                offersSdk.showInterstitialAd();
                break;
            case "cpabuild":
                offersSdk.showInterstitialAd();
                break;
            case "ogads":
                offersSdk.showInterstitialAd();
                break;
            case "local_offer":
                offersSdk.showInterstitialAd();
                break;
        }
    }

    /**
     * Builds a new AdsManager on each free-tip tap and keeps it in adsManager. Nothing runs until
     * execute is called.
     */
    private void dialogLoading() {

        // Runs the AdsManager with Config.timeOfDialogAds and all ad helpers. Its callback reports
        // whether an interstitial should be shown.
        adsManager = new AdsManager(MainActivity.this, Config.timeOfDialogAds, admobAd, maxAd, moPubAd, offersSdk, shared, new AdsManager.Callback() {
            @Override
            public void processData(Boolean processed) {
                String modeAds = shared.getString("ModeAdsInterstitial", "");
                // Non-offer modes open the detail screen at once, then show the interstitial over
                // it. Offer modes rely on the interstitial close callback instead, so removing
                // either side skips or duplicates navigation. With no ad to show, every mode opens
                // the detail screen here.
                if (!processed || !modeAds.equals("cpa") && !modeAds.equals("cpabuild") && !modeAds.equals("ogads")
                        && !modeAds.equals("local_offer")) {
                    Log.e(TAG, "processData" + modeAds);
                    goToDetail();
                }
                // For example, in mopub mode with processed true, the detail screen opens first
                // and then the interstitial shows. In cpa mode only showInterAd runs, and the
                // close callback navigates.
                if (processed) showInterAd();
            }
        });
        adsManager.execute();
    }

    // Rewarded Video Ad
    public void showDialogVideo() {

        // The dialog is not cancelable, so only its two buttons close it. setContentView
        // re-inflates the layout on every call, which is why the views are looked up again each
        // time.
        dialogVideoAd.setCancelable(false);
        dialogVideoAd.setContentView(R.layout.dialog_show_ad);
        // A transparent window background lets the layout's own shape show in place of the default
        // dialog background.
        dialogVideoAd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btnUnlockDialog = dialogVideoAd.findViewById(R.id.btn_show_ad);
        TextView title = dialogVideoAd.findViewById(R.id.title);
        Button btnClose = dialogVideoAd.findViewById(R.id.btn_close);

        // Reset on every open, because a previous dialog may have left the button enabled.
        btnUnlockDialog.setText("Loading...");
        btnUnlockDialog.setEnabled(false);
        // enable the button if a rewarded ad is already loaded
        setTextButton();

        // Shows the ad and then dismisses the dialog at once. The unlock happens later, in
        // setRewaed, if the reward callback fires.
        btnUnlockDialog.setOnClickListener(view -> {
            showRewardedVideoAd();
            dialogVideoAd.dismiss();
        });

        btnClose.setOnClickListener(view -> dialogVideoAd.dismiss());

        dialogVideoAd.show();
    }

    /**
     * Starts loading a rewarded ad for admob, max or mopub, and an empty or other mode does
     * nothing. Each callback sends rewards to setRewaed and load completions to setRewaedLoaded.
     * Load failures are ignored, which leaves the dialog button disabled. This runs from onCreate
     * and again from every onResume, so each return to the screen requests a new load.
     */
    private void createRewardedVideoAd() {

        String modeRewarded = shared.getString("ModeAdsRewardedVideo", "");

        if (!modeRewarded.isEmpty()) {

            if (modeRewarded.equals("admob")) {
                admobAd.createRewarded(new AdmobAd.Callback() {
                    @Override
                    public void onRewarded(Boolean rewarded) {
                        setRewaed(rewarded);
                    }

                    @Override
                    public void onAdLoaded() {
                        setRewaedLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad() {

                    }
                });
            }

            if (modeRewarded.equals("max")) {
                maxAd.createRewarded(new MaxAd.RewardedCallback() {
                    @Override
                    public void onRewarded(Boolean rewarded) {
                        setRewaed(rewarded);
                    }

                    @Override
                    public void onAdLoaded() {
                        setRewaedLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(String error) {

                    }
                });
            }

            if (modeRewarded.equals("mopub")) {
                moPubAd.createRewarded(new MoPubAd.Callback() {
                    @Override
                    public void onRewarded(Boolean rewarded) {
                        setRewaed(rewarded);
                    }

                    @Override
                    public void onAdLoaded() {
                        setRewaedLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad() {

                    }
                });
            }
        }

    }

    /**
     * Only the admob call takes a callback here. Max and mopub report the reward through the
     * callback given in createRewardedVideoAd.
     */
    private void showRewardedVideoAd() {

        String modeRewarded = shared.getString("ModeAdsRewardedVideo", "");
        if (!modeRewarded.isEmpty()) {

            if (modeRewarded.equals("admob")) {
                admobAd.show_rewarded_video(new AdmobAd.Callback() {
                    @Override
                    public void onRewarded(Boolean rewarded) {
                        setRewaed(rewarded);
                    }

                    @Override
                    public void onAdLoaded() {
                        setRewaedLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad() {

                    }

                });
            }

            if (modeRewarded.equals("max")) {
                maxAd.show_rewarded_ad();
            }

            if (modeRewarded.equals("mopub")) {
                moPubAd.show_rewarded_video();
            }
        }

    }

    /**
     * Stores the tip's id, which onlineLoadJSON later reads back as a list index. It then marks
     * the tip free in memory and refreshes the active adapter so its row shows as unlocked. A
     * false reward changes nothing. It acts on currentItem, so the unlocked tip is the one tapped
     * last.
     */
    private void setRewaed(boolean rewarded) {
        if (rewarded) {
            PrefIsShow.saveArray(this, String.valueOf(currentItem.getId()));
            currentItem.setPostState("free"); // set free state
            notifyDataSetChanged();
        }
    }

    /**
     * Touches the button only while the dialog is open. If the dialog is closed, the next
     * showDialogVideo checks the loaded state itself.
     */
    private void setRewaedLoaded() {
        if (dialogVideoAd.isShowing())
            setTextButton();
    }

    /**
     * Only enables the button and never disables it, since showDialogVideo first resets it to the
     * disabled Loading state. btnUnlockDialog is set only once showDialogVideo has run, so this
     * must not be called before that.
     */
    private void setTextButton() {
        String modeRewarded = shared.getString("ModeAdsRewardedVideo", "");
        if (!modeRewarded.isEmpty()) {
            if (modeRewarded.equals("admob") && admobAd.is_rewarded_video_loaded()) {
                btnUnlockDialog.setText(getResources().getText(R.string.text_unlock_ad));
                btnUnlockDialog.setEnabled(true);
            }
            if (modeRewarded.equals("max") && maxAd.is_rewarded_video_loaded()) {
                btnUnlockDialog.setText(getResources().getText(R.string.text_unlock_ad));
                btnUnlockDialog.setEnabled(true);
            }
            if (modeRewarded.equals("mopub") && moPubAd.is_rewarded_video_loaded()) {
                btnUnlockDialog.setText(getResources().getText(R.string.text_unlock_ad));
                btnUnlockDialog.setEnabled(true);
            }
        }
    }

    /**
     * Forwards the pause to the AdMob and MoPub helpers only. MaxAd and OffersSdk get no call
     * here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        admobAd.onMainPause();
        moPubAd.onMainPause();
    }

    /**
     * Resumes the same two helpers, then requests a new rewarded ad unless the mode is "0".
     */
    @Override
    protected void onResume() {
        super.onResume();
        admobAd.onMainResume();
        moPubAd.onMainResume();
        if (!shared.getString("ModeAdsRewardedVideo", "").equals("0")) {
            createRewardedVideoAd();
        }
    }

    /**
     * Releases the AdMob, MaxAd and MoPub helpers. OffersSdk gets no destroy call.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        admobAd.onMainDestroy();
        maxAd.onMainDestroy();
        moPubAd.onMainDestroy();
    }

    /**
     * Only the MoPub helper is told about the stop.
     */
    @Override
    protected void onStop() {
        super.onStop();
        moPubAd.onMainStop();
    }
}
