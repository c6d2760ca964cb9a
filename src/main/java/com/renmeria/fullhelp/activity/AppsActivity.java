/*
 * Builds a three-column grid of offer entries gathered from up to three remote JSON feeds. Each
 * feed is fetched only when its on/off flag in Shared is set. onCreate creates the list and
 * adapter before any feed starts, because every response handler appends to the same mApps list
 * and refreshes mAdapter. The feeds load independently on the app-wide Volley queue, so their
 * entries appear in whatever order the responses arrive. Tapping an entry opens its link in a
 * browser, and a left swipe hands the collected list to StartActivity and closes this screen.
 */
package com.renmeria.fullhelp.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renmeria.fullhelp.App;
import com.renmeria.fullhelp.R;
import com.renmeria.fullhelp.adapter.AppsAdapter;
import com.renmeria.fullhelp.model.Apps;
import com.renmeria.fullhelp.utils.OnSwipeTouchListener;
import com.renmeria.fullhelp.utils.Shared;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives item taps through AppsAdapter's OnItemClickListener, which buildRecycleView registers.
 */
public class AppsActivity extends AppCompatActivity implements AppsAdapter.OnItemClickListener {
    private static final String TAG = "AppsActivity";
    private RecyclerView mRecyclerView;
    private AppsAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    ProgressBar progressBarLoading;
    /**
     * The adapter is given this same instance in buildRecycleView, and all three feed handlers add
     * to it, so replacing it later would detach the grid from new entries.
     */
    private ArrayList<Apps> mApps;
    private RequestQueue mRequestQueue;
    String offerUrlOne;
    String offerUrlTwo;
    /**
     * Holds the country code read in loadOffersJSONTwo; when it is empty, that feed is skipped.
     */
    String Country;
    Shared shared;
    private View view;
    /**
     * Query fragments: And supplies the & between parameters, and each other fragment ends in = so
     * its value can be appended right after it.
     */
    String UserId = "user_id=", ApiKey = "api_key=", And = "&", Device = "device=android", type = "ctype=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps);
        mRecyclerView = findViewById(R.id.recycler_apps);
        view = findViewById(R.id.view);
        progressBarLoading = findViewById(R.id.progress_loading);
        shared = new Shared(this);
        // Only a left swipe is overridden here, and it leaves the screen through skip.
        view.setOnTouchListener(new OnSwipeTouchListener(this) {
            @Override
            public void onSwipeLeft() {
                skip();
            }
        });
        // Must run before the loaders below, since their response handlers add to mApps and notify
        // mAdapter, both created here.
        buildRecycleView();

        // Each flag defaults to false, so a feed never switched on in Shared is not requested; any
        // combination of the three may run, and all of them fill the same list.
        if (shared.getBoolean("OfferOgAdsOfferState", false)) {
            loadOffersJSONTwo();
        }

        if (shared.getBoolean("CpaBuildOfferState", false)) {
            loadOffersJSON();
        }

