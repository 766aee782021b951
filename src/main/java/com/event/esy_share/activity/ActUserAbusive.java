/*
 * Lets the signed-in user report another user, whose id arrives in the "abusive_user_id" extra, by
 * choosing one of nine fixed reasons. onCreate loads the signed-in user from shared preferences,
 * builds the reason list in a RecyclerView, and wires the back and Done controls. Tapping a row
 * stores that row's reason through onItemClick. Done then demands a stored reason, shows a yes/no
 * dialog, and on yes sends the report through userAbusive and closes the screen. The signed-in
 * user must be loaded before fillReasonAdapter, because the first reason text embeds that user's
 * name.
 */
package com.event.esy_share.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.event.esy_share.AppUtils.AppSharedPreferences;
import com.event.esy_share.R;
import com.event.esy_share.adapter.AbusiveAdapter;
import com.event.esy_share.logger.Log;
import com.event.esy_share.model.ReportReasonModel;
import com.event.esy_share.model.User;
import com.event.esy_share.service.APIService;
import com.event.esy_share.service.UserAbusiveService;

import java.util.ArrayList;

import org.json.JSONObject;

public class ActUserAbusive extends AppCompatActivity implements AbusiveAdapter.ItemListener {

    private RecyclerView rec_eventmembers;
    private AbusiveAdapter userAbusiveAdapter;
    private ArrayList<ReportReasonModel> userAbusiveItems;
    private ImageView back;
    private ProgressBar progressbar;
    private Intent intent;
    /**
     * id is the reported user's id taken from the launch intent. reason stays null until a row is
     * tapped, and the Done handler stops while it is null.
     */
    String id, reason;
    private User user;
    private TextView tv_done;
    /**
     * Kept as a field so the yes and no listeners, which are created inside the Done handler, can
     * dismiss the same dialog instance.
     */
    Dialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_abusive);

        setUpView();

        // Read before fillReasonAdapter, which needs user.getName() for its first entry, and
        // before userAbusive, which sends user.getUser_id() as the reporter.
        user = AppSharedPreferences.getSharePreference(getApplicationContext()).getUser();

        intent = getIntent();
        id = intent.getStringExtra("abusive_user_id");

        Log.e("id..", id);


        fillReasonAdapter();


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reason == null) {
                    Toast.makeText(getApplicationContext(), "Please Select", Toast.LENGTH_SHORT).show();
                    return;
                }

                alertDialog = new Dialog(ActUserAbusive.this);
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.setContentView(R.layout.conf_dialog);
                // Clearing the window background leaves only the conf_dialog layout visible,
                // without the default dialog frame behind it.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();

                Button no = (Button) alertDialog.findViewById(R.id.no);
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

                Button yes = (Button) alertDialog.findViewById(R.id.yes);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        userAbusiveAdapter.notifyDataSetChanged();
                        // reason is the last tapped item; Done asks for one before confirming.
                        userAbusive();
                        // finish runs as soon as the request has been handed to
                        // UserAbusiveService, without waiting for onSuccess. The reply toasts use
                        // the application context, which is not tied to this activity.
                        finish();
                    }
                });

            }
        });

    }

    private void setUpView() {
        back = (ImageView) findViewById(R.id.back_click);
        tv_done = (TextView) findViewById(R.id.tv_done);
        rec_eventmembers = (RecyclerView) findViewById(R.id.rec_eventmembers);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
    }

    private void userAbusive() {
        progressbar.setVisibility(View.VISIBLE);
        // Sends the reporter id, the reported id and the chosen reason. The outcome is read from
        // the reply's "status" string, where only the exact text "true" counts as success.
        UserAbusiveService.userAbusive(this, user.getUser_id(), id, reason, new APIService.Success<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // A null reply ends the callback with no toast.
                if (result == null) {
                    return;
                } else {

                    try {
                        if (result.getString("status").equals("true")) {
                            Toast.makeText(getApplicationContext(), result.getString("message"), Toast.LENGTH_SHORT).show();
                            finish();

                        } else {
                            Toast.makeText(getApplicationContext(), result.getString("message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        // A missing "status" or "message" key throws from getString and lands
                        // here, so only a stack trace is printed and no toast appears.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void fillReasonAdapter() {

        userAbusiveItems = new ArrayList<>();

        // Entries appear in the order they are added here. onItemClick indexes this list by
        // adapter position, so position 0 is this name-based reason.
        ReportReasonModel reportReasonModel = new ReportReasonModel("Report something shared by " + user.getName());
        userAbusiveItems.add(reportReasonModel);

        reportReasonModel = new ReportReasonModel("This person is annoying");
        userAbusiveItems.add(reportReasonModel);

        reportReasonModel = new ReportReasonModel("This event is using a fake name");
        userAbusiveItems.add(reportReasonModel);

        reportReasonModel = new ReportReasonModel("This is a fake account");
        userAbusiveItems.add(reportReasonModel);

        reportReasonModel = new ReportReasonModel("This event is full of inappropriate content");
        userAbusiveItems.add(reportReasonModel);

        reportReasonModel = new ReportReasonModel("This event is pretending to be me or someone I know");
        userAbusiveItems.add(reportReasonModel);

        reportReasonModel = new ReportReasonModel("Recover or close this account");
        userAbusiveItems.add(reportReasonModel);

        reportReasonModel = new ReportReasonModel("He may be in danger of hurting himself");
        userAbusiveItems.add(reportReasonModel);

        reportReasonModel = new ReportReasonModel("He is being bullied or harassed");
        userAbusiveItems.add(reportReasonModel);


        // Passing the activity as the ItemListener is how row taps reach onItemClick.
        userAbusiveAdapter = new AbusiveAdapter(getApplicationContext(), userAbusiveItems, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        rec_eventmembers.setLayoutManager(layoutManager);
        rec_eventmembers.setItemAnimator(new DefaultItemAnimator());
        rec_eventmembers.setAdapter(userAbusiveAdapter);

    }

    @Override
    public void onItemClick(int position) {
        // position is the adapter row. Tapping the third row gives position 2, the fake-name entry
        // added third in fillReasonAdapter.
        ReportReasonModel reasonModel = userAbusiveItems.get(position);

        System.out.println(reasonModel.getReason_selected() + ".****............");
        reason = reasonModel.getReason_selected();
    }
}
