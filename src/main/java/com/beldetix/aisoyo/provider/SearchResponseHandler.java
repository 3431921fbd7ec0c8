/*
 * Forwards search replies to the SearchProvider's current listener. Every parsed reply is reported
 * as a success carrying the parse result, and a failure reports the HTTP status code as text.
 */
package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

final class SearchResponseHandler extends JsonResponseHandler {
    private SearchProvider provider;

    SearchResponseHandler(SearchProvider provider) {
        super();
        this.provider = provider;
    }

    @Override
    public void onFailure(int statusCode, JSONObject errorResponse) {

        Logger.debug("SearchProvider", "statusCode===>" + statusCode);
        provider.listener.onActionError(1912602784, ActionHandlerListener.ErrorTypes.NO_DATA, statusCode + "");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Logger.debug("SearchProvider", "response===>" + response.toString());
        // No code check happens here, so a non-200 reply reaches the listener as a success with a
        // null result.
        provider.listener.onActionSuccess(1912602783, SearchProvider.parseSearchResults(response));
    }
}
