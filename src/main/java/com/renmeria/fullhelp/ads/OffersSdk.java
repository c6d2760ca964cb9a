/*
 * Loads offers from one of four sources, keeps the seven highest payouts, and shows one of them at
 * random, either in an inflated native view or in a dialog interstitial. The dialog's close button
 * works only after a countdown ends. createNative and createInterstitial each build a GetOffers,
 * sort what it returns and append the top seven to appsArrayListNew; both methods write to that
 * one list, so offers loaded for one format can also be shown by the other. showInterstitialAd
 * picks from the list and reports through the callback stored by the latest createInterstitial, so
 * that call must come first. Clicking an offer reports through the caller's callback, then
 * openWebPage opens its link.
 */
package com.renmeria.fullhelp.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.renmeria.fullhelp.R;
import com.renmeria.fullhelp.model.Apps;
import com.renmeria.fullhelp.utils.Shared;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Random;

/**
 * One instance is bound to one Activity, which serves as the context for inflating, Glide loads,
 * the dialog and starting the browser. The view fields below always point at the views of the
 * latest dialog shown.
 */
public class OffersSdk {
   /**
    * appsArrayListNew is the pool that both ad formats pick from, and every successful load
    * appends to it. appsArrayListOld is handed to each GetOffers that is created. Only clearArray
    * replaces these two lists.
    */
   ArrayList<Apps> appsArrayListNew,appsArrayListOld;
   LottieAnimationView icClose;
   TextView timerClose;
   Button offerBtnAction;
   /**
    * Replaced on every showInterstitialAd, together with the view fields that follow. The timer
    * and button handlers reach them through these fields, so they always act on the latest dialog.
    */
   Dialog dialogInterstitial;
   TextView offerTitle;
    ImageView offerImage;
    RelativeLayout btnClose;
     // Set the countdown timer duration (in milliseconds)
    CountDownTimer mCountDownTimer;
    boolean mTimerRunning;
    /**
     * Countdown length in ms before the interstitial can be closed. mTimeLeftInMillis carries the
     * remaining time from one show to the next; a finished countdown leaves 0.
     */
    long START_TIME_IN_MILLIS = 5000;
    long mTimeLeftInMillis = START_TIME_IN_MILLIS;
    /**
     * Created once per instance and passed to every GetOffers.
     */
    Shared shared;
    Activity activity;
    /**
     * Holds the view from the latest createNative and stays null until the first call.
     * showNativeAd does nothing while it is null.
     */
    View nativeAdView;
    private static final String TAG = "OffersSdk";
    /**
     * Set on each createInterstitial, where the latest call wins. The dialog's click and close
     * handlers read this field, while each load result goes to the callback passed to its own
     * call.
     */
    InterstitialAdCallback interstitialAdCallback;
    /**
     * createInterstitial ends in either onInterstitialLoaded or onInterstitialFailedToLoad.
     * showInterstitialAd calls onInterstitialOpen when the dialog appears, onInterstitialClicked
     * before a link opens and onInterstitialClosed on dismissal. It calls
     * onInterstitialFailedToLoad if the pool is empty.
     */
    public interface InterstitialAdCallback {
        void onInterstitialLoaded();
        void onInterstitialFailedToLoad(String message);
        void onInterstitialOpen();
        void onInterstitialClicked();
        void onInterstitialClosed();
    }

