/*
 * Posts a user id to the notifications URL through APIController.post, and success receives the
 * JSON reply.
 */
package com.event.esy_share.service;

import android.content.Context;
import android.widget.ProgressBar;

import com.event.esy_share.Connection.ApiUrl;

import org.json.JSONObject;

/**
 * Lists the notifications of a user.
 */
public class Notificationservices {

    public static void getAllNotification(Context context, String userId, ProgressBar progressBar, APIService.Success<JSONObject> success) {
        // The user id is the only name-value pair sent.
        APIController.post(context, ApiUrl.urlNotifications, progressBar, success, "user_id", userId);
    }
}
