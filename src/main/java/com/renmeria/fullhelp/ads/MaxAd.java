/*
 * Wraps the AppLovin MAX SDK for one Activity. It creates and shows banner, MREC, interstitial and
 * rewarded ads, reading their unit IDs from Shared under keys such as MaxBannerUnitId. The
 * constructor starts SDK initialization. Until that finishes, a banner, MREC or interstitial
 * creation call only records a flag and its container, and the init callback replays it. Banner
 * and MREC views are built disabled and invisible and are placed into their container when they
 * load, so a later show_banner_ad or show_native_ad call is what makes them visible. The show
 * methods post to the UI thread and do nothing until the matching ad object exists.
 */
package com.renmeria.fullhelp.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.renmeria.fullhelp.R;
import com.renmeria.fullhelp.utils.Shared;

public class MaxAd {
    private static final String TAG = "MaxAd";
    private MaxInterstitialAd interstitialAd;
    private MaxRewardedAd rewardedAd;
    private MaxAdView adView;
    private MaxAdView adNativeView;
    Activity activity;
    /**
     * Set only inside the SDK init callback. While it is false, createBanner, createNative and
     * createInterstitial queue themselves instead of building ads.
     */
    boolean adsInitializationCompleted = false;
    /**
     * Pending-request flags. Each is set when its create call comes before init finishes, and the
     * init callback reruns that create call with the container stored at request time.
     */
    boolean createBanner = false;
    boolean createNative = false;
    boolean createInter = false;
    /**
     * The banner's and the MREC's containers, kept apart so that both queued requests go to their
     * own container after init.
     */
    FrameLayout frameLayout, nativeFrameLayout;
    /**
     * Preference store for the ad unit IDs and mode strings. Every read here passes an empty
     * string as the default.
     */
    Shared shared;

    public MaxAd(Activity activity) {
        this.activity = activity;
        shared = new Shared(activity);
        // Set before initializeSdk is called, so the provider is already in place when
        // initialization starts.
        AppLovinSdk.getInstance(activity).setMediationProvider("max");
        AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                // Marks the SDK ready before the replays below, so each replayed create call takes
                // its build branch instead of queueing itself again.
                adsInitializationCompleted=true;
                // Replays the banner first, then the interstitial, then the MREC. Each one uses
                // the container saved by the original request.
                if(createBanner)
                    createBanner(frameLayout);
                if(createInter)
                    createInterstitial();
                if(createNative)
                    createNative(nativeFrameLayout);
                // AppLovin SDK is initialized, start loading ads
            }
        });
    }

    public void createBanner(FrameLayout frameLayout)
    {
        // Stored even while initialization is pending, because the init callback passes this field
        // back in when it replays the request.
        this.frameLayout = frameLayout;

        if(adsInitializationCompleted) {


            // The unit ID comes from the MaxBannerUnitId preference. If that key is absent, the
            // view is created with the empty default.
            adView = new MaxAdView(shared.getString("MaxBannerUnitId", ""), activity);

// Listen to ad view events.
            adView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdExpanded(final com.applovin.mediation.MaxAd ad) {
                }

                @Override
                public void onAdCollapsed(final com.applovin.mediation.MaxAd ad) {
                }

                @Override
                public void onAdLoaded(final com.applovin.mediation.MaxAd ad) {
                    // Clears the container before adding the view. After a reload or a second
                    // createBanner on the same container, only this view remains.
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }

                @Override
                public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                }

                @Override
                public void onAdDisplayed(final com.applovin.mediation.MaxAd ad) {
                }

                @Override
                public void onAdHidden(final com.applovin.mediation.MaxAd ad) {
                }

                @Override
                public void onAdDisplayFailed(final com.applovin.mediation.MaxAd ad, final MaxError error) {
                }

                @Override
                public void onAdClicked(final com.applovin.mediation.MaxAd ad) {

                }
            });

            int width = ViewGroup.LayoutParams.MATCH_PARENT;

            // Height is the banner_height dimension resource in pixels, while width fills the
            // parent.
            int height = activity.getResources().getDimensionPixelSize(R.dimen.banner_height);

            FrameLayout.LayoutParams layoutParams
                    = new FrameLayout.LayoutParams(width, height);
            adView.setLayoutParams(layoutParams);
            adView.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
            // Starts disabled and invisible, so a loaded banner keeps its place in the layout
            // without showing. Only show_banner_ad(true) reveals it.
            adView.setEnabled(false);
            adView.setVisibility(View.INVISIBLE);

