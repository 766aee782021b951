/*
 * Posts an event id and a user id to the members URL through APIController.post, and hands the
 * JSON reply to success.
 */
package com.event.esy_share.service;

import android.content.Context;
import android.widget.ProgressBar;

import com.event.esy_share.Connection.ApiUrl;

import org.json.JSONObject;

/**
 * Lists the members of an event.
 */
public class MemberService {

    public static void getMember(Context context, String eventId, String userId, ProgressBar progressBar, APIService.Success<JSONObject> success) {
        // Name and value strings alternate, event id first.
        APIController.post(context, ApiUrl.urlMembers, progressBar, success, "event_id", eventId, "user_id", userId);
    }
}
