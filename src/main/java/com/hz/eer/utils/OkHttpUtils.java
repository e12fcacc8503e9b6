/*
 * Synchronous HTTP helpers built on one shared OkHttp client. That client gets its timeouts once,
 * when the class loads. Both methods log the URL and payload, block until the server answers, and
 * hand back the Response for the caller to read and close.
 */
package com.hz.eer.utils;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class OkHttpUtils {
    
    public static final String TAG = "OkHttpUtils";
    
    public static final MediaType JSON = 
            MediaType.parse("application/json; charset=utf-8");
    
    /**
     * A single client is shared by every call, so the timeouts set below apply to all requests.
     */
    private static final OkHttpClient client = new OkHttpClient();
    
    static {
        client.setConnectTimeout(10, TimeUnit.SECONDS);
        client.setWriteTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(10, TimeUnit.SECONDS);
    }
    
    /**
     * jsonString is appended raw after "?" with no encoding, so it must already be a valid query
     * string. execute() blocks, so call this off the main thread.
     */
    public static Response httpGet(String url, String jsonString) throws IOException {
        LogUtils.i(TAG, url);
        LogUtils.i(TAG, jsonString);
        Request request = new Request.Builder()
        .url(url + "?" + jsonString)
        .build();
        return client.newCall(request).execute();
    }
    
    /**
     * The payload is sent as the body with the JSON media type. execute() blocks until the
     * response headers arrive.
     */
    public static Response httpPost(String url, String jsonString) throws IOException {
        LogUtils.i(TAG, url);
        LogUtils.i(TAG, jsonString);
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, jsonString))
                .build();
        Response response = client.newCall(request).execute();
        return response;
    }
}
