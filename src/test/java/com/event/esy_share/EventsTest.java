/*
 * Runs the event screens under Robolectric against the local TestServer, with users, events and
 * uploads set up through TestApi helpers. The tests then drive the real activities and wait on the
 * server's replies with waitUntil. One test covers creating, joining, listing and opening an
 * event. Another checks that a refreshed list row drops an earlier event's photo. A third covers
 * the member list and the user-report flow, including when the reason list calls its listener.
 */
package com.event.esy_share;

import android.content.Intent;
import android.graphics.drawable.*;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.event.esy_share.Connection.ApiUrl;
import com.event.esy_share.activity.*;
import com.event.esy_share.adapter.AbusiveAdapter;
import com.event.esy_share.displayingbitmaps.ui.ImageDetailActivity;
import com.event.esy_share.model.ReportReasonModel;
import com.event.esy_share.model.User;

import java.text.SimpleDateFormat;
import java.util.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import static com.event.esy_share.TestApi.*;
import static com.event.esy_share.TestServer.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    @Before
    public void setUp() throws Exception {
        // Every test talks to the server, so it is started before each one.
        TestServer.start();
    }

    /**
     * True only for a drawable that is set and is not a BitmapDrawable, the kind these tests wait
     * for once images arrive from the server.
     */
    private static boolean loaded(View v, int id) {
        Drawable d = ((ImageView) v.findViewById(id)).getDrawable();
        return d != null && !(d instanceof BitmapDrawable);
    }

    // Jobs 1-3: create an event, join it by its code, and list and open it
    @Test
    public void createJoinAndListEvent() throws Exception {
        User owner = signIn(user("Olga"));
        // Gives the owner a profile image, so the event row's profile_image has something to load.
        post(ApiUrl.urlEditProfile, "user_id", owner.getUser_id(), "name", "Olga", "password", "", "image", png(4, 4));
        ActCreateevent create = Robolectric.setupActivity(ActCreateevent.class);
        type(create, R.id.et_event_name, "Picnic");
        create.findViewById(R.id.btn_create_event).performClick();
        TextView code = create.findViewById(R.id.txt_event_code);
        waitUntil(() -> code.getVisibility() == View.VISIBLE);
        assertEquals("Event created successfully", ShadowToast.getTextOfLatestToast());
        // The code is read from the label after its prefix; the server gives a 6-character code.
        String c = code.getText().toString().replace("Event code: ", "");
        assertEquals(6, c.length());
        assertEquals("Picnic", text(row(events(Robolectric.setupActivity(MainActivity.class), 1), 0), R.id.tv_event_name));

        signIn(user("Gus"));
        ActEntercode enter = Robolectric.setupActivity(ActEntercode.class);
        // A 7-character code that no event has is refused with a toast, and the screen stays open.
        type(enter, R.id.et_event_code, "ZZZZZZZ");
        enter.findViewById(R.id.btn_join_event).performClick();
        waitUntil(() -> "Invalid event code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(enter.isFinishing());
        type(enter, R.id.et_event_code, c);
        enter.findViewById(R.id.btn_join_event).performClick();
        // A valid code finishes the screen, which then starts MainActivity.
        waitUntil(enter::isFinishing);
        assertEquals("Event joined successfully", ShadowToast.getTextOfLatestToast());
        next(enter, MainActivity.class);

        // The owner's first event from the my-events reply is the one that gets the uploaded
        // photo.
        JSONObject event = post(ApiUrl.urlMyEvents, "user_id", owner.getUser_id()).getJSONArray("data").getJSONObject(0);
        upload(event, owner, png(4, 4));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View r = row(events(main, 1), 0);
        assertEquals("1 Photos", text(r, R.id.tv_photo_count));
        // The row shows the event's date as today's yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(r, R.id.tv_date));
        // Both the event photo and the owner's profile image must finish loading before the row is
        // opened.
        waitUntil(() -> loaded(r, R.id.iv_img_three) && loaded(r, R.id.profile_image));
        r.performClick();
        Intent open = next(main, ImageDetailActivity.class);
        assertEquals(event.getString("event_id"), open.getStringExtra("eventID"));
        assertEquals("Picnic", open.getStringExtra("event_name"));
        // Opening an event records its owner's id in the stored preferences.
        assertEquals(owner.getUser_id(), prefs().getEventOwnerID());
    }

    // Job 3: when a refresh puts an event with no photos where one with a photo was, the row shows no photo
    @Test
    public void refreshedRowDropsPhotoOfEventBefore() throws Exception {
        User owner = signIn(user("Pia"));
        upload(event(owner, "Fair"), owner, png(4, 4));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View r = row(events(main.get(), 1), 0);
        // Row 0 shows Fair with its photo loaded before the refresh.
        waitUntil(() -> loaded(r, R.id.iv_img_three));
        event(owner, "Zoo");
        main.pause().resume();
        // After pause and resume the list reloads with two events, Zoo first.
        View z = row(events(main.get(), 2), 0);
        assertEquals("Zoo", text(z, R.id.tv_event_name));
        // Zoo has no photos, so binding must clear the image that position 0 showed for Fair
        // rather than keep it.
        assertNull(((ImageView) z.findViewById(R.id.iv_img_three)).getDrawable());
    }

    // Job 11: the viewer's title lists the members; another member's row reports that user
    @Test
    public void membersAndUserReport() throws Exception {
        User owner = user("Mia"), other = user("Max");
        JSONObject event = event(owner, "Party");
        join(other, event);
        // The owner views the event, so the member list can tell the owner's own row from other
        // members' rows.
        signIn(owner);
        ImageDetailActivity viewer = Robolectric.buildActivity(ImageDetailActivity.class, new Intent()
                .putExtra("eventID", event.getString("event_id")).putExtra("event_name", "Party")).setup().get();
        viewer.findViewById(R.id.activtiy_title).performClick();
        Actmemeber members = Robolectric.buildActivity(Actmemeber.class, next(viewer, Actmemeber.class)).setup().get();
        RecyclerView rv = members.findViewById(R.id.rec_eventmembers);
        // Waits for both members, owner first.
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("Mia", text(row(rv, 0), R.id.tv_members_name));
        // The viewer's own row offers no report.
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.iv_member_abusive).getVisibility());
        assertEquals("Max", text(row(rv, 1), R.id.tv_members_name));
        row(rv, 1).findViewById(R.id.lnr).performClick();
        Intent abuse = shadowOf(ctx()).getNextStartedActivity();
        // Tapping another member's row starts the report screen with that user's id.
        assertEquals(other.getUser_id(), abuse.getStringExtra("abusive_user_id"));
        ActUserAbusive report = Robolectric.buildActivity(ActUserAbusive.class, abuse).setup().get();
        RecyclerView reasons = report.findViewById(R.id.rec_eventmembers);
        // Binds the reason row at position 1 before done is tapped.
        row(reasons, 1);
        report.findViewById(R.id.tv_done).performClick();
        // With no reason chosen, done shows a toast and opens no confirmation dialog.
        assertEquals("Please Select", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        row(reasons, 1).findViewById(R.id.rd_click).performClick();
        // Rebinds the row after the radio tap, so done sees a chosen reason.
        row(reasons, 1);
        report.findViewById(R.id.tv_done).performClick();
        // Confirming in the dialog posts the report, and the success toast is awaited.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitUntil(() -> "User reported successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The reason list tells its listener of a tapped row only, not of each row it binds
        List<Integer> taps = new ArrayList<>();
        // A fresh adapter whose listener records each position it is told about, so stray calls
        // can be counted.
        reasons.setAdapter(new AbusiveAdapter(ctx(), new ArrayList<>(Arrays.asList(new ReportReasonModel("a"),
                new ReportReasonModel("b"), new ReportReasonModel("c"))), taps::add));
        row(reasons, 2).findViewById(R.id.rd_click).performClick();
        // Rebinding row 2 must not call the listener again, so taps holds the single 2 from the
        // click.
        row(reasons, 2);
        assertEquals(Arrays.asList(2), taps);
    }
}
