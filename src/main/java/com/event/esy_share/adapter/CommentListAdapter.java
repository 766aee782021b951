/*
 * Lists comments, each with the commenter's name, the text and a profile picture, and lets a row's
 * delete icon remove its comment on the server. Each bind hands the row its comment id, user id
 * and position. A tap calls deleteComments, which shows the shared progress bar and asks
 * PhotoCommentDeleteService to delete. When the reply's status is the string "true", the comment
 * is removed from the list and the view is refreshed. On both success and refusal, the server's
 * message is shown as a toast.
 */
package com.event.esy_share.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.event.esy_share.R;
import com.event.esy_share.model.CommentItem;
import com.event.esy_share.service.APIService;
import com.event.esy_share.service.PhotoCommentDeleteService;
import com.facebook.FacebookSdk;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONObject;

public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.MyViewHolder> {

    private ArrayList<CommentItem> commentItems;
    private Context context;
    /**
     * Supplied by the caller; made visible here when a delete starts and also handed to the delete
     * service.
     */
    private ProgressBar progressBar;

    public CommentListAdapter(Context context,ArrayList<CommentItem> commentItems,ProgressBar progressBar)
    {
        // Keeps the caller's list object itself, so removals in deleteComments change the caller's
        // data as well.
        this.commentItems = commentItems;
        this.context = context;
        this.progressBar = progressBar;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.commnet_list_rwo, parent, false);

        return new MyViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position){

        CommentItem commentItem = commentItems.get(position);
        holder.tc_comment_username.setText(commentItem.getName());
        holder.tc_comment_text.setText(commentItem.getComment());

        // Hands the comment and user ids plus the bind-time position to the row. deleteComments
        // removes the comment with that id from the list when the server confirms.
        holder.setOnClick(commentItem.getComment_id(),commentItem.getUser_id(),position);

        // The profile image is a file name appended to a fixed server path. A failed load shows
        // the placeholder, and DiskCacheStrategy.ALL keeps both the fetched and the resized image
        // on disk.
        Glide
                .with(context)
                .load("http://www.app-host.example/event3/assets/images/users/"+commentItem.getProfile_img())
                .thumbnail( 1.0f )
                .error ( R.drawable.placeholder )
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.profile_image);

    }

    @Override
    public int getItemCount() {
        return commentItems.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tc_comment_username,tc_comment_text,tc_comment_time;
        private CircleImageView profile_image;
        private ImageView iv_comment_delete;


        public MyViewHolder(View view) {

            super(view);

            tc_comment_username = (TextView) view.findViewById(R.id.tc_comment_username);
            tc_comment_text = (TextView) view.findViewById(R.id.tc_comment_text);
            tc_comment_time = (TextView) view.findViewById(R.id.tc_comment_time);
            profile_image = (CircleImageView) view.findViewById(R.id.profile_image);
            iv_comment_delete = (ImageView) view.findViewById(R.id.iv_comment_delete);


        }

        /**
         * A new listener is set on each bind, so a recycled row deletes the comment it currently
         * shows rather than one it showed before.
         */
        public void setOnClick(final String commentId,final String userId,final int pos)
        {
          iv_comment_delete.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {

                  deleteComments(commentId,userId,pos);



              }
          });
        }

    }

    private void deleteComments(final String commentId, String userId, final int pos)
    {
        progressBar.setVisibility(View.VISIBLE);
        PhotoCommentDeleteService.deleteComment(context, commentId, userId, progressBar, new APIService.Success<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // Only the exact string "true" counts as success. A missing status key makes
                    // getString throw JSONException, which the catch below prints, so no toast
                    // appears.
                    if (result!=null&&result.getString("status").equals("true")) {


                        // Removes by the comment id, as another delete may have shifted the
                        // bind-time position before this reply came.
                        for (int i = 0; i < commentItems.size(); i++) {
                            if (commentItems.get(i).getComment_id().equals(commentId)) {
                                commentItems.remove(i);
                                break;
                            }
                        }
                        // Full refresh after the removal; if no id matched, the list is unchanged
                        // and only the toast shows.
                        notifyDataSetChanged();
                        Toast.makeText(FacebookSdk.getApplicationContext(), result.getString("message"), Toast.LENGTH_LONG).show();



                    } else {
                        // A refusal shows the server's message but keeps the comment in the list.
                        Toast.makeText(FacebookSdk.getApplicationContext(), result.getString("message"), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

  }
