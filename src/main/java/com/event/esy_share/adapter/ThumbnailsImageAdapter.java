/*
 * Shows event photo thumbnails, loading each photo name as an image source through Glide and
 * fading each one in as it is bound. Taps report the row position to the PhotoClickCallBack given
 * at construction.
 */
package com.event.esy_share.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.event.esy_share.R;
import com.event.esy_share.model.EventPhotosItem;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.List;

public class ThumbnailsImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "THUMBNAILS_ADAPTER";
    private List<EventPhotosItem> dataSet;
    private Context context;
    private PhotoClickCallBack photoClickCallBack;

    public static class ThumbnailsViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public ThumbnailsViewHolder(View v) {
            super(v);
            thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
        }
    }

    public ThumbnailsImageAdapter(Context context, List<EventPhotosItem> data,PhotoClickCallBack photoClickCallBack) {
        // Reads data.size() here, so the list must not be null.
        Log.v(TAG, "Thumbnails Adapter has " + data.size() + " items");
        this.dataSet = data;
        this.context = context;
        this.photoClickCallBack=photoClickCallBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        Log.v(TAG, "On Create View Holder Called");
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.thumb_image_item, parent, false);
        return new ThumbnailsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Log.v(TAG, "On Bind View Called");
        ThumbnailsViewHolder thumbnailsViewHolder = (ThumbnailsViewHolder) holder;

        // Centre-crops the image to fill the view, shows the placeholder if loading fails, and
        // caches both original and resized data on disk.
        Glide.with(context).load(dataSet.get(position).getPhoto_name()).thumbnail(1.0f).centerCrop().error(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(thumbnailsViewHolder.thumbnail);
        // Runs on every bind, so a thumbnail fades in again each time it scrolls back into view.
        setAnimation(thumbnailsViewHolder.thumbnail);

        // The listener is replaced on every bind and passes the position of that bind.
        thumbnailsViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoClickCallBack.onThumbnailClick(position);
            }
        });
    }

    /**
     * Sets the view fully transparent, then animates alpha to fully opaque over 250 ms.
     */
    private void setAnimation(View viewToAnimate) {
        ViewHelper.setAlpha(viewToAnimate, 0.0f);
        ViewPropertyAnimator.animate(viewToAnimate).alpha(1.0f).setDuration(250).start();
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an item's id changes if it moves in the list.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are only reused for the same position.
        return position;
    }
}
