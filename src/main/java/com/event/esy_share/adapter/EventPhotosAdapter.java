package com.event.esy_share.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.event.esy_share.R;
import com.event.esy_share.model.EventPhotosItem;

import java.util.ArrayList;

/**
 * Grid of event photos. Clicks go to an optional listener set through setClickListener.
 */
public class EventPhotosAdapter extends RecyclerView.Adapter<EventPhotosAdapter.ViewHolder> {

    ArrayList<EventPhotosItem> eventPhotosItems;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private   Context  context;

    // data is passed into the constructor
    public EventPhotosAdapter(Context context, ArrayList<EventPhotosItem> eventPhotosItems) {
        this.mInflater = LayoutInflater.from(context);
        this.eventPhotosItems = eventPhotosItems;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.photo_grid_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the photo to the image view in each cell
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

          EventPhotosItem eventPhotosItem = eventPhotosItems.get(position);
          // The photo name is passed to Glide as the load source and center-cropped to fill the
          // cell, with the placeholder shown on error.
          Glide
                  .with(context)
                  .load(eventPhotosItem.getPhoto_name())
                  .thumbnail(1.0f)
                  .centerCrop()
                  .error(R.drawable.placeholder)
                  .diskCacheStrategy(DiskCacheStrategy.ALL)
                  .into(holder.thumbnail);



         }

    // total number of rows
    @Override
    public int getItemCount() {
        return eventPhotosItems.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView  thumbnail;

        ViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time, so it reflects removals since the bind.
            // RecyclerView returns NO_POSITION (-1) while the row is being laid out.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        // Passing null removes the listener, and clicks are then ignored.
        this.mClickListener = itemClickListener;
    }

    // implemented by the caller to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
