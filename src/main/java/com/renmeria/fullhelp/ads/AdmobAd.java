/*
 * Loads and shows Google Mobile Ads formats for one activity, reading each unit id from stored
 * preferences at request time. Each create method either requests at once or, before the SDK
 * reports it is initialized, sets a flag that the initialize callback reads to repeat the call;
 * rewarded loads skip that gate. Loaded ads live in fields, and the show methods, the
 * is_..._loaded checks and the onMain hooks act on whatever those fields hold, posting view
 * changes to the UI thread. Interstitial and rewarded ads are cleared once used, so a new load is
 * needed before the next show.
 */
package com.renmeria.fullhelp.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.renmeria.fullhelp.R;
import com.renmeria.fullhelp.holders.UnifiedNativeAdViewHolder;
import com.renmeria.fullhelp.utils.Shared;

/**
 * Google Mobile Ads counterpart of MaxAd and MoPubAd: banner, native, interstitial and rewarded
 * ads for one activity. Banner, native and interstitial requests made before the SDK finishes
 * initializing are queued as flags and replayed from the init callback.
 */
public class AdmobAd {
    private static final String TAG = "AdmobAd";
    private AdView adView;
    private NativeAd nativeAd;
    private NativeAdView nativeAdView;
    private InterstitialAd interstitialAd;
    private RewardedAd rewardedAd;
    Activity activity;
    /**
     * Flipped once, from the initialize callback; until then the create calls only record what was
     * asked.
     */
    boolean adsInitializationCompleted = false;
    /**
     * Each flag records that a create call came before init, so the callback repeats the matching
     * call.
     */
    boolean createBanner = false;
    boolean createNative = false;
    boolean createInter = false;
    /**
     * Kept so the repeated call from the initialize callback passes the callback given before
     * init; a later call replaces it.
     */
    BannerAdCallback bannerAdCallback;
    NativeAdCallback nativeAdCallback;
    Shared shared;

    public AdmobAd(Activity activity) {
        this.activity = activity;
        shared = new Shared(activity);
        // Initialization starts in the constructor, so the create calls can come at any time after
        // construction.
        MobileAds.initialize(activity, initializationStatus -> {
            // Set before the replays, so each replayed create call takes its initialized branch.
            adsInitializationCompleted = true;
            if (createBanner)
                createBanner(bannerAdCallback);
            if (createInter)
                createInterstitial();
            if (createNative)
                createNative(nativeAdCallback);
        });
    }

