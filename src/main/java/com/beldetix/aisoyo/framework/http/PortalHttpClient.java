/*
 * Replaces the shared HttpContext with a new BasicHttpContext for each request and passes every
 * other argument through unchanged.
 */
package com.beldetix.aisoyo.framework.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * 每个请求用自己的 HttpContext：同时发出的几个请求共用一个时，一个会拿到另一个刚交还的连接而失败
 */
final class PortalHttpClient extends AsyncHttpClient {

    @Override
    protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
            HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
        // Each AsyncHttpRequest gets its own context, so connection state from one request is not
        // seen by another running at the same time.
        return super.newAsyncHttpRequest(client, new BasicHttpContext(), uriRequest, contentType, responseHandler, context);
    }
}
