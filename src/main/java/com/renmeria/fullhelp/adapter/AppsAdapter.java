/*
 * A RecyclerView adapter that shows app offers as an icon and a scrolling name, and hands clicks
 * to a listener together with the whole list. Before each row is bound, the shared list is sorted
 * in place so the highest payout comes first. The isFirst flag, set once in the constructor, picks
 * both the row layout and whether the row count is capped.
 */
package com.renmeria.fullhelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renmeria.fullhelp.Config;
import com.renmeria.fullhelp.R;
import com.renmeria.fullhelp.model.Apps;
import com.renmeria.fullhelp.utils.ScrollTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.AppsHplder> {

    private Context mContext;
    private ArrayList<Apps> mApps;
    private OnItemClickListener mListener;
    /**
     * When true, rows use card_apps and every app is shown. When false, rows use card_apps_small
     * and the count is capped by getItemCount.
     */
    boolean isFirst;

    public interface OnItemClickListener {
        void onItemClick(int position, ArrayList<Apps> positionTipObj);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public AppsAdapter(Context context, ArrayList<Apps> listTips, boolean isFirstDisplay) {
        mContext = context;
        mApps = listTips;
        isFirst = isFirstDisplay;

    }

    @Override
    public AppsHplder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (isFirst) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_apps, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_apps_small, parent, false);
        }

        return new AppsHplder(v);
    }

    @Override
    public void onBindViewHolder(AppsHplder holder, int position) {
        /////// Order by Payment ///////
        Collections.sort(mApps, new Comparator<Apps>() {
            @Override
            public int compare(Apps one, Apps other) {
                return Double.compare(other.getAppPayout(), one.getAppPayout());
            }
        });
        final Apps currentItem = mApps.get(position);
        String imageUrl = currentItem.getAppIcon();
        Glide.with(mContext).load(imageUrl).placeholder(R.drawable.progress_animation).centerInside().into(holder.appIcon);
        holder.appName.setText(currentItem.getAppName());
        // The scroll is restarted on every bind, so recycled rows animate their new name.
        holder.appName.startScroll();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check on mListener, so setOnItemClickListener must be called
                // before any row can be clicked.
                mListener.onItemClick(position, mApps);
            }
        });
    }

    @Override
    public int getItemCount() {
        // In the small mode, 12 apps with a cap of 5 show 5 rows, and 3 apps show 3 rows.
        if (isFirst) return mApps.size();
        else return Math.min(mApps.size(), Config.maxOffersInFirstActivity);
    }

    /**
     * Each view is looked up once per holder and then reused by every later bind.
     */
    public static class AppsHplder extends RecyclerView.ViewHolder {
        public ScrollTextView appName;
        public ImageView appIcon;
        public RelativeLayout appItem;

        public AppsHplder(View itemView) {
            super(itemView);
            appIcon = itemView.findViewById(R.id.app_icon);
            appName = itemView.findViewById(R.id.app_name);
            appItem = itemView.findViewById(R.id.app_item);
        }
    }
}
