package com.event.esy_share.model;

import org.json.JSONObject;

/**
 * The signed-in user as the server sends it. Missing keys (or a null object) give "".
 */
public class User {

    private String user_id;
    private String name;
    private String email;
    private String profile_img;
    private String is_facebook;

    /** The empty user, used when nobody is signed in. */
    public User() {
        this(null);
    }

    public User(JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        user_id = json.optString("user_id");
        name = json.optString("name");
        email = json.optString("email");
        profile_img = json.optString("profile_img");
        is_facebook = json.optString("is_facebook");
    }

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getProfile_img() {
        return profile_img;
    }

    public void setProfile_img(String profile_img) {
        this.profile_img = profile_img;
    }

    public String getIs_facebook() {
        return is_facebook;
    }
}
