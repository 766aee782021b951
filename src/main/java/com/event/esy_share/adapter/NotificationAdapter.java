/*
 * Lists notifications with sender name, message, date and profile picture, colouring each card by
 * its read flag and passing taps to an ItemListener. onCreateViewHolder keeps the latest inflated
 * row in itemView, which notify_color later styles. The MyViewHolder constructor also writes the
 * adapter's user and progressbar fields, so both reflect the most recently created holder. On a
 * tap the item goes to the listener first; then its is_read flag is set to "0" and stored back at
 * the same position.
 */
package com.event.esy_share.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.event.esy_share.AppUtils.AppSharedPreferences;
import com.event.esy_share.R;
import com.event.esy_share.logger.Log;
import com.event.esy_share.model.Notificationitem;
import com.event.esy_share.model.User;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {
    private Context context;
    private User user;
    private ProgressBar progressbar;
    private ArrayList<Notificationitem> notificationArrayList;
    private ArrayList<Notificationitem> notificationitems;
    View itemView;
    /**
     * May be null. Taps are then ignored and the read flag is left unchanged.
     */
    protected NotificationAdapter.ItemListener mListener;
    /**
     * Set only by notify_color, separately from the same-named fields in each MyViewHolder.
     */
    public TextView tc_comment_username, tc_comment_text, tc_comment_time;


    public static interface ItemListener {
        void onItemClick(Notificationitem item, int position);
    }

    public NotificationAdapter(Context context, ArrayList<Notificationitem> notificationitems, NotificationAdapter.ItemListener listener) {


        this.notificationitems = notificationitems;
        this.context = context;
        this.mListener = listener;


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.notification_list_rwo, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, final int position) {
        notificationArrayList = new ArrayList<Notificationitem>();
        final Notificationitem notificationitem = notificationitems.get(position);
        viewHolder.tc_comment_username.setText(notificationitem.getName());
        viewHolder.tc_comment_text.setText(notificationitem.getMessage());
        viewHolder.tc_comment_time.setText(notificationitem.getNotification_date());
        // The stored profile value is appended to a fixed users image path; a failed load shows
        // the placeholder.
        Glide.with(context).load("http://www.imagehost.example/app/assets/images/users/" + notificationitem.getProfile_img()).thumbnail(1.0f).error(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.profile_image);


        // "1" gives a tinted card and "0" a white one; any other value leaves the card with
        // whatever colour it last had.
        if (notificationitem.getIs_read().equals("1")) {

            Log.e("read", "" + notificationitem.getIs_read());

            System.out.println("read" + notificationitem.getIs_read());
            // An eight-digit colour is read as alpha, red, green and blue, so this tint is partly
            // transparent.
            viewHolder.card_view.setCardBackgroundColor(Color.parseColor("#8df15f31"));


        } else if (notificationitem.getIs_read().equals("0")) {
            Log.e("un_read", "" + notificationitem.getIs_read());
            viewHolder.card_view.setCardBackgroundColor(Color.parseColor("#FFFFFF"));

        }


        viewHolder.setItem(notificationitem, position);
    // A new listener replaces the old one on every bind and captures this bind's item and
    // position.
    viewHolder.rel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(notificationitem, position);
                // Runs after the listener call, so the listener sees the flag as it was. The card
                // is recoloured only when this row is bound again, since no notify call follows.
                notificationitem.setIs_read("0");
                notificationitems.set(position,notificationitem);


            }
        }
    });
}
    /**
     * Styles the row held in itemView, the most recently inflated one, with bold black text. It
     * needs at least one row created first, because itemView starts null.
     */
    public void notify_color() {
        tc_comment_username = (TextView) itemView.findViewById(R.id.tc_comment_username);
        tc_comment_text = (TextView) itemView.findViewById(R.id.tc_comment_text);
        tc_comment_time = (TextView) itemView.findViewById(R.id.tc_comment_time);

        tc_comment_username.setTypeface(tc_comment_username.getTypeface(), Typeface.BOLD);
        tc_comment_text.setTypeface(tc_comment_text.getTypeface(), Typeface.BOLD);
        tc_comment_time.setTypeface(tc_comment_time.getTypeface(), Typeface.BOLD);
        tc_comment_time.setTextColor(Color.BLACK);
        tc_comment_text.setTextColor(Color.BLACK);
    }

    @Override
    public int getItemCount() {
        return notificationitems.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every position is its own view type, so a holder created for one position is only bound
     * again to that same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView profile_image;
        RelativeLayout rel;
        private int pos;

        public TextView tc_comment_username, tc_comment_text, tc_comment_time;
        private Notificationitem notificationitem;
        private ImageView iv_comment_delete;
        private CardView card_view;

        public MyViewHolder(View view) {
            super(view);

            // Read from shared preferences each time a holder is created.
            user = AppSharedPreferences.getSharePreference(context).getUser();

            card_view = (CardView) view.findViewById(R.id.card_view);
            rel = (RelativeLayout) view.findViewById(R.id.rel_notification);
            tc_comment_username = (TextView) view.findViewById(R.id.tc_comment_username);
            tc_comment_text = (TextView) view.findViewById(R.id.tc_comment_text);
            tc_comment_time = (TextView) view.findViewById(R.id.tc_comment_time);
            profile_image = (CircleImageView) view.findViewById(R.id.profile_image);
            iv_comment_delete = (ImageView) view.findViewById(R.id.iv_comment_delete);

            progressbar = (ProgressBar) view.findViewById(R.id.progressbar);


        }

        public void setItem(Notificationitem notificationitem, int pos) {
            this.notificationitem = notificationitem;
            this.pos = pos;

        }

    }
}
