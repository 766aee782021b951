/*
 * Shows a list of sticker drawables given as resource ids and reports the one tapped through
 * OnStickerSelected. Each bind loads the drawable for its id from the context. Each row's click
 * handler is set once when the holder is created and looks up the id at the holder's current
 * adapter position.
 */
package com.event.esy_share.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.event.esy_share.R;

import java.util.List;

/**
 * Represents a list of view of all the stickers that the user can select from
 */
public class StickersAdapter extends RecyclerView.Adapter<StickersAdapter.StickerViewHolder> {
    /**
     * Drawable resource ids, held as passed.
     */
    private final List<Integer> stickerIds;
    private final LayoutInflater layoutInflater;
    private final Context context;

    /**
     * Called on every valid tap without a null check, so a listener must be supplied.
     */
    private OnStickerSelected onStickerSelected;

    public StickersAdapter(@NonNull List<Integer> stickerIds, @NonNull Context context,OnStickerSelected onStickerSelected) {
        this.stickerIds = stickerIds;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.onStickerSelected=onStickerSelected;
    }

    @Override
    public StickersAdapter.StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerViewHolder(layoutInflater.inflate(R.layout.thumb_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(StickersAdapter.StickerViewHolder holder, int position) {
        // getItem returns a drawable resource id, which ContextCompat resolves for the current
        // context.
        holder.image.setImageDrawable(ContextCompat.getDrawable(context, getItem(position)));
    }

    @Override
    public int getItemCount() {
        return stickerIds.size();
    }

    private int getItem(int position) {
        return stickerIds.get(position);
}
    class StickerViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        StickerViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.thumbnail);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // getAdapterPosition is negative while the holder is not bound to an item,
                    // such as during removal; such taps are ignored.
                    if (position >= 0) {
                        onStickerSelected.onStickerSelected(getItem(position));}
                }
            });
        }

    }

    public interface OnStickerSelected {
        void onStickerSelected(Integer stickerId);
    }}
