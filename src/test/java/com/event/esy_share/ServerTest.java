package com.event.esy_share;

import android.content.Context;

import com.event.esy_share.Connection.ApiUrl;
import com.event.esy_share.Connection.Listner;
import com.event.esy_share.Connection.OpenHttpConnectionPost;
import com.event.esy_share.service.APIController;
import com.event.esy_share.service.APIService;
import com.event.esy_share.service.CommentPostService;
import com.event.esy_share.service.CustomMultipartRequest;
import com.event.esy_share.service.DeletePhotoService;
import com.event.esy_share.service.EventPhotoLikeService;
import com.event.esy_share.service.EventPhotosService;
import com.event.esy_share.service.NotificationReadServices;
import com.event.esy_share.service.Notificationservices;
import com.event.esy_share.service.PhotoCommentDeleteService;
import com.event.esy_share.service.PhotoCommentService;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.Consumer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ServerTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private static int n;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    // Account: register, taken email, login, wrong password / unknown email, facebook find-or-create, forgot password.
    @Test
    public void account() throws Exception {
        String mail = mail(), pw = "secret1";
        JSONObject u = post(true, ApiUrl.urlRegister, "name", "Ann", "email", mail, "password", pw, "firebase_token", "");
        assertEquals("Registered Successfully", u.getString("message"));
        u = u.getJSONObject("data");
        assertEquals("Ann|" + mail + "|0", u.getString("name") + "|" + u.getString("email") + "|" + u.getString("is_facebook"));
        assertEquals("Email already exists", post(false, ApiUrl.urlRegister, "name", "B", "email", mail, "password", "x").getString("message"));
        assertEquals(u.getString("user_id"), post(true, ApiUrl.urlLogin, "email", mail, "password", pw).getJSONObject("data").getString("user_id"));
        assertEquals("Invalid email or password", post(false, ApiUrl.urlLogin, "email", mail, "password", "wrong").getString("message"));
        assertEquals("Invalid email or password", post(false, ApiUrl.urlLogin, "email", mail(), "password", pw).getString("message"));
        JSONObject fb = post(true, ApiUrl.urlfblogin, "firebase_token", "", "name", "Ann F", "email", mail, "profile_pic_path", "http://p.example/a").getJSONObject("data");
        assertEquals(u.getString("user_id") + "|1|http://p.example/a", fb.getString("user_id") + "|" + fb.getString("is_facebook") + "|" + fb.getString("profile_img"));
        String m2 = mail();
        fb = post(true, ApiUrl.urlfblogin, "name", "F", "email", m2, "profile_pic_path", "").getJSONObject("data");
        assertEquals(m2 + "|1", fb.getString("email") + "|" + fb.getString("is_facebook"));
        assertEquals("Password has been sent to your email", post(true, ApiUrl.urlForgot, "email", mail).getString("message"));
        assertEquals("Email not registered", post(false, ApiUrl.urlForgot, "email", mail()).getString("message"));
    }

    // Events and photos: create, join by code, unknown code, upload, my_events summary, event_photos, image served, delete.
    @Test
    public void eventsAndPhotos() throws Exception {
        String[] e = event();
        String owner = e[0], member = e[1], id = e[2];
        assertEquals("Invalid event code", post(false, ApiUrl.urlJoinEvent, "user_id", member, "event_code", "NO-SUCH").getString("message"));
        String[] names = new String[4];
        for (int i = 0; i < 4; i++) names[i] = upload(id, member, ("\u0089PNG " + i).getBytes("ISO-8859-1")).getString("photo_name");
        JSONObject ev = post(true, ApiUrl.urlMyEvents, "user_id", member).getJSONArray("data").getJSONObject(0);
        assertEquals(id + "|" + e[3] + "|" + owner + "|4|" + names[3] + "|" + names[2] + "|" + names[1], ev.getString("event_id") + "|"
                + ev.getString("event_code") + "|" + ev.getString("user_id") + "|" + ev.getString("photo_count") + "|"
                + ev.getString("photo_one") + "|" + ev.getString("photo_two") + "|" + ev.getString("photo_three"));
        JSONArray photos = photos(id);
        assertEquals(4, photos.length());
        JSONObject p = photos.getJSONObject(0);
        assertEquals(names[3] + "|" + member + "|Max", p.getString("photo_name") + "|" + p.getString("user_id") + "|" + p.getString("user_name"));
        assertArrayEquals("\u0089PNG 3".getBytes("ISO-8859-1"), new URL("http://www.photoshare.example/event3/assets/images/events/" + names[3]).openStream().readAllBytes());
        String pid = p.getString("photo_id");
        assertEquals("Photo deleted successfully", call(s -> DeletePhotoService.deletePhoto(ctx, pid, member, null, s)).getString("message"));
        assertEquals(3, photos(id).length());
    }

    // Likes, comments and the notifications they give the uploader.
    @Test
    public void likesCommentsAndNotifications() throws Exception {
        String[] e = event();
        String owner = e[0], other = e[1], id = e[2];
        String pid = upload(id, owner, "\u0089PNG x".getBytes("ISO-8859-1")).getString("photo_id");
        assertEquals("Like Successfully", call(s -> EventPhotoLikeService.likePhoto(ctx, id, other, pid, null, s)).getString("message"));
        assertEquals(other, photos(id).getJSONObject(0).getJSONArray("like").getJSONObject(0).getString("user_id"));
        assertEquals("Comment added successfully", call(s -> CommentPostService.postComment(ctx, id, other, pid, "Nice", "1", null, s)).getString("message"));
        String cid = call(s -> CommentPostService.postComment(ctx, id, owner, pid, "Thanks", "2", null, s)).getJSONObject("data").getString("comment_id");
        assertEquals("Please enter comment", call(s -> CommentPostService.postComment(ctx, id, other, pid, " ", "3", null, s)).getString("message"));
        JSONArray c = call(s -> PhotoCommentService.getAllComment(ctx, pid, null, s)).getJSONArray("data");
        assertEquals("2|Nice|Max|Thanks", c.length() + "|" + c.getJSONObject(0).getString("comment") + "|" + c.getJSONObject(0).getString("name") + "|" + c.getJSONObject(1).getString("comment"));
        assertEquals("Comment deleted successfully", call(s -> PhotoCommentDeleteService.deleteComment(ctx, cid, owner, null, s)).getString("message"));
        assertEquals(1, call(s -> PhotoCommentService.getAllComment(ctx, pid, null, s)).getJSONArray("data").length());
        JSONArray ns = call(s -> Notificationservices.getAllNotification(ctx, owner, null, s)).getJSONArray("data");
        assertEquals(2, ns.length());
        for (int i = 0; i < 2; i++) {
            JSONObject x = ns.getJSONObject(i);
            assertEquals((i == 0 ? "comment|Max commented on your photo|" : "like|Max liked your photo|") + "1|" + pid + "|" + id,
                    x.getString("notification_type") + "|" + x.getString("message") + "|" + x.getString("is_read") + "|" + x.getString("photo_id") + "|" + x.getString("event_id"));
        }
        assertEquals("2", count(owner));
        assertEquals("0", count(other));
        String nid = ns.getJSONObject(0).getString("id");
        assertEquals("Notification read", call(s -> NotificationReadServices.readNotification(ctx, nid, null, s)).getString("message"));
        assertEquals("0", call(s -> Notificationservices.getAllNotification(ctx, owner, null, s)).getJSONArray("data").getJSONObject(0).getString("is_read"));
        assertEquals("1", count(owner));
        assertEquals("Unlike Successfully", call(s -> EventPhotoLikeService.likePhoto(ctx, id, other, pid, null, s)).getString("message"));
        assertEquals(0, photos(id).getJSONObject(0).getJSONArray("like").length());
    }

    private String[] event() throws Exception {
        String owner = user("Olga"), member = user("Max");
        JSONObject c = post(true, ApiUrl.urlCreateEvent, "user_id", owner, "event_name", "Trip");
        assertEquals("Event created successfully", c.getString("message"));
        String id = c.getJSONObject("data").getString("event_id"), code = c.getJSONObject("data").getString("event_code");
        assertFalse(code.isEmpty());
        JSONObject j = post(true, ApiUrl.urlJoinEvent, "user_id", member, "event_code", code).getJSONObject("data");
        assertEquals(id + "|" + owner, j.getString("event_id") + "|" + j.getString("user_id"));
        return new String[]{owner, member, id, code};
    }

    private String user(String name) throws Exception {
        return post(true, ApiUrl.urlRegister, "name", name, "email", mail(), "password", "pw").getJSONObject("data").getString("user_id");
    }

    private static String mail() {
        return "u" + (++n) + "_" + System.nanoTime() + "@mail.example";
    }

    private String count(String user) throws Exception {
        return post(true, ApiUrl.urlNotificationCount, "user_id", user).getJSONObject("data").getString("count");
    }

    private JSONArray photos(String event) throws Exception {
        return call(s -> EventPhotosService.getEventPhotos(ctx, event, null, s)).getJSONObject("data").getJSONArray("photo");
    }

    private JSONObject post(boolean ok, String url, String... kv) throws Exception {
        MultipartEntityBuilder b = MultipartEntityBuilder.create().setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        for (int i = 0; i < kv.length; i += 2) b.addTextBody(kv[i], kv[i + 1], ContentType.create("text/plain", "UTF-8"));
        Object[] r = new Object[2];
        new OpenHttpConnectionPost(ctx, url, new Listner() {
            public void onSuccess(Object o) { r[0] = o; r[1] = true; }
            public void onFail(Object o) { r[0] = o; r[1] = false; }
        }, b).execute();
        TestServer.waitUntil(() -> r[1] != null);
        assertEquals(String.valueOf(r[0]), ok, r[1]);
        return (JSONObject) r[0];
    }

    private JSONObject call(Consumer<APIService.Success<JSONObject>> service) throws Exception {
        Object[] r = new Object[2];
        service.accept(j -> { r[0] = j; r[1] = true; });
        TestServer.waitUntil(() -> r[1] != null);
        return (JSONObject) r[0];
    }

    private JSONObject upload(String event, String user, byte[] bytes) throws Exception {
        File f = File.createTempFile("photo", ".png");
        Files.write(f.toPath(), bytes);
        MultipartEntity entity = new MultipartEntity();
        entity.addPart("image", new FileBody(f, ContentType.create("image/*"), f.getName()));
        entity.addPart("event_id", new StringBody(event));
        entity.addPart("user_id", new StringBody(user));
        entity.addPart("photo_added", new StringBody(String.valueOf(System.currentTimeMillis())));
        String[] r = new String[1];
        CustomMultipartRequest q = new CustomMultipartRequest(ApiUrl.urlupload_photos, err -> r[0] = "{}", s -> r[0] = s, entity);
        q.setShouldCache(false);
        APIController.getInstance(ctx).addRequest(q, "Upload");
        TestServer.waitUntil(() -> r[0] != null);
        JSONObject o = new JSONObject(r[0]);
        assertEquals(r[0], "Photo uploaded successfully", o.optString("message"));
        return o.getJSONObject("data");
    }
}
