/*
 * Runs the launch screen: it wires four buttons, fills a horizontal strip of offer apps, places a
 * native ad and prepares an interstitial, then shows an update or rating dialog. Which ad network
 * or offer source is used is read from Shared keys (ModeAdsNative, ModeAdsInterstitial,
 * OgAdsStartActivity, LocalOfferStartActivity) each time a create or show method runs, so paired
 * create and show calls stay matched only while those values hold. Tapping Start runs an
 * AdsManager whose callback decides whether MainActivity opens at once or only after an offer
 * interstitial closes. Lifecycle callbacks forward to the ad wrappers, and every activity launch
 * here goes through one static helper that drops null intents.
 */
package com.renmeria.fullhelp.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.renmeria.fullhelp.Config;
import com.renmeria.fullhelp.R;
import com.renmeria.fullhelp.adapter.AppsAdapter;
import com.renmeria.fullhelp.ads.AdmobAd;
import com.renmeria.fullhelp.ads.AdsManager;
import com.renmeria.fullhelp.ads.GetOffers;
import com.renmeria.fullhelp.ads.MaxAd;
import com.renmeria.fullhelp.ads.MoPubAd;
import com.renmeria.fullhelp.ads.OffersSdk;
import com.renmeria.fullhelp.model.Apps;
import com.renmeria.fullhelp.utils.Shared;
import com.renmeria.fullhelp.utils.Utils;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;

public class StartActivity extends AppCompatActivity {
    private static final String TAG = "StartActivity";
    LinearLayout btnStart, btnPrivacy, btnRate, btnShare;
    /**
     * layoutAds is hidden when ModeAdsNative matches no known mode; layoutApps is hidden when both
     * offer flags are false.
     */
    RelativeLayout layoutAds, layoutApps;
    /**
     * Starts empty and is replaced whole by the list GetOffers returns, never appended to here.
     */
    private ArrayList<Apps> mApps;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private AppsAdapter mAdapter;

    /**
     * The single slot that receives whichever native ad view is loaded.
     */
    FrameLayout frameLayout;
    /**
     * One wrapper per ad source, all built in onCreate with this activity and shared by the
     * create, show and lifecycle methods below.
     */
    AdmobAd admobAd;
    MaxAd maxAd;
    MoPubAd moPubAd;
    OffersSdk offersSdk;
    Shared shared;
    /**
     * Replaced by a new instance on each Start tap.
     */
    AdsManager adsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        btnStart = findViewById(R.id.btnStart);
        btnPrivacy = findViewById(R.id.btnPrivacy);
        btnRate = findViewById(R.id.btnRate);
        btnShare = findViewById(R.id.btnShare);
        mRecyclerView = findViewById(R.id.recycler_apps);
        frameLayout = findViewById(R.id.layoutAd);
        layoutAds = findViewById(R.id.layout_ads);
        layoutApps = findViewById(R.id.layout_apps);

        // The wrappers must exist before loadOffers, createNativeAd and createInterAd run, since
        // those methods call into them at once.
        shared = new Shared(this);
        offersSdk = new OffersSdk(this);
        admobAd = new AdmobAd(this);
        maxAd = new MaxAd(this);
        moPubAd = new MoPubAd(this);

        mApps = new ArrayList<>();

        // Listeners are set before any ad has loaded, so an early Start tap still goes through
        // AdsManager rather than skipping it.
        onClick();
        loadOffers();

        // Create runs before show, and both read ModeAdsNative, so the show call targets the same
        // provider that create set up.
        createNativeAd();
        showNativeAd(true);