        if (shared.getBoolean("LocalOfferState", false)) {
            loadJSON();
        }
    }

    private void buildRecycleView() {
        mRecyclerView.setHasFixedSize(true);
        // setHasFixedSize(true) above only means the RecyclerView's own size does not change with
        // the item count; it has no bearing on the column count.
        mLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mApps = new ArrayList<>();
        mAdapter = new AppsAdapter(AppsActivity.this, mApps, true);

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(AppsActivity.this);
    }

    /**
     * Opens StartActivity with intent_rating set and the entries loaded so far under appsData;
     * entries from feeds still in flight when this runs are not included.
     */
    private void skip() {
        Intent intent = new Intent(AppsActivity.this, StartActivity.class);
        intent.putExtra("intent_rating", true);

        Bundle bundle = new Bundle();
        bundle.putSerializable("appsData", mApps);
        intent.putExtras(bundle);
        safedk_AppsActivity_startActivity_a8895096bb500d0eae69192c7d931475(this, intent);
        // finish removes this screen from the back stack, so returning from StartActivity does not
        // land here again.
        finish();
    }

    private void loadOffersJSON() {
        // With user id 42 and key k, the query reads
        // ?&user_id=42&api_key=k&s1=App:<package>&s2=AppInRecycleView:AppsActivity, where the
        // leading & comes from And right after the ?; an empty stored value still adds its
        // parameter with no value.
        offerUrlOne = "https://cpabuild.com/public/offers/feed.php?" + And + UserId + shared.getString("CpaBuildOfferUserId", "")
                + And + ApiKey + shared.getString("CpaBuildOfferApiKey", "") + "&s1=App:" + getPackageName() + "&s2=AppInRecycleView:AppsActivity";

        // The feeds use the app's one request queue, so no queue is left behind with this screen.
        mRequestQueue = App.getInstance().getRequestQueue();
        StringRequest request = new StringRequest(Request.Method.GET, offerUrlOne, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // The body must be a top-level JSON array; any other shape throws
                    // JSONException before a single entry is added.
                    JSONArray jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonSM = jsonArray.getJSONObject(i);
                        int appId = jsonSM.getInt("id");
                        String appName = jsonSM.getString("name");
                        String appIcon = jsonSM.getString("network_icon");
                        String appUrl = jsonSM.getString("url");
                        String payout = jsonSM.getString("payout");
                        String appBody = jsonSM.getString("anchor");
                        // The value is read and discarded, so an entry without a conversion field
                        // still ends parsing with JSONException.
                        jsonSM.getString("conversion");
                        String category_id = jsonSM.getString("category_id");

                        // Keeps only entries whose category_id text equals the stored
                        // CpaBuildOfferType, which defaults to "1"; the comparison is exact string
                        // equality, so "01" does not match "1".
                        if (category_id.equals(shared.getString("CpaBuildOfferType", "1"))) {
                            // The "anchor" text becomes the displayed title, not "name"; a payout
                            // that is not numeric throws NumberFormatException, which ends the
                            // list at that entry like a missing field.
                            mApps.add(new Apps(appId, appBody, appIcon, appUrl, true, Double.parseDouble(payout), "0"));
                            mAdapter.notifyDataSetChanged();
                            Log.e(TAG, "Json appName: " + appName);
                        }
                        // Runs for every entry, matched or not, so the spinner hides as soon as
                        // the array has at least one element; an empty array leaves it visible.
                        progressBarLoading.setVisibility(View.GONE);
                    }
                } catch (final JSONException | NumberFormatException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Json parsing error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure hides the spinner even if another feed is still
                // loading.
                progressBarLoading.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Volley error: " + error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        // Caching is off, so each visit to this screen fetches the feed again.
        request.setShouldCache(false);
        mRequestQueue.add(request);
    }

    private void loadOffersJSONTwo() {
        // The stored country code gates this feed: with no code, no request is made.
        Country = shared.getString("shared_country_code", "");

        if (!Country.isEmpty()) {
            // For pub id 7, country US and type 1, the query is
            // ?affiliateid=7&country=US&device=android&ctype=1&aff_sub=App:<package>&aff_sub2=AppInRecycleView:AppsActivity.
            offerUrlTwo = "https://mobverify.com/api/v1/?affiliateid=" + shared.getString("OfferOgAdsOfferPubId", "")
                    + And + "country=" + Country + And + Device + And + type + shared.getString("OfferOgAdsOfferType", "1")
                    + "&aff_sub=App:" + getPackageName() + "&aff_sub2=AppInRecycleView:AppsActivity";
            Log.e(TAG, offerUrlTwo);
            RequestQueue requestQueue = App.getInstance().getRequestQueue();
            StringRequest request = new StringRequest(Request.Method.GET, offerUrlTwo, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Expects an object holding an offers array. Here name_short becomes the
                        // title, and there is no category filter, so every entry is shown.
                        JSONArray jsonArray = jsonObject.getJSONArray("offers");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonSM = jsonArray.getJSONObject(i);
                            int appId = jsonSM.getInt("offerid");
                            String appName = jsonSM.getString("name_short");
                            String appIcon = jsonSM.getString("picture");
                            String appUrl = jsonSM.getString("link");
                            String payout = jsonSM.getString("payout");
                            // These values are read only to require the fields; a missing
                            // description or adcopy ends parsing with JSONException.
                            jsonSM.getString("description");
                            jsonSM.getString("adcopy");
                            // This local variable shadows the type query-fragment field. The
                            // stored offer type goes on each entry as the last Apps argument,
                            // while the other two feeds pass "0" and "".
                            String type = shared.getString("OfferOgAdsOfferType", "1");

                            mApps.add(new Apps(appId, appName, appIcon, appUrl, true, Double.parseDouble(payout), type));
                            mAdapter.notifyDataSetChanged();

                            Log.e(TAG, "Json appName: " + appName);
                            progressBarLoading.setVisibility(View.GONE);
                        }

                    } catch (final JSONException | NumberFormatException e) {
                        Log.e(TAG, "Json parsing error: " + e.getMessage());
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "Json parsing error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBarLoading.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Volley error: " + error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    return params;
                }
            };
            request.setShouldCache(false);
            requestQueue.add(request);
        }
    }

    private void loadJSON() {
        RequestQueue requestQueue = App.getInstance().getRequestQueue();
        // Fetches one fixed document holding an apps array; no user, key or country parameters are
        // sent.
        StringRequest request = new StringRequest(Request.Method.GET, "https://drive.google.com/uc?export=download&id=FILE_ID_PLACEHOLDER", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("apps");

                    Log.e(TAG, jsonArray.toString());

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonSM = jsonArray.getJSONObject(i);
                        int appId = jsonSM.getInt("id");
                        String appName = jsonSM.getString("appName");
                        String appIcon = jsonSM.getString("appIcon");
                        String appUrl = jsonSM.getString("appUrl");
                        Boolean appState = jsonSM.getBoolean("appState");
                        String payout = jsonSM.getString("payout");
                        String appCountry = jsonSM.getString("appCountry");

                        // Entries with appState false are skipped entirely.
                        if (appState) {
                            // An appCountry of "all" shows the entry everywhere. Otherwise the
                            // stored code must appear as a substring, so appCountry "US,GB"
                            // matches code "GB". With no stored code, only "all" entries show.
                            if (appCountry.equals("all")) {
                                mApps.add(new Apps(appId, appName, appIcon, appUrl, true, Double.parseDouble(payout), ""));
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // Only show apps targeted at the user's country
                                String countryCode = shared.getString("shared_country_code", "");
                                if (!countryCode.isEmpty() && appCountry.contains(countryCode)) {
                                    mApps.add(new Apps(appId, appName, appIcon, appUrl, true, Double.parseDouble(payout), ""));
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        progressBarLoading.setVisibility(View.GONE);

                    }

                } catch (final JSONException | NumberFormatException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressBarLoading.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Volley error: " + error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    @Override
    public void onItemClick(int position, ArrayList<Apps> items) {
        // Reads the link from the tapped entry of the list the adapter passes back; an empty link
        // is silently ignored.
        String mUrl = items.get(position).getAppAction();
        Log.e(TAG, mUrl);
        if (!mUrl.isEmpty()) {
            openWebPage(mUrl);
        }
    }

    private void openWebPage(String url) {
        try {
            // isValidUrl rejects strings without a recognised scheme; such links are only logged,
            // and the user sees no message.
            if (!URLUtil.isValidUrl(url)) {
                Log.e(TAG, " This is not a valid link");
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                safedk_AppsActivity_startActivity_a8895096bb500d0eae69192c7d931475(this, intent);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " You don't have any browser to open web page", Toast.LENGTH_LONG).show();
        }
    }

    // Logs the call through SafeDK before starting the activity; ignores a null intent
    public static void safedk_AppsActivity_startActivity_a8895096bb500d0eae69192c7d931475(AppsActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/renmeria/fullhelp/activity/AppsActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
