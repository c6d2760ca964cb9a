/*
 * Caches the views of one list row for a RecyclerView, looking each one up once in the constructor
 * so binding code can set the image, title, description, state icon and lock layout directly.
 */
package com.renmeria.fullhelp.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmeria.fullhelp.R;

public class MainViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout mLayoutVip;

    public ImageView mImageResource, mState;
    public TextView mTitle;
    public TextView mDescription;

    /**
     * An id missing from the inflated row layout leaves its field null.
     */
    public MainViewHolder(View itemView) {
        super(itemView);

        mImageResource = itemView.findViewById(R.id.image_view);
        mTitle = itemView.findViewById(R.id.text_title);
        mDescription = itemView.findViewById(R.id.text_description);
        mState = itemView.findViewById(R.id.image_video_ad);
        mLayoutVip = itemView.findViewById(R.id.layout_lock);
    }
}
