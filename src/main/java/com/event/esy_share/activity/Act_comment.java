/*
 * Shows the comments on one photo and lets the user add a new one. Launch extras supply "PhotoID",
 * "eventID" and "userID". onCreate starts the comment fetch, then builds the list and adapter that
 * the fetch callback fills, and wires the back and send controls. getAllComment and postComment
 * both parse the same six string fields from the reply into CommentItem objects, append them to
 * commentItems and refresh commentListAdapter. The list and adapter are therefore shared state
 * that both callbacks update.
 */
package com.event.esy_share.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.event.esy_share.AppUtils.ProjectUtility;
import com.event.esy_share.R;
import com.event.esy_share.adapter.CommentListAdapter;
import com.event.esy_share.model.CommentItem;
import com.event.esy_share.service.APIService;
import com.event.esy_share.service.CommentPostService;
import com.event.esy_share.service.PhotoCommentService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Act_comment extends AppCompatActivity {

    private ImageView back_click;
    private Button btn_add_comment_commentsfr;
    private EditText et_comment_commetsfr;
    private RecyclerView recycler_view;
    private ProgressBar progressBar;
    private Intent intent;
    /**
     * Created in fillCommentAdapter and handed to the adapter. Appending here and then calling
     * notifyDataSetChanged is how new rows reach the screen.
     */
    private ArrayList<CommentItem> commentItems;
    private CommentListAdapter commentListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_comment);

        setUpView();

        intent = getIntent();

        // The fetch callback appends to commentItems and notifies commentListAdapter, so
        // fillCommentAdapter must have run by the time that callback fires.
        getAllComment();

        fillCommentAdapter();

        backClick();


        btn_add_comment_commentsfr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // postComment is called only when the validation helper returns true for the
                // comment field. Otherwise nothing is sent.
                if (ProjectUtility.checkEditTextValidation(et_comment_commetsfr, null)) {
                    postComment();
                }
            }
        });

    }

    private void setUpView() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        et_comment_commetsfr = (EditText) findViewById(R.id.et_comment_commetsfr);
        btn_add_comment_commentsfr = (Button) findViewById(R.id.btn_add_comment_commentsfr);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        back_click = (ImageView) findViewById(R.id.back_click);
    }

    private void backClick() {
        back_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Act_comment.this.finish();

                commentListAdapter.notifyDataSetChanged();

            }
        });

    }

    private void getAllComment() {
        progressBar.setVisibility(View.VISIBLE);
        // The photo id extra selects which comments are fetched. The progress bar is also handed
        // to the service.
        PhotoCommentService.getAllComment(this, intent.getStringExtra("PhotoID"), progressBar, new APIService.Success<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {

                    if (result != null) {
                        // Only a status of exactly "true" adds rows. Any other status, and a null
                        // reply, leave the list unchanged but still reach the refresh below.
                        if (result.getString("status").equals("true")) {

                            JSONArray array = result.getJSONArray("data");

                            // Rows are appended in the order of the "data" array. If one entry
                            // lacks a field, getString throws: the entries before it stay in the
                            // list, and the catch skips the refresh.
                            for (int i = 0; i < array.length(); i++) {

                                JSONObject commentObject = array.getJSONObject(i);

                                CommentItem commentItem = new CommentItem();

                                commentItem.setComment_id(commentObject.getString("comment_id"));
                                commentItem.setName(commentObject.getString("name"));
                                commentItem.setUser_id(commentObject.getString("user_id"));
                                commentItem.setProfile_img(commentObject.getString("profile_img"));
                                commentItem.setComment(commentObject.getString("comment"));
                                commentItem.setComment_added(commentObject.getString("comment_added"));

                                commentItems.add(commentItem);

                            }

                        }

                    }

                    commentListAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void fillCommentAdapter() {

        commentItems = new ArrayList<>();

        commentListAdapter = new CommentListAdapter(Act_comment.this, commentItems, progressBar);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(commentListAdapter);

    }

    private void postComment() {

        progressBar.setVisibility(View.VISIBLE);
        // The comment is sent with the three launch ids, the field text, and the current time
        // written as decimal milliseconds since the epoch.
        CommentPostService.postComment(this, intent.getStringExtra("eventID"), intent.getStringExtra("userID"), intent.getStringExtra("PhotoID"), et_comment_commetsfr.getText().toString(), String.valueOf(System.currentTimeMillis()), progressBar, new APIService.Success<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {

                    if (result != null) {
                        if (result.getString("status").equals("true")) {

                            // A successful reply carries the single new comment as an object, not
                            // an array. It is appended at the end of the list.
                            JSONObject commentObject = result.getJSONObject("data");

                            CommentItem commentItem = new CommentItem();

                            commentItem.setComment_id(commentObject.getString("comment_id"));
                            commentItem.setName(commentObject.getString("name"));
                            commentItem.setUser_id(commentObject.getString("user_id"));
                            commentItem.setProfile_img(commentObject.getString("profile_img"));
                            commentItem.setComment(commentObject.getString("comment"));
                            commentItem.setComment_added(commentObject.getString("comment_added"));

                            commentItems.add(commentItem);

                            // The input is cleared only after the server accepts the comment, so a
                            // rejected comment stays in the field for another try.
                            et_comment_commetsfr.setText("");

                            commentListAdapter.notifyDataSetChanged();

                        } else {

                            Toast.makeText(getApplicationContext(), result.getString("message"), Toast.LENGTH_LONG).show();
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This refresh runs on every reply, including null, rejected and failed-to-parse
                // ones.
                commentListAdapter.notifyDataSetChanged();
            }
        });
    }


}
