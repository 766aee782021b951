/*
 * Posts a comment id and the acting user's id to the delete-comment URL through
 * APIController.post, with success receiving the JSON reply.
 */
package com.event.esy_share.service;

import android.content.Context;
import android.widget.ProgressBar;

import com.event.esy_share.Connection.ApiUrl;

import org.json.JSONObject;

/**
 * Deletes a comment of the user.
 */
public class PhotoCommentDeleteService {

    public static void deleteComment(Context context, String commentId, String userId, ProgressBar progressBar, APIService.Success<JSONObject> success) {
        // Both ids travel as name-value string pairs.
        APIController.post(context, ApiUrl.urlDeleteComment, progressBar, success, "comment_id", commentId, "user_id", userId);
    }
}
