/*
 * Posts the event, user and photo ids plus a free-text reason to the report-photo URL through
 * APIController.post, and success gets the JSON reply.
 */
package com.event.esy_share.service;

import android.content.Context;
import android.widget.ProgressBar;

import com.event.esy_share.Connection.ApiUrl;

import org.json.JSONObject;

/**
 * Reports a photo with a reason.
 */
public class ReportService {

    public static void reportPhoto(Context context, String eventId, String userId, String photoId, String reason, ProgressBar progressBar, APIService.Success<JSONObject> success) {
        // The reason is sent exactly as the caller passes it.
        APIController.post(context, ApiUrl.urlReportPhoto, progressBar, success, "event_id", eventId, "user_id", userId, "photo_id", photoId, "reason", reason);
    }
}
