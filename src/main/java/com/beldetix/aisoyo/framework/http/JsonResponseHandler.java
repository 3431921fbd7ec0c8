/*
 * Funnels the library's three failure callbacks into onFailure(int, JSONObject), which by default
 * calls onError. Object and array bodies are turned back into text and parsed again as a JSON
 * object. A subclass therefore always sees either an object or null.
 */
package com.beldetix.aisoyo.framework.http;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门户服务器的 JSON 应答处理：请求失败时依次到达 onFailure(int, JSONObject) 与 onError(int, JSONObject)
 */
public class JsonResponseHandler extends JsonHttpResponseHandler {

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        onFailure(statusCode, headers, errorResponse == null ? null : errorResponse.toString(), throwable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        onFailure(statusCode, headers, errorResponse == null ? null : errorResponse.toString(), throwable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        JSONObject errorResponse = null;
        try {
            // A missing body leaves null. An array body such as [1,2] fails to parse as an object
            // and also leaves null.
            errorResponse = responseString == null ? null : new JSONObject(responseString);
        } catch (JSONException e) {
            // 应答体不是 JSON 对象：onFailure(int, JSONObject) 收到 null
        }
        onFailure(statusCode, errorResponse);
    }

    /**
     * A subclass that overrides this without calling super stops onError from running.
     */
    public void onFailure(int statusCode, JSONObject errorResponse) {
        onError(statusCode, errorResponse);
    }

    public void onError(int statusCode, JSONObject errorResponse) {
    }
}
