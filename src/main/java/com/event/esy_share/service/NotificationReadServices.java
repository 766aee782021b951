/*
 * Posts one notification id to the read-notification URL through APIController.post and passes the
 * JSON reply to success.
 */
package com.event.esy_share.service;

import android.content.Context;
import android.widget.ProgressBar;

import com.event.esy_share.Connection.ApiUrl;

import org.json.JSONObject;

/**
 * Marks a notification read.
 */
public class NotificationReadServices {

    public static void readNotification(Context context, String notificationId, ProgressBar progressBar, APIService.Success<JSONObject> success) {
        // The caller's progress bar is handed on to APIController unchanged.
        APIController.post(context, ApiUrl.urlReadNotification, progressBar, success, "notification_id", notificationId);
    }
}
