/*
 * Wraps the MoPub SDK for one Activity, creating banner, native, interstitial and rewarded ads
 * whose unit IDs come from Shared. The constructor initializes the SDK with the banner unit ID.
 * Until the init listener fires, createBanner, createNative and createInterstitial only record a
 * flag and their container, and the listener replays them. Banner and native ads are added to
 * their container when they load. Interstitial and rewarded ads are loaded up front and shown
 * later through show_interstitial_ad and show_rewarded_video, with rewarded events going to a
 * Callback. The onMain* methods forward the Activity's lifecycle to MoPub and reload ads on
 * resume.
 */
package com.renmeria.fullhelp.ads;

import android.app.Activity;
import android.location.Location;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedAdListener;
import com.mopub.mobileads.MoPubRewardedAds;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;
import com.renmeria.fullhelp.R;
import com.renmeria.fullhelp.utils.Shared;

import java.util.EnumSet;
import java.util.Set;

public class MoPubAd {
    private static final String TAG = "MoPubAd";

    /**
     * Built by createInterstitial after init and null before that. The show, load and loaded
     * checks treat null as meaning there is no ad.
     */
    MoPubInterstitial mInterstitial;
    /**
     * Becomes true in the init listener and gates the three create methods.
     */
    boolean adsInitializationCompleted = false;
    /**
     * Pending-request flags for create calls made before init. The listener reruns each create
     * call whose flag is set.
     */
    boolean createBanner = false;
    boolean createNative = false;
    boolean createInter = false;
    MoPubView moPubView;
    /**
     * The banner's and the native ad's containers, kept apart so that both queued requests go to
     * their own container after init.
     */
    FrameLayout frameLayout, nativeFrameLayout;
    Activity activity;
    Shared shared;

    public MoPubAd(Activity activity) {
        this.activity = activity;
        shared = new Shared(activity);
        // The SDK is initialized with the banner unit ID from preferences, which defaults to
        // empty.
        initializeMoPubSDK(shared.getString("MoPubBannerUnitId", ""));


    }

