package com.event.esy_share.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.event.esy_share.R;
import com.event.esy_share.model.MyEventItem;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    Context mContext;
    /**
     * The caller's list is used directly; size and bind read it on every call.
     */
    ArrayList<MyEventItem> mValues;
    protected ItemListener mListener;
    /**
     * Nothing in this class reads this constant.
     */
    private static final String IMAGE_CACHE_DIR = "thumbs";

    public RecyclerViewAdapter(Context context, ArrayList<MyEventItem> values,
                               ItemListener itemListener) {
        mValues = values;
        mContext = context;
        mListener = itemListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // create a new view
        View v = LayoutInflater.from(mContext).inflate(
                R.layout.category_main_view_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // - get data from your itemsData at this position
        // - replace the contents of the view with that itemsData
        holder.setData(mValues.get(position));

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public interface ItemListener {
        void onItemClick(MyEventItem myEventItem);
    }

    // inner class to hold a reference to each item of RecyclerView
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_date,tv_photo_count,txt_categoryname;
        public ImageView img_category;
        public RelativeLayout relativeLayout;
        MyEventItem item;
        private CircleImageView profile_image;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            // The whole row reports the click, using the item from the most recent setData.
            itemLayoutView.setOnClickListener(this);

            profile_image = (CircleImageView) itemView.findViewById(R.id.profile_image);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_photo_count = (TextView) itemView.findViewById(R.id.tv_photo_count);
            txt_categoryname = (TextView) itemView.findViewById(R.id.txt_categoryname);
            img_category = (ImageView) itemView.findViewById(R.id.img_category);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
        }

        public void setData(MyEventItem item) {
            this.item = item;
            tv_date.setVisibility(View.GONE);
            // The count is followed by a fixed word, so 12 shows as "12 Photos".
            tv_photo_count.setText(item.getEvent_photo_count() + " Photos");
            txt_categoryname.setText(item.getEvent_name());

            // A null or empty photo id skips loading and clears the image, so a recycled row does
            // not keep the image from its earlier item.
            if (item.getEvent_photo_id() != null && item.getEvent_photo_id().length() > 0) {
                Glide.with(mContext).load(item.getEvent_photo_id()).thumbnail(1.0f).error(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(img_category);
            } else {
                Glide.clear(img_category);
            }
            if (item.getEvent_owner_profie() != null && item.getEvent_owner_profie().length() > 0) {
                // Only a file name is stored for the owner picture, so it is added to the users
                // image path. A null or empty value shows the placeholder.
                Glide.with(mContext).load("http://www.imagehost.example/app/assets/images/users/" + item.getEvent_owner_profie()).thumbnail(1.0f).error(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(profile_image);
            } else {
                Glide.clear(profile_image);
                profile_image.setImageResource(R.drawable.placeholder);
            }
        }

        @Override
        public void onClick(View view) {
            // With no listener set, taps do nothing.
            if (mListener != null) {
                mListener.onItemClick(item);
            }
        }
    }

}