    /**
     * After a load, onNativeLoaded receives the filled view, and onNativeFailedToLoad receives the
     * text of the network error. A load that leaves the pool empty fires neither callback.
     */
    public interface NativeAdCallback {
        void onNativeLoaded(View view);
        void onNativeFailedToLoad(String message);
        void onNativeClicked();
    }
    /**
     * The lists start out empty, so offerSdkAdIsLoaded returns false until a load adds offers.
     */
    public OffersSdk(Activity activity) {
        this.activity = activity;
        shared = new Shared(activity);
        clearArray();
    }
    /**
     * Loads only append, so without this call the pool grows by up to seven entries per load. For
     * example, two loads of ten offers each give fourteen entries, and an offer returned twice is
     * twice as likely to be picked.
     */
    public void clearArray() {
        //clear array
        appsArrayListNew = new ArrayList<>();
        appsArrayListOld = new ArrayList<>();
    }
    /**
     * type chooses the source: 1 getAllOffers, 2 getOffersCpaBuild, 3 getOffersOgAds, 4
     * getOffersLocal. Any other value requests nothing and fires no callback. The view is filled
     * only when the request answers, so the caller gets it through onNativeLoaded and not as a
     * return value.
     */
    public void createNative(int type, String sectionId, NativeAdCallback nativeAdCallback) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with no parent, so the caller decides where the view goes. Each call replaces
        // nativeAdView, which showNativeAd then controls, while its callback hands over the view
        // of its own call.
        View adView = inflater.inflate(R.layout.layout_native_offers, null);
        nativeAdView = adView;
        // These locals hide the fields of the same names, so a native load never touches the views
        // of the interstitial dialog.
        ImageView offerImage = nativeAdView.findViewById(R.id.native_icon_view);
        TextView offerTitle = nativeAdView.findViewById(R.id.native_ad_title);
        Button offerAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
        // A new GetOffers is created on each call, which lets separate requests run without
        // sharing one loader.
        GetOffers offers = new GetOffers(activity,appsArrayListOld,shared);
        if (type == 1) {
            offers.getAllOffers("NativeAd:", sectionId, new GetOffers.Callback() {
                @Override
                public void onOffersLoaded(ArrayList<Apps> apps) {
                    // Sorts the returned list in place by payout, highest first. For example,
                    // payouts 1.5, 3.0, 0.2 become 3.0, 1.5, 0.2.
                    Collections.sort(apps, new Comparator<Apps>() {
                        @Override
                        public int compare(Apps x, Apps y) {
                            return Double.compare(y.getAppPayout(), x.getAppPayout());
                        }
                    });
                    // Copies at most seven entries. A response of ten offers adds the seven
                    // highest payouts, and a response of three adds all three.
                    if (apps.size() > 7) {
                        for (int i = 0; i < 7; i++) {
                            int appId = apps.get(i).getAppId();
                            String appName = apps.get(i).getAppName();
                            String appIcon = apps.get(i).getAppIcon();
                            String appLink = apps.get(i).getAppAction();
                            boolean appState = apps.get(i).isAppState();
                            double appPayout = apps.get(i).getAppPayout();
                            // A new Apps is built from the six read values, with an empty string
                            // as the last argument, and appended to the shared pool.
                            appsArrayListNew.add(new Apps(appId, appName,appIcon, appLink, appState, appPayout, ""));

                        }
                    } else {
                        for (int i = 0; i < apps.size(); i++) {
                            int appId = apps.get(i).getAppId();
                            String appName = apps.get(i).getAppName();
                            String appIcon = apps.get(i).getAppIcon();
                            String appLink = apps.get(i).getAppAction();
                            boolean appState = apps.get(i).isAppState();
                            double appPayout = apps.get(i).getAppPayout();
                            appsArrayListNew.add(new Apps(appId, appName,appIcon, appLink, appState, appPayout, ""));
                        }
                    }
                    // Tests the whole pool, not just this response. An empty response therefore
                    // still fills the view if earlier loads left entries behind.
                    if (!(appsArrayListNew.isEmpty())) {
                        // nextInt(size) returns an index from 0 to size - 1. The offer is drawn
                        // once per load, so the view keeps showing it until the next createNative.
                        Apps data = appsArrayListNew.get(new Random().nextInt(appsArrayListNew.size()));
                        offerTitle.setText(data.getAppName());
                        Glide.with(activity).load(data.getAppIcon()).into(offerImage);
                        // The listener holds on to the chosen offer and to this call's callback.
                        offerAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                nativeAdCallback.onNativeClicked();
                                String appLink = data.getAppAction();
                                // An empty link opens nothing. A non-empty one is still checked in
                                // openWebPage before any browser starts.
                                if (!appLink.isEmpty()) {
                                    openWebPage(appLink);
                                }
                            }
                        });
                        nativeAdCallback.onNativeLoaded(adView);
                    }
                }
                @Override
                public void onOffersFailedToLoad(VolleyError error) {
                    // Only the text of the VolleyError reaches the caller.
                    String errorMessage = error.toString();
                    nativeAdCallback.onNativeFailedToLoad(errorMessage);
                }
            });
        } else if (type == 2) {
            // Same handling as type 1. This source takes the extra first argument "all" ahead of
            // the label and section id.
            offers.getOffersCpaBuild("all","NativeAd:", sectionId, new GetOffers.Callback() {
                @Override
                public void onOffersLoaded(ArrayList<Apps> apps) {
                    Collections.sort(apps, new Comparator<Apps>() {
                        @Override
                        public int compare(Apps x, Apps y) {
                            return Double.compare(y.getAppPayout(), x.getAppPayout());
                        }
                    });
                    if (apps.size() > 7) {
                        for (int i = 0; i < 7; i++) {
                            int appId = apps.get(i).getAppId();
                            String appName = apps.get(i).getAppName();
                            String appIcon = apps.get(i).getAppIcon();
                            String appLink = apps.get(i).getAppAction();
                            boolean appState = apps.get(i).isAppState();
                            double appPayout = apps.get(i).getAppPayout();
                            appsArrayListNew.add(new Apps(appId, appName,appIcon, appLink, appState, appPayout, ""));
                        }
                    } else {
                        for (int i = 0; i < apps.size(); i++) {
                            int appId = apps.get(i).getAppId();
                            String appName = apps.get(i).getAppName();
                            String appIcon = apps.get(i).getAppIcon();
                            String appLink = apps.get(i).getAppAction();
                            boolean appState = apps.get(i).isAppState();
                            double appPayout = apps.get(i).getAppPayout();
                            appsArrayListNew.add(new Apps(appId, appName,appIcon, appLink, appState, appPayout, ""));
                        }
                    }
                    if (!(appsArrayListNew.isEmpty())) {
                        Apps data = appsArrayListNew.get(new Random().nextInt(appsArrayListNew.size()));
                        offerTitle.setText(data.getAppName());
                        Glide.with(activity).load(data.getAppIcon()).into(offerImage);
                        offerAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                nativeAdCallback.onNativeClicked();
                                String appLink = data.getAppAction();
                                if (!appLink.isEmpty()) {
                                    openWebPage(appLink);
                                }
                            }
                        });
                        nativeAdCallback.onNativeLoaded(adView);
                    }
                }
                @Override
                public void onOffersFailedToLoad(VolleyError error) {
                    String errorMessage = error.toString();
                    nativeAdCallback.onNativeFailedToLoad(errorMessage);
                }
            });
        } else if (type == 3) {
            // Same handling as type 1, with the "all" argument as in type 2.
            offers.getOffersOgAds("all","NativeAd:", sectionId, new GetOffers.Callback() {
                @Override
                public void onOffersLoaded(ArrayList<Apps> apps) {
                    Collections.sort(apps, new Comparator<Apps>() {
                        @Override
                        public int compare(Apps x, Apps y) {
                            return Double.compare(y.getAppPayout(), x.getAppPayout());
                        }
                    });
                    if (apps.size() > 7) {
                        for (int i = 0; i < 7; i++) {
                            int appId = apps.get(i).getAppId();
                            String appName = apps.get(i).getAppName();
                            String appIcon = apps.get(i).getAppIcon();
                            String appLink = apps.get(i).getAppAction();
                            boolean appState = apps.get(i).isAppState();
                            double appPayout = apps.get(i).getAppPayout();
                            appsArrayListNew.add(new Apps(appId, appName,appIcon, appLink, appState, appPayout, ""));
                        }
                    } else {
                        for (int i = 0; i < apps.size(); i++) {
                            int appId = apps.get(i).getAppId();
                            String appName = apps.get(i).getAppName();
                            String appIcon = apps.get(i).getAppIcon();
                            String appLink = apps.get(i).getAppAction();
                            boolean appState = apps.get(i).isAppState();
                            double appPayout = apps.get(i).getAppPayout();
                            appsArrayListNew.add(new Apps(appId, appName,appIcon, appLink, appState, appPayout, ""));
                        }
                    }
                    if (!(appsArrayListNew.isEmpty())) {
                        Apps data = appsArrayListNew.get(new Random().nextInt(appsArrayListNew.size()));
                        offerTitle.setText(data.getAppName());
                        Glide.with(activity).load(data.getAppIcon()).into(offerImage);
                        offerAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                nativeAdCallback.onNativeClicked();
                                String appLink = data.getAppAction();
                                if (!appLink.isEmpty()) {
                                    openWebPage(appLink);
                                }
                            }
                        });
                        nativeAdCallback.onNativeLoaded(adView);
                    }
                }
                @Override
                public void onOffersFailedToLoad(VolleyError error) {
                    String errorMessage = error.toString();
                    nativeAdCallback.onNativeFailedToLoad(errorMessage);
                }
            });
        } else if (type == 4) {
            // The local source takes no label or section id. Its result is handled just like the
            // network sources.
            offers.getOffersLocal( new GetOffers.Callback() {
                @Override
                public void onOffersLoaded(ArrayList<Apps> apps) {
                    Collections.sort(apps, new Comparator<Apps>() {
                        @Override
                        public int compare(Apps x, Apps y) {
                            return Double.compare(y.getAppPayout(), x.getAppPayout());
                        }
                    });
                    if (apps.size() > 7) {
                        for (int i = 0; i < 7; i++) {
                            int appId = apps.get(i).getAppId();
                            String appName = apps.get(i).getAppName();
                            String appIcon = apps.get(i).getAppIcon();
                            String appLink = apps.get(i).getAppAction();
                            boolean appState = apps.get(i).isAppState();
                            double appPayout = apps.get(i).getAppPayout();
                            appsArrayListNew.add(new Apps(appId, appName,appIcon, appLink, appState, appPayout, ""));
                        }
                    } else {
                        for (int i = 0; i < apps.size(); i++) {
                            int appId = apps.get(i).getAppId();
                            String appName = apps.get(i).getAppName();
                            String appIcon = apps.get(i).getAppIcon();
                            String appLink = apps.get(i).getAppAction();
                            boolean appState = apps.get(i).isAppState();
                            double appPayout = apps.get(i).getAppPayout();
                            appsArrayListNew.add(new Apps(appId, appName,appIcon, appLink, appState, appPayout, ""));
                        }
                    }
                    if (!(appsArrayListNew.isEmpty())) {
                        Apps data = appsArrayListNew.get(new Random().nextInt(appsArrayListNew.size()));
                        offerTitle.setText(data.getAppName());
                        Glide.with(activity).load(data.getAppIcon()).into(offerImage);
                        offerAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                nativeAdCallback.onNativeClicked();
                                String appLink = data.getAppAction();
                                if (!appLink.isEmpty()) {
                                    openWebPage(appLink);
                                }
                            }
                        });
                        nativeAdCallback.onNativeLoaded(adView);
                    }
                }
                @Override
                public void onOffersFailedToLoad(VolleyError error) {
                    String errorMessage = error.toString();
                    nativeAdCallback.onNativeFailedToLoad(errorMessage);
                }
            });
        }

    }
    /**
     * Acts only on the view from the latest createNative, so a view from an earlier call keeps its
     * state. GONE also frees the view's layout space, and setEnabled changes only the root view,
     * not its children.
     */
    public void showNativeAd(boolean bool) {
        if (nativeAdView == null) {
            return;
        }
        if(bool) {
            nativeAdView.setVisibility(View.VISIBLE);
            nativeAdView.setEnabled(true);
        } else {
            nativeAdView.setVisibility(View.GONE);
            nativeAdView.setEnabled(false);
        }

    }
    /**
     * Only loads offers into the pool, and shows nothing itself. type selects the same sources as
     * in createNative. Any other value still stores the callback, but requests nothing and reports
     * nothing.
     */
    public void createInterstitial(int type, String sectionId, InterstitialAdCallback interstitialAdCallback) {
        // Stored before the request, so showInterstitialAd can report through it even when the
        // load fails.
        this.interstitialAdCallback = interstitialAdCallback;
         GetOffers offers = new GetOffers(activity,appsArrayListOld,shared);
        if (type == 1) {
            // Passes the label "InterstitialAd:" where createNative passes "NativeAd:". Apart from
            // that, the request matches the native one.
            offers.getAllOffers("InterstitialAd:", sectionId, new GetOffers.Callback() {
                @Override
                public void onOffersLoaded(ArrayList<Apps> apps) {
                    Collections.sort(apps, new Comparator<Apps>() {
                        @Override
                        public int compare(Apps x, Apps y) {
                            return Double.compare(y.getAppPayout(), x.getAppPayout());
                        }
                    });
                    // Same top-seven cut as in createNative, and it appends to the same pool that
                    // native loads use.
                    if (apps.size() > 7) {
                        for (int i = 0; i < 7; i++) {
                            int appId = apps.get(i).getAppId();
                            String appName = apps.get(i).getAppName();
                            String appIcon = apps.get(i).getAppIcon();
                            String appLink = apps.get(i).getAppAction();
                            boolean appState = apps.get(i).isAppState();
                            double appPayout = apps.get(i).getAppPayout();
                            appsArrayListNew.add(new Apps(appId, appName,appIcon, appLink, appState, appPayout, ""));
                        }
                    } else {
                        for (int i = 0; i < apps.size(); i++) {
                            int appId = apps.get(i).getAppId();
                            String appName = apps.get(i).getAppName();
                            String appIcon = apps.get(i).getAppIcon();
                            String appLink = apps.get(i).getAppAction();
                            boolean appState = apps.get(i).isAppState();
                            double appPayout = apps.get(i).getAppPayout();
                            appsArrayListNew.add(new Apps(appId, appName,appIcon, appLink, appState, appPayout, ""));
                        }
                    }
                    // Loaded is reported whenever the pool holds anything. For example, if an
                    // earlier native load added three offers and this response is empty, the
                    // result is still onInterstitialLoaded.
                    if (!(appsArrayListNew.isEmpty())) {
                        interstitialAdCallback.onInterstitialLoaded();
                    } else {
                        // This message is used when the response adds nothing and the pool was
                        // empty before.
                        interstitialAdCallback.onInterstitialFailedToLoad("array list data is empty");
                    }
                }

                @Override
                public void onOffersFailedToLoad(VolleyError error) {
                    String errorMessage = error.toString();
                    // The callback gets the error text, and the pool is left unchanged.
                    interstitialAdCallback.onInterstitialFailedToLoad(errorMessage);
                }
            });
        } else if (type == 2) {
            // Type 2 source. The pool and callback handling match type 1.
            offers.getOffersCpaBuild("all","InterstitialAd:", sectionId, new GetOffers.Callback() {
                @Override
                public void onOffersLoaded(ArrayList<Apps> apps) {
                    Collections.sort(apps, new Comparator<Apps>() {
                        @Override
                        public int compare(Apps x, Apps y) {
                            return Double.compare(y.getAppPayout(), x.getAppPayout());
                        }
                    });
                    if (apps.size() > 7) {
                        for (int i = 0; i < 7; i++) {
                            int appId = apps.get(i).getAppId();
                            String appName = apps.get(i).getAppName();
                            String appIcon = apps.get(i).getAppIcon();
                            String appLink = apps.get(i).getAppAction();
                            boolean appState = apps.get(i).isAppState();
                            double appPayout = apps.get(i).getAppPayout();
                            appsArrayListNew.add(new Apps(appId, appName,appIcon, appLink, appState, appPayout, ""));
                        }
                    } else {
                        for (int i = 0; i < apps.size(); i++) {
                            int appId = apps.get(i).getAppId();
                            String appName = apps.get(i).getAppName();
                            String appIcon = apps.get(i).getAppIcon();
                            String appLink = apps.get(i).getAppAction();
                            boolean appState = apps.get(i).isAppState();
                            double appPayout = apps.get(i).getAppPayout();
                            appsArrayListNew.add(new Apps(appId, appName,appIcon, appLink, appState, appPayout, ""));
                        }
                    }
                    if (!(appsArrayListNew.isEmpty())) {
                        interstitialAdCallback.onInterstitialLoaded();
                    } else {
                        interstitialAdCallback.onInterstitialFailedToLoad("array list data is empty");
                    }
                }

                @Override
                public void onOffersFailedToLoad(VolleyError error) {
                    String errorMessage = error.toString();
                    interstitialAdCallback.onInterstitialFailedToLoad(errorMessage);
                }
            });
        } else if (type == 3) {
            // Type 3 source. The pool and callback handling match type 1.
            offers.getOffersOgAds("all","InterstitialAd:", sectionId, new GetOffers.Callback() {
                @Override
                public void onOffersLoaded(ArrayList<Apps> apps) {
                    Collections.sort(apps, new Comparator<Apps>() {
                        @Override
                        public int compare(Apps x, Apps y) {
                            return Double.compare(y.getAppPayout(), x.getAppPayout());
                        }
                    });
                    if (apps.size() > 7) {
                        for (int i = 0; i < 7; i++) {
                            int appId = apps.get(i).getAppId();
                            String appName = apps.get(i).getAppName();
                            String appIcon = apps.get(i).getAppIcon();
                            String appLink = apps.get(i).getAppAction();
                            boolean appState = apps.get(i).isAppState();
                            double appPayout = apps.get(i).getAppPayout();
                            appsArrayListNew.add(new Apps(appId, appName,appIcon, appLink, appState, appPayout, ""));
                        }
                    } else {
                        for (int i = 0; i < apps.size(); i++) {
                            int appId = apps.get(i).getAppId();
                            String appName = apps.get(i).getAppName();
                            String appIcon = apps.get(i).getAppIcon();
                            String appLink = apps.get(i).getAppAction();
                            boolean appState = apps.get(i).isAppState();
                            double appPayout = apps.get(i).getAppPayout();
                            appsArrayListNew.add(new Apps(appId, appName,appIcon, appLink, appState, appPayout, ""));
                        }
                    }
                    if (!(appsArrayListNew.isEmpty())) {
                        interstitialAdCallback.onInterstitialLoaded();
                    } else {
                        interstitialAdCallback.onInterstitialFailedToLoad("array list data is empty");
                    }
                }

                @Override
                public void onOffersFailedToLoad(VolleyError error) {
                    String errorMessage = error.toString();
                    interstitialAdCallback.onInterstitialFailedToLoad(errorMessage);
                }
            });
        } else if (type == 4) {
            // Type 4 source, which reads offers without a label or section id.
            offers.getOffersLocal(new GetOffers.Callback() {
                @Override
                public void onOffersLoaded(ArrayList<Apps> apps) {
                    Collections.sort(apps, new Comparator<Apps>() {
                        @Override
                        public int compare(Apps x, Apps y) {
                            return Double.compare(y.getAppPayout(), x.getAppPayout());
                        }
                    });
                    if (apps.size() > 7) {
                        for (int i = 0; i < 7; i++) {
                            int appId = apps.get(i).getAppId();
                            String appName = apps.get(i).getAppName();
                            String appIcon = apps.get(i).getAppIcon();
                            String appLink = apps.get(i).getAppAction();
                            boolean appState = apps.get(i).isAppState();
                            double appPayout = apps.get(i).getAppPayout();
                            appsArrayListNew.add(new Apps(appId, appName,appIcon, appLink, appState, appPayout, ""));
                        }
                    } else {
                        for (int i = 0; i < apps.size(); i++) {
                            int appId = apps.get(i).getAppId();
                            String appName = apps.get(i).getAppName();
                            String appIcon = apps.get(i).getAppIcon();
                            String appLink = apps.get(i).getAppAction();
                            boolean appState = apps.get(i).isAppState();
                            double appPayout = apps.get(i).getAppPayout();
                            appsArrayListNew.add(new Apps(appId, appName,appIcon, appLink, appState, appPayout, ""));
                        }
                    }
                    if (!(appsArrayListNew.isEmpty())) {
                        interstitialAdCallback.onInterstitialLoaded();
                    } else {
                        interstitialAdCallback.onInterstitialFailedToLoad("array list data is empty");
                    }
                }
                @Override
                public void onOffersFailedToLoad(VolleyError error) {
                    String errorMessage = error.toString();
                    interstitialAdCallback.onInterstitialFailedToLoad(errorMessage);
                }
            });
        }

    }
    /**
     * Builds a fresh dialog on every call, so two calls in a row create two separate dialogs. The
     * view fields then point at the newest one.
     */
    public void showInterstitialAd() {
        if (dialogInterstitial!=null){
            dialogInterstitial=null;
        }
        dialogInterstitial = new Dialog(activity);
        // Not cancelable, so neither the back key nor a touch outside closes the dialog. Only
        // btnClose closes it, once the timer enables it.
        dialogInterstitial.setCancelable(false);
        dialogInterstitial.setContentView(R.layout.dialog_interstitial_ad);
        // The transparent window background lets the layout's own shape show, without the default
        // dialog frame.
        dialogInterstitial.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btnClose = dialogInterstitial.findViewById(R.id.btn_close);
        icClose = dialogInterstitial.findViewById(R.id.ic_close);
        timerClose = dialogInterstitial.findViewById(R.id.text_timer);
        offerImage = dialogInterstitial.findViewById(R.id.offer_icon);
        offerTitle = dialogInterstitial.findViewById(R.id.offer_title);
        offerBtnAction = dialogInterstitial.findViewById(R.id.offer_btn_action);
        // The close control stays disabled and its icon hidden until the timer's onFinish enables
        // and shows them.
        btnClose.setEnabled(false);
        icClose.setVisibility(View.GONE);
        // Closing goes through the callback stored by the latest createInterstitial.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogInterstitial.dismiss();
                interstitialAdCallback.onInterstitialClosed();
            }
        });
        if (!dialogInterstitial.isShowing()) {
            // With an empty pool, no dialog appears and the failure callback fires instead.
            if (!(appsArrayListNew.isEmpty() )) {
                // A new random offer is picked on each show. Showing does not remove it from the
                // pool, so the same offer can come up again.
                Apps data = appsArrayListNew.get(new Random().nextInt(appsArrayListNew.size()));
                offerTitle.setText(data.getAppName());
                Glide.with(activity).load(data.getAppIcon()).into(offerImage);
                offerBtnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        interstitialAdCallback.onInterstitialClicked();
                        String appLink = data.getAppAction();
                        if (!appLink.isEmpty()) {
                            openWebPage(appLink);
                        }
                    }
                });
                // The dialog is shown first and then reported as open, so the callback runs while
                // it is on screen.
                dialogInterstitial.show();
                interstitialAdCallback.onInterstitialOpen();
                // Resets to the full length when the remaining whole seconds are a multiple of 60.
                // After a finished countdown, mTimeLeftInMillis is 0, 0 % 60 is 0, and the timer
                // resets to 5000. On the first show the value is 5000, 5 % 60 is 5, and it runs as
                // is.
                if ((int) (mTimeLeftInMillis / 1000) % 60 == 0) {
                    resetTimer();
                }
                // Starts counting from mTimeLeftInMillis, whether or not the line above reset it.
                startTimer();
            } else {
                interstitialAdCallback.onInterstitialFailedToLoad("array list data is empty");
            }
        }

    }
    /**
     * Returns true once any load has added an offer, whatever the format. It stays true after
     * showing, because showing removes nothing; only clearArray makes it false again.
     */
    public boolean offerSdkAdIsLoaded() {
        if(appsArrayListNew !=null) {
            return !appsArrayListNew.isEmpty();
        }
        return false;
    }
    /**
     * Starts a countdown from the remaining time, not from START_TIME_IN_MILLIS, and ticks every
     * 1000 ms. Each tick updates the shown seconds, and the end enables the close control.
     */
    private void startTimer() {
        mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Stores the remaining time, so cancelling mid-count keeps it for a later
                // startTimer.
                mTimeLeftInMillis = millisUntilFinished;
                updateCountDownText();
            }
            @Override
            public void onFinish() {
                // The last tick may have stored a second or more; nothing is left now, so the next
                // show starts from the full time.
                mTimeLeftInMillis = 0;
                mTimerRunning = false;
                // The number is replaced by the animated close icon, and the button only now
                // accepts clicks.
                timerClose.setVisibility(View.GONE);
                icClose.setVisibility(View.VISIBLE);
                icClose.playAnimation();
                btnClose.setEnabled(true);
            }
        }.start();
        // Set right after start(), and cleared by onFinish and by pauseTimer.
        mTimerRunning = true;
    }
    /**
     * Calls cancel on mCountDownTimer, so startTimer must have run first. The last ticked time
     * stays in mTimeLeftInMillis, so the next startTimer resumes from it.
     */
    private void pauseTimer() {
        mCountDownTimer.cancel();
        mTimerRunning = false;
    }
    /**
     * Puts back the full length and shows it right away, before the first tick.
     */
    private void resetTimer() {
        mTimeLeftInMillis = START_TIME_IN_MILLIS;
        updateCountDownText();
    }
    /**
     * Shows only the seconds part. For example, 4980 ms becomes 4980 / 1000 = 4 and 4 % 60 = 4, so
     * the text is " 4".
     */
    private void updateCountDownText() {
        int minutes = (int) (mTimeLeftInMillis / 1000) / 60;
        int seconds = (int) (mTimeLeftInMillis / 1000) % 60;
        // The width of 2 pads single digits with a leading space, so the text stays the same width
        // from 5 down to 1.
        String timeLeftFormatted = String.format(Locale.getDefault(), "%2d", seconds);
        timerClose.setText(timeLeftFormatted);
    }
    /**
     * Opens the link in whatever app handles ACTION_VIEW. A link that fails URLUtil.isValidUrl is
     * only logged, and the user sees nothing.
     */
    private void openWebPage(String url) {
        try {
            if (URLUtil.isValidUrl(url)) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(url));
                // Goes through the helper below, which logs the call before it starts the
                // activity.
                safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, browserIntent);
            } else {
                Log.e(TAG, " This is not a valid link");
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, " You don't have any browser to open web page", Toast.LENGTH_LONG).show();
        }
    }
    // Logs the call, then starts the activity unless the intent is null
    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