        // Built once per activity; for offer modes the callback registered here is what later
        // opens MainActivity.
        createInterAd();
        // Runs last, after the ad views are set up, so the dialog it may open appears over the
        // finished screen.
        checkUpdate();
    }

    private void onClick(){
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start never opens MainActivity directly; opening is decided by the AdsManager
                // callback.
                dialogLoading();
            }
        });

        btnPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent privacy = new Intent(StartActivity.this, PrivacyActivity.class);
                safedk_StartActivity_startActivity_ad5789d1f445af181aa0eca12d88d80a(StartActivity.this, privacy);
            }
        });

        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.Rate_App(StartActivity.this);
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.share_app(StartActivity.this);
            }
        });
    }

    /**
     * Called both from the AdsManager callback and from the offer interstitials' close callbacks;
     * each call builds a fresh intent.
     */
    private void start(){
        Intent main = new Intent(this, MainActivity.class);
        safedk_StartActivity_startActivity_ad5789d1f445af181aa0eca12d88d80a(this, main);
    }

    /**
     * The two flags form four cases, each tested separately, and exactly one matches any pair of
     * values: OgAds only gives mode 1, local only gives mode 2, both give mode 3, and neither
     * hides layoutApps without a request.
     */
    private void loadOffers() {
        if (shared.getBoolean("OgAdsStartActivity",false) && !shared.getBoolean("LocalOfferStartActivity",false)){
            GetOffers getOffers = new GetOffers(this, mApps, shared);
            getOffers.getAppInstallOffers(1, "AppInRecycleView:", "StartActivity", new GetOffers.Callback() {
                @Override
                public void onOffersLoaded(ArrayList<Apps> lApps) {
                    // On success the returned list replaces mApps and the strip is rebuilt; on
                    // failure only a log line is written and layoutApps stays visible with no
                    // adapter set.
                    mApps = lApps;
                    buildRecycleView();
                }

                @Override
                public void onOffersFailedToLoad(VolleyError error) {
                    Log.e(TAG, "onOffersFailedToLoad: " + error);
                }
            });
        }

        if (shared.getBoolean("LocalOfferStartActivity",false) && !shared.getBoolean("OgAdsStartActivity",false)){
            GetOffers getOffers = new GetOffers(this, mApps, shared);
            getOffers.getAppInstallOffers(2, "AppInRecycleView:", "StartActivity", new GetOffers.Callback() {
                @Override
                public void onOffersLoaded(ArrayList<Apps> lApps) {
                    mApps = lApps;
                    buildRecycleView();
                }

                @Override
                public void onOffersFailedToLoad(VolleyError error) {
                    Log.e(TAG, "onOffersFailedToLoad: " + error);
                }
            });
        }

        if (shared.getBoolean("OgAdsStartActivity", false) && shared.getBoolean("LocalOfferStartActivity", false)){
            GetOffers getOffers = new GetOffers(this, mApps, shared);
            getOffers.getAppInstallOffers(3, "AppInRecycleView:", "StartActivity", new GetOffers.Callback() {
                @Override
                public void onOffersLoaded(ArrayList<Apps> lApps) {
                    mApps = lApps;
                    buildRecycleView();
                }

                @Override
                public void onOffersFailedToLoad(VolleyError error) {
                    Log.e(TAG, "onOffersFailedToLoad: " + error);
                }
            });
        }

        if (!shared.getBoolean("OgAdsStartActivity",false) && !shared.getBoolean("LocalOfferStartActivity",false)){
            layoutApps.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new adapter over the current mApps each time it is called, with a horizontal
     * LinearLayoutManager as the one actually set.
     */
    private void buildRecycleView() {
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new GridLayoutManager(this, 1);
        LinearLayoutManager HorizontalLayout = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(HorizontalLayout);

        mAdapter = new AppsAdapter(this, mApps, false);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new AppsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ArrayList<Apps> appsHome) {
                // The listener reads the tapped item from the list the adapter passes back; an
                // empty action string is ignored, and a non-empty one is still checked in
                // openWebPage.
                String app_install_url = appsHome.get(position).getAppAction();
                if (!app_install_url.isEmpty()) {
                    openWebPage(app_install_url);
                }
            }
        });
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Opens only strings that URLUtil.isValidUrl accepts, such as http or https URLs; anything
     * else is logged and dropped, and a missing handler for ACTION_VIEW is caught and reported
     * with a Toast.
     */
    private void openWebPage(String urlToLoad) {

        try {

            if (!URLUtil.isValidUrl(urlToLoad)) {
                Log.e(TAG, " This is not a valid link");
            } else {
                Intent openLink = new Intent(Intent.ACTION_VIEW);
                openLink.setData(Uri.parse(urlToLoad));
                safedk_StartActivity_startActivity_ad5789d1f445af181aa0eca12d88d80a(this, openLink);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " You don't have any browser to open web page", Toast.LENGTH_LONG).show();
        }
    }

    private void createNativeAd(){
        // The empty default means an unset key falls to the default branch, which hides layoutAds.
        String isModeAds = shared.getString("ModeAdsNative", "");
        switch (isModeAds) {
            case "admob":
                // AdMob and the offer modes return a view through a callback, which this activity
                // places; max and mopub are handed frameLayout and attach their views themselves.
                admobAd.createNative(new AdmobAd.NativeAdCallback() {
                    @Override
                    public void onNativeAdLoaded(NativeAdView nativeAdView) {
                        // Clearing first keeps at most one ad view in the slot if the load
                        // callback fires more than once.
                        frameLayout.removeAllViews();
                        frameLayout.addView(nativeAdView);
                    }

                    @Override
                    public void onNativeAdFailedToLoad(String error) {}
                });
                break;
            case "max":
                maxAd.createNative(frameLayout);
                break;
            case "mopub":
                moPubAd.createNative(frameLayout);
                break;
            case "cpa":
                // Offer modes pass a number to OffersSdk: cpa is 1, cpabuild 2, ogads 3 and
                // local_offer 4, the same mapping createInterstitial uses.
                offersSdk.createNative(1,"StartActivity", new OffersSdk.NativeAdCallback() {
                    @Override
                    public void onNativeLoaded(View adView) {
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }

                    @Override
                    public void onNativeClicked() {}

                    @Override
                    public void onNativeFailedToLoad(String error) {}
                });
                break;
            case "cpabuild":
                offersSdk.createNative(2,"StartActivity", new OffersSdk.NativeAdCallback() {
                    @Override
                    public void onNativeLoaded(View adView) {
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }

                    @Override
                    public void onNativeClicked() {}

                    @Override
                    public void onNativeFailedToLoad(String error) {}
                });
                break;
            case "ogads":
                offersSdk.createNative(3,"StartActivity", new OffersSdk.NativeAdCallback() {
                    @Override
                    public void onNativeLoaded(View adView) {
                        Log.e(TAG, "onNativeLoaded 3: " + isModeAds);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }

                    @Override
                    public void onNativeClicked() {}

                    @Override
                    public void onNativeFailedToLoad(String error) {}
                });
                break;
            case "local_offer":
                offersSdk.createNative(4,"StartActivity", new OffersSdk.NativeAdCallback() {
                    @Override
                    public void onNativeLoaded(View adView) {
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }

                    @Override
                    public void onNativeClicked() {}

                    @Override
                    public void onNativeFailedToLoad(String error) {}
                });
                break;
            default:
                layoutAds.setVisibility(View.GONE);
                break;
        }
    }

    private void showNativeAd(boolean isShow){
        // Reads the key again rather than reusing the value from createNativeAd; an unknown mode
        // makes no call, matching the hidden layout.
        String ModeAdsNative = shared.getString("ModeAdsNative", "");
        if (ModeAdsNative.equals("admob")){
            admobAd.show_native_ad(isShow);
        } else if (ModeAdsNative.equals("max")){
            maxAd.show_native_ad(isShow);
        } else if (ModeAdsNative.equals("mopub")){
            // mopub: no show call
        } else if (ModeAdsNative.equals("cpa")){
            // All four offer modes share one OffersSdk show call, since OffersSdk keeps the native
            // ad created for whichever mode was chosen.
            offersSdk.showNativeAd(isShow);
        } else if (ModeAdsNative.equals("cpabuild")){
            offersSdk.showNativeAd(isShow);
        } else if (ModeAdsNative.equals("ogads")){
            offersSdk.showNativeAd(isShow);
        } else if (ModeAdsNative.equals("local_offer")){
            offersSdk.showNativeAd(isShow);
        }
    }

    private void createInterAd(){
        // AdMob, max and mopub interstitials are created without a callback, so closing them
        // triggers nothing here; only the offer modes register onInterstitialClosed to call start.
        String isModeAdsInterstitial = shared.getString("ModeAdsInterstitial", "");
        if (isModeAdsInterstitial.equals("admob")){
            admobAd.createInterstitial();
        } else if (isModeAdsInterstitial.equals("max")){
            maxAd.createInterstitial();
        } else if (isModeAdsInterstitial.equals("mopub")){
            moPubAd.createInterstitial();
        } else if (isModeAdsInterstitial.equals("cpa")){
            offersSdk.createInterstitial(1,"StartActivity", new OffersSdk.InterstitialAdCallback() {
                @Override
                public void onInterstitialLoaded() {}

                @Override
                public void onInterstitialFailedToLoad(String error) {}

                @Override
                public void onInterstitialOpen() {}

                @Override
                public void onInterstitialClicked() {}

                @Override
                public void onInterstitialClosed() {
                    start();
                }
            });
        } else if (isModeAdsInterstitial.equals("cpabuild")){
            offersSdk.createInterstitial(2,"StartActivity", new OffersSdk.InterstitialAdCallback() {
                @Override
                public void onInterstitialLoaded() {}

                @Override
                public void onInterstitialFailedToLoad(String error) {}

                @Override
                public void onInterstitialOpen() {}

                @Override
                public void onInterstitialClicked() {}

                @Override
                public void onInterstitialClosed() {
                    start();
                }
            });
        } else if (isModeAdsInterstitial.equals("ogads")){
            offersSdk.createInterstitial(3, "StartActivity", new OffersSdk.InterstitialAdCallback() {
                @Override
                public void onInterstitialLoaded() {}

                @Override
                public void onInterstitialFailedToLoad(String error) {}

                @Override
                public void onInterstitialOpen() {}

                @Override
                public void onInterstitialClicked() {}

                @Override
                public void onInterstitialClosed() {
                    start();
                }
            });
        } else if (isModeAdsInterstitial.equals("local_offer")){
            offersSdk.createInterstitial(4, "StartActivity", new OffersSdk.InterstitialAdCallback() {
                @Override
                public void onInterstitialLoaded() {}

                @Override
                public void onInterstitialFailedToLoad(String error) {}

                @Override
                public void onInterstitialOpen() {}

                @Override
                public void onInterstitialClicked() {}

                @Override
                public void onInterstitialClosed() {
                    start();
                }
            });
        }
    }

    private void showInterAd() {
        // Mirrors createInterAd's branches; an unrecognised mode shows nothing.
        String isModeAdsInterstitial = shared.getString("ModeAdsInterstitial", "");
        if (isModeAdsInterstitial.equals("admob")) {
            admobAd.show_interstitial_ad();
        } else if (isModeAdsInterstitial.equals("max")){
            maxAd.show_interstitial_ad();
        } else if (isModeAdsInterstitial.equals("mopub")){
            moPubAd.show_interstitial_ad();
        } else if (isModeAdsInterstitial.equals("cpa")){
            offersSdk.showInterstitialAd();
        } else if (isModeAdsInterstitial.equals("cpabuild")){
            offersSdk.showInterstitialAd();
        } else if (isModeAdsInterstitial.equals("ogads")) {
            offersSdk.showInterstitialAd();
        } else if (isModeAdsInterstitial.equals("local_offer")) {
            offersSdk.showInterstitialAd();
        }
    }

    /**
     * A new AdsManager is built on every Start tap. Its second argument is Config.timeOfDialogAds.
     */
    private void dialogLoading(){
        // A new AdsManager gets the same wrapper instances and Shared store this activity already
        // built, so it works with the ads prepared in onCreate.
        adsManager = new AdsManager(this, Config.timeOfDialogAds, admobAd, maxAd, moPubAd, offersSdk, shared,
                new AdsManager.Callback() {
                    @Override
                    public void processData(Boolean result) {
                        String isModeAdsInterstitial = shared.getString("ModeAdsInterstitial", "");
                        // For non-offer modes, MainActivity is started before the interstitial is
                        // shown, so the ad appears over the next screen. For offer modes, start
                        // waits for onInterstitialClosed, unless there is no ad to show.
                        if (!result || !isModeAdsInterstitial.equals("cpa") && !isModeAdsInterstitial.equals("cpabuild") && !isModeAdsInterstitial.equals("ogads") && !isModeAdsInterstitial.equals("local_offer")){
                            Log.e(TAG, "processData" + isModeAdsInterstitial);
                            start();
                        }
                        // A false result skips the ad.
                        if (result) {
                           showInterAd();
                        }
                    }
                });
        // Nothing happens until execute; processData is later called back by AdsManager.
        adsManager.execute();
    }

    @Override
    protected void onPause() {
        // Pause is forwarded to the admob and mopub wrappers.
        super.onPause();
        admobAd.onMainPause();
        moPubAd.onMainPause();
    }

    @Override
    protected void onResume() {
        // Resume is forwarded to the admob, mopub and max wrappers.
        super.onResume();
        admobAd.onMainResume();
        moPubAd.onMainResume();
        maxAd.onMainResume();
    }

    @Override
    protected void onDestroy() {
        // The activity's own destroy runs first, then the admob, max and mopub wrappers are told.
        super.onDestroy();
        admobAd.onMainDestroy();
        maxAd.onMainDestroy();
        moPubAd.onMainDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the mopub wrapper is told about stop.
        moPubAd.onMainStop();
    }

    private void checkUpdate(){
        // UpdateState defaults to false when unset; when true, the update dialog replaces the
        // rating check for this launch.
        Boolean isUpdate = shared.getBoolean("UpdateState",false);
        if (isUpdate){
            Utils.showDialogUpdate(this);
        }else{
            checkRating();
        }
    }

    private void checkRating(){
        // The rating dialog is opened only when Utils reports it is not already showing, so a
        // second call does not stack another.
        boolean isShowing = Utils.isShowingDialogRating(this);
        if(!isShowing){
            Utils.showDialogRating(this);
        }
    }

    /**
     * Every launch in this activity routes through here: it logs the call, returns without doing
     * anything for a null intent, and otherwise starts the intent from the given activity.
     */
    public static void safedk_StartActivity_startActivity_ad5789d1f445af181aa0eca12d88d80a(StartActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/renmeria/fullhelp/activity/StartActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
