/*
 * Shows one article, with its image, title and body taken from the launching intent's extras, plus
 * rate and share buttons. Ads surround it, with providers picked at run time from two Shared
 * settings, ModeAdsBanner and ModeAdsInterstitial. onCreate builds the ad helpers, fills in the
 * content, then creates and shows the banner and prepares the interstitial. Leaving by the toolbar
 * back button or the system back key goes through dialogLoading, where an AdsManager reports
 * whether an ad is ready, and the screen then either closes at once or waits for an offer
 * interstitial to close. The home button skips the ad and goes straight to StartActivity.
 */
package com.renmeria.fullhelp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.renmeria.fullhelp.Config;
import com.renmeria.fullhelp.R;
import com.renmeria.fullhelp.ads.AdmobAd;
import com.renmeria.fullhelp.ads.AdsManager;
import com.renmeria.fullhelp.ads.MaxAd;
import com.renmeria.fullhelp.ads.MoPubAd;
import com.renmeria.fullhelp.ads.OffersSdk;
import com.renmeria.fullhelp.utils.Shared;
import com.renmeria.fullhelp.utils.Utils;
import com.safedk.android.utils.Logger;

public class DetailsActivity extends AppCompatActivity {
    private static final String TAG = "DetailsActivity";
    ImageView mImageTop;
    TextView mTitle;
    TextView mWritten;
    LinearLayout btnRate;
    LinearLayout btnShare;
    FrameLayout frameLayout;

