/*
 * Main screen: sets up a toolbar with a drawer toggle, and a drawer RecyclerView whose rows map by
 * adapter position to five sections. displayView turns a position into a fragment in
 * container_body and a toolbar title. The latest instance is kept in a static field so that the
 * static getNotificationCount can reach it. getNotificationCount runs on every resume, stores the
 * unread count in preferences, and asks for the options menu to be rebuilt.
 */
package com.event.esy_share.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.event.esy_share.AppUtils.AppSharedPreferences;
import com.event.esy_share.Connection.ApiUrl;
import com.event.esy_share.Connection.Listner;
import com.event.esy_share.Connection.OpenHttpConnectionPost;
import com.event.esy_share.R;
import com.event.esy_share.adapter.NavigationDrawerAdapter;
import com.event.esy_share.fragment.Event_Fragment;
import com.event.esy_share.fragment.New_Event_Fragment;
import com.event.esy_share.fragment.Notification_Fragment;
import com.event.esy_share.fragment.Privacy_policy_Fragment;
import com.event.esy_share.fragment.Settings_Fragment;
import com.event.esy_share.model.NavDrawerItem;

import java.util.ArrayList;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONObject;

/**
 * Main screen: a toolbar, the fragment container and a drawer listing the app's sections.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Set in onCreate; onDestroy clears it only when it still points at the instance being
     * destroyed.
     */
    public static MainActivity actDashBroadRef;
    /**
     * Static, so each onCreate replaces it with a listener bound to that instance's rec_drawer.
     */
    public static View.OnClickListener myOnClickListener;
    private DrawerLayout drawerLayout;
    private RecyclerView rec_drawer;
    private ArrayList<NavDrawerItem> navItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        actDashBroadRef = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // app_name serves as both the open and close accessibility descriptions. syncState then
        // matches the toolbar icon to the drawer's current state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // The list order must match the cases in displayView, because the title is read by the
        // same position; for example, index 2 is Notifications.
        navItems = new ArrayList<>();
        navItems.add(new NavDrawerItem("All Events", R.drawable.ic_nav_events));
        navItems.add(new NavDrawerItem("New Event", R.drawable.ic_nav_new_event));
        navItems.add(new NavDrawerItem("Notifications", R.drawable.ic_nav_notification));
        navItems.add(new NavDrawerItem("Settings", R.drawable.ic_nav_settings));
        navItems.add(new NavDrawerItem("Privacy Policy", R.drawable.ic_nav_privacy));

        rec_drawer = (RecyclerView) findViewById(R.id.rec_drawer);
        // The adapter hands this listener to every row it creates, so it is set first.
        myOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getChildAdapterPosition gives NO_POSITION (-1) for a view not bound to the
                // adapter, and displayView returns early on that.
                displayView(rec_drawer.getChildAdapterPosition(v));
            }
        };
        rec_drawer.setLayoutManager(new LinearLayoutManager(this));
        rec_drawer.setAdapter(new NavigationDrawerAdapter(navItems));

        // Only on a fresh start; after recreation the fragment manager restores the shown fragment
        // itself.
        if (savedInstanceState == null) {
            displayView(0);
        }
    }

    private void displayView(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                Bundle args = new Bundle();
                // Only the events section receives arguments.
                args.putString("From", "All");
                fragment = new Event_Fragment();
                fragment.setArguments(args);
                break;
            case 1:
                fragment = new New_Event_Fragment();
                break;
            case 2:
                fragment = new Notification_Fragment();
                break;
            case 3:
                fragment = new Settings_Fragment();
                break;
            case 4:
                fragment = new Privacy_policy_Fragment();
                break;
            default:
                // Any other position changes nothing, including the title and the drawer.
                return;
        }
        // replace is used with no back stack, so Back leaves the activity instead of returning to
        // the previous section.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
        // The title comes from the item at the same position; for example, position 4 sets
        // "Privacy Policy".
        getSupportActionBar().setTitle(navItems.get(position).getName());
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action_cart menu item opens the notifications section, position 2.
        if (item.getItemId() == R.id.action_cart) {
            displayView(2);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns, so the badge is refreshed after other screens close.
        getNotificationCount();
    }

    @Override
    protected void onDestroy() {
        // A newer MainActivity may already have taken the reference.
        if (actDashBroadRef == this) {
            actDashBroadRef = null;
        }
        super.onDestroy();
    }

    /**
     * Fetches the unread notification count, stores it and redraws the menu badge.
     */
    public static void getNotificationCount() {
        // Static and callable from anywhere; with no live MainActivity, nothing is sent.
        if (actDashBroadRef == null) {
            return;
        }
        // The application context is used so the running request does not hold the activity.
        final Context context = actDashBroadRef.getApplicationContext();
        MultipartEntityBuilder reqEntity = MultipartEntityBuilder.create();
        reqEntity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        reqEntity.addTextBody("user_id", AppSharedPreferences.getSharePreference(context).getUser().getUser_id(), ContentType.create("text/plain", "UTF-8"));
        new OpenHttpConnectionPost(context, ApiUrl.urlNotificationCount, new Listner() {
            @Override
            public void onSuccess(Object result) {
                JSONObject data = ((JSONObject) result).optJSONObject("data");
                // A missing count falls back to "0"; the value is stored as a string.
                AppSharedPreferences.getSharePreference(context).setNotificationCount(data.optString("count", "0"));
                // Checked again because the activity may have been destroyed while the request
                // ran.
                if (actDashBroadRef != null) {
                    actDashBroadRef.supportInvalidateOptionsMenu();
                }
            }

            @Override
            public void onFail(Object result) {
            }
        }, reqEntity).execute();
    }
}
