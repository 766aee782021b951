package com.event.esy_share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.event.esy_share.AppUtils.AppSharedPreferences;
import com.event.esy_share.Connection.ApiUrl;
import com.event.esy_share.Connection.Listner;
import com.event.esy_share.Connection.OpenHttpConnectionPost;
import com.event.esy_share.model.User;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Server calls through the app's own poster, and signing a user in as the app stores it. */
final class TestApi {
    private TestApi() {
    }

    static AppSharedPreferences prefs() {
        return AppSharedPreferences.getSharePreference(RuntimeEnvironment.getApplication());
    }

    static JSONObject post(String url, String... kv) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MultipartEntityBuilder body = MultipartEntityBuilder.create();
        for (int i = 0; i < kv.length; i += 2) body.addTextBody(kv[i], kv[i + 1], ContentType.create("text/plain", "UTF-8"));
        final Object[] out = new Object[1];
        new OpenHttpConnectionPost(app, url, new Listner() {
            public void onSuccess(Object r) { out[0] = r; }
            public void onFail(Object r) { out[0] = r; }
        }, body).execute();
        TestServer.waitUntil(() -> out[0] != null);
        return (JSONObject) out[0];
    }

    static String email() {
        return "u" + System.nanoTime() + "@mail.example";
    }

    /** Registers a new account (password "pw1") and stores it signed in, past the first-run menu. */
    static User signIn(String email) throws Exception {
        User user = new User(post(ApiUrl.urlRegister, "name", "Ann Lee", "email", email, "password", "pw1").getJSONObject("data"));
        prefs().setUser(user);
        prefs().setIsLogin(true);
        prefs().setIsFirstTime(false);
        return user;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static Intent next(Activity a, Class<?> screen) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
