/*
 * Posts JSON bodies to the portal server through one shared client and keeps the handle of each
 * request so all of them can be cancelled together. The server address is read from a system
 * property on every request and falls back to the built-in default.
 */
package com.beldetix.aisoyo.framework.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 向门户服务器提交请求：请求体为 JSON，服务器按其中的 isou 与 action 分派
 */
public final class CacheCleaner {

    /** 门户服务器地址，可用系统属性 portal.url 指向别处 */
    public static final String SERVER_URL_PROPERTY = "portal.url";

    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8765/";

    private static final String CONTENT_TYPE = "application/json; charset=UTF-8";

    /**
     * One client serves every request; PortalHttpClient gives each request its own HttpContext.
     */
    private static final AsyncHttpClient client = new PortalHttpClient();

    /** 发出的请求，页面退出时取消尚未完成的 */
    private static final ArrayList<RequestHandle> requests = new ArrayList<RequestHandle>();

    private CacheCleaner() {
    }

    public static void request(JSONObject json, JsonResponseHandler handler) {
        StringEntity entity = new StringEntity(json.toString(), "UTF-8");
        entity.setContentType(CONTENT_TYPE);
        // Dropping finished handles before each add keeps the list from filling up with completed
        // requests.
        requests.removeIf(RequestHandle::isFinished);
        requests.add(client.post(null, System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL), entity, CONTENT_TYPE, handler));
    }

    /** 取消尚未完成的请求：请求不记发出它的页面，故全部取消；mayInterruptIfRunning 为真时中断进行中的请求 */
    public static void cancelRequests(boolean mayInterruptIfRunning) {
        // Cancels every handle still in the list, because a handle does not record which page sent
        // it.
        for (RequestHandle request : requests) {
            request.cancel(mayInterruptIfRunning);
        }
        // Clearing drops every handle, finished or not, so the next request starts from an empty
        // list.
        requests.clear();
    }
}
