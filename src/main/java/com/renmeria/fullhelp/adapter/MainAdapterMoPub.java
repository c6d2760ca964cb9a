/*
 * A RecyclerView adapter that shows each tip as a card with an image, a title, a text and a VIP
 * badge. Clicks pass the tapped tip and its position to a listener. Every row uses the card_tips
 * layout and a MainViewHolder.
 */
package com.renmeria.fullhelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renmeria.fullhelp.R;
import com.renmeria.fullhelp.holders.MainViewHolder;
import com.renmeria.fullhelp.model.Tips;

import java.util.ArrayList;

public class MainAdapterMoPub extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "MainAdapterAdmob";
    /**
     * The constructor replaces this empty list with the caller's list itself, so later changes to
     * that list appear after a notify call.
     */
    private ArrayList<Tips> data = new ArrayList<>();
    private final Context mContext;

    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(Tips tipObj, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public MainAdapterMoPub(Context context, ArrayList<Tips> listData) {
        mContext = context;
        data = listData;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View tipView;
        tipView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_tips, parent, false);
        return new MainViewHolder(tipView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MainViewHolder mainViewHolder = (MainViewHolder) holder;
        final Tips li = data.get(position);
        String imageUrl = li.getPostImage();
        Glide.with(mContext).load(imageUrl).centerInside().into(mainViewHolder.mImageResource);
        mainViewHolder.mTitle.setText(li.getPostTitle());
        mainViewHolder.mDescription.setText(li.getPostWriting());

        // Any state other than exactly "free", including a different letter case, makes the VIP
        // badge visible.
        if (li.getPostState().equals("free")) {
            mainViewHolder.mLayoutVip.setVisibility(View.GONE);
        } else {
            mainViewHolder.mLayoutVip.setVisibility(View.VISIBLE);
        }
        mainViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip is read again from data when the click happens, using the position
                // captured at bind time. The listener must be set before a click, since it is not
                // null-checked.
                Tips tipObj = data.get(position);
                mListener.onItemClick(tipObj, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count is the size of the caller's list, with no cap.
        return data.size();
    }

}
