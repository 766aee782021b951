/*
 * Lists the members of one event, whose id comes from the "eventID" extra. onCreate creates the
 * shared membersArrayList, wires the back control, and requests the members with the signed-in
 * user's id. It then attaches a MembersAdapter over that same list, and the request callback fills
 * the list and refreshes the adapter. Each member row carries the member's id, name and profile
 * image address, plus the signed-in user's own profile image.
 */
package com.event.esy_share.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.event.esy_share.AppUtils.AppSharedPreferences;
import com.event.esy_share.R;
import com.event.esy_share.adapter.MembersAdapter;
import com.event.esy_share.logger.Log;
import com.event.esy_share.model.Members;
import com.event.esy_share.model.User;
import com.event.esy_share.service.APIService;
import com.event.esy_share.service.MemberService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Actmemeber extends AppCompatActivity {

    private RecyclerView rec_eventmembers;
    private MembersAdapter membersAdapter;
    private ArrayList<Members> membersArrayList;
    private ImageView back;
    String profile_img;
    private ProgressBar progressbar;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_members_fragment);

        setUpView();

        intent = getIntent();

        membersArrayList = new ArrayList<>();
        back = (ImageView) findViewById(R.id.back_click);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getMember();
        // The callback notifies membersAdapter, so this must have run before the reply arrives.
        // The list itself already exists from onCreate.
        fillMembersAdapter();
    }

    private void setUpView() {
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        rec_eventmembers = (RecyclerView) findViewById(R.id.rec_eventmembers);
    }

    private void getMember() {
        progressbar.setVisibility(View.VISIBLE);

        // Read once and captured as final so the callback can reuse its profile image for every
        // row.
        final User user = AppSharedPreferences.getSharePreference(getApplicationContext()).getUser();

        MemberService.getMember(this, intent.getStringExtra("eventID"), user.getUser_id(), progressbar, new APIService.Success<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // A null or empty reply skips parsing but still reaches the refresh after this
                    // block.
                    if (result != null && result.length() > 0) {
                        Log.e("response", "" + result);

                        if (result.getString("status").equals("true")) {

                            // Members sit under data, then event, then members. A missing level
                            // throws and is handled by the catch.
                            JSONArray array = result.getJSONObject("data").getJSONObject("event").getJSONArray("members");

                            for (int i = 0; i < array.length(); i++) {

                                JSONObject data = array.getJSONObject(i);

                                Members members = new Members();


                                members.setmUser_Id(data.getString("user_id"));
                                members.setmName(data.getString("name"));
                                // The profile_img value is appended to a fixed server path to form
                                // the image address the adapter receives.
                                members.setmProfile_Img("http://www.photoapp.example/event3/assets/images/users/" + data.getString("profile_img"));
                                // Every row gets the same value here: the signed-in user's profile
                                // image, not the member's.
                                members.setUser_Profile_Img(user.getProfile_img());
                                membersArrayList.add(members);

                            }

                        } else {

                            Toast.makeText(getApplicationContext(), result.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    }
                    membersAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // Refreshing here too shows any members parsed before the failure. For
                    // example, if the third entry lacks "name", the first two still appear.
                    e.printStackTrace();
                    membersAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    private void fillMembersAdapter() {

        membersAdapter = new MembersAdapter(getApplicationContext(), membersArrayList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        rec_eventmembers.setLayoutManager(layoutManager);
        rec_eventmembers.setItemAnimator(new DefaultItemAnimator());
        rec_eventmembers.setAdapter(membersAdapter);
    }
}
