/*
 * Fetches offer lists from up to three remote sources through Volley and appends them as Apps
 * entries to the list given at construction, reporting through the nested Callback. One source is
 * a feed that answers with a top-level JSON array filtered by category. Another is a country-based
 * feed whose object holds an "offers" array, kept whole. The third is a fixed list whose "apps"
 * array is filtered by an enabled flag and by country. Query values and filters come from the
 * Shared store, and the stored country code decides whether the country feed is asked at all.
 * Methods that start two or three requests use instance boolean flags so that onOffersLoaded fires
 * once, after the last request has ended, and then reset them.
 */
package com.renmeria.fullhelp.ads;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renmeria.fullhelp.App;
import com.renmeria.fullhelp.Config;
import com.renmeria.fullhelp.model.Apps;
import com.renmeria.fullhelp.utils.Shared;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetOffers {

    private static final String TAG = "GetOffers";
    /**
     * Output list shared by every method. Results are appended and never cleared here, so each
     * call adds to whatever earlier calls left, and this same list object is what onOffersLoaded
     * receives.
     */
    ArrayList<Apps> mApps;
    /**
     * Key-value store read for feed credentials, offer types and the country code; every lookup in
     * this class passes an explicit default.
     */
    Shared shared;
    Context context;

    public GetOffers(Context context, ArrayList<Apps> apps, Shared shared) {
        this.context = context;
        this.mApps = apps;
        this.shared = shared;
    }

    /**
     * Country code last read from the store. getOffersOgAds, getAppInstallOffers and getAllOffers
     * overwrite it at the start of each call. The fixed-list handlers of getAppInstallOffers read
     * this field when their response arrives, so a later call on the same instance that rewrites
     * it changes what a pending handler compares.
     */
    String Country;
    /**
     * Last built URLs for the array feed and the country feed, rebuilt on each call before the
     * request is created; each request holds the string it was given.
     */
    String offerUrlOne, offerUrlTwo;
    /**
     * Query fragments joined into the URLs. Each key ends in '=' so its value is appended straight
     * after, and And supplies the '&' between pairs, e.g. And + UserId + "42" gives "&user_id=42".
     */
    String UserId = "user_id=", ApiKey = "api_key=", And = "&", Device = "device=android", type = "ctype=";


    /**
     * Completion gates for the three requests of getAllOffers, one per source. Each handler sets
     * its own flag on success, parse failure or network error, and whichever sets the last one
     * delivers the list and resets all three to false. As instance fields they are shared by
     * overlapping calls on one instance.
     */
    boolean isFinish1 = false;
    boolean isFinish2 = false;
    boolean isFinish3 = false;

    /**
     * Two-way gate for mode 3 of getAppInstallOffers: the first flag belongs to the country feed,
     * the second to the fixed list.
     */
    boolean isTwoFinish1 = false;
    boolean isTwoFinish2 = false;


    /**
     * Requests the array feed once and keeps only entries whose category_id equals MyType, or
     * every entry when MyType is "all". On success onOffersLoaded gets the whole list; on a
     * network error or a parse failure onOffersFailedToLoad is called instead, and entries
     * appended before a failure stay in the list.
     */
    public void getOffersCpaBuild(final String MyType, final String sub1, final String sub2, Callback callback) {
        // sub1 and sub2 are joined with no separator into the s2 value, e.g. "ab" and "cd" give
        // "s2=abcd", while s1 carries "App:" plus the package name. The credentials default to
        // empty strings, which leaves their query values empty.
        offerUrlOne = "https://cpabuild.com/public/offers/feed.php?" + And + UserId + shared.getString("CpaBuildOfferUserId", "") + And + ApiKey + shared.getString("CpaBuildOfferApiKey", "") + "&s1=App:" + context.getPackageName() + "&s2=" + sub1 + sub2;
        // Every call uses the app's one request queue, so no queue is left behind per call.
        RequestQueue requestQueue = App.getInstance().getRequestQueue();
        // GET request with both listeners given as lambdas; Volley delivers to at most one of them
        // per request.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                offerUrlOne,
                response -> {


                    try {
                        // The response must be a top-level JSON array; any other shape throws
                        // JSONException here and nothing is appended.
                        JSONArray jsonArray = new JSONArray(response);

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Every key read in this block is required: a missing one throws
                            // JSONException and stops the loop at that entry. getString also
                            // returns a number as its text, so a numeric category_id of 3 compares
                            // equal to the string "3".
                            int offerId = jsonObject.getInt("id");
                            String offerName = jsonObject.getString("name");
                            String icon = jsonObject.getString("network_icon");
                            String link = jsonObject.getString("url");
                            String revenue = jsonObject.getString("payout");
                            String offerType = jsonObject.getString("anchor");
                            String offerCountry = jsonObject.getString("conversion");
                            String id = jsonObject.getString("category_id");

                            // The category match is tested first, so with MyType "all" an entry
                            // whose category_id is itself "all" takes this branch and is tagged
                            // "0". The Apps entry takes the anchor text as its second argument,
                            // not the name, and the payout parsed as a double.
                            if (id.equals(MyType)) {
                                // Double.parseDouble throws NumberFormatException on a non-numeric
                                // payout, which is caught below like a JSONException.
                                Apps apps = new Apps(offerId, offerType, icon, link, true, Double.parseDouble(revenue), "0");
                                mApps.add(apps);
                                Log.e(TAG, "Json appName: " + offerName);
                            } else if (MyType.equals("all")) {
                                Apps apps = new Apps(offerId, offerType, icon, link, true, Double.parseDouble(revenue), "all");
                                mApps.add(apps);
                            }
                        }

                        // Called once after the whole array is read, with the shared list, which
                        // may also hold entries from earlier calls.
                        callback.onOffersLoaded(mApps);

                    } catch (JSONException | NumberFormatException e) {
                        Log.e(TAG, "Json parsing error: " + e.getMessage());
                        // Wraps the parse exception in Volley's ParseError so both failure paths
                        // hand the callback a VolleyError.
                        callback.onOffersFailedToLoad(new ParseError(e));
                    }

                },
                error -> callback.onOffersFailedToLoad(error)) {
            // Returns an empty map; every value this request sends is already in its URL.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                return params;
            }
        };
        // Caching is off, so each call fetches the feed afresh instead of reusing a stored
        // response.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Requests the country feed once and keeps every entry of its "offers" array with no
     * filtering. With no stored country code it returns without queuing anything, and neither
     * callback method is called.
     */
    public void getOffersOgAds(final String MyType, final String sub1, final String sub2, Callback callback) {
        Country = shared.getString("shared_country_code", "");

        if (!Country.isEmpty()) {

            // For "all" the ctype pair is left out of the query, so the feed is not narrowed by
            // type.
            if (MyType.equals("all")) {
                offerUrlTwo = "https://mobverify.com/api/v1/?affiliateid=" + shared.getString("OfferOgAdsOfferPubId", "") + And + "country=" + Country + And + Device + "&aff_sub=App:" + context.getPackageName() + "&aff_sub2=" + sub1 + sub2;
            } else {
                // A typed request adds "&ctype=" plus MyType before the aff_sub pair, e.g. "2"
                // adds "&ctype=2"; aff_sub2 joins sub1 and sub2 with no separator.
                offerUrlTwo = "https://mobverify.com/api/v1/?affiliateid=" + shared.getString("OfferOgAdsOfferPubId", "") + And + "country=" + Country + And + Device + And + type + MyType + "&aff_sub=App:" + context.getPackageName() + "&aff_sub2=" + sub1 + sub2;
            }

            Log.e(TAG, offerUrlTwo);

            RequestQueue requestQueue = App.getInstance().getRequestQueue();
            StringRequest stringRequest = new StringRequest(Request.Method.GET,
                    offerUrlTwo,
                    response -> {



                        try {
                            // The response must be an object holding an "offers" array; a
                            // different shape throws JSONException and goes to the catch.
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray userArray = jsonObject.getJSONArray("offers");
                            for (int i = 0; i < userArray.length(); i++) {
                                JSONObject userDetail = userArray.getJSONObject(i);

                                // All keys read here, including name_short, description and
                                // adcopy, must be present in every entry or parsing stops at that
                                // entry.
                                int offerId = userDetail.getInt("offerid");
                                String offerName = userDetail.getString("name_short");
                                String icon = userDetail.getString("picture");
                                String link = userDetail.getString("link");
                                String revenue = userDetail.getString("payout");
                                String offerType = userDetail.getString("description");
                                String offerCountry = userDetail.getString("adcopy");

                                    // Each entry's tag comes from the stored OfferOgAdsOfferType,
                                    // default "1", not from MyType, so entries from an "all"
                                    // request get the same tag as typed ones.
                                    String id = shared.getString("OfferOgAdsOfferType", "1");

                                    Apps apps = new Apps(offerId, offerName, icon, link, true, Double.parseDouble(revenue), id);
                                    mApps.add(apps);
                                    Log.e(TAG, "Json appName: " + offerName);

                            }
                            // Reached only when every entry parsed; an empty "offers" array still
                            // calls onOffersLoaded with the list unchanged.
                            callback.onOffersLoaded(mApps);
                        } catch (JSONException | NumberFormatException e) {
                            Log.e(TAG, "Json parsing error: " + e.getMessage());
                            callback.onOffersFailedToLoad(new ParseError(e));
                        }
                    },
                    error -> callback.onOffersFailedToLoad(error)) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    return params;
                }
            };
            stringRequest.setShouldCache(false);
            requestQueue.add(stringRequest);
        }
    }



    /**
     * Fetches the fixed app list once and keeps entries that are enabled and either marked for all
     * countries or listing the stored country code. Success and failure are reported as in the
     * single-feed methods above.
     */
    public void getOffersLocal(Callback callback) {

        RequestQueue requestQueue = App.getInstance().getRequestQueue();
        // The address is fixed, so the same list is fetched whatever the stored settings are.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "https://drive.google.com/uc?export=download&id=1sRZQ3kRc4e0bj1z43q3Hu5uRuM2AAoBn",
                response -> {

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The response must be an object with an "apps" array. appState is read
                        // with getBoolean, which also accepts the strings "true" and "false".
                        JSONArray userArray = jsonObject.getJSONArray("apps");
                        Log.e(TAG, "" + userArray.toString());

                        for (int i = 0; i < userArray.length(); i++) {
                            JSONObject userDetail = userArray.getJSONObject(i);
                            int id = userDetail.getInt("id");
                            String appName = userDetail.getString("appName");
                            String appIcon = userDetail.getString("appIcon");
                            String appUrl = userDetail.getString("appUrl");
                            Boolean appState = userDetail.getBoolean("appState");
                            String appPayout = userDetail.getString("payout");
                            String appCountry = userDetail.getString("appCountry");

                            // Disabled entries are skipped, but their keys were already read, so a
                            // disabled entry with a missing key still ends the parse.
                            if (appState) {
                                // An exact "all" makes the entry available in any country and is
                                // checked before the stored code, so it is kept even when no code
                                // is stored.
                                if (appCountry.equals("all")) {
                                    Apps apps = new Apps(id, appName, appIcon, appUrl, true, Double.parseDouble(appPayout), "");
                                    mApps.add(apps);
                                } else {
                                    // The stored code is read again for each such entry when the
                                    // response is handled, not when the request was queued; an
                                    // empty code keeps none of these entries.
                                    String countryCode = shared.getString("shared_country_code", "");
                                    if (!countryCode.isEmpty() && appCountry.contains(countryCode)) {
                                        Apps apps = new Apps(id, appName, appIcon, appUrl, true, Double.parseDouble(appPayout), "");
                                        mApps.add(apps);
                                    }
                                }

                            }


                        }

                        callback.onOffersLoaded(mApps);

                    } catch (JSONException | NumberFormatException e) {
                        Log.e(TAG, "Json parsing error: " + e.getMessage());
                        callback.onOffersFailedToLoad(new ParseError(e));
                    }
                },
                error -> callback.onOffersFailedToLoad(error)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                return params;
            }
        };
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }



    /**
     * Loads app install offers in one of three modes chosen by getAllApps: 1 fetches only the
     * country feed, 2 only the fixed list, and 3 both, merged through the isTwoFinish gate. Any
     * other value queues nothing and calls no callback.
     */
    public void getAppInstallOffers(int getAllApps, String sub1, String sub2, Callback callback) {

        // Read once at the start and kept in the Country field, which the fixed-list handlers of
        // modes 2 and 3 compare against later.
        Country = shared.getString("shared_country_code", "");

        // Mode 1 needs a stored country code; without one it returns with no request and no
        // callback.
        if (getAllApps == 1) {

                if (!Country.isEmpty()) {

                    // Unlike getOffersOgAds, the ctype value here is always
                    // Config.ogAdsAppInstallType, never a type chosen by the caller.
                    offerUrlTwo = "https://mobverify.com/api/v1/?affiliateid=" + shared.getString("OfferOgAdsOfferPubId", "") + And + "country=" + Country + And + Device + And + type + Config.ogAdsAppInstallType + "&aff_sub=App:" + context.getPackageName() + "&aff_sub2=" + sub1 + sub2;

                    Log.e(TAG, offerUrlTwo);

                    RequestQueue requestQueue = App.getInstance().getRequestQueue();
                    StringRequest stringRequest = new StringRequest(Request.Method.GET,
                            offerUrlTwo,
                            response -> {



                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // Parsed as in getOffersOgAds: every entry of "offers" is kept
                                    // and tagged with the stored OfferOgAdsOfferType.
                                    JSONArray userArray = jsonObject.getJSONArray("offers");
                                    for (int i = 0; i < userArray.length(); i++) {
                                        JSONObject userDetail = userArray.getJSONObject(i);

                                        int offerId = userDetail.getInt("offerid");
                                        String offerName = userDetail.getString("name_short");
                                        String icon = userDetail.getString("picture");
                                        String link = userDetail.getString("link");
                                        String revenue = userDetail.getString("payout");
                                        String offerType = userDetail.getString("description");
                                        String offerCountry = userDetail.getString("adcopy");

                                            String id = shared.getString("OfferOgAdsOfferType", "1");

                                            Apps apps = new Apps(offerId, offerName, icon, link, true, Double.parseDouble(revenue), id);
                                            mApps.add(apps);
                                            Log.e(TAG, "Json appName: " + offerName);

                                    }
                                    callback.onOffersLoaded(mApps);
                                } catch (JSONException | NumberFormatException e) {
                                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                                    callback.onOffersFailedToLoad(new ParseError(e));
                                }
                            },
                            error -> callback.onOffersFailedToLoad(error)) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            return params;
                        }
                    };
                    stringRequest.setShouldCache(false);
                    requestQueue.add(stringRequest);
                }

        }
        // Mode 2 works like getOffersLocal, except that the country test uses the Country field
        // rather than a fresh store read. Entries marked "all" are kept even when Country is
        // empty.
        if (getAllApps == 2) {

            RequestQueue requestQueue = App.getInstance().getRequestQueue();
            StringRequest stringRequest = new StringRequest(Request.Method.GET,
                    "https://drive.google.com/uc?export=download&id=1sRZQ3kRc4e0bj1z43q3Hu5uRuM2AAoBn",
                    response -> {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray userArray = jsonObject.getJSONArray("apps");
                            Log.e(TAG, "" + userArray.toString());

                            for (int i = 0; i < userArray.length(); i++) {
                                JSONObject userDetail = userArray.getJSONObject(i);
                                int id = userDetail.getInt("id");
                                String appName = userDetail.getString("appName");
                                String appIcon = userDetail.getString("appIcon");
                                String appUrl = userDetail.getString("appUrl");
                                Boolean appState = userDetail.getBoolean("appState");
                                String appPayout = userDetail.getString("payout");
                                String appCountry = userDetail.getString("appCountry");

                                if (appState) {
                                    if (appCountry.equals("all")) {
                                        Apps apps = new Apps(id, appName, appIcon, appUrl, true, Double.parseDouble(appPayout), "");
                                        mApps.add(apps);
                                    } else {
                                        // Country was read from preferences when the call started.
                                        // An empty value matches no entry.
                                        if (!Country.isEmpty() && appCountry.contains(Country)) {
                                            Apps apps = new Apps(id, appName, appIcon, appUrl, true, Double.parseDouble(appPayout), "");
                                            mApps.add(apps);
                                        }
                                    }

                                }

                            }

                            callback.onOffersLoaded(mApps);

                        } catch (JSONException | NumberFormatException e) {
                            Log.e(TAG, "Json parsing error: " + e.getMessage());
                            callback.onOffersFailedToLoad(new ParseError(e));
                        }
                    },
                    error -> callback.onOffersFailedToLoad(error)) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();

                    return params;
                }
            };
            stringRequest.setShouldCache(false);
            requestQueue.add(stringRequest);
        }
        // Mode 3 queues up to two requests and calls onOffersLoaded only after both flags are set,
        // so the caller gets both results in one list, added in whatever order the responses
        // arrive.
        if (getAllApps == 3) {

                // Builds the same URL as mode 1.
                if (!Country.isEmpty()) {

                    offerUrlTwo = "https://mobverify.com/api/v1/?affiliateid=" + shared.getString("OfferOgAdsOfferPubId", "") + And + "country=" + Country + And + Device + And + type + Config.ogAdsAppInstallType + "&aff_sub=App:" + context.getPackageName() + "&aff_sub2=" + sub1 + sub2;

                    Log.e(TAG, offerUrlTwo);

                    RequestQueue requestQueue = App.getInstance().getRequestQueue();
                    StringRequest stringRequest = new StringRequest(Request.Method.GET,
                            offerUrlTwo,
                            response -> {



                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONArray userArray = jsonObject.getJSONArray("offers");
                                    for (int i = 0; i < userArray.length(); i++) {
                                        JSONObject userDetail = userArray.getJSONObject(i);

                                        int offerId = userDetail.getInt("offerid");
                                        String offerName = userDetail.getString("name_short");
                                        String icon = userDetail.getString("picture");
                                        String link = userDetail.getString("link");
                                        String revenue = userDetail.getString("payout");
                                        String offerType = userDetail.getString("description");
                                        String offerCountry = userDetail.getString("adcopy");

                                            String id = shared.getString("OfferOgAdsOfferType", "1");

                                            Apps apps = new Apps(offerId, offerName, icon, link, true, Double.parseDouble(revenue), id);
                                            mApps.add(apps);
                                            Log.e(TAG, "Json appName: " + offerName);


                                    }
                                    // Marks the country feed done. If the fixed list has already
                                    // finished, this handler delivers the merged list and clears
                                    // both flags for the next mode 3 call.
                                    isTwoFinish1 = true;
                                    if (isTwoFinish1 && isTwoFinish2) {
                                        callback.onOffersLoaded(mApps);
                                        isTwoFinish1 = false;
                                        isTwoFinish2 = false;
                                    }
                                } catch (JSONException | NumberFormatException e) {
                                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                                    // A parse failure counts as finished and, unlike the
                                    // single-feed paths, does not call onOffersFailedToLoad;
                                    // entries appended before the failure are still delivered.
                                    isTwoFinish1 = true;
                                    if (isTwoFinish1 && isTwoFinish2) {
                                        callback.onOffersLoaded(mApps);
                                        isTwoFinish1 = false;
                                        isTwoFinish2 = false;
                                    }
                                }
                            },
                            error -> {
                                // A network error reports the failure first and then still marks
                                // this source done, so when the fixed list has already finished
                                // the caller gets onOffersFailedToLoad followed by onOffersLoaded.
                                callback.onOffersFailedToLoad(error);
                                isTwoFinish1 = true;
                                if (isTwoFinish1 && isTwoFinish2) {
                                    callback.onOffersLoaded(mApps);
                                    isTwoFinish1 = false;
                                    isTwoFinish2 = false;
                                }

                            }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            return params;
                        }
                    };
                    stringRequest.setShouldCache(false);
                    requestQueue.add(stringRequest);
                } else {
                    // The flag is set on the calling thread before the fixed-list request is
                    // queued, so that request's handler already finds it true.
                    isTwoFinish1 = true;
                }


            // This request is queued whether or not the country check above passed. With an empty
            // country the feed's flag is already set, so this request alone delivers the result.
            RequestQueue requestQueue = App.getInstance().getRequestQueue();
            StringRequest stringRequest = new StringRequest(Request.Method.GET,
                    "https://drive.google.com/uc?export=download&id=1sRZQ3kRc4e0bj1z43q3Hu5uRuM2AAoBn",
                    response -> {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray userArray = jsonObject.getJSONArray("apps");
                            Log.e(TAG, "" + userArray.toString());

                            for (int i = 0; i < userArray.length(); i++) {
                                JSONObject userDetail = userArray.getJSONObject(i);
                                int id = userDetail.getInt("id");
                                String appName = userDetail.getString("appName");
                                String appIcon = userDetail.getString("appIcon");
                                String appUrl = userDetail.getString("appUrl");
                                Boolean appState = userDetail.getBoolean("appState");
                                String appPayout = userDetail.getString("payout");
                                String appCountry = userDetail.getString("appCountry");

                                if (appState) {
                                    if (appCountry.equals("all")) {
                                        Apps apps = new Apps(id, appName, appIcon, appUrl, true, Double.parseDouble(appPayout), "");
                                        mApps.add(apps);
                                    } else {
                                        // String.contains matches the code anywhere in appCountry.
                                        // For example, "US,GB" contains "GB", so a list of codes
                                        // works. An empty Country matches no entry.
                                        if (!Country.isEmpty() && appCountry.contains(Country)) {
                                            Apps apps = new Apps(id, appName, appIcon, appUrl, true, Double.parseDouble(appPayout), "");
                                            mApps.add(apps);
                                        }
                                    }

                                }

                            }

                            // Marks the fixed list done; the two handlers can finish in either
                            // order, and the one that finishes second delivers.
                            isTwoFinish2 = true;
                            if (isTwoFinish1 && isTwoFinish2) {
                                callback.onOffersLoaded(mApps);
                                isTwoFinish1 = false;
                                isTwoFinish2 = false;
                            }

                        } catch (JSONException | NumberFormatException e) {
                            Log.e(TAG, "Json parsing error: " + e.getMessage());
                            isTwoFinish2 = true;
                            if (isTwoFinish1 && isTwoFinish2) {
                                callback.onOffersLoaded(mApps);
                                isTwoFinish1 = false;
                                isTwoFinish2 = false;
                            }

                        }
                    },
                    error -> {
                        // Error reporting comes before the flag update, in the same order as the
                        // country-feed handler.
                        callback.onOffersFailedToLoad(error);
                        isTwoFinish2 = true;
                        if (isTwoFinish1 && isTwoFinish2) {
                            callback.onOffersLoaded(mApps);
                            isTwoFinish1 = false;
                            isTwoFinish2 = false;
                        }

                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();

                    return params;
                }
            };
            stringRequest.setShouldCache(false);
            requestQueue.add(stringRequest);
        }
    }



    /**
     * Fetches all three sources at once and merges them into the list: the array feed filtered by
     * the stored CpaBuildOfferType, the country feed for the stored OfferOgAdsOfferType, and the
     * fixed list. onOffersLoaded fires once, after the last of the three finishes, whether each
     * one ended in success, a parse failure or a network error.
     */
    public void getAllOffers(String sub1, String sub2, Callback callback) {

        // Built exactly as in getOffersCpaBuild, with sub1 and sub2 joined into s2.
        offerUrlOne = "https://cpabuild.com/public/offers/feed.php?" + And + UserId + shared.getString("CpaBuildOfferUserId", "") + And + ApiKey + shared.getString("CpaBuildOfferApiKey", "") + "&s1=App:" + context.getPackageName() + "&s2=" + sub1 + sub2;
        // This one queue instance is reused for the second and third requests further down.
        RequestQueue requestQueue = App.getInstance().getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                offerUrlOne,
                response -> {



                    try {
                        JSONArray jsonArray = new JSONArray(response);

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            int offerId = jsonObject.getInt("id");
                            String offerName = jsonObject.getString("name");
                            String icon = jsonObject.getString("network_icon");
                            String link = jsonObject.getString("url");
                            String revenue = jsonObject.getString("payout");
                            String offerType = jsonObject.getString("anchor");
                            String offerCountry = jsonObject.getString("conversion");
                            String id = jsonObject.getString("category_id");

                            // The stored type is read for each entry, default "1". Unlike
                            // getOffersCpaBuild there is no "all" case, so only matching
                            // categories are kept, all tagged "0".
                            if (id.equals(shared.getString("CpaBuildOfferType", "1"))) {
                                Apps apps = new Apps(offerId, offerType, icon, link, true, Double.parseDouble(revenue), "0");
                                mApps.add(apps);
                                Log.e(TAG, "Json appName: " + offerName);
                            }
                        }

                        // Sets this source's flag. The list goes out here only when the other two
                        // flags are already true, e.g. when the country feed was skipped and the
                        // fixed list has responded.
                        isFinish1 = true;
                        if (isFinish1 && isFinish2 && isFinish3) {
                            callback.onOffersLoaded(mApps);
                            isFinish1 = false;
                            isFinish2 = false;
                            isFinish3 = false;
                        }

                    } catch (JSONException | NumberFormatException e) {
                        // A parse failure here only completes the gate: onOffersFailedToLoad is
                        // not called, and any entries added before the bad one are kept.
                        isFinish1 = true;
                        if (isFinish1 && isFinish2 && isFinish3) {
                            callback.onOffersLoaded(mApps);
                            isFinish1 = false;
                            isFinish2 = false;
                            isFinish3 = false;
                        }
                        Log.e(TAG, "Json parsing error: " + e.getMessage());
                    }

                },
                error -> {
                    // On a network error the gate is updated before onOffersFailedToLoad, so when
                    // this is the last source to finish the caller sees onOffersLoaded first and
                    // then the failure.
                    isFinish1 = true;
                    if (isFinish1 && isFinish2 && isFinish3) {
                        callback.onOffersLoaded(mApps);
                        isFinish1 = false;
                        isFinish2 = false;
                        isFinish3 = false;
                    }
                    callback.onOffersFailedToLoad(error);
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                return params;
            }
        };
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);




        // With no stored country code the second request is never queued, and isFinish2 is set
        // at once so the other two requests deliver the merged list.
        Country = shared.getString("shared_country_code", "");

        if (!Country.isEmpty()) {


            // The ctype value comes from the stored OfferOgAdsOfferType, the same key read below
            // as each entry's tag, so the tag matches the requested type unless the stored value
            // changes in between.
            offerUrlTwo = "https://mobverify.com/api/v1/?affiliateid=" + shared.getString("OfferOgAdsOfferPubId", "") + And + "country=" + Country + And + Device + And + type + shared.getString("OfferOgAdsOfferType", "1") + "&aff_sub=App:" + context.getPackageName() + "&aff_sub2=" + sub1 + sub2;

            Log.e(TAG, offerUrlTwo);

            StringRequest stringRequestTwo = new StringRequest(Request.Method.GET,
                    offerUrlTwo,
                    response -> {



                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray userArray = jsonObject.getJSONArray("offers");
                            for (int i = 0; i < userArray.length(); i++) {
                                JSONObject userDetail = userArray.getJSONObject(i);

                                int offerId = userDetail.getInt("offerid");
                                // This request reads the "name" key, whereas getOffersOgAds and
                                // getAppInstallOffers read "name_short"; every entry here must
                                // carry "name" or parsing stops there.
                                String offerName = userDetail.getString("name");
                                String icon = userDetail.getString("picture");
                                String link = userDetail.getString("link");
                                String revenue = userDetail.getString("payout");
                                String offerType = userDetail.getString("description");
                                String offerCountry = userDetail.getString("adcopy");

                                    String id = shared.getString("OfferOgAdsOfferType", "1");

                                    Apps apps = new Apps(offerId, offerName, icon, link, true, Double.parseDouble(revenue), id);
                                    mApps.add(apps);
                                    Log.e(TAG, "Json appName: " + offerName);

                            }

                            // Marks the country feed done; it delivers here only if both other
                            // sources have already finished.
                            isFinish2 = true;
                            if (isFinish1 && isFinish2 && isFinish3) {
                                callback.onOffersLoaded(mApps);
                                isFinish1 = false;
                                isFinish2 = false;
                                isFinish3 = false;
                            }
                        } catch (JSONException | NumberFormatException e) {
                            Log.e(TAG, "Json parsing error: " + e.getMessage());
                            isFinish2 = true;
                            if (isFinish1 && isFinish2 && isFinish3) {
                                callback.onOffersLoaded(mApps);
                                isFinish1 = false;
                                isFinish2 = false;
                                isFinish3 = false;
                            }
                        }
                    },
                    error -> {
                        // Same order as the first request: gate first, then onOffersFailedToLoad.
                        isFinish2 = true;
                        if (isFinish1 && isFinish2 && isFinish3) {
                            callback.onOffersLoaded(mApps);
                            isFinish1 = false;
                            isFinish2 = false;
                            isFinish3 = false;
                        }
                        callback.onOffersFailedToLoad(error);
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    return params;
                }
            };
            stringRequestTwo.setShouldCache(false);
            requestQueue.add(stringRequestTwo);
        } else {
            isFinish2 = true;
        }








        // The third request, to the fixed list, is queued last but may finish in any order
        // relative to the other two.
        StringRequest stringRequestThree = new StringRequest(Request.Method.GET,
                "https://drive.google.com/uc?export=download&id=1sRZQ3kRc4e0bj1z43q3Hu5uRuM2AAoBn",
                response -> {

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray userArray = jsonObject.getJSONArray("apps");
                        Log.e(TAG, "" + userArray.toString());

                        for (int i = 0; i < userArray.length(); i++) {
                            JSONObject userDetail = userArray.getJSONObject(i);
                            int id = userDetail.getInt("id");
                            String appName = userDetail.getString("appName");
                            String appIcon = userDetail.getString("appIcon");
                            String appUrl = userDetail.getString("appUrl");
                            Boolean appState = userDetail.getBoolean("appState");
                            String appPayout = userDetail.getString("payout");
                            String appCountry = userDetail.getString("appCountry");

                            if (appState) {
                                if (appCountry.equals("all")) {
                                    Apps apps = new Apps(id, appName, appIcon, appUrl, true, Double.parseDouble(appPayout), "");
                                    mApps.add(apps);
                                } else {
                                    // Reads the stored code again when the response is handled,
                                    // rather than using the Country field set at call time.
                                    String countryCode = shared.getString("shared_country_code", "");
                                    if (!countryCode.isEmpty() && appCountry.contains(countryCode)) {
                                        Apps apps = new Apps(id, appName, appIcon, appUrl, true, Double.parseDouble(appPayout), "");
                                        mApps.add(apps);
                                    }
                                }
                            }

                        }

                        // Marks the fixed list done and delivers when the other two flags are set,
                        // then resets all three.
                        isFinish3 = true;
                        if (isFinish1 && isFinish2 && isFinish3) {
                            callback.onOffersLoaded(mApps);
                            isFinish1 = false;
                            isFinish2 = false;
                            isFinish3 = false;
                        }

                    } catch (JSONException | NumberFormatException e) {
                        isFinish3 = true;
                        if (isFinish1 && isFinish2 && isFinish3) {
                            callback.onOffersLoaded(mApps);
                            isFinish1 = false;
                            isFinish2 = false;
                            isFinish3 = false;
                        }
                        Log.e(TAG, "Json parsing error: " + e.getMessage());
                    }
                },
                error -> {
                    isFinish3 = true;
                    if (isFinish1 && isFinish2 && isFinish3) {
                        callback.onOffersLoaded(mApps);
                        isFinish1 = false;
                        isFinish2 = false;
                        isFinish3 = false;
                    }
                    callback.onOffersFailedToLoad(error);
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                return params;
            }
        };
        stringRequestThree.setShouldCache(false);
        requestQueue.add(stringRequestThree);
    }



    /**
     * Receives results. For the methods with several requests, one run can call both methods:
     * onOffersFailedToLoad once per source that fails on the network, and onOffersLoaded once when
     * the gate completes.
     */
    public interface Callback {

        /**
         * Receives the list object held by this instance, not a copy.
         */
        void onOffersLoaded(ArrayList<Apps> mApps);

        /**
         * Receives either Volley's own error, or a ParseError wrapping a JSONException or
         * NumberFormatException from the single-feed parsers.
         */
        void onOffersFailedToLoad(VolleyError error);
    }

}
