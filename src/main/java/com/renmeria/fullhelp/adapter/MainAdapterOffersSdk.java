/*
 * A RecyclerView adapter whose rows mix Tips cards with Apps entries shown as offer ads. Callers
 * append tips with setData and ads with setAds, then call mixAdsWithData. That call rebuilds data
 * with a randomly chosen ad before every OFFSET-th tip and refreshes the list. getItemViewType
 * tells the two kinds apart by runtime class, and onCreateViewHolder and onBindViewHolder pick the
 * matching layout and holder from that type. Tapping an ad opens its action URL in a browser, and
 * tapping a tip goes to the listener.
 */
package com.renmeria.fullhelp.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renmeria.fullhelp.Config;
import com.renmeria.fullhelp.R;
import com.renmeria.fullhelp.holders.MainViewHolder;
import com.renmeria.fullhelp.holders.UnifiedOffersSdkNativeAdViewHolder;
import com.renmeria.fullhelp.model.Apps;
import com.renmeria.fullhelp.model.Tips;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainAdapterOffersSdk extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "MainAdapterOffersSdk";
    private static final int TYPE_AD = 0;
    private static final int TYPE_NORMAL = 1;
    /**
     * Holds both Tips and Apps objects, so each read is cast according to getItemViewType.
     */
    private ArrayList<Object> data = new ArrayList<>();
    private ArrayList<Apps> adsViewArray = new ArrayList<>();
    private Activity activity;

    // an ad is inserted after every OFFSET items
    static int OFFSET = Config.OFFSET_Native_ADS;

    private OnItemClickListener mListener;

    public MainAdapterOffersSdk(Activity activity) {
        this.activity = activity;
    }

    public interface OnItemClickListener {
        void onItemClick(Tips tipObj, int pos);
    }

    /**
     * Appends rather than replaces, so repeated calls add up. Nothing is refreshed until
     * mixAdsWithData runs.
     */
    public void setData(ArrayList<Tips> listData) {
        data.addAll(listData);
        Log.e(TAG, "setData" + data.size());
    }

    /**
     * Meant to run once after data and ads are set. A second call would treat the ads already
     * inserted as ordinary items when it counts the offset.
     */
    public void mixAdsWithData() {
        // With no tips, the method returns without notifying the list.
        if (data.size() == 0) {
            return;
        }
        // With no ads, data is left as it is, but the list is still refreshed below.
        if (adsViewArray.size() != 0) {
            Log.e(TAG, "mixAdsWithData1: " + adsViewArray.size());
            List mixedArray = new ArrayList<>();
            int offset = 0;
            for (int i = 0; i < data.size(); i += 1) {
                // With OFFSET 5 and 12 tips, an ad goes in at i=5 (offset becomes 5) and again at
                // i=10 (offset becomes 10). The result is tips 0–4, ad, tips 5–9, ad, tips 10–11,
                // which makes 14 rows. An ad goes in only when a later tip follows it, so 5 tips
                // get no ad.
                if ((i - offset) == OFFSET) {
                    offset += OFFSET;
                    // get random item from ads
                    Random rm = new Random();
                    int index = rm.nextInt(adsViewArray.size());
                    mixedArray.add(adsViewArray.get(index));
                }
                mixedArray.add(data.get(i));
            }
            // The contents are swapped in place, so the data reference stays the same.
            data.clear();
            data.addAll(mixedArray);
        }
        // The first entry is always a tip, since ads go only before the fifth tip onwards.
        Log.e(TAG, "mixAdsWithData2: " + ((Tips) data.get(0)).getPostTitle());
        notifyDataSetChanged();
    }

    public void setAds(ArrayList<Apps> adsList) {
        adsViewArray.addAll(adsList);
        Log.e(TAG, "setAds: " + adsList.size());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_native_offers, parent, false);
            return new UnifiedOffersSdkNativeAdViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_tips, parent, false);
            return new MainViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The branch must match onCreateViewHolder, because the holder is cast to the class
        // created for that type.
        if (getItemViewType(position) == TYPE_AD) {
            final UnifiedOffersSdkNativeAdViewHolder adsOfferViewHolder = (UnifiedOffersSdkNativeAdViewHolder) holder;

            if (adsViewArray.size() > 0) {

                final Apps apps = (Apps) data.get(position);

                adsOfferViewHolder.offerTitle.setText(apps.getAppName());
                Glide.with(activity).load(apps.getAppIcon()).into(adsOfferViewHolder.offerImage);

                adsOfferViewHolder.offerAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = apps.getAppAction();
                        // An empty action is ignored here. openWebPage then also drops any string
                        // that URLUtil does not accept as a URL.
                        if (!url.isEmpty()) openWebPage(url);
                    }
                });

            }

        } else {
            final MainViewHolder mainViewHolder = (MainViewHolder) holder;
            Log.e(TAG, "Json parsing data size 3: " + data.size());
            final Tips li = (Tips) data.get(position);
            String imageUrl = li.getPostImage();
            Glide.with(activity).load(imageUrl).centerInside().into(mainViewHolder.mImageResource);
            mainViewHolder.mTitle.setText(li.getPostTitle());
            mainViewHolder.mDescription.setText(li.getPostWriting());

            if (li.getPostState().equals("free")) {
                mainViewHolder.mLayoutVip.setVisibility(View.GONE);
            } else {
                mainViewHolder.mLayoutVip.setVisibility(View.VISIBLE);
            }
            mainViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time, and needs a listener to have been
                    // set.
                    Tips tipObj = (Tips) data.get(position);
                    mListener.onItemClick(tipObj, position);
                }
            });
            /////// END OF ELSE
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any Apps entry is rendered as an ad, and everything else as a tip.
        if (data.get(position) instanceof Apps) return TYPE_AD;

        else return TYPE_NORMAL;
    }

    private void openWebPage(String url) {
        try {
            // An invalid URL is silently ignored. If no app can handle the intent, a toast is
            // shown instead.
            if (URLUtil.isValidUrl(url)) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(url));
                safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, browserIntent);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, " You don't have any browser to open web page", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Logs the call, skips a null intent, and otherwise starts the activity.
     */
    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) return;
        activity.startActivity(intent);
    }
}
