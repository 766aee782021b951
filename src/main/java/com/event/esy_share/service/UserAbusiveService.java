/*
 * Posts the reporting user's id, the reported user's id and a reason to the user-abusive URL
 * through APIController.post.
 */
package com.event.esy_share.service;

import android.content.Context;

import com.event.esy_share.Connection.ApiUrl;

import org.json.JSONObject;

/**
 * Reports another user with a reason.
 */
public class UserAbusiveService {

    public static void userAbusive(Context context, String userId, String abusiveUserId, String reason, APIService.Success<JSONObject> success) {
        // Passes null where the other services pass the caller's ProgressBar.
        APIController.post(context, ApiUrl.urlUserAbusive, null, success, "user_id", userId, "abusive_user_id", abusiveUserId, "reason", reason);
    }
}
