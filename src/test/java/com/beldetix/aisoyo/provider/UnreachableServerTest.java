/*
 * Checks that provider failures reach the listeners: with the test server stopped, requests report
 * a connect failure, and a 500 reply's body is passed on as the message.
 */
package com.beldetix.aisoyo.provider;

import static org.junit.Assert.assertEquals;

import com.beldetix.aisoyo.StandInSupport;
import com.beldetix.aisoyo.framework.app.ActionHandlerListener.ErrorTypes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With no server at the address, or one that refuses the request, the providers report the failure (MyOrdersTest meets the sync's). */
@RunWith(RobolectricTestRunner.class)
public class UnreachableServerTest extends StandInSupport {

    @Test
    public void providersReportAFailureWhenTheServerCannotBeReached() throws Exception {
        // With the server stopped nothing listens at its address, so the connection itself fails
        // and the error type is CONNECT_FAIL.
        server.stop();
        Answer update = call(l -> UpdateVersionProvider.getInstance().checkUpdate(1, l));
        assertEquals(1912602718, update.id);
        assertEquals(ErrorTypes.CONNECT_FAIL, update.error);
        assertEquals(1912602780, call(l -> GetCardProvider.getInstance().getCard("601", "1", "session", l)).id);
    }

    @Test
    public void aServersJsonErrorBodyReachesTheProvider() throws Exception {
        // Status 500 with a JSON body: the whole raw body, not just its msg field, arrives as the
        // Answer's msg.
        answerEveryRequest(500, "{\"msg\":\"登录已失效\"}");
        Answer cards = call(l -> MyGiftProvider.getInstance().requestMyCards(1, 10, "7", "session", l));
        assertEquals("{\"msg\":\"登录已失效\"}", cards.msg);
    }
}
