/*
 * Shows an event's members as rows with a name and round profile picture, and lets the signed-in
 * user open a report screen for any other member. onCreateViewHolder inflates a row into mRootView
 * and then builds MyHolder, whose constructor reads its views from that field. onBindViewHolder
 * reads the signed-in user from shared preferences on every bind and compares user ids to decide
 * whether the report icon and the row click are active. A click starts ActUserAbusive with the
 * member's id.
 */
package com.event.esy_share.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.event.esy_share.AppUtils.AppSharedPreferences;
import com.event.esy_share.R;
import com.event.esy_share.activity.ActUserAbusive;
import com.event.esy_share.model.Members;
import com.event.esy_share.model.MyEventItem;
import com.event.esy_share.model.User;
import com.facebook.FacebookSdk;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class MembersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private Members members;
    MyEventItem item;
    private LayoutInflater inflater;
    String profile_img;
    private User user;


    /**
     * Kept as passed, not copied, so items the caller adds or removes appear once the adapter is
     * notified.
     */
    private ArrayList<Members> membersList;
    /**
     * Set by each onCreateViewHolder call just before the holder is built, because MyHolder looks
     * up its views here rather than in its own view argument.
     */
    private View mRootView;

    public MembersAdapter(Context context, ArrayList<Members> membersList) {
        this.context = context;


        this.membersList = membersList;

        inflater = LayoutInflater.from(context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mRootView = inflater.inflate(R.layout.event_members_item, parent, false);

        return new MyHolder(mRootView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MyHolder memberHolder = (MyHolder) holder;

        // Shared field overwritten on every bind, so after later binds it no longer matches this
        // row.
        members = this.membersList.get(position);

        /*user_id*/
        user = AppSharedPreferences.getSharePreference(FacebookSdk.getApplicationContext()).getUser();

        /*set name image url*/
        memberHolder.tv_members_name.setText(members.getmName());
        // Loads the profile image value directly as the image source, centre-cropped, with the
        // placeholder shown if loading fails.
        Glide.with(context).load(members.getmProfile_Img()).thumbnail(1.0f).centerCrop().error(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(memberHolder.civ_members_profileimg);


        /*take action on click of abusive iconr*/
        if(user.getUser_id().equals(members.getmUser_Id()))
        {
            // The user's own row hides the report icon and drops any click listener a recycled row
            // may still carry, so this row cannot open a report on the user themselves.
            memberHolder.iv_member_abusive.setVisibility(View.GONE);
            memberHolder.linearLayout.setOnClickListener(null);
        }
        else {
            memberHolder.iv_member_abusive.setVisibility(View.VISIBLE);
            memberHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is read from the list at click time, using the position captured when
                    // the row was bound.
                    String user_id=membersList.get(position).getmUser_Id();
                    System.out.println("user_id"+user_id+".........");
                    Intent intent = new Intent(context, ActUserAbusive.class);
                    // Needed to start an activity from a context that is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("abusive_user_id", user_id);
                    context.startActivity(intent);
                }
            });

        }


    }

    @Override
    public int getItemCount() {
        return membersList.size();
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        private CircleImageView civ_members_profileimg;
        private TextView tv_members_name;
        private ImageView iv_member_abusive;
        LinearLayout linearLayout;

        public MyHolder(View view) {
            super(view);

            iv_member_abusive = (ImageView) mRootView.findViewById(R.id.iv_member_abusive);
            civ_members_profileimg = (CircleImageView) mRootView.findViewById(R.id.civ_members_profileimg);
            linearLayout = (LinearLayout) mRootView.findViewById(R.id.lnr);
            tv_members_name = (TextView) mRootView.findViewById(R.id.tv_members_name);
        }
    }
}
