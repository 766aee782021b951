/*
 * Checks the notification list opened from the toolbar's cart item. Actions by another user, set
 * up directly on the server, appear as unread rows. Tapping a row marks it read, lowers the stored
 * unread count and opens its target: the photo viewer, the comment screen or the events list. The
 * tap helper waits until the count kept in prefs reaches a given value, and that wait keeps the
 * taps and their server replies in order.
 */
package com.event.esy_share;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.*;
import android.view.View;

import com.event.esy_share.Connection.ApiUrl;
import com.event.esy_share.activity.*;
import com.event.esy_share.displayingbitmaps.ui.ImageDetailActivity;
import com.event.esy_share.fragment.Event_Fragment;
import com.event.esy_share.model.User;

import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import static com.event.esy_share.TestApi.*;
import static com.event.esy_share.TestServer.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /**
     * Default color of the card's background color list. The test expects one tint for unread rows
     * and white once a row is read.
     */
    private static int color(View row) {
        return ((CardView) row.findViewById(R.id.card_view)).getCardBackgroundColor().getDefaultColor();
    }

    /**
     * left is the count as the server reports it, a string such as "2". Any other form would never
     * equal the stored value, so the wait would not succeed.
     */
    private static void tap(RecyclerView rv, int i, String left) throws Exception {
        row(rv, i).findViewById(R.id.rel_notification).performClick();
        waitUntil(() -> left.equals(prefs().getNotificationCount()));
    }

    // Job 12: others' like, comment and new event are listed unread; a tap reads it and opens its target
    @Test
    public void listReadAndOpen() throws Exception {
        // Nora owns Gala and uploads two photos. Ned joins, likes and comments on the first photo,
        // then creates Brunch, which gives Nora three notifications.
        User nora = user("Nora"), ned = user("Ned");
        JSONObject event = event(nora, "Gala");
        join(ned, event);
        String eventId = event.getString("event_id"), photoId = upload(event, nora, png(4, 4)).getString("photo_id");
        upload(event, nora, png(6, 6));
        post(ApiUrl.urlLikePhoto, "event_id", eventId, "user_id", ned.getUser_id(), "photo_id", photoId);
        post(ApiUrl.urlPostComment, "event_id", eventId, "user_id", ned.getUser_id(), "photo_id", photoId,
                "comment", "Wow", "comment_added", "1");
        event(ned, "Brunch");

        signIn(nora);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitUntil(() -> "3".equals(prefs().getNotificationCount()));
        // The cart item opens the list. Idling lets the fragment attach before the RecyclerView is
        // looked up.
        shadowOf(main).clickMenuItem(R.id.action_cart);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = main.findViewById(R.id.rcy_notificationlist);
        waitUntil(() -> rv.getAdapter().getItemCount() == 3);
        // Rows are newest first: Brunch at 0, the comment at 1, the like at 2.
        assertEquals("Ned created a new event Brunch", text(row(rv, 0), R.id.tc_comment_text));
        assertEquals("Ned commented on your photo", text(row(rv, 1), R.id.tc_comment_text));
        assertEquals("Ned liked your photo", text(row(rv, 2), R.id.tc_comment_text));
        assertEquals("Ned", text(row(rv, 2), R.id.tc_comment_username));
        // The tint of an unread row. After the tap, row 2 must turn white.
        assertEquals(Color.parseColor("#8df15f31"), color(row(rv, 2)));

        // Tapping the like row lowers the count from 3 to 2 and starts ImageDetailActivity with
        // the event id.
        tap(rv, 2, "2");
        assertEquals(Color.WHITE, color(row(rv, 2)));
        Intent photos = next(main, ImageDetailActivity.class);
        assertEquals(eventId, photos.getStringExtra("eventID"));
        // The viewer opens at the liked photo, second of the event's photos (newest first)
        ViewPager pager = Robolectric.buildActivity(ImageDetailActivity.class, photos).setup().get().findViewById(R.id.pager);
        waitUntil(() -> pager.getAdapter().getCount() == 2);
        assertEquals(1, pager.getCurrentItem());
        tap(rv, 1, "1");
        assertEquals(photoId, next(main, Act_comment.class).getStringExtra("PhotoID"));
        // The new-event row starts no activity; it swaps container_body to Event_Fragment, so the
        // looper is idled before the check.
        tap(rv, 0, "0");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof Event_Fragment);

        // The server's list for Nora is checked directly, so the read state comes from the server
        // and not from the screen.
        JSONArray all = post(ApiUrl.urlNotifications, "user_id", nora.getUser_id()).getJSONArray("data");
        for (int i = 0; i < 3; i++) assertEquals("0", all.getJSONObject(i).getString("is_read"));
    }
}
