/*
 * Caches the icon, title and call-to-action button of one offer row for a RecyclerView, resolving
 * each view once from the inflated layout.
 */
package com.renmeria.fullhelp.holders;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmeria.fullhelp.R;

public class UnifiedOffersSdkNativeAdViewHolder extends RecyclerView.ViewHolder {

    public ImageView offerImage;
    public TextView offerTitle;
    public Button offerAction;

    /**
     * Each lookup gives null if its id is absent, and a view of another type throws when assigned.
     */
    public UnifiedOffersSdkNativeAdViewHolder(View view) {
        super(view);

        offerImage = view.findViewById(R.id.native_icon_view);
        offerTitle = view.findViewById(R.id.native_ad_title);
        offerAction = view.findViewById(R.id.native_ad_call_to_action);
    }
}
