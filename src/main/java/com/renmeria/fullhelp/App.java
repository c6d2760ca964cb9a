/*
 * Sets up process-wide state when Android creates the application. It publishes itself as a static
 * singleton, builds a Shared store, starts two chains of asynchronous lookups and then initializes
 * the ad network. The location chain asks one geolocation service and falls back to a second only
 * on a request error. Either success writes city, country, code, time zone and IP into Shared and
 * sets a completion flag, so later launches skip both requests. The notification chain initializes
 * OneSignal at once from an app ID cached in Shared, or first downloads a JSON config to obtain
 * and cache that ID.
 */
package com.renmeria.fullhelp;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AudienceNetworkAds;
import com.onesignal.OneSignal;
import com.renmeria.fullhelp.utils.CustomRequest;
import com.renmeria.fullhelp.utils.Shared;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class App extends Application {

    private static final String TAG = "App";

    /**
     * Stays null until the first getRequestQueue call creates it; after that, every request sent
     * through addToRequestQueue shares this one queue.
     */
    private RequestQueue mRequestQueue;

    /**
     * Assigned in onCreate, so getInstance returns null for any caller that runs before the
     * application object is created.
     */
    private static App mInstance;

    /**
     * Created in onCreate; the lookup methods and the OneSignal branch read and write through it,
     * so none of them may run before onCreate.
     */
    Shared shared;
    /**
     * Downloads the remote config on a new queue of its own rather than the shared one. On success
     * it reads config.one_signal_app_id; a non-empty value is cached in Shared before OneSignal is
     * initialized, so the next onCreate takes the direct branch. An empty ID, malformed JSON or a
     * request error leaves OneSignal uninitialized for this run, and the download is attempted
     * again on the next launch.
     */
    public void loadOneSignal() {
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest postRequest = new StringRequest(Request.Method.GET, Config.jsonDataUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            JSONObject config = jObj.getJSONObject("config");
                            String OneSignalAppId = config.getString("one_signal_app_id");
                            // getString throws JSONException when the key is absent, which lands
                            // in the catch; a present but empty value parses and only skips
                            // initialization.
                            if (!OneSignalAppId.isEmpty()) {
                                shared.putString(Config.OneSignalAppId, OneSignalAppId);
                                OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
                                OneSignal.initWithContext(App.this);
                                OneSignal.setAppId(shared.getString(Config.OneSignalAppId, ""));
                            }
                        } catch (JSONException e) {
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Supplies an empty parameter map, so no extra parameters are attached.
                Map<String, String> params = new HashMap<>();
                return params;
            }

        };
        // Turns off Volley's response cache for this request, so the config is read from the
        // network each time.
        postRequest.setShouldCache(false);
        queue.add(postRequest);
    }

    /**
     * Returns the instance stored by onCreate, or null before onCreate has run.
     */
    public static synchronized App getInstance() {
        return mInstance;
    }

    /**
     * Runs only while the completion flag in Shared is false. Success copies five fields into
     * Shared and sets the flag. A request error hands over to getDataCountry2. A missing key
     * throws into the catch with the flag still false, so the lookup repeats next launch, and any
     * fields written before the failing key stay stored. Example: on a first launch with this
     * service unreachable, the values from getDataCountry2 end up stored.
     */
    public void getDataCountry() {
        boolean completed = shared.getBoolean(Config.sharedDataCountryCompleted, false);
        if (!completed) {
            CustomRequest jsonObjectRequest = new CustomRequest(Request.Method.GET, "http://ip-api.com/json", null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject object) {
                            try {
                                shared.putString(Config.sharedCity, object.getString("city"));
                                shared.putString(Config.sharedCountry, object.getString("country"));
                                shared.putString(Config.sharedCountryCode, object.getString("countryCode"));
                                shared.putString(Config.sharedTimeZone, object.getString("timezone"));
                                shared.putString(Config.sharedIp, object.getString("query"));
                                // Set only after all five fields were read and written, so a true
                                // flag means each location key holds a value.
                                shared.putBoolean(Config.sharedDataCountryCompleted, true);
                                Log.e(TAG, "My Country Data: " + object.getString("country"));
                                Log.e(TAG, "My City Data: " + object.getString("city"));
                                Log.e(TAG, "My Timezone Data: " + object.getString("timezone"));
                                Log.e(TAG, "My CountryCode Data: " + object.getString("countryCode"));
                                Log.e(TAG, "My Ip Data: " + object.getString("query"));
                            } catch (JSONException e) {
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            getDataCountry2();
                        }
                    });
            // Goes through the singleton's lazily created shared queue, where the request is
            // tagged with TAG.
            getInstance().addToRequestQueue(jsonObjectRequest);
        }
    }

    /**
     * Fallback with the same flag guard and the same Shared keys, filled from a differently shaped
     * response: country_name, country_code2, ip and the nested time_zone.name. It has no further
     * fallback; on error the flag stays false and both services are tried again next launch.
     */
    public void getDataCountry2() {
        boolean completed = shared.getBoolean(Config.sharedDataCountryCompleted, false);
        if (!completed) {
            CustomRequest jsonObjectRequest = new CustomRequest(Request.Method.GET, "https://api.ipgeolocation.io/ipgeo?apiKey=YOUR_API_KEY", null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject object) {
                            try {

                                // This service nests the time zone inside a time_zone object,
                                // whereas the first one returns a flat timezone string.
                                JSONObject time_zone = object.getJSONObject("time_zone");

                                shared.putString(Config.sharedCity, object.getString("city"));
                                shared.putString(Config.sharedCountry, object.getString("country_name"));
                                shared.putString(Config.sharedCountryCode, object.getString("country_code2"));
                                shared.putString(Config.sharedTimeZone, time_zone.getString("name"));
                                shared.putString(Config.sharedIp, object.getString("ip"));
                                shared.putBoolean(Config.sharedDataCountryCompleted, true);
                                Log.e(TAG, "My Country Data: " + object.getString("country_name"));
                                Log.e(TAG, "My City Data: " + object.getString("city"));
                                Log.e(TAG, "My Timezone Data: " + time_zone.getString("name"));
                                Log.e(TAG, "My CountryCode Data: " + object.getString("country_code2"));
                                Log.e(TAG, "My Ip Data: " + object.getString("ip"));
                            } catch (JSONException e) {
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });
            getInstance().addToRequestQueue(jsonObjectRequest);
        }
    }

    /**
     * Builds the queue with the application context on first call, so later calls reuse the same
     * instance.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // A common tag lets RequestQueue.cancelAll(TAG) cancel every request sent this way as a
        // group.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs MultiDex before onCreate runs, so classes held in secondary dex files can be
        // loaded during startup.
        MultiDex.install(this);
    }


    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/renmeria/fullhelp/App;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);

        super.onCreate();

        // Must come before getDataCountry, which enqueues its request through getInstance().
        mInstance = this;

        // Created before either lookup chain starts, because both read the cached state from it
        // immediately.
        shared = new Shared(this);

        getDataCountry();

        // An empty cached ID means no config download has succeeded yet, so it is fetched.
        // Otherwise OneSignal starts from the cached value with no network round trip.
        if (shared.getString(Config.OneSignalAppId, "").isEmpty()) {
            loadOneSignal();
        } else {
            OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
            OneSignal.initWithContext(this);
            OneSignal.setAppId(shared.getString(Config.OneSignalAppId, ""));
        }

        AudienceNetworkAds.initialize(this);

    }


}
