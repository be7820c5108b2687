// Stands in for loopj's AsyncHttpClient under its obfuscated name com.c.a.a.a_2; each request gets its own HttpContext.
package com.c.a.a;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class a_2 extends AsyncHttpClient {

    public void a(int timeout) {
        setTimeout(timeout);
    }

    public RequestHandle a(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
        return get(context, url, params, handler);
    }

    public RequestHandle b(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
        return post(context, url, params, handler);
    }

    public void a(Context context, boolean mayInterrupt) {
        cancelRequests(context, mayInterrupt);
    }

    @Override
    protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
        return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
    }
}
