/*
 * Lists the signed-in user's events and opens an event's photos on tap. Each onResume posts the
 * user id as a multipart form to the my-events URL. On success, the JSON "data" array becomes
 * MyEventItem objects whose preview photo names are turned into full URLs, and these replace the
 * adapter's contents. The toolbar shows the stored notification count as a badge. A tap stores the
 * event owner's id in shared preferences and starts ImageDetailActivity with the event id and
 * name.
 */
package com.event.esy_share.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.event.esy_share.AppUtils.AppSharedPreferences;
import com.event.esy_share.AppUtils.CommonValidation;
import com.event.esy_share.Connection.ApiUrl;
import com.event.esy_share.Connection.Listner;
import com.event.esy_share.Connection.OpenHttpConnectionPost;
import com.event.esy_share.R;
import com.event.esy_share.adapter.EventAdapter;
import com.event.esy_share.displayingbitmaps.ui.ImageDetailActivity;
import com.event.esy_share.model.MyEventItem;

import java.util.ArrayList;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The events the user created or joined, newest first. A tap opens the event's photos.
 */
public class Event_Fragment extends Fragment implements EventAdapter.ItemListener {

    /**
     * Folder URL that photoUrl puts in front of each preview photo file name.
     */
    private static final String EVENT_IMAGE_URL = "http://www.photoshare.example/event3/assets/images/events/";
    private ProgressBar progressbar;
    private TextView txt_no_event;
    /**
     * Handed to EventAdapter when the view is built; onFail checks it to decide whether the empty
     * message should show.
     */
    private ArrayList<MyEventItem> eventArrayList = new ArrayList<>();
    private EventAdapter eventAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.event_fragment, container, false);
        // Without this call, onCreateOptionsMenu is never called for this fragment and the badge
        // is not drawn.
        setHasOptionsMenu(true);
        progressbar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        txt_no_event = (TextView) rootView.findViewById(R.id.txt_no_event);
        RecyclerView rec_event = (RecyclerView) rootView.findViewById(R.id.rec_event);
        eventAdapter = new EventAdapter(getActivity(), eventArrayList, this);
        rec_event.setLayoutManager(new LinearLayoutManager(getActivity()));
        rec_event.setAdapter(eventAdapter);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list is fresh after returning from an event's photos or
        // from another screen.
        getMyEvents();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
        // The badge shows the count saved in shared preferences; nothing here fetches it from the
        // server.
        Notification_Fragment.setBadgeCount(getActivity(), (LayerDrawable) menu.findItem(R.id.action_cart).getIcon(),
                AppSharedPreferences.getSharePreference(getActivity()).getNotificationCount());
    }

    private void getMyEvents() {
        // The callbacks use this application context for toasts, because it stays valid after the
        // fragment has left its activity.
        final Context context = getActivity().getApplicationContext();
        progressbar.setVisibility(View.VISIBLE);
        MultipartEntityBuilder reqEntity = MultipartEntityBuilder.create();
        reqEntity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        reqEntity.addTextBody("user_id", AppSharedPreferences.getSharePreference(context).getUser().getUser_id(), ContentType.create("text/plain", "UTF-8"));
        new OpenHttpConnectionPost(context, ApiUrl.urlMyEvents, new Listner() {
            @Override
            public void onSuccess(Object result) {
                progressbar.setVisibility(View.GONE);
                // optJSONArray gives null when "data" is missing or not an array; the loop guard
                // then leaves the list empty, and the empty message is shown.
                JSONArray data = ((JSONObject) result).optJSONArray("data");
                ArrayList<MyEventItem> events = new ArrayList<>();
                for (int i = 0; data != null && i < data.length(); i++) {
                    JSONObject jobj = data.optJSONObject(i);
                    MyEventItem item = new MyEventItem();
                    item.setEvent_id(jobj.optString("event_id"));
                    item.setEvent_name(jobj.optString("event_name"));
                    item.setUser_id(jobj.optString("user_id"));
                    item.setEvent_owner_profie(jobj.optString("owner_profile_img"));
                    item.setEvent_date_added(jobj.optString("date_added"));
                    item.setEvent_photo_count(jobj.optString("photo_count"));
                    // Missing keys read as "" through optString, and photoUrl keeps them "", so an
                    // item never gets a bare folder URL.
                    item.setEvent_photo_id(photoUrl(jobj.optString("photo_one")));
                    item.setEvent_photo_tow(photoUrl(jobj.optString("photo_two")));
                    item.setEvent_photo_three(photoUrl(jobj.optString("photo_three")));
                    events.add(item);
                }
                // Clearing before adding replaces the list instead of appending, so repeated
                // resumes do not duplicate events.
                eventAdapter.clear();
                eventAdapter.addAll(events);
                txt_no_event.setVisibility(events.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(Object result) {
                progressbar.setVisibility(View.GONE);
                // A failed refresh leaves any earlier events in place and shows the empty message
                // only when nothing was loaded before.
                txt_no_event.setVisibility(eventArrayList.isEmpty() ? View.VISIBLE : View.GONE);
                // A message is shown only when the failure carries a JSON body; other failures
                // just hide the spinner.
                if (result instanceof JSONObject) {
                    CommonValidation.showToast(context, ((JSONObject) result).optString("message"));
                }
            }
        }, reqEntity).execute();
    }

    /**
     * Turns a file name into a full image URL. For example, "a.jpg" becomes EVENT_IMAGE_URL +
     * "a.jpg", while "" stays "".
     */
    private static String photoUrl(String name) {
        return name.length() > 0 ? EVENT_IMAGE_URL + name : "";
    }

    /**
     * The owner id is saved before startActivity, so it is already in preferences when the next
     * screen starts.
     */
    @Override
    public void onItemClick(MyEventItem myEventItem) {
        // ImageDetailActivity reads the owner id to decide who may delete photos.
        AppSharedPreferences.getSharePreference(getActivity()).setEventOwnerID(myEventItem.getUser_id());
        Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
        intent.putExtra("eventID", myEventItem.getEvent_id());
        intent.putExtra("event_name", myEventItem.getEvent_name());
        startActivity(intent);
    }
}
