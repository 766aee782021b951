/*
 * Keeps one Volley request queue for the whole app and a helper for form POSTs. getInstance builds
 * the queue on first use from the application context. post turns alternating name and value
 * arguments into form fields and sends them once with a 30 second timeout and no caching. It then
 * hands the parsed JSON reply, or null, to an APIService.Success callback.
 */
package com.event.esy_share.service;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's one Volley request queue.
 */
public class APIController {

    /**
     * Created on the first getInstance call; the synchronized method keeps two threads from
     * building two queues.
     */
    private static APIController instance;
    private final RequestQueue requestQueue;

    private APIController(Context context) {
        requestQueue = Volley.newRequestQueue(context);
    }

    public static synchronized APIController getInstance(Context context) {
        if (instance == null) {
            // The application context lives as long as the app, so the singleton never keeps an
            // activity in memory.
            instance = new APIController(context.getApplicationContext());
        }
        return instance;
    }

    public void addRequest(Request<?> request, String tag) {
        request.setTag(tag);
        requestQueue.add(request);
    }

    /**
     * Posts the form fields (name, value, name, value ...) to url. When the reply or an error
     * comes, hides progressBar (if any) and passes the reply JSON to success, or null on a network
     * error or a reply that is not JSON.
     */
    static void post(Context context, String url, final ProgressBar progressBar,
                     final APIService.Success<JSONObject> success, String... fields) {
        final Map<String, String> params = new HashMap<>();
        // Reads the arguments in pairs: ("a","1","b","2") gives {a=1, b=2}. A repeated name keeps
        // its last value, and an odd count fails on the last, unpaired name.
        for (int i = 0; i < fields.length; i += 2) {
            params.put(fields[i], fields[i + 1]);
        }
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                JSONObject json;
                try {
                    json = new JSONObject(response);
                } catch (JSONException e) {
                    json = null;
                }
                success.onSuccess(json);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // Errors reach the same callback as replies, with null, so each caller checks for
                // null instead of having a separate failure path.
                success.onSuccess(null);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // 30000 ms timeout, 0 retries, backoff multiplier 1: the POST is sent once and is never
        // repeated after a timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        request.setShouldCache(false);
        // Volley delivers replies on the main thread, which is why the listeners may touch
        // progressBar directly.
        getInstance(context).addRequest(request, url);
    }
}
