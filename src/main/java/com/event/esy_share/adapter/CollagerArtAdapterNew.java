/*
 * Supplies thumbnails of the images in Constant.COLLAGE_ART_ID to a RecyclerView, one row per
 * array entry, and reports taps to an OnCollageArtClickCallBack. Each bind sets the image for that
 * index, fades it in and attaches a click listener. That listener passes the bound position back
 * to the callback given at construction.
 */
package com.event.esy_share.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.event.esy_share.R;
import com.event.esy_share.constant.Constant;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class CollagerArtAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "THUMBNAILS_ADAPTER";
    private Context context;
    private OnCollageArtClickCallBack onCollageArtClickCallBack;

    public CollagerArtAdapterNew(Context context, OnCollageArtClickCallBack onCollageArtClickCallBack) {
        this.context = context;
        this.onCollageArtClickCallBack = onCollageArtClickCallBack;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Log.v(TAG, "On Create View Holder Called");

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.thumb_image_item, parent, false);
        return new ThumbnailsViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Get element from your data set at this position and
        // replace the contents of the view with that element


        Log.v(TAG, "On Bind View Called");

        // The cast holds because onCreateViewHolder only ever builds ThumbnailsViewHolder.
        final ThumbnailsViewHolder thumbnailHolder = (ThumbnailsViewHolder) holder;
        thumbnailHolder.thumbnail.setImageResource(Constant.COLLAGE_ART_ID[position]);

        // Runs on every bind, so a row scrolled back into view fades in again.
        setAnimation(thumbnailHolder.thumbnail);

        // Replaced on each bind, so a recycled view reports the position it now shows. The
        // callback is used unchecked, so the constructor must be given one.
        thumbnailHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCollageArtClickCallBack.onCollageArtClick(position);
            }
        });


    }

    /**
     * Here is the key method to apply the animation
     */
    private void setAnimation(View viewToAnimate) {

        // Alpha is set to 0 first so the 250 ms animation always starts from fully transparent;
        // for example, a reused view left at alpha 1 still fades in.
        ViewHelper.setAlpha(viewToAnimate,0);
        ViewPropertyAnimator.animate(viewToAnimate).alpha(1).setDuration(250).start();

    }


    public static class ThumbnailsViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public ThumbnailsViewHolder(View card) {
            super(card);
            thumbnail = (ImageView) card.findViewById(R.id.thumbnail);

        }
    }

    @Override
    public int getItemCount() {
        // The count is the array length, so every position passed to onBindViewHolder is a valid
        // index into COLLAGE_ART_ID.
        return Constant.COLLAGE_ART_ID.length;
    }


    public interface OnCollageArtClickCallBack {
        void onCollageArtClick(int position);
    }


}