// Load the ad
            adView.loadAd();
        }
        else
            createBanner=true;

    }

    public void createNative(FrameLayout frameLayout)
    {
        this.nativeFrameLayout = frameLayout;

        if(adsInitializationCompleted) {

            // Although it is called native here, this is a MaxAdView in MREC format with a fixed
            // size. Its unit ID comes from the MaxNativeUnitId preference.
            adNativeView = new MaxAdView(shared.getString("MaxNativeUnitId", ""), MaxAdFormat.MREC, activity);

            adNativeView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdLoaded(com.applovin.mediation.MaxAd ad) {
                    // Clears the container, which removes a banner placed there earlier.
                    frameLayout.removeAllViews();
                    frameLayout.addView(adNativeView);
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {

                }

                @Override
                public void onAdDisplayed(com.applovin.mediation.MaxAd ad) {

                }

                @Override
                public void onAdHidden(com.applovin.mediation.MaxAd ad) {

                }

                @Override
                public void onAdClicked(com.applovin.mediation.MaxAd ad) {

                }

                @Override
                public void onAdExpanded(com.applovin.mediation.MaxAd ad) {

                }

                @Override
                public void onAdCollapsed(com.applovin.mediation.MaxAd ad) {

                }

                @Override
                public void onAdDisplayFailed(com.applovin.mediation.MaxAd ad, MaxError error) {

                }
            });

// Set the ad view's width and height
            int widthpx = AppLovinSdkUtils.dpToPx(activity, 300);
            // An MREC is 300 by 250 dp, and dpToPx turns that into device pixels. For example, a
            // density of 2 gives 600 by 500 px.
            int heightpx = AppLovinSdkUtils.dpToPx(activity, 250);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(widthpx, heightpx);
            adNativeView.setLayoutParams(layoutParams);
            adNativeView.setBackgroundColor(activity.getResources().getColor(R.color.white));
            // Same hidden start as the banner. show_native_ad(true) is what reveals it once
            // loaded.
            adNativeView.setEnabled(false);
            adNativeView.setVisibility(View.INVISIBLE);
            adNativeView.loadAd();
        }
      else
            createNative=true;
    }


    public void createInterstitial()
    {
        if(adsInitializationCompleted) {
            // Built only after init. onMainResume calls loadAd on this same object again whenever
            // interstitial mode is max.
            interstitialAd = new MaxInterstitialAd(shared.getString("MaxInterUnitId", ""), activity);

            interstitialAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(final com.applovin.mediation.MaxAd ad) {
                }

                @Override
                public void onAdLoadFailed(final String adUnitId, final MaxError error) {

                }

                @Override
                public void onAdDisplayed(final com.applovin.mediation.MaxAd ad) {

                }

                @Override
                public void onAdHidden(final com.applovin.mediation.MaxAd ad) {
                }

                @Override
                public void onAdClicked(final com.applovin.mediation.MaxAd ad) {
                }

                @Override
                public void onAdDisplayFailed(final com.applovin.mediation.MaxAd ad, final MaxError error) {
                }
            });

