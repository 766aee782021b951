/*
 * Gives the tests their setup. It registers accounts, creates events, joins them and uploads
 * photos through the app's own HTTP classes. It also stores a signed-in user the way the app does
 * and reads rows and text from views. Every server call blocks on TestServer.waitUntil until a
 * callback has stored the reply, and that wait pumps the main looper while the reply arrives.
 */
package com.event.esy_share;

import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.event.esy_share.AppUtils.AppSharedPreferences;
import com.event.esy_share.Connection.*;
import com.event.esy_share.activity.MainActivity;
import com.event.esy_share.model.User;
import com.event.esy_share.service.*;

import java.io.*;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.*;
import org.apache.http.entity.mime.content.*;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import static com.event.esy_share.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Server calls through the app's own code, signed-in users, and view lookups shared by the tests. */
final class TestApi {
    static final String EVENTS = "http://www.photoshare.example/event3/assets/images/events/";

    static Application ctx() {
        return RuntimeEnvironment.getApplication();
    }

    static AppSharedPreferences prefs() {
        return AppSharedPreferences.getSharePreference(ctx());
    }

    /**
     * nanoTime makes each address unique, so repeated registrations within a run never collide.
     */
    static String email() {
        return "u" + System.nanoTime() + "@mail.example";
    }

    /** Posts text fields and files with the app's OpenHttpConnectionPost; the server's reply, accepted or refused. */
    static JSONObject post(String url, Object... kv) throws Exception {
        // The arguments come in key, value pairs. A File value becomes a binary part, and any
        // other value is cast to String, so any other type throws.
        MultipartEntityBuilder b = MultipartEntityBuilder.create();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof File) b.addBinaryBody((String) kv[i], (File) kv[i + 1]);
            else b.addTextBody((String) kv[i], (String) kv[i + 1], ContentType.create("text/plain", "UTF-8"));
        }
        // A one-slot array lets the anonymous listener hand back the reply. The wait ends when
        // either callback fills it.
        Object[] out = new Object[1];
        new OpenHttpConnectionPost(ctx(), url, new Listner() {
            public void onSuccess(Object r) { out[0] = r; }
            public void onFail(Object r) { out[0] = r; }
        }, b).execute();
        waitUntil(() -> out[0] != null);
        // Both callbacks store their result, so a refusal is returned too. A failure that is not
        // JSON throws ClassCastException here.
        return (JSONObject) out[0];
    }

    /** Registers a new account with password "pw1". */
    static User user(String name) throws Exception {
        // Only a successful registration carries "data". On a refusal, getJSONObject throws, and
        // the test fails here.
        return new User(post(ApiUrl.urlRegister, "name", name, "email", email(), "password", "pw1", "firebase_token", "")
                .getJSONObject("data"));
    }

    /** Stores the user signed in as the app does, past the first-run menu. */
    static User signIn(User u) {
        prefs().setUser(u);
        prefs().setIsLogin(true);
        prefs().setIsFirstTime(false);
        return u;
    }

    static JSONObject event(User owner, String name) throws Exception {
        // The returned object is the one whose event_code is used by join and whose event_id is
        // used by upload.
        return post(ApiUrl.urlCreateEvent, "user_id", owner.getUser_id(), "event_name", name).getJSONObject("data");
    }

    static JSONObject join(User u, JSONObject event) throws Exception {
        return post(ApiUrl.urlJoinEvent, "user_id", u.getUser_id(), "event_code", event.getString("event_code"));
    }

    /** Uploads the file as the editor does, through CustomMultipartRequest; the photo object. */
    static JSONObject upload(JSONObject event, User u, File f) throws Exception {
        MultipartEntity e = new MultipartEntity();
        e.addPart("image", new FileBody(f, ContentType.create("image/*"), f.getName()));
        e.addPart("event_id", new StringBody(event.getString("event_id")));
        e.addPart("user_id", new StringBody(u.getUser_id()));
        e.addPart("photo_added", new StringBody(String.valueOf(System.currentTimeMillis())));
        String[] out = new String[1];
        // The error listener stores "{}" so the wait still ends. getJSONObject("data") then
        // throws, and a failed upload fails the test.
        APIController.getInstance(ctx()).addRequest(new CustomMultipartRequest(ApiUrl.urlupload_photos,
                err -> out[0] = "{}", r -> out[0] = r, e), "upload");
        waitUntil(() -> out[0] != null);
        return new JSONObject(out[0]).getJSONObject("data");
    }

    /** A PNG of w x h pixels, each of another colour. */
    static File png(int w, int h) throws Exception {
        int[] c = new int[w * h];
        // Alpha is always 0xff. For i = 1 the channels are red 37, green 91 and blue 244.
        for (int i = 0; i < c.length; i++) c[i] = 0xff000000 | (i * 37 % 256) << 16 | (i * 91 % 256) << 8 | (255 - i * 11);
        File f = File.createTempFile("photo", ".png");
        try (OutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(c, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    static View row(RecyclerView rv, int i) {
        // Measuring and laying out at an exact 1080 x 1920 makes the RecyclerView bind its visible
        // rows. Asking for a row outside that area gives a null holder and a NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(Object in, int id) {
        // The argument must be a View or an Activity, and the id must name a TextView; otherwise a
        // cast throws.
        View v = in instanceof View ? ((View) in).findViewById(id) : ((Activity) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static RecyclerView events(MainActivity main, int n) throws Exception {
        RecyclerView rv = main.findViewById(R.id.rec_event);
        waitUntil(() -> rv.getAdapter().getItemCount() == n);
        return rv;
    }

    /** The next started activity, checked to be the given screen. */
    static Intent next(Activity a, Class<?> screen) {
        // When no activity was started, the intent is null and the check throws
        // NullPointerException.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
