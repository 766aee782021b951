package com.event.esy_share;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.event.esy_share.AppUtils.AppSharedPreferences;
import com.event.esy_share.Connection.ApiUrl;
import com.event.esy_share.Connection.Listner;
import com.event.esy_share.Connection.OpenHttpConnectionPost;
import com.event.esy_share.activity.MainActivity;
import com.event.esy_share.model.User;
import com.event.esy_share.service.APIController;
import com.event.esy_share.service.CustomMultipartRequest;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import static com.event.esy_share.TestServer.waitUntil;

/** Users, events and photos put on the server through the app's own calls, and row lookup in lists. */
final class EventSetup {

    static Application ctx() {
        return RuntimeEnvironment.getApplication();
    }

    static AppSharedPreferences prefs() {
        return AppSharedPreferences.getSharePreference(ctx());
    }

    static File png() throws Exception {
        File f = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    static JSONObject post(String url, Object... kv) throws Exception {
        MultipartEntityBuilder b = MultipartEntityBuilder.create();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof File) b.addBinaryBody((String) kv[i], (File) kv[i + 1]);
            else b.addTextBody((String) kv[i], (String) kv[i + 1], ContentType.create("text/plain", "UTF-8"));
        }
        Object[] out = new Object[1];
        new OpenHttpConnectionPost(ctx(), url, new Listner() {
            public void onSuccess(Object r) { out[0] = r; }
            public void onFail(Object r) { out[0] = r; }
        }, b).execute();
        waitUntil(() -> out[0] != null);
        return (JSONObject) out[0];
    }

    static User user(String name) throws Exception {
        return new User(post(ApiUrl.urlRegister, "name", name, "email", name + System.nanoTime() + "@mail.example",
                "password", "secret1", "firebase_token", "").getJSONObject("data"));
    }

    static User signIn(User u) {
        prefs().setUser(u);
        prefs().setIsLogin(true);
        return u;
    }

    static JSONObject event(User owner, String name) throws Exception {
        return post(ApiUrl.urlCreateEvent, "user_id", owner.getUser_id(), "event_name", name).getJSONObject("data");
    }

    static JSONObject join(User u, JSONObject event) throws Exception {
        return post(ApiUrl.urlJoinEvent, "user_id", u.getUser_id(), "event_code", event.getString("event_code"));
    }

    static JSONObject upload(JSONObject event, User u) throws Exception {
        File f = png();
        MultipartEntity e = new MultipartEntity();
        e.addPart("image", new FileBody(f, ContentType.create("image/*"), f.getName()));
        e.addPart("event_id", new StringBody(event.getString("event_id")));
        e.addPart("user_id", new StringBody(u.getUser_id()));
        e.addPart("photo_added", new StringBody(String.valueOf(System.currentTimeMillis())));
        String[] out = new String[1];
        APIController.getInstance(ctx()).addRequest(new CustomMultipartRequest(ApiUrl.urlupload_photos,
                err -> out[0] = "{}", r -> out[0] = r, e), "upload");
        waitUntil(() -> out[0] != null);
        return new JSONObject(out[0]).getJSONObject("data");
    }

    static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(Object in, int id) {
        View v = in instanceof View ? ((View) in).findViewById(id) : ((Activity) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    static boolean loaded(View v, int id) {
        Drawable d = ((ImageView) v.findViewById(id)).getDrawable();
        return d != null && !(d instanceof BitmapDrawable);
    }

    static RecyclerView events(MainActivity main, int n) throws Exception {
        RecyclerView rv = main.findViewById(R.id.rec_event);
        waitUntil(() -> rv.getAdapter().getItemCount() == n);
        return rv;
    }
}
