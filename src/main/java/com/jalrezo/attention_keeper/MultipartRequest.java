/*
 * Uploads one file as a multipart/form-data POST through Volley, with the body built by Apache's
 * MultipartEntityBuilder. The constructor fills the builder once. Volley later calls
 * getBodyContentType and getBody, and each builds an entity from that same builder, so the header
 * and the body share one boundary. The parsed result is always null, with only a cache entry taken
 * from the response headers, and deliverResponse hands it to the listener.
 */
package com.jalrezo.attention_keeper;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

public class MultipartRequest<T> extends Request<T> {

    private MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
    private final Response.Listener<T> listener;
    private final File file;

    public MultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener<T> listener, File file)
    {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.file = file;

        configureBody();
    }

    private void configureBody()
    {
        // The part is named "file" and labelled image/jpeg whatever the file holds; the file's own
        // name is sent as the filename.
        entityBuilder.addBinaryBody("file", file, ContentType.create("image/jpeg"), file.getName());
        // Form fields go in as text parts.
        for (Map.Entry<String, String> param : getFormParams().entrySet()) {
            entityBuilder.addTextBody(param.getKey(), param.getValue(), ContentType.create("text/plain", "UTF-8"));
        }
        entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        // A fixed boundary replaces the builder's random one, so every entity built from this
        // builder uses "xx".
        entityBuilder.setLaxMode().setBoundary("xx").setCharset(Charset.forName("UTF-8"));
    }

    /**
     * This is called from the constructor, so an override runs before any subclass fields are
     * assigned and must not depend on them.
     */
    public Map<String, String> getFormParams() {
        return Collections.emptyMap();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // The payload is not parsed; success carries null, plus a cache entry derived from the
        // response headers.
        return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError
    {
        Map<String, String> headers = super.getHeaders();

        // The base request's empty map cannot take put, so it is swapped for a mutable HashMap
        // before the Accept header is added.
        if(headers == null || headers.equals(Collections.emptyMap()))
        {
            headers = new HashMap<>();
        }

        headers.put("Accept", "application/json");

        return headers;
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    public String getBodyContentType()
    {
        // A fresh entity is built only to read its Content-Type, which carries the boundary the
        // body must match.
        return entityBuilder.build().getContentType().getValue();
    }

    @Override
    public byte[] getBody() throws AuthFailureError
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try {
            // On failure the request fails and its error listener is told.
            entityBuilder.build().writeTo(bos);
        }
        catch (IOException ioe) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream bos, building the multipart request.");
            // getBody may only throw AuthFailureError, so the IOException is wrapped in one,
            // keeping the cause.
            throw new AuthFailureError("读取图片失败", ioe);
        }

        return bos.toByteArray();
    }
}
