/*
 * Sends one multipart POST as an AsyncTask. doInBackground builds the body, writes it, reads the
 * whole reply, and returns a JSONObject, the raw text, or the IOException. onPostExecute then runs
 * on the main thread and calls either onSuccess or onFail on the listener. Callers fill a
 * MultipartEntityBuilder, create a task, and call execute() once.
 */
package com.event.esy_share.Connection;

import android.content.Context;
import android.os.AsyncTask;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a multipart body off the main thread and answers the listener on the main thread.
 */
public class OpenHttpConnectionPost extends AsyncTask<Void, Void, Object> {

    private final String url;
    private final Listner listner;
    private final MultipartEntityBuilder entityBuilder;

    /**
     * The context is accepted but not kept.
     */
    public OpenHttpConnectionPost(Context context, String url, Listner listner, MultipartEntityBuilder entityBuilder) {
        this.url = url;
        this.listner = listner;
        this.entityBuilder = entityBuilder;
    }

    @Override
    protected Object doInBackground(Void... params) {
        try {
            // Built on the worker thread, after the caller has finished adding parts.
            HttpEntity entity = entityBuilder.build();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // The content type carries the multipart boundary, so it must come from the same
            // entity that is written below.
            connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
            OutputStream out = connection.getOutputStream();
            entity.writeTo(out);
            out.close();

            // HttpURLConnection throws here for an error status such as 404 or 500, so such
            // replies reach the listener as an IOException, not as text.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the reply in 4096-byte chunks until read returns -1 at end of stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                reply.write(buffer, 0, n);
            }
            in.close();
            connection.disconnect();
            String text = reply.toString("UTF-8");
            try {
                // A reply that is not a JSON object, such as an HTML page, is returned as plain
                // text.
                return new JSONObject(text);
            } catch (JSONException e) {
                return text;
            }
        } catch (IOException e) {
            // The exception is returned rather than thrown so that onPostExecute can hand it to
            // onFail.
            return e;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // optString turns a boolean true into "true", so both the string and the boolean pass. Any
        // other status, a missing key, text or an exception goes to onFail.
        if (result instanceof JSONObject && "true".equals(((JSONObject) result).optString("status"))) {
            listner.onSuccess(result);
        } else {
            listner.onFail(result);
        }
    }
}
