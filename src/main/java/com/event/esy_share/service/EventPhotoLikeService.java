package com.event.esy_share.service;

import android.content.Context;
import android.widget.ProgressBar;

import com.event.esy_share.Connection.ApiUrl;

import org.json.JSONObject;

/**
 * Likes a photo, or removes the like when it is there.
 */
public class EventPhotoLikeService {

    public static void likePhoto(Context context, String eventId, String userId, String photoId, ProgressBar progressBar, APIService.Success<JSONObject> success) {
        APIController.post(context, ApiUrl.urlLikePhoto, progressBar, success, "event_id", eventId, "user_id", userId, "photo_id", photoId);
    }
}
