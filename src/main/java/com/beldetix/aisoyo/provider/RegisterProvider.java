/*
 * Builds a member registration request, sends it through CacheCleaner with one shared
 * RegisterResponseHandler, and parses a successful reply into a Container holding the user record
 * and two id lists. The singleton keeps the caller's listener in a package-visible field that the
 * handler reads when a reply arrives. Each register call replaces that field, so a reply that
 * arrives after a later call goes to the later listener.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.http.CacheCleaner;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;
import com.beldetix.aisoyo.model.Container;
import com.beldetix.aisoyo.model.OptionalValue;
import com.beldetix.aisoyo.model.RecordInfo;
import com.beldetix.aisoyo.model.TitleHolder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterProvider {

    ActionHandlerListener listener;
    private static RegisterProvider instance = null;

    /**
     * Created once in the constructor and reused for every request, so all replies pass through
     * the same handler and read the same listener field.
     */
    private JsonResponseHandler handler = null;

    private RegisterProvider() {
        listener = null;

        handler = new RegisterResponseHandler(this);
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances, each with its own
     * handler.
     */
    public static synchronized RegisterProvider getInstance() {
        if (instance == null) {
            instance = new RegisterProvider();
        }
        return instance;
    }

    public final void register(String username, String email, String pass, String sex, String face, String subscribeIds, String collectIds, ActionHandlerListener l) {
        listener = l;
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("email", email);
            jsonObj.put("pwd", pass);
            jsonObj.put("uname", username);
            jsonObj.put("sex", sex);
            jsonObj.put("face", face);
            jsonObj.put("colids", collectIds);
            jsonObj.put("subids", subscribeIds);
            jsonObj.put("action", "reg");
            jsonObj.put("isou", "member");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // keep the password out of the log
        String logged = jsonObj.toString();
        // JSONObject.quote gives the password as it appears in the serialized JSON; for example
        // abc becomes "abc" with its quotes. Every occurrence of that quoted text is swapped for
        // "***", so any other field with the same value is masked too. A null or empty password is
        // logged unchanged.
        if (pass != null && pass.length() > 0) {
            logged = logged.replace(JSONObject.quote(pass), "\"***\"");
        }
        Logger.info("RegisterProvider", "jsonObj===>" + logged);
        CacheCleaner.request(jsonObj, handler);
    }

    /**
     * Always returns a non-null Container. The user record and lists are filled only for code
     * "200". Each data2 entry becomes an OptionalValue id stored as collect ids, and each data1
     * entry becomes a TitleHolder id stored as subscribe ids; a missing array leaves that list
     * null.
     */
    static Object parseRegisterResult(JSONObject result) {
        ArrayList<OptionalValue> values = null;
        ArrayList<TitleHolder> holders = null;
        Container container = new Container();
        try {
            if (result.has("code") && "200".equals(result.getString("code"))) {
                RecordInfo recordInfo = new RecordInfo();
                if (result.has("session_id")) {
                    recordInfo.setSessionId(result.getString("session_id"));
                }
                if (result.has("userid")) {
                    recordInfo.setUserId(result.getString("userid"));
                }
                if (result.has("uname")) {
                    recordInfo.setUserName(result.getString("uname"));
                }
                if (result.has("email")) {
                    recordInfo.setEmail(result.getString("email"));
                }
                if (result.has("sex")) {
                    recordInfo.setSex(result.getString("sex"));
                }
                container.setUser(recordInfo);
                if (result.has("data2")) {
                    JSONArray array = result.getJSONArray("data2");
                    int size = array.length();
                    values = new ArrayList<OptionalValue>();
                    for (int i = 0; i < size; i++) {
                        OptionalValue value = new OptionalValue();
                        JSONObject o = array.getJSONObject(i);
                        if (o.has("id")) {
                            value.setId(o.getString("id"));
                        }
                        values.add(value);
                    }

                }
                if (result.has("data1")) {
                    JSONArray array = result.getJSONArray("data1");
                    int size = array.length();
                    holders = new ArrayList<TitleHolder>();
                    for (int i = 0; i < size; i++) {
                        TitleHolder holder = new TitleHolder();
                        JSONObject o = array.getJSONObject(i);
                        if (o.has("id")) {
                            holder.setId(o.getString("id"));
                        }
                        holders.add(holder);
                    }
                }
            }
            // Reached for any code, so a non-200 reply still yields a Container with both lists
            // null. A JSONException skips these setters and returns whatever was set before it.
            container.setCollectIds(values);
            container.setSubscribeIds(holders);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return container;
    }

}
