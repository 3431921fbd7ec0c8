package com.beldetix.aisoyo.provider;

import static org.junit.Assert.assertEquals;

import com.beldetix.aisoyo.StandInSupport;
import com.beldetix.aisoyo.framework.app.ActionHandlerListener.ErrorTypes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With no server at the address, the providers report the failure (loopj gives up on a refused connection at once: under 1 s). */
@RunWith(RobolectricTestRunner.class)
public class UnreachableServerTest extends StandInSupport {

    @Test
    public void providersReportAFailureWhenTheServerCannotBeReached() throws Exception {
        server.stop();
        Answer update = new Answer();
        UpdateVersionProvider.getInstance().checkUpdate(1, update);
        Answer gift = new Answer();
        GetCardProvider.getInstance().getCard("601", "1", "session", gift);
        Answer sync = new Answer();
        SyncSubOrCollectProvider.getInstance().syncSubOrCollect("101", "0", "", "", sync);

        waitUntil(() -> update.done && gift.done && sync.done);
        assertEquals(1912602718, update.id);
        assertEquals(ErrorTypes.CONNECT_FAIL, update.error);
        assertEquals(1912602780, gift.id);
        assertEquals(1912602786, sync.id);
    }
}