// Load the first ad
            interstitialAd.loadAd();
        }
        else
            createInter=true;
        }




    /**
     * Unlike the other create methods, this one does not wait for initialization; it builds and
     * loads at once. It forwards load success, load failure as the error's text, and a granted
     * reward as true to the caller's callback.
     */
    public void createRewarded( RewardedCallback rewardedCallback) {

        rewardedAd = MaxRewardedAd.getInstance(shared.getString("MaxRewardedVideoUnitId","") , activity);
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(com.applovin.mediation.MaxAd ad) {
                rewardedCallback.onAdLoaded();
            }
            @Override
            public void onAdHidden(com.applovin.mediation.MaxAd ad) {

            }
            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                rewardedCallback.onAdFailedToLoad(error.toString());
            }
            @Override
            public void onAdClicked(com.applovin.mediation.MaxAd ad) {

            }
            @Override
            public void onAdDisplayFailed(com.applovin.mediation.MaxAd ad, MaxError error) {

            }
            @Override
            public void onUserRewarded(final com.applovin.mediation.MaxAd ad, final MaxReward reward) {
                rewardedCallback.onRewarded(true);

            }
            @Override
            public void onAdDisplayed(final com.applovin.mediation.MaxAd ad) {

            }
            @Override
            public void onRewardedVideoStarted(com.applovin.mediation.MaxAd ad) {

            }
            @Override
            public void onRewardedVideoCompleted(com.applovin.mediation.MaxAd ad) {

            }
        });
        rewardedAd.loadAd();


    }

    public void show_banner_ad(boolean show)
    {
// Returns quietly when no banner has been built yet, for example before init finished or before
// createBanner was called.
if(adView==null)
    return;
        // View changes are posted to the UI thread, so this method can be called from any thread.
        activity.runOnUiThread(new Runnable() {

            @Override public void run() {
                // Showing enables the view and turns INVISIBLE into VISIBLE, but a GONE view is
                // left as it is. Hiding disables the view and sets INVISIBLE, which keeps its
                // layout space.
                if (show)
                {
                    if(!adView.isEnabled())
                        adView.setEnabled(true);
                    if(adView.getVisibility()==View.INVISIBLE)
                        adView.setVisibility(View.VISIBLE);


                } else {
                    if(adView.isEnabled())
                        adView.setEnabled(false);
                    if(adView.getVisibility()!=View.INVISIBLE)
                        adView.setVisibility(View.INVISIBLE);
                }

            }

        });

    }

    public void show_native_ad(boolean show)
    {
// Same guard and toggling as show_banner_ad, applied to the MREC view.
if(adNativeView==null)
    return;
        activity.runOnUiThread(new Runnable() {

            @Override public void run() {


                if (show)
                {
                    if(!adNativeView.isEnabled())
                        adNativeView.setEnabled(true);
                    if(adNativeView.getVisibility()==View.INVISIBLE)
                        adNativeView.setVisibility(View.VISIBLE);


                } else {
                    if(adNativeView.isEnabled())
                        adNativeView.setEnabled(false);
                    if(adNativeView.getVisibility()!=View.INVISIBLE)
                        adNativeView.setVisibility(View.INVISIBLE);
                }
            }
        });

    }


    public void show_interstitial_ad(){


// There is nothing to show until createInterstitial has built the ad after init.
if(interstitialAd==null)
    return;
        activity.runOnUiThread(new Runnable() {

            @Override public void run() {


        // showAd runs only when isReady reports a loaded ad. Otherwise the call just logs, and the
        // caller gets no signal.
        if (interstitialAd.isReady()) {
            interstitialAd.showAd();
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
            }
        });
    }

    public void show_rewarded_ad(){

        // rewardedAd exists once createRewarded has run. As with the interstitial, showing it also
        // needs isReady to be true.
        if(rewardedAd==null)
            return;
        activity.runOnUiThread(new Runnable() {

            @Override public void run() {
                if (rewardedAd.isReady()) {
                    rewardedAd.showAd();
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
            }
        });


    }

    /**
     * Returns false both when the interstitial was never built and when it is built but not yet
     * loaded.
     */
    public boolean is_interstitial_ad_loaded(){
        if(interstitialAd== null)
            return false;
        else
            return interstitialAd.isReady();
    }
    /**
     * Returns false until createRewarded has created the ad, and after that reports the SDK's
     * readiness.
     */
    public boolean is_rewarded_video_loaded(){
        if(rewardedAd== null)
            return false;
        else
            return rewardedAd.isReady();
    }



    /**
     * Reloads the interstitial on every resume, but only when the ModeAdsInterstitial preference
     * equals max and the ad has been built. A missing preference reads as empty, so no reload
     * happens.
     */
    public void onMainResume() {
        if (shared.getString("ModeAdsInterstitial", "").equals("max")) {
            if (interstitialAd != null)
                interstitialAd.loadAd();
        }

    }

    /**
     * Destroys whichever of the banner and MREC views was built.
     */
    public void onMainDestroy() {
        if(adView!=null)
            adView.destroy();
        if(adNativeView!=null)
            adNativeView.destroy();
    }

    public void onMainPause() {
    }

    /** Callback interface */
    public interface NativeAdCallback {
        /** Called when an unified native ad is loaded. */
        void onNativeAdLoaded(MaxAdView unifiedNativeAndMrecAd);

        /** Called when an unified native ad fails to load. */
        void onNativeAdFailedToLoad(String errorMessage);
    }
    /**
     * Receives the rewarded events that createRewarded forwards. onRewarded is always given true.
     */
    public interface RewardedCallback {
        void onAdLoaded();
        /** Called when a rewarded ad fails to load. */
        void onAdFailedToLoad(String errorMessage);

        /** Called when an user rewarded. */
        void onRewarded(Boolean rewarded);
    }
    public interface BannerAdCallback {
        void onBannerAdLoaded(View adView);
        void onBannerAdFailedToLoad(String errorMessage);
    }
}
