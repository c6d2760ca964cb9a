/*
 * Waits in the background for the interstitial ad of the network named by the saved
 * "ModeAdsInterstitial" value, while a loading dialog that cannot be cancelled covers the screen.
 * It checks once a second, up to timeOut times, and returns true as soon as the chosen network
 * reports an ad as loaded. On the UI thread it then dismisses the dialog and passes the result to
 * the callback. An empty mode, "0", or a mode that never loads gives false.
 */
package com.renmeria.fullhelp.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;

import com.renmeria.fullhelp.R;
import com.renmeria.fullhelp.utils.Shared;

public class AdsManager extends AsyncTask<Boolean, Boolean, Boolean> {
    /**
     * The number of one-second polls, so 10 means a wait of about ten seconds at most.
     */
    int timeOut;
    Activity activity;
    AdmobAd admobAd;
    MaxAd maxAd;
    MoPubAd moPubAd;
    OffersSdk offersSdk;
    Shared shared;
    Dialog dialog;
    Callback cb;

    public AdsManager(Activity activity, int timeOut, AdmobAd adMob, MaxAd maxAd, MoPubAd moPubAd, OffersSdk offersSdk, Shared shared, AdsManager.Callback callback) {
        this.activity = activity;
        this.timeOut = timeOut;
        this.admobAd = adMob;
        this.maxAd = maxAd;
        this.moPubAd = moPubAd;
        this.offersSdk = offersSdk;
        this.shared = shared;
        this.cb = callback;
    }

    public interface Callback {
        void processData(Boolean b);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    @Override
    protected Boolean doInBackground(Boolean... booleans) {
        // With the empty default, polling is skipped and the result is false at once.
        String MODE = this.shared.getString("ModeAdsInterstitial", "");

        if (!MODE.isEmpty()) {
            for (int i = 0; i < timeOut; i++) {
                // The "0" mode returns false on the first pass, without waiting.
                if (MODE.equals("0")) return false;
                if (MODE.equals("admob") && admobAd.is_interstitial_ad_loaded()) return true;
                if (MODE.equals("max") && maxAd.is_interstitial_ad_loaded()) return true;
                if (MODE.equals("mopub") && moPubAd.is_interstitial_ad_loaded()) return true;
                // These four modes all share the same OffersSdk load check.
                if ((MODE.equals("cpa") || MODE.equals("cpabuild") || MODE.equals("ogads") || MODE.equals("local_offer")) && offersSdk.offerSdkAdIsLoaded())
                    return true;

                try {
                    // An interruption is only printed, and polling then carries on.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached when the mode is empty or when no check succeeded. An unrecognised mode waits
        // the full timeOut before landing here.
        return false;
    }

    @Override
    protected void onProgressUpdate(Boolean... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Boolean adLoaded) {
        super.onPostExecute(adLoaded);
        // The dialog is dismissed before the callback runs, so the callback can show an ad or move
        // on without it in the way.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        cb.processData(adLoaded);
    }
}
