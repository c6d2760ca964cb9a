/*
 * Shows one scrolling list in which tips and native ads share a single backing list of plain
 * objects. A caller adds tips with setData, hands over loaded ads with setAds, then calls
 * mixAdsWithData to put ads between the tips. The element's runtime class alone decides the row
 * type, which picks the layout in onCreateViewHolder and the cast in onBindViewHolder. Tip rows
 * report taps to the listener set by setOnItemClickListener.
 */
package com.renmeria.fullhelp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.NativeAd;
import com.renmeria.fullhelp.Config;
import com.renmeria.fullhelp.R;
import com.renmeria.fullhelp.ads.AdmobAd;
import com.renmeria.fullhelp.holders.MainViewHolder;
import com.renmeria.fullhelp.holders.UnifiedNativeAdViewHolder;
import com.renmeria.fullhelp.model.Tips;

import java.util.ArrayList;
import java.util.Random;

/**
 * AdMob twin of MainAdapterOffersSdk: holds tips and AdMob native ads in one list; a NativeAd entry
 * is an ad row and a Tips entry is a normal row.
 */
public class MainAdapterAdmob extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "MainAdapterAdmob";
    private static final int TYPE_AD = 0;
    private static final int TYPE_NORMAL = 1;
    /**
     * Holds Tips and NativeAd objects side by side, and every other member reads positions from
     * it, so its order is the order on screen.
     */
    private ArrayList<Object> data = new ArrayList<>();
    private ArrayList<NativeAd> adsViewArray = new ArrayList<>();
    private Activity activity;

    // an ad is inserted after every OFFSET items
    static int OFFSET = Config.OFFSET_Native_ADS;

    private OnItemClickListener mListener;

    public MainAdapterAdmob(Activity activity) {
        this.activity = activity;
    }

    public interface OnItemClickListener {
        void onItemClick(Tips tipObj, int pos);
    }

    /**
     * Appends rather than replaces, so calling it twice shows each tip twice; ads are not mixed in
     * until mixAdsWithData runs.
     */
    public void setData(ArrayList<Tips> listData) {
        data.addAll(listData);
        notifyDataSetChanged();
    }

    public void setAds(ArrayList<NativeAd> adsList) {
        adsViewArray.addAll(adsList);
    }

    /**
     * Puts a random ad after every OFFSET tips; with no ads the list stays unchanged but is still
     * refreshed.
     */
    public void mixAdsWithData() {
        if (adsViewArray.size() != 0) {
            ArrayList<Object> mixedArray = new ArrayList<>();
            // offset is the tip index where the last ad went in, so an ad goes before tip i once i
            // is OFFSET past it. With OFFSET 3 and tips t0 to t6 the result is t0 t1 t2 ad t3 t4
            // t5 ad t6; with exactly six tips no ad follows t5.
            int offset = 0;
            for (int i = 0; i < data.size(); i += 1) {
                if ((i - offset) == OFFSET) {
                    offset += OFFSET;
                    // Each slot draws on its own, so one ad can fill several slots and some ads
                    // none.
                    mixedArray.add(adsViewArray.get(new Random().nextInt(adsViewArray.size())));
                }
                mixedArray.add(data.get(i));
            }
            data.clear();
            data.addAll(mixedArray);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_admob_native_ad, parent, false);
            return new UnifiedNativeAdViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_tips, parent, false);
            return new MainViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The row type is recomputed from the element, matching what onCreateViewHolder built, so
        // the casts hold while data holds only Tips and NativeAd.
        if (getItemViewType(position) == TYPE_AD) {
            AdmobAd.populateNativeAdView((NativeAd) data.get(position), ((UnifiedNativeAdViewHolder) holder).getAdView());
        } else {
            final MainViewHolder mainViewHolder = (MainViewHolder) holder;
            final Tips li = (Tips) data.get(position);
            Glide.with(activity).load(li.getPostImage()).centerInside().into(mainViewHolder.mImageResource);
            mainViewHolder.mTitle.setText(li.getPostTitle());
            mainViewHolder.mDescription.setText(li.getPostWriting());
            // Any post state other than free shows the VIP badge.
            mainViewHolder.mLayoutVip.setVisibility(li.getPostState().equals("free") ? View.GONE : View.VISIBLE);
            mainViewHolder.itemView.setOnClickListener(v -> mListener.onItemClick(li, position));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (data.get(position) instanceof NativeAd) return TYPE_AD;
        else return TYPE_NORMAL;
    }
}
