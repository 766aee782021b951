/*
 * Posts an event id to the event-photos URL through APIController.post, and the JSON reply goes to
 * the success callback.
 */
package com.event.esy_share.service;

import android.content.Context;
import android.widget.ProgressBar;

import com.event.esy_share.Connection.ApiUrl;

import org.json.JSONObject;

/**
 * Lists the photos of an event.
 */
public class EventPhotosService {

    public static void getEventPhotos(Context context, String eventId, ProgressBar progressBar, APIService.Success<JSONObject> success) {
        // EditorTest posts this same URL and reads the list from the reply's data.photo array.
        APIController.post(context, ApiUrl.urlEventPhotos, progressBar, success, "event_id", eventId);
    }
}