    /**
     * One helper per provider is created whatever mode is chosen, because the lifecycle methods
     * below call admobAd, maxAd and moPubAd without checking the mode.
     */
    AdmobAd admobAd;
    MaxAd maxAd;
    MoPubAd moPubAd;
    OffersSdk offersSdk;
    Shared shared;
    /**
     * Replaced with a new instance on every call to dialogLoading.
     */
    AdsManager adsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        mImageTop = findViewById(R.id.image_top);
        mTitle = findViewById(R.id.text_title);
        mWritten = findViewById(R.id.text_article);
        btnRate = findViewById(R.id.btn_rate);
        btnShare = findViewById(R.id.btn_share);
        frameLayout = findViewById(R.id.layoutAd);

        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.Rate_App(DetailsActivity.this);
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.share_app(DetailsActivity.this);
            }
        });

        // The helpers must exist before the ad setup at the end of onCreate and before any back
        // click reaches dialogLoading.
        shared = new Shared(this);
        offersSdk = new OffersSdk(this);
        admobAd = new AdmobAd(this);
        maxAd = new MaxAd(this);
        moPubAd = new MoPubAd(this);
        setToolbar();

        // Without extras, the three views keep what the layout gives them.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Glide.with(this).load(bundle.getString("image_url")).placeholder(R.drawable.progress_animation).centerInside()
                    .into(mImageTop);
            mTitle.setText(bundle.getString("text_title"));
            mWritten.setText(bundle.getString("text_article"));
        }
        // The banner is created before showBannerAd toggles it, and the interstitial is prepared
        // now so it can be ready by the time the user leaves.
        createBannerAd();
        showBannerAd(true);
        createInterAd();
    }

    private void setToolbar() {
        RelativeLayout btnBack, btnHome;
        TextView name;
        btnBack = findViewById(R.id.btn_back);
        btnHome = findViewById(R.id.btn_home);
        name = findViewById(R.id.text_name);

        // The toolbar back button acts like the system back key: both go through dialogLoading
        // instead of finishing directly.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogLoading();
            }
        });
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home();
            }
        });
    }

    /**
     * Replaces the default finish so that leaving always passes through the interstitial flow.
     */
    @Override
    public void onBackPressed() {
        dialogLoading();
    }

    /**
     * Closes the screen after the ad flow; it is called from dialogLoading and from the offer
     * interstitials' close callbacks.
     */
    private void back() {
        finish();
    }

    /**
     * Goes to StartActivity without any interstitial, then finishes so this screen does not stay
     * on the stack.
     */
    private void home() {
        Intent intent = new Intent(this, StartActivity.class);
        safedk_DetailsActivity_startActivity_d8e4d74d21db05ab122083723538ae5f(this, intent);
        finish();
    }

    /**
     * Maps the ModeAdsBanner text to a provider. For admob, the returned view is placed in
     * frameLayout; max and mopub are handed frameLayout directly; the four offer modes call
     * createNative with ids cpa 1, cpabuild 2, ogads 3 and local_offer 4. An empty or unknown mode
     * creates no banner, and load failures are ignored, so the slot keeps whatever it held.
     */
    private void createBannerAd() {
        final String isModeAds = shared.getString("ModeAdsBanner", "");
        if (isModeAds.equals("admob")) {
            admobAd.createBanner(new AdmobAd.BannerAdCallback() {
                @Override
                public void onBannerAdLoaded(View view) {
                    // removeAllViews runs first so a repeated load replaces the old banner instead
                    // of adding a second one beside it.
                    frameLayout.removeAllViews();
                    frameLayout.addView(view);
                }

                @Override
                public void onBannerAdFailedToLoad(String error) {

                }
            });
        } else if (isModeAds.equals("max")) {
            maxAd.createBanner(frameLayout);
        } else if (isModeAds.equals("mopub")) {
            moPubAd.createBanner(frameLayout);
        } else if (isModeAds.equals("cpa")) {
            offersSdk.createNative(1, "DetailsActivity", new OffersSdk.NativeAdCallback() {
                @Override
                public void onNativeLoaded(View view) {
                    frameLayout.removeAllViews();
                    frameLayout.addView(view);
                }

                @Override
                public void onNativeClicked() {

                }

                @Override
                public void onNativeFailedToLoad(String error) {

                }
            });
        } else if (isModeAds.equals("cpabuild")) {
            offersSdk.createNative(2, "DetailsActivity", new OffersSdk.NativeAdCallback() {
                @Override
                public void onNativeLoaded(View view) {
                    frameLayout.removeAllViews();
                    frameLayout.addView(view);
                }

                @Override
                public void onNativeClicked() {

                }

                @Override
                public void onNativeFailedToLoad(String error) {

                }
            });
        } else if (isModeAds.equals("ogads")) {
            offersSdk.createNative(3, "DetailsActivity", new OffersSdk.NativeAdCallback() {
                @Override
                public void onNativeLoaded(View view) {
                    Log.e(TAG, "onNativeLoaded 3: " + isModeAds);
                    frameLayout.removeAllViews();
                    frameLayout.addView(view);
                }

                @Override
                public void onNativeClicked() {

                }

                @Override
                public void onNativeFailedToLoad(String error) {

                }
            });
        } else if (isModeAds.equals("local_offer")) {
            offersSdk.createNative(4, "DetailsActivity", new OffersSdk.NativeAdCallback() {
                @Override
                public void onNativeLoaded(View view) {
                    frameLayout.removeAllViews();
                    frameLayout.addView(view);
                }

                @Override
                public void onNativeClicked() {

                }

                @Override
                public void onNativeFailedToLoad(String error) {

                }
            });
        }
    }

    /**
     * Reads the same key as createBannerAd, so a mode changed between the two calls would toggle a
     * different provider from the one created; an unknown mode does nothing.
     */
    private void showBannerAd(boolean enable) {
        String isModeAds = shared.getString("ModeAdsBanner", "");
        if (isModeAds.equals("admob")) {
            admobAd.show_banner_ad(enable);
        } else if (isModeAds.equals("max")) {
            maxAd.show_banner_ad(enable);
        } else if (isModeAds.equals("mopub")) {
            // MoPub banners need no explicit show call
        } else if (isModeAds.equals("cpa")) {
            offersSdk.showNativeAd(enable);
        } else if (isModeAds.equals("cpabuild")) {
            offersSdk.showNativeAd(enable);
        } else if (isModeAds.equals("ogads")) {
            offersSdk.showNativeAd(enable);
        } else if (isModeAds.equals("local_offer")) {
            offersSdk.showNativeAd(enable);
        }

    }

    /**
     * Prepares the interstitial for the ModeAdsInterstitial provider, using the same id mapping as
     * the banner. Only the four offer modes register a close callback here, and each of them calls
     * back() when its ad is dismissed.
     */
    private void createInterAd() {
        final String isModeIntersAds = shared.getString("ModeAdsInterstitial", "");
        if (isModeIntersAds.equals("admob")) {
            admobAd.createInterstitial();
        } else if (isModeIntersAds.equals("max")) {
            maxAd.createInterstitial();
        } else if (isModeIntersAds.equals("mopub")) {
            moPubAd.createInterstitial();
        } else if (isModeIntersAds.equals("cpa")) {
            offersSdk.createInterstitial(1, "DetailsActivity", new OffersSdk.InterstitialAdCallback() {
                @Override
                public void onInterstitialLoaded() {

                }

                @Override
                public void onInterstitialOpen() {

                }

                @Override
                public void onInterstitialClicked() {

                }

                @Override
                public void onInterstitialClosed() {
                    back();
                }

                @Override
                public void onInterstitialFailedToLoad(String error) {

                }
            });
        } else if (isModeIntersAds.equals("cpabuild")) {
            offersSdk.createInterstitial(2, "DetailsActivity", new OffersSdk.InterstitialAdCallback() {
                @Override
                public void onInterstitialLoaded() {

                }

                @Override
                public void onInterstitialOpen() {

                }

                @Override
                public void onInterstitialClicked() {

                }

                @Override
                public void onInterstitialClosed() {
                    back();
                }

                @Override
                public void onInterstitialFailedToLoad(String error) {

                }
            });
        } else if (isModeIntersAds.equals("ogads")) {
            offersSdk.createInterstitial(3, "DetailsActivity", new OffersSdk.InterstitialAdCallback() {
                @Override
                public void onInterstitialLoaded() {

                }

                @Override
                public void onInterstitialOpen() {

                }

                @Override
                public void onInterstitialClicked() {

                }

                @Override
                public void onInterstitialClosed() {
                    back();
                }

                @Override
                public void onInterstitialFailedToLoad(String error) {

                }
            });
        } else if (isModeIntersAds.equals("local_offer")) {
            offersSdk.createInterstitial(4, "DetailsActivity", new OffersSdk.InterstitialAdCallback() {
                @Override
                public void onInterstitialLoaded() {

                }

                @Override
                public void onInterstitialOpen() {

                }

                @Override
                public void onInterstitialClicked() {

                }

                @Override
                public void onInterstitialClosed() {
                    back();
                }

                @Override
                public void onInterstitialFailedToLoad(String error) {

                }
            });
        }
    }

    /**
     * Dispatches on the same key as createInterAd; the four offer modes all share one
     * showInterstitialAd call, so which offer shows depends on the id given at creation.
     */
    private void showInterAd() {
        final String isModeIntersAds = shared.getString("ModeAdsInterstitial", "");
        if (isModeIntersAds.equals("admob")) {
            admobAd.show_interstitial_ad();
        } else if (isModeIntersAds.equals("max")) {
            maxAd.show_interstitial_ad();
        } else if (isModeIntersAds.equals("mopub")) {
            moPubAd.show_interstitial_ad();
        } else if (isModeIntersAds.equals("cpa")) {
            offersSdk.showInterstitialAd();
        } else if (isModeIntersAds.equals("cpabuild")) {
            offersSdk.showInterstitialAd();
        } else if (isModeIntersAds.equals("ogads")) {
            offersSdk.showInterstitialAd();
        } else if (isModeIntersAds.equals("local_offer")) {
            offersSdk.showInterstitialAd();
        }
    }

    /**
     * Builds a new AdsManager for each back request, giving it every ad helper and the wait time
     * from Config.timeOfDialogAds; the outcome arrives in processData.
     */
    private void dialogLoading() {
        adsManager = new AdsManager(this, Config.timeOfDialogAds, admobAd, maxAd, moPubAd, offersSdk, shared, new AdsManager.Callback() {
            @Override
            public void processData(Boolean isAdLoaded) {
                // Offer-based interstitials close the screen themselves in onInterstitialClosed
                String isModeIntersAds = shared.getString("ModeAdsInterstitial", "");
                // Network interstitials (admob, max, mopub) finish the screen before showInterAd
                // is called; the four offer modes wait for onInterstitialClosed instead, unless
                // there is no ad to show.
                if (!isAdLoaded || !isModeIntersAds.equals("cpa") && !isModeIntersAds.equals("cpabuild") && !isModeIntersAds.equals("ogads") && !isModeIntersAds.equals("local_offer")) {
                    Log.e(TAG, "processData" + isModeIntersAds);
                    back();
                }

                // An empty or unknown mode with isAdLoaded true also takes the back() branch
                // above, and showInterAd then matches no mode and shows nothing.
                if (isAdLoaded) {
                    showInterAd();
                }
            }
        });
        adsManager.execute();
    }

    /**
     * Only the admob and mopub helpers get pause and resume; max receives only the destroy call,
     * and mopub alone receives stop.
     */
    @Override
    protected void onPause() {
        super.onPause();
        admobAd.onMainPause();
        moPubAd.onMainPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        admobAd.onMainResume();
        moPubAd.onMainResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        admobAd.onMainDestroy();
        maxAd.onMainDestroy();
        moPubAd.onMainDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        moPubAd.onMainStop();
    }

    // Logs the call through SafeDK before starting the activity; ignores a null intent
    public static void safedk_DetailsActivity_startActivity_d8e4d74d21db05ab122083723538ae5f(DetailsActivity activity,
            Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/renmeria/fullhelp/activity/DetailsActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
