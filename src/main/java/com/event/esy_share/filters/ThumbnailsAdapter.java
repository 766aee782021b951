/*
 * Shows filter thumbnails in a RecyclerView and reports which filter was tapped. Each row inflates
 * thumb_image_item and shows the item's bitmap. On click, the row passes the item's Filter to the
 * ThumbnailCallBack given at construction. The list is held by reference, so changes the caller
 * makes to it appear once the adapter is notified.
 */
package com.event.esy_share.filters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.event.esy_share.R;

import java.util.List;

public class ThumbnailsAdapter extends RecyclerView.Adapter<ThumbnailsAdapter.ThumbnailsViewHolder> {

    private final List<ThumbnailItem> dataSet;
    private final ThumbnailCallBack thumbnailCallback;

    public ThumbnailsAdapter(List<ThumbnailItem> dataSet, ThumbnailCallBack thumbnailCallback) {
        this.dataSet = dataSet;
        this.thumbnailCallback = thumbnailCallback;
    }

    @Override
    public ThumbnailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThumbnailsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.thumb_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ThumbnailsViewHolder holder, int position) {
        final ThumbnailItem item = dataSet.get(position);
        holder.thumbnail.setImageBitmap(item.image);
        // The listener is set on every bind because a recycled row still carries the previous one;
        // capturing item ties the click to this position's filter.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thumbnailCallback.onThumbnailClick(item.filter);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    static class ThumbnailsViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        ThumbnailsViewHolder(View v) {
            super(v);
            thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
        }
    }
}
