/*
 * Splash screen that downloads a JSON config, saves it through Shared, and opens the next screen
 * once the download has succeeded and a four-second timer has run out. onCreate starts both the
 * download and the timer, and whichever finishes second calls open(). open() goes to AppsActivity
 * when any of three offer flags in Shared is true, and to StartActivity otherwise. A failed or
 * unreadable download, or being offline when the timer ends, shows the retry panel. Tapping retry
 * while connected hides the button and repeats the download.
 */
package com.renmeria.fullhelp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renmeria.fullhelp.App;
import com.renmeria.fullhelp.R;
import com.renmeria.fullhelp.utils.Shared;
import com.renmeria.fullhelp.utils.Utils;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    private static final String TAG = "SplashActivity";

    RelativeLayout relativeLayoutNoWifi;
    TextView btnTryAgain;
    /**
     * Both flags must be true before leaving. Both are set on the main thread: dataIsLoaded by the
     * network callback, timeIsFinish by what the timer thread posts there.
     */
    boolean dataIsLoaded = false, timeIsFinish = false;
    Shared shared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        relativeLayoutNoWifi = findViewById(R.id.layout_no_wifi);
        btnTryAgain = findViewById(R.id.btn_try_again);
        // Zero from getConnectionType is taken as offline here, in open() and in the error
        // handler, so a tap while offline does nothing. Hiding and disabling the button blocks a
        // second overlapping request, and showTryAgain restores it if this attempt fails.
        btnTryAgain.setOnClickListener(v -> {
            if (Utils.getConnectionType(SplashActivity.this) != 0) {
                btnTryAgain.setVisibility(View.GONE);
                btnTryAgain.setEnabled(false);
                loadAllData();
            }
        });

        // Created before loadAllData, since the success callback writes through it and open()
        // reads from it.
        shared = new Shared(this);

        loadAllData();

        Thread timer = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The splash stays at least four seconds even when the download finishes
                    // sooner, and the download can still arrive later and open the next screen
                    // then.
                    Thread.sleep(4000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Set in finally so that an interrupted sleep still ends the wait instead of
                    // leaving the splash stuck. Posted to the UI thread, where the download
                    // callback runs too, so only one of the two calls open() with both flags set.
                    runOnUiThread(() -> {
                        timeIsFinish = true;
                        open();
                    });
                }
            }
        });
        timer.start();
    }

    private void open() {
        // Called from the timer post and from the success callback. Without data and with a
        // connection nothing happens here: the download is pending or has failed, and if it later
        // succeeds, its callback calls open() itself because timeIsFinish is now true.
        if (dataIsLoaded) {
            Intent intent;

            // Each flag defaults to false, so if none was ever stored the user goes to
            // StartActivity. Any single true flag is enough for AppsActivity.
            boolean cpabuild = shared.getBoolean("CpaBuildOfferState", false);
            boolean ogads = shared.getBoolean("OfferOgAdsOfferState", false);
            boolean local = shared.getBoolean("LocalOfferState", false);

            if (cpabuild || ogads || local) {
                intent = new Intent(SplashActivity.this, AppsActivity.class);
            } else {
                intent = new Intent(SplashActivity.this, StartActivity.class);
                intent.putExtra("intent_rating", true);
            }
            safedk_SplashActivity_startActivity_4d541d92b2c5b650cff319bc49fc3f84(SplashActivity.this, intent);
            // Finishing removes the splash from the back stack, so Back on the next screen does
            // not return here and repeat the download.
            finish();
        } else if (Utils.getConnectionType(SplashActivity.this) == 0) {
            // open() runs on the UI thread, so the panel is shown directly.
            showTryAgain();
        }
    }

    /**
     * Fetches the JSON config and stores it all at once through Shared. A missing key or wrong
     * type anywhere aborts the whole parse with a JSONException, so nothing is saved,
     * dataIsLoaded stays false and the retry panel shows.
     */
    public void loadAllData() {
        // The app's one queue serves every retry, so no queue is left behind with this screen.
        RequestQueue queue = App.getInstance().getRequestQueue();
        // Volley runs the request off the main thread and delivers both listeners on the main
        // thread, which is why they can touch the flags and views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://drive.google.com/uc?export=download&id=CONFIG_FILE_ID",
                (response) -> {
                    try {
                        // A body that is not JSON, such as an error page, also ends in the
                        // JSONException branch and the retry panel.
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject jsonObjectConfig = jsonObject.getJSONObject("config");
                        String mode_ads_banner = jsonObjectConfig.getString("mode_ads_banner");
                        String mode_ads_interstitial = jsonObjectConfig.getString("mode_ads_interstitial");
                        String mode_ads_native = jsonObjectConfig.getString("mode_ads_native");
                        String mode_ads_rewarded = jsonObjectConfig.getString("mode_ads_rewarded");

                        JSONObject jsonObjectAdmob = jsonObjectConfig.getJSONObject("admob");
                        String admob_unit_id = jsonObjectAdmob.getString("admob_unit_id");
                        String admob_banner_id = jsonObjectAdmob.getString("admob_banner_id");
                        String admob_interstitial_id = jsonObjectAdmob.getString("admob_interstitial_id");
                        String admob_native_id = jsonObjectAdmob.getString("admob_native_id");
                        String admob_rewarded_id = jsonObjectAdmob.getString("admob_rewarded_id");

                        JSONObject jsonObjectMax = jsonObjectConfig.getJSONObject("max");
                        String max_banner_id = jsonObjectMax.getString("max_banner_id");
                        String max_interstitial_id = jsonObjectMax.getString("max_interstitial_id");
                        String max_native_id = jsonObjectMax.getString("max_native_id");
                        String max_rewarded_id = jsonObjectMax.getString("max_rewarded_id");

                        JSONObject jsonObjectMopub = jsonObjectConfig.getJSONObject("mopub");
                        String mopub_banner_id = jsonObjectMopub.getString("mopub_banner_id");
                        String mopub_interstitial_id = jsonObjectMopub.getString("mopub_interstitial_id");
                        String mopub_native_id = jsonObjectMopub.getString("mopub_native_id");
                        String mopub_rewarded_id = jsonObjectMopub.getString("mopub_rewarded_id");

                        JSONObject jsonObjectUpdate = jsonObjectConfig.getJSONObject("update");
                        boolean update_state = jsonObjectUpdate.getBoolean("update_state");
                        String update_title = jsonObjectUpdate.getString("update_title");
                        String update_msg = jsonObjectUpdate.getString("update_msg");
                        String update_action = jsonObjectUpdate.getString("update_action");
                        // The JSON key ends in closed while the variable does not, so a config
                        // written with the variable's name fails this lookup and the whole parse.
                        boolean enable_update_close = jsonObjectUpdate.getBoolean("enable_update_closed");

                        JSONObject jsonObjectCpaActivity = jsonObjectConfig.getJSONObject("cpa_activity");

                        JSONObject jsonObjectCpaBuild = jsonObjectCpaActivity.getJSONObject("cpabuild");
                        boolean cpabuild_offer_state = jsonObjectCpaBuild.getBoolean("cpabuild_offer_state");
                        String cpabuild_offer_user_id = jsonObjectCpaBuild.getString("cpabuild_offer_user_id");
                        String cpabuild_offer_api_key = jsonObjectCpaBuild.getString("cpabuild_offer_api_key");
                        String cpabuild_offer_type = jsonObjectCpaBuild.getString("cpabuild_offer_type");

                        JSONObject jsonObjectOgads = jsonObjectCpaActivity.getJSONObject("ogads");
                        boolean ogads_offer_state = jsonObjectOgads.getBoolean("ogads_offer_state");
                        String ogads_offer_user_id = jsonObjectOgads.getString("ogads_offer_user_id");
                        String ogads_offer_type = jsonObjectOgads.getString("ogads_offer_type");

                        JSONObject jsonObjectLocalOffer = jsonObjectCpaActivity.getJSONObject("local_offer");
                        boolean local_offer_state = jsonObjectLocalOffer.getBoolean("local_offer_state");

                        JSONObject jsonObjectBestsOffersActivity = jsonObjectConfig.getJSONObject("best_offers_activity");
                        boolean ogads_app_install_state = jsonObjectBestsOffersActivity.getBoolean("ogads_app_install_state");
                        // Same key name as under cpa_activity.local_offer, but read from
                        // best_offers_activity and passed to Shared as a separate value.
                        boolean best_local_offer_state = jsonObjectBestsOffersActivity.getBoolean("local_offer_state");

                        // Arguments are positional and mostly Strings, so a swapped pair still
                        // compiles; the order must match putSplashData's parameters exactly.
                        shared.putSplashData(
                                mode_ads_banner, mode_ads_interstitial, mode_ads_native, mode_ads_rewarded,
                                admob_unit_id, admob_banner_id, admob_interstitial_id, admob_native_id, admob_rewarded_id,
                                max_banner_id, max_interstitial_id, max_native_id, max_rewarded_id,
                                mopub_banner_id, mopub_interstitial_id, mopub_native_id, mopub_rewarded_id,
                                update_state, update_title, update_msg, update_action, enable_update_close,
                                cpabuild_offer_state, cpabuild_offer_user_id, cpabuild_offer_api_key, cpabuild_offer_type,
                                ogads_offer_state, ogads_offer_user_id, ogads_offer_type,
                                local_offer_state,
                                ogads_app_install_state, best_local_offer_state
                        );

                        Log.e(TAG, "Json parsing: " + admob_banner_id);
                        // Set only after the save, so open() never routes on data that was not
                        // stored. If the timer is still running, its post calls open(): a download
                        // done at 1.5 s leaves the screen at 4 s, while one done at 6 s leaves it
                        // at once.
                        dataIsLoaded = true;
                        if (timeIsFinish) {
                            open();
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "Json parsing error: " + e.getMessage());
                        // Shown even while the four-second wait runs. A later timer open() finds
                        // dataIsLoaded false and, if offline, shows the panel again.
                        showTryAgain();
                    }
                }, (error) -> {
            Log.e(TAG, "Volley error: " + error.getMessage());
            // Offline before the wait ends, the timer's open() shows the panel instead.
            if (timeIsFinish || Utils.getConnectionType(SplashActivity.this) != 0) {
                showTryAgain();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };

        // Caching is off so each retry fetches the config from the network instead of reusing a
        // stored response.
        stringRequest.setShouldCache(false);
        // Returns at once; the response comes back through the listeners above, possibly after the
        // timer has already finished.
        queue.add(stringRequest);
    }

    /**
     * Shows the panel with its retry button again after a failed or unreadable download, also when
     * a retry tap had hidden the button.
     */
    private void showTryAgain() {
        relativeLayoutNoWifi.setVisibility(View.VISIBLE);
        btnTryAgain.setVisibility(View.VISIBLE);
        btnTryAgain.setEnabled(true);
    }

    // Logs the call, then starts the activity unless the intent is null
    public static void safedk_SplashActivity_startActivity_4d541d92b2c5b650cff319bc49fc3f84(SplashActivity activity,
            Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/renmeria/fullhelp/activity/SplashActivity;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored without starting anything; open() always passes a new one.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
