/*
 * Wraps one private preferences file named "EsyShare" in a singleton tied to the application
 * context. Each getter reads one key with a fixed default, and each setter writes that key with
 * apply(), which updates memory at once and disk later. The signed-in user is kept as a single
 * JSON string under "user", and getUser builds a User from that object. Other screens read the
 * user id, the push token and the notification count from here when they build requests.
 */
package com.event.esy_share.AppUtils;

import android.content.Context;
import android.content.SharedPreferences;

import com.event.esy_share.model.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App settings and the signed-in user, kept in one SharedPreferences file.
 */
public class AppSharedPreferences {

    /**
     * Shared by every caller, and replaced only inside the synchronized factory.
     */
    private static AppSharedPreferences instance;
    private final Context context;
    private final SharedPreferences preferences;

    private AppSharedPreferences(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("EsyShare", Context.MODE_PRIVATE);
    }

    public static synchronized AppSharedPreferences getSharePreference(Context context) {
        // Keeping the application context means the singleton never holds an activity, whichever
        // context the caller passes.
        Context app = context.getApplicationContext();
        // Rebuilt only when the application object is a new one.
        if (instance == null || instance.context != app) {
            instance = new AppSharedPreferences(app);
        }
        return instance;
    }

    public boolean isShowVideo() {
        return preferences.getBoolean("show_video", false);
    }

    public void setShowVideo(boolean showVideo) {
        preferences.edit().putBoolean("show_video", showVideo).apply();
    }

    public boolean isLogin() {
        return preferences.getBoolean("is_login", false);
    }

    public void setIsLogin(boolean isLogin) {
        preferences.edit().putBoolean("is_login", isLogin).apply();
    }

    public boolean isFirstTime() {
        // Defaults to true, so a fresh install reads as a first run until setIsFirstTime(false) is
        // called.
        return preferences.getBoolean("first_time", true);
    }

    public void setIsFirstTime(boolean firstTime) {
        preferences.edit().putBoolean("first_time", firstTime).apply();
    }

    /**
     * Never null: the empty user when none is stored.
     */
    public User getUser() {
        try {
            // With nothing stored, the default "{}" parses to an empty object and the User is
            // built from no fields; a malformed stored string falls to the catch.
            return new User(new JSONObject(preferences.getString("user", "{}")));
        } catch (JSONException e) {
            return new User();
        }
    }

    public void setUser(User user) {
        // Only these five keys are stored for the user.
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", user.getUser_id());
            json.put("name", user.getName());
            json.put("email", user.getEmail());
            json.put("profile_img", user.getProfile_img());
            json.put("is_facebook", user.getIs_facebook());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Written even after a failed put, holding whatever keys were added before the failure.
        preferences.edit().putString("user", json.toString()).apply();
    }

    /** The push token sent at sign-in; "" when there is none. */
    public String getRegID() {
        return preferences.getString("reg_id", "");
    }

    public String getNotificationCount() {
        // Stored as a string; the default "0" is drawn as no badge by BadgeDrawable.
        return preferences.getString("notification_count", "0");
    }

    public void setNotificationCount(String count) {
        preferences.edit().putString("notification_count", count).apply();
    }

    /** Id of the owner of the event that is open. */
    public String getEventOwnerID() {
        return preferences.getString("event_owner_id", "");
    }

    public void setEventOwnerID(String ownerId) {
        preferences.edit().putString("event_owner_id", ownerId).apply();
    }
}
