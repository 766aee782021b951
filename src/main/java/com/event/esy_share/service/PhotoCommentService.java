/*
 * Posts a photo id to the comments URL through APIController.post and hands the JSON reply to
 * success.
 */
package com.event.esy_share.service;

import android.content.Context;
import android.widget.ProgressBar;

import com.event.esy_share.Connection.ApiUrl;

import org.json.JSONObject;

/**
 * Lists the comments on a photo.
 */
public class PhotoCommentService {

    public static void getAllComment(Context context, String photoId, ProgressBar progressBar, APIService.Success<JSONObject> success) {
        // Only the photo id is sent, so the comments are asked for by photo alone.
        APIController.post(context, ApiUrl.urlComments, progressBar, success, "photo_id", photoId);
    }
}
