/*
 * Lets Volley send a prepared multipart entity. getBodyContentType and getBody take the content
 * type, which carries the part boundary, and the bytes from the entity. The reply body is decoded
 * as UTF-8 and passed to the listener.
 */
package com.event.esy_share.service;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * A POST whose body is a multipart entity; the reply is read as UTF-8 text.
 */
public class CustomMultipartRequest extends Request<String> {

    private final Response.Listener<String> listener;
    private final MultipartEntity entity;

    public CustomMultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener, MultipartEntity entity) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.entity = entity;
    }

    @Override
    public String getBodyContentType() {
        // The type must come from the entity itself, because the server splits the body's parts
        // with the boundary named in this header.
        return entity.getContentType().getValue();
    }

    @Override
    public byte[] getBody() {
        // The whole entity, files included, is written into memory here before it is sent.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            entity.writeTo(bos);
        } catch (IOException e) {
            // Volley hands this on to the error listener.
            throw new IllegalStateException(e);
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // The cache headers are parsed so Volley can store the reply according to the server's
        // caching rules.
        return Response.success(new String(response.data, Charset.forName("UTF-8")), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // Volley calls this on the main thread with the decoded text.
        listener.onResponse(response);
    }
}
