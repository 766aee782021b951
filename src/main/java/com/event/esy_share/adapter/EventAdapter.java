/*
 * Binds a list of events to rows showing the name, date, photo count, up to three photos and the
 * owner's picture, and hands the tapped event to an ItemListener. onBindViewHolder passes the item
 * at a position to the holder's setData, which also keeps that item for the row's click handler.
 * The list belongs to the caller and is changed in place by clear and addAll, each followed by a
 * full refresh. Every position reports its own view type, which limits how holders are recycled.
 */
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
import com.event.esy_share.AppUtils.AppSharedPreferences;
import com.event.esy_share.R;
import com.event.esy_share.logger.Log;
import com.event.esy_share.model.MyEventItem;
import com.event.esy_share.model.User;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.ViewHolder> {

    Context mContext;
    /**
     * The same list object the caller passed in, not a copy.
     */
    ArrayList<MyEventItem> mValues;
    protected ItemListener mListener;
    private static final String IMAGE_CACHE_DIR = "thumbs";


    public EventAdapter(Context context, ArrayList<MyEventItem> values, ItemListener itemListener) {
        mValues = values;
        mContext = context;
        mListener = itemListener;

    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public TextView tv_date, tv_photo_count, tv_event_name;
        public RelativeLayout rl_event_main;
        public ImageView iv_img_one, iv_img_two, iv_img_three;
        private CircleImageView profile_image;
        MyEventItem item;

        public ViewHolder(View v) {
            super(v);
            // The whole row is clickable; onClick uses the item stored by the latest setData call.
            v.setOnClickListener(this);

            profile_image = (CircleImageView) v.findViewById(R.id.profile_image);
            tv_date = (TextView) v.findViewById(R.id.tv_date);
            tv_photo_count = (TextView) v.findViewById(R.id.tv_photo_count);
            tv_event_name = (TextView) v.findViewById(R.id.tv_event_name);
            rl_event_main = (RelativeLayout) v.findViewById(R.id.rl_event_main);
            iv_img_one = (ImageView) v.findViewById(R.id.iv_img_one);
            iv_img_two = (ImageView) v.findViewById(R.id.iv_img_two);
            iv_img_three = (ImageView) v.findViewById(R.id.iv_img_three);


        }

        public void setData(MyEventItem item)
        {
            // Read on every bind; the logged-in user only supplies the fallback profile picture
            // further down.
            User user = AppSharedPreferences.getSharePreference(mContext).getUser();
            this.item= item;
            // Plain concatenation: a count of 12 gives "12 Photos", and a count of 1 gives "1
            // Photos".
            tv_photo_count.setText(item.getEvent_photo_count() + " Photos");
            tv_event_name.setText(item.getEvent_name());
            tv_date.setText(item.getEvent_date_added());


            // Each photo loads only when its URL is non-null and non-empty; otherwise its slot is
            // cleared of the photo of the event bound before. The slots are crossed,
            // so photo_id fills iv_img_three and photo_three fills iv_img_one.
            if (item.getEvent_photo_id() != null && item.getEvent_photo_id().length() > 0){
                Glide
                        .with(mContext)
                        .load(item.getEvent_photo_id())
                        .thumbnail( 1.0f )
                        .error ( R.drawable.placeholder )
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(iv_img_three);}
            else {
                Glide.clear(iv_img_three);
            }

            if (item.getEvent_photo_tow() != null && item.getEvent_photo_tow().length() > 0){
                Glide
                        .with(mContext)
                        .load(item.getEvent_photo_tow())
                        .thumbnail( 1.0f )
                        .error ( R.drawable.placeholder )
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(iv_img_two);}
            else {
                Glide.clear(iv_img_two);
            }

            if (item.getEvent_photo_three() != null && item.getEvent_photo_three().length() > 0){

                Glide
                        .with(mContext)
                        .load( item.getEvent_photo_three())
                        .thumbnail( 1.0f )
                        .error ( R.drawable.placeholder )
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(iv_img_one);}
            else {
                Glide.clear(iv_img_one);
            }


            if (item.getEvent_owner_profie() != null && item.getEvent_owner_profie().length() > 0)
            {

                Glide
                        .with(mContext)
                        .load("http://www.app-host.example/event3/assets/images/users/" + item.getEvent_owner_profie())
                        .thumbnail(1.0f)
                        .error(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(profile_image);
            }
            else
                {
                // The fallback loads the user's profile image value as given, without the server
                // path that is prefixed to the owner's file name above.
                Glide
                        .with(mContext)
                        .load(user.getProfile_img())
                        .thumbnail( 1.0f )
                        .error ( R.drawable.placeholder )
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(profile_image);
                }



        }

        @Override
        public void onClick(View v) {


            // With a null listener, taps do nothing.
            if (mListener != null) {
                mListener.onItemClick(item);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.event_row, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // If position is beyond mValues, the exception is only logged and the holder keeps
        // whatever it showed before.
        try {
            holder.setData(mValues.get(position));

        } catch (IndexOutOfBoundsException e) {

            Log.e("shift",""+e);
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Empties the caller's list too, because the list is shared.
     */
    public void clear() {
        mValues.clear();
        notifyDataSetChanged();
    }

    // Add a list of items
    public void addAll(List<MyEventItem> list) {
        mValues.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id names a slot rather than an event and changes when items
        // shift.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so a recycled holder is only
        // reused for the same position. onCreateViewHolder ignores viewType and always inflates
        // the same layout.
        return position;
    }

    public interface ItemListener {
        void onItemClick(MyEventItem myEventItem);
    }

}