    /**
     * Loads a banner and hands it to the callback, which places it. The view stays hidden and
     * disabled until show_banner_ad(true).
     */
    public void createBanner(BannerAdCallback bannerAdCallback) {
        this.bannerAdCallback = bannerAdCallback;
        if (adsInitializationCompleted) {
            // Each call builds a new AdView and drops the reference to the old one, so showing,
            // pausing, resuming and destroying reach only the newest banner.
            adView = new AdView(activity);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(shared.getString("AdmobBannerUnitId", ""));
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    bannerAdCallback.onBannerAdLoaded(adView);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    bannerAdCallback.onBannerAdFailedToLoad(loadAdError.getMessage());
                }
            });
            adView.setEnabled(false);
            adView.setVisibility(View.INVISIBLE);
            adView.loadAd(new AdRequest.Builder().build());
        } else
            createBanner = true;
    }

    /**
     * Loads one native ad into the AdMob native layout and hands the filled view to the callback.
     */
    public void createNative(NativeAdCallback nativeAdCallback) {
        this.nativeAdCallback = nativeAdCallback;
        if (adsInitializationCompleted) {
            AdLoader adLoader = new AdLoader.Builder(activity, shared.getString("AdmobNativeUnitId", ""))
                    .forNativeAd(ad -> {
                        // Only one native ad is held: the previous one is destroyed before the new
                        // one replaces it, and onMainDestroy destroys the one left.
                        if (nativeAd != null)
                            nativeAd.destroy();
                        nativeAd = ad;
                        // Inflated without a parent; the callback decides where the filled view
                        // goes.
                        View view = activity.getLayoutInflater().inflate(R.layout.layout_admob_native_ad, null);
                        nativeAdView = new UnifiedNativeAdViewHolder(view).getAdView();
                        populateNativeAdView(ad, nativeAdView);
                        nativeAdCallback.onNativeAdLoaded(nativeAdView);
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            nativeAdCallback.onNativeAdFailedToLoad(loadAdError.getMessage());
                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder().build())
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } else
            createNative = true;
    }

    /**
     * Fills the text assets of a view whose asset views are already registered, then hands the
     * ad to it. Assets the ad lacks are hidden.
     */
    public static void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // Body and advertiser collapse with GONE when absent, while the call-to-action below keeps
        // its space with INVISIBLE.
        setAsset(adView.getBodyView(), nativeAd.getBody());
        setAsset(adView.getAdvertiserView(), nativeAd.getAdvertiser());
        View callToAction = adView.getCallToActionView();
        if (nativeAd.getCallToAction() == null) {
            callToAction.setVisibility(View.INVISIBLE);
        } else {
            callToAction.setVisibility(View.VISIBLE);
            ((Button) callToAction).setText(nativeAd.getCallToAction());
        }
        adView.setNativeAd(nativeAd);
    }

    /**
     * The view must be a TextView whenever the text is non-null.
     */
    private static void setAsset(View view, String text) {
        if (text == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            ((TextView) view).setText(text);
        }
    }

    /**
     * Reports nothing to callers: success shows only through is_interstitial_ad_loaded and
     * show_interstitial_ad, and failures are only logged.
     */
    public void createInterstitial() {
        if (adsInitializationCompleted) {
            InterstitialAd.load(activity, shared.getString("AdmobInterUnitId", ""), new AdRequest.Builder().build(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            interstitialAd = ad;
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // An interstitial shows once; onMainResume loads the next.
                                    interstitialAd = null;
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Cleared on failure as on dismissal, so onMainResume asks again on
                            // the next resume when the interstitial mode is admob.
                            interstitialAd = null;
                            Log.e(TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                        }
                    });
        } else
            createInter = true;
    }

    /**
     * Not gated on init, like MaxAd and MoPubAd. The callback receives load and failure events.
     */
    public void createRewarded(Callback callback) {
        // A second load replaces any unshown rewarded ad once it arrives; a failure clears the
        // field, so is_rewarded_video_loaded turns false.
        RewardedAd.load(activity, shared.getString("AdmobRewardedVideoUnitId", ""), new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        rewardedAd = ad;
                        callback.onAdLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        rewardedAd = null;
                        callback.onAdFailedToLoad();
                    }
                });
    }

    /**
     * Does nothing until a banner has been created; the change is posted to the UI thread, so this
     * may be called from any thread.
     */
    public void show_banner_ad(boolean show) {
        if (adView == null)
            return;
        activity.runOnUiThread(() -> showView(adView, show));
    }

    public void show_native_ad(boolean show) {
        if (nativeAdView == null)
            return;
        activity.runOnUiThread(() -> showView(nativeAdView, show));
    }

    /**
     * INVISIBLE keeps the space the ad takes, so hiding it does not shift the views around it; the
     * enabled state follows visibility.
     */
    private static void showView(View view, boolean show) {
        view.setEnabled(show);
        view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void show_interstitial_ad() {
        if (interstitialAd == null)
            return;
        activity.runOnUiThread(() -> {
            // Checked again because the field can be cleared between posting and running, by the
            // dismissal callback or a failed reload.
            if (interstitialAd != null) {
                interstitialAd.show(activity);
            } else {
                Log.d(TAG, "The interstitial ad wasn't ready yet.");
            }
        });
    }

    /**
     * The reward reaches the given callback. The ad shows once, so it is dropped when shown.
     */
    public void show_rewarded_video(Callback callback) {
        activity.runOnUiThread(() -> {
            if (rewardedAd != null) {
                // Taken into a local and cleared before show, so a second call while this ad is up
                // finds nothing and logs instead of showing it again.
                RewardedAd ad = rewardedAd;
                rewardedAd = null;
                // The listener fires only when the reward is earned, so the callback never
                // receives false from here.
                ad.show(activity, rewardItem -> callback.onRewarded(true));
            } else {
                Log.d(TAG, "The rewarded ad wasn't ready yet.");
            }
        });
    }

    public boolean is_interstitial_ad_loaded() {
        return interstitialAd != null;
    }

    public boolean is_rewarded_video_loaded() {
        return rewardedAd != null;
    }

    /**
     * Pairs with onMainResume; only the banner view is paused.
     */
    public void onMainPause() {
        if (adView != null)
            adView.pause();
    }

    /**
     * Loads a new interstitial when the stored mode is "admob" and the last one was shown.
     */
    public void onMainResume() {
        if (adView != null)
            adView.resume();
        // The null check stops a reload while an unshown interstitial is still held.
        if (shared.getString("ModeAdsInterstitial", "").equals("admob") && interstitialAd == null)
            createInterstitial();
    }

    /**
     * Releases the newest banner and the one held native ad.
     */
    public void onMainDestroy() {
        if (adView != null)
            adView.destroy();
        if (nativeAd != null)
            nativeAd.destroy();
    }

    /**
     * Receives the loaded AdView as a plain View; the failure form carries only the SDK's message
     * text.
     */
    public interface BannerAdCallback {
        void onBannerAdLoaded(View adView);

        void onBannerAdFailedToLoad(String errorMessage);
    }

    public interface NativeAdCallback {
        /** Called with the filled native ad view. */
        void onNativeAdLoaded(NativeAdView nativeAdView);

        void onNativeAdFailedToLoad(String errorMessage);
    }

    /**
     * Used by createRewarded and show_rewarded_video: the first two methods report loading, and
     * onRewarded reports the earned reward.
     */
    public interface Callback {
        void onAdLoaded();

        void onAdFailedToLoad();

        /** Called when the user earned the reward. */
        void onRewarded(Boolean rewarded);
    }
}
