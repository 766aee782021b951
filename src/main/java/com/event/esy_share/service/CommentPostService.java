/*
 * Sends a new comment to the server as a form POST through APIController.post, pairing each
 * argument with its field name. The reply JSON, or null on failure, goes to success.
 */
package com.event.esy_share.service;

import android.content.Context;
import android.widget.ProgressBar;

import com.event.esy_share.Connection.ApiUrl;

import org.json.JSONObject;

/**
 * Adds a comment to a photo.
 */
public class CommentPostService {

    public static void postComment(Context context, String eventId, String userId, String photoId, String comment, String commentAdded, ProgressBar progressBar, APIService.Success<JSONObject> success) {
        APIController.post(context, ApiUrl.urlPostComment, progressBar, success, "event_id", eventId, "user_id", userId, "photo_id", photoId, "comment", comment, "comment_added", commentAdded);
    }
}
