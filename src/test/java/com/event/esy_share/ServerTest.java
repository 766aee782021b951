/*
 * Calls the test server's API directly through TestApi's post helper, with no screen involved. It
 * covers login refusals and a Facebook login on an existing email, then an event summary, served
 * photo bytes, comments, notification counts and refusals of unknown ids. Several fields are
 * joined with | and compared in one assertion, so a failure shows all of them side by side.
 */
package com.event.esy_share;

import com.event.esy_share.Connection.ApiUrl;
import com.event.esy_share.model.User;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.event.esy_share.TestApi.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ServerTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    // Login refuses a wrong password and an unknown email; fblogin finds the account by its email.
    @Test
    public void loginRefusalsAndFacebookFindsAccount() throws Exception {
        User u = user("Ann");
        // A wrong password on a known email and an unknown email both get the same message.
        for (String[] c : new String[][]{{u.getEmail(), "wrong"}, {email(), "pw1"}})
            assertEquals("Invalid email or password", post(ApiUrl.urlLogin, "email", c[0], "password", c[1]).getString("message"));
        JSONObject fb = post(ApiUrl.urlfblogin, "firebase_token", "", "name", "Ann F", "email", u.getEmail(),
                "profile_pic_path", "http://p.example/a").getJSONObject("data");
        // A Facebook login with Ann's email returns her existing user_id, is_facebook "1" and the
        // picture URL it was given.
        assertEquals(u.getUser_id() + "|1|http://p.example/a", fb.getString("user_id") + "|" + fb.getString("is_facebook") + "|" + fb.getString("profile_img"));
    }

    // my_events sums up the event, photos are served at their path, notifications go to others only, unknown ids are refused.
    @Test
    public void eventSummaryPhotoBytesNotificationsAndRefusals() throws Exception {
        User olga = user("Olga"), max = user("Max");
        JSONObject event = event(olga, "Trip"), photo = null;
        join(max, event);
        String[] names = new String[4];
        File f = null;
        // Max uploads four PNGs, 1 to 4 pixels wide and 2 high. f and photo end up holding the
        // last upload.
        for (int i = 0; i < 4; i++) names[i] = (photo = upload(event, max, f = png(i + 1, 2))).getString("photo_name");
        JSONObject ev = post(ApiUrl.urlMyEvents, "user_id", max.getUser_id()).getJSONArray("data").getJSONObject(0);
        // The summary gives owner Olga, photo_count 4 and the three newest photo names, newest
        // first: names[3], names[2], names[1].
        assertEquals(event.getString("event_id") + "|" + event.getString("event_code") + "|" + olga.getUser_id() + "|4|" + names[3] + "|" + names[2] + "|" + names[1],
                ev.getString("event_id") + "|" + ev.getString("event_code") + "|" + ev.getString("user_id") + "|" + ev.getString("photo_count") + "|"
                + ev.getString("photo_one") + "|" + ev.getString("photo_two") + "|" + ev.getString("photo_three"));
        // The last photo's URL must serve exactly the bytes of the file that was uploaded.
        assertArrayEquals(Files.readAllBytes(f.toPath()), new URL(EVENTS + names[3]).openStream().readAllBytes());

        String id = event.getString("event_id"), pid = photo.getString("photo_id"), cid = null;
        post(ApiUrl.urlLikePhoto, "event_id", id, "user_id", olga.getUser_id(), "photo_id", pid);
        // Olga comments first, then Max, so cid ends up holding Max's comment id.
        for (User u : new User[]{olga, max})
            cid = post(ApiUrl.urlPostComment, "event_id", id, "user_id", u.getUser_id(), "photo_id", pid, "comment", u.getName(), "comment_added", "1")
                    .getJSONObject("data").getString("comment_id");
        // A comment made of one space is refused.
        assertEquals("Please enter comment", post(ApiUrl.urlPostComment, "event_id", id, "user_id", olga.getUser_id(), "photo_id", pid,
                "comment", " ", "comment_added", "2").getString("message"));
        JSONArray c = post(ApiUrl.urlComments, "photo_id", pid).getJSONArray("data");
        assertEquals("2|Olga|Max", c.length() + "|" + c.getJSONObject(0).getString("comment") + "|" + c.getJSONObject(1).getString("comment"));
        // Max gets 2, Olga's like and Olga's comment. His own comment on his photo adds none, and
        // Olga has 0.
        for (User u : new User[]{max, olga})
            assertEquals(u == max ? "2" : "0", post(ApiUrl.urlNotificationCount, "user_id", u.getUser_id()).getJSONObject("data").getString("count"));
        // Olga asking to delete Max's comment gets "Comment not found".
        assertEquals("Comment not found", post(ApiUrl.urlDeleteComment, "comment_id", cid, "user_id", olga.getUser_id()).getString("message"));
        // Photo id "0" is refused as unknown.
        assertEquals("Photo not found", post(ApiUrl.urlDeletePhoto, "photo_id", "0", "user_id", olga.getUser_id()).getString("message"));
    }
}