    /**
     * Builds the listener handed to MoPub.initializeSdk. When init finishes, it sets
     * adsInitializationCompleted first, so the replayed create calls build ads instead of queueing
     * again.
     */
    private SdkInitializationListener initSdkListener() {

        SdkInitializationListener sdkInitializationListener = new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                /* MoPub SDK initialized, run the requests that were waiting for it. */
                adsInitializationCompleted = true;
                if (createBanner)
                    createBanner(frameLayout);
                if (createInter)
                    createInterstitial();
                if (createNative)
                    createNative(nativeFrameLayout);

            }
        };
        return sdkInitializationListener;
    }

    private void initializeMoPubSDK(String adUnitId) {

        // The configuration is keyed by the given unit ID, with legitimate-interest processing
        // turned off.
        SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(adUnitId)
                .withLegitimateInterestAllowed(false)
                .build();

        MoPub.initializeSdk(activity, sdkConfiguration, initSdkListener());
    }

    public void createBanner(FrameLayout frameLayout) {
        // Saved before the init check so the replay in the init listener can pass it back.
        this.frameLayout = frameLayout;
        if (adsInitializationCompleted) {

            moPubView = new MoPubView(activity);
            moPubView.setAdUnitId(shared.getString("MoPubBannerUnitId", ""));

            moPubView.loadAd();

            moPubView.setBannerAdListener(new MoPubView.BannerAdListener() {
                @Override
                public void onBannerLoaded(final MoPubView banner) {

                    // Replaces the container contents with the loaded banner. Reloads of the same
                    // view, or repeated createBanner calls on one container, then leave a single
                    // banner there.
                    frameLayout.removeAllViews();
                    frameLayout.addView(banner);
                }

                @Override
                public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                }

                @Override
                public void onBannerClicked(MoPubView banner) {
                }

                @Override
                public void onBannerExpanded(MoPubView banner) {
                }

                @Override
                public void onBannerCollapsed(MoPubView banner) {
                }
            });

        } else {
            createBanner = true;
        }

    }

    public void createNative(FrameLayout frameLayout) {


        // Saved before the init check for the same replay reason as the banner container.
        this.nativeFrameLayout = frameLayout;
        if (adsInitializationCompleted) {

            // Maps the static MoPub native ad's title, text, main image, icon, call-to-action,
            // privacy icon and sponsored label onto views in layout_mopub_native_ad.
            final ViewBinder viewBinder = new ViewBinder
                    .Builder(R.layout.layout_mopub_native_ad)
                    .titleId(R.id.mopub_native_ad_title)
                    .textId(R.id.mopub_native_ad_text)
                    .mainImageId(R.id.mopub_native_ad_main_imageview)
                    .iconImageId(R.id.mopub_native_ad_icon)
                    .callToActionId(R.id.mopub_native_ad_cta)
                    .privacyInformationIconImageId(R.id.mopub_native_ad_privacy)
                    .sponsoredTextId(R.id.mopub_ad_sponsored_label)
                    .build();


            MoPubNative.MoPubNativeNetworkListener mMoPubNativeNetworkListener = new MoPubNative.MoPubNativeNetworkListener() {
                @Override
                public void onNativeLoad(NativeAd nativeAd) {

                    // Inflates the chosen renderer's layout with the container as parent. prepare
                    // and renderAdView then set up and fill in that view before it is attached.
                    View nativeAdView = nativeAd.createAdView(activity, frameLayout);

                    nativeAd.prepare(nativeAdView);
                    nativeAd.renderAdView(nativeAdView);
                    // Replaces the container contents, so repeated loads do not stack views.
                    frameLayout.removeAllViews();
                    frameLayout.addView(nativeAdView);
                    Log.e(TAG, "onNativeLoad");
                }

                @Override
                public void onNativeFail(NativeErrorCode errorCode) {
                    // On failure the container is left as it was, and only the error code is
                    // logged.
                    Log.e(TAG, "onNativeFail: " + errorCode.toString());
                }
            };


            // The native request object is local to this method, and its results arrive only
            // through the listener above.
            MoPubNative mMoPubNative = new MoPubNative(activity, shared.getString("MoPubNativeUnitId", ""), mMoPubNativeNetworkListener);

            // Two renderers are registered, the static MoPub one and a Facebook one bound to
            // layout_facebook_native_ad. The SDK uses whichever fits the ad it returns.
            MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
            mMoPubNative.registerAdRenderer(moPubStaticNativeAdRenderer);

            EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(RequestParameters.NativeAdAsset.TITLE, RequestParameters.NativeAdAsset.TEXT, RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT, RequestParameters.NativeAdAsset.MAIN_IMAGE, RequestParameters.NativeAdAsset.ICON_IMAGE, RequestParameters.NativeAdAsset.STAR_RATING);
            final FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(
                    new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.layout_facebook_native_ad)
                            .titleId(R.id.native_ad_title)
                            .textId(R.id.native_ad_body)
                            .mediaViewId(R.id.native_ad_media)
                            .adIconViewId(R.id.native_ad_icon)
                            .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                            .advertiserNameId(R.id.native_ad_sponsored_label)
                            .callToActionId(R.id.native_ad_call_to_action)
                            .build());


            mMoPubNative.registerAdRenderer(facebookAdRenderer);
            // A fixed location with 100 m accuracy is attached to every native request through the
            // request parameters below.
            Location location = new Location("example_location");
            location.setLatitude(23.1);
            location.setLongitude(42.1);
            location.setAccuracy(100f);

            RequestParameters mRequestParameters = new RequestParameters.Builder()
                    .location(location)
                    .keywords("")
                    .desiredAssets(desiredAssets)
                    .build();

            // Sends the request with empty keywords and the asset set above, which includes star
            // rating. onNativeLoad or onNativeFail answers it.
            mMoPubNative.makeRequest(mRequestParameters);


        } else {
            createNative = true;
        }
    }


    public void createInterstitial() {
        if (adsInitializationCompleted) {

            // Unit ID comes from MoPubInterUnitId. load starts at once, and loadInterstitial and
            // onMainResume call load again on this same object.
            mInterstitial = new MoPubInterstitial(activity, shared.getString("MoPubInterUnitId", ""));

            mInterstitial.load();
            mInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoaded(MoPubInterstitial interstitial) {

                }

                @Override
                public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                }

                @Override
                public void onInterstitialShown(MoPubInterstitial interstitial) {
                }

                @Override
                public void onInterstitialClicked(MoPubInterstitial interstitial) {

                }

                @Override
                public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                }
            });
        } else
            createInter = true;
    }


    /**
     * Reloads only an interstitial that createInterstitial has already built; otherwise this does
     * nothing.
     */
    public void loadInterstitial() {
        if (mInterstitial != null) {
            mInterstitial.load();
        }
    }


    /**
     * Does not wait for init. It starts a load for the MoPubRewardedVideoUnitId unit and installs
     * a static listener on MoPubRewardedAds. That listener forwards load success, load failure,
     * and completion as onRewarded(true) to the callback.
     */
    public void createRewarded(Callback callback) {


        MoPubRewardedAds.loadRewardedAd(shared.getString("MoPubRewardedVideoUnitId", ""));


        MoPubRewardedAds.setRewardedAdListener(new MoPubRewardedAdListener() {
            @Override
            public void onRewardedAdLoadSuccess(String adUnitId) {
                callback.onAdLoaded();
            }

            @Override
            public void onRewardedAdLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
                // The error code is dropped, because Callback.onAdFailedToLoad takes no message.
                callback.onAdFailedToLoad();
            }

            @Override
            public void onRewardedAdStarted(String adUnitId) {
            }

            @Override
            public void onRewardedAdShowError(String adUnitId, MoPubErrorCode errorCode) {

            }

            @Override
            public void onRewardedAdClicked(String adUnitId) {
            }

            @Override
            public void onRewardedAdClosed(String adUnitId) {

            }

            @Override
            public void onRewardedAdCompleted(Set<String> adUnitIds, MoPubReward reward) {
                callback.onRewarded(true);
            }
        });


    }


    public void show_interstitial_ad() {


        if (mInterstitial == null)
            return;
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {


                // show is called only when isReady reports a loaded ad; otherwise the call just
                // logs.
                if (mInterstitial.isReady()) {
                    mInterstitial.show();
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
            }
        });
    }

    /**
     * Asks MoPub, on the UI thread, to show the rewarded ad for the unit ID in preferences.
     * Callers can check is_rewarded_video_loaded first.
     */
    public void show_rewarded_video() {


        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                MoPubRewardedAds.showRewardedAd(shared.getString("MoPubRewardedVideoUnitId", ""));

            }
        });
    }


    public boolean is_interstitial_ad_loaded() {
        if (mInterstitial == null)
            return false;
        return mInterstitial.isReady();
    }

    /**
     * Needs no field: it asks MoPub whether a rewarded ad is loaded for the preference's unit ID,
     * so it can be called before createRewarded.
     */
    public boolean is_rewarded_video_loaded() {

        if (MoPubRewardedAds.hasRewardedAd(shared.getString("MoPubRewardedVideoUnitId", "")))
            return true;

        return false;
    }

    /*****************************************************************************************************
     * Call back method
     *****************************************************************************************************/
    public void onMainPause() {
        // Forwards the Activity pause to MoPub.
        MoPub.onPause(activity);
    }

    public void onMainResume() {

        // Forwards resume first. It then reloads the interstitial if one was built, and starts a
        // new rewarded load when the ModeAdsRewardedVideo preference equals mopub.
        MoPub.onResume(activity);

        if (mInterstitial != null)
            loadInterstitial();

        if (shared.getString("ModeAdsRewardedVideo", "").equals("mopub")) {
            MoPubRewardedAds.loadRewardedAd(shared.getString("MoPubRewardedVideoUnitId", ""));

        }
    }

    public void onMainStop() {
        // Forwards the Activity stop to MoPub.
        MoPub.onStop(activity);
    }

    public void onMainDestroy() {
        // Forwards destruction to MoPub. The banner view field itself is not destroyed here.
        MoPub.onDestroy(activity);
    }

    /**
     * Callback interface
     */
    public interface NativeAdCallback {
        /**
         * Called when an unified native ad is loaded.
         */
        void onNativeAdLoaded(NativeAdView unifiedNativeAndMrecAd);

        /**
         * Called when an unified native ad fails to load.
         */
        void onNativeAdFailedToLoad(String errorMessage);
    }

    public interface CallbackInterstitial {


        void onAdLoaded();

        /**
         * Called when an interstitial ad fails to load.
         */
        void onFailedToLoad();

    }

    /**
     * Receives the rewarded events that createRewarded forwards. Unlike the MAX version, failure
     * carries no message, and onRewarded always gets true.
     */
    public interface Callback {


        void onAdLoaded();

        /**
         * Called when a rewarded ad fails to load.
         */
        void onAdFailedToLoad();

        /**
         * Called when an user rewarded.
         */
        void onRewarded(Boolean rewarded);
    }

    public interface BannerAdCallback {
        /**
         * Called when a banner ad is loaded.
         */
        void onBannerAdLoaded(MoPubView moPubView);

        /**
         * Called when a banner ad fails to load.
         */
        void onBannerAdFailedToLoad(String errorMessage);
    }
}
