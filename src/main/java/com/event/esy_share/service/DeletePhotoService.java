/*
 * Sends a photo id and a user id to the delete-photo URL through APIController.post, and the JSON
 * reply goes to success.
 */
package com.event.esy_share.service;

import android.content.Context;
import android.widget.ProgressBar;

import com.event.esy_share.Connection.ApiUrl;

import org.json.JSONObject;

/**
 * Deletes a photo.
 */
public class DeletePhotoService {

    public static void deletePhoto(Context context, String photoId, String userId, ProgressBar progressBar, APIService.Success<JSONObject> success) {
        // The parameters go as alternating name and value strings.
        APIController.post(context, ApiUrl.urlDeletePhoto, progressBar, success, "photo_id", photoId, "user_id", userId);
    }
}
