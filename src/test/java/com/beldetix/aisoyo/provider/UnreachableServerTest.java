package com.beldetix.aisoyo.provider;

import static com.beldetix.aisoyo.provider.ProviderTestBase.await;
import static org.junit.Assert.assertEquals;

import com.beldetix.aisoyo.framework.app.ActionHandlerListener.ErrorTypes;
import com.beldetix.aisoyo.framework.http.CacheCleaner;
import com.beldetix.aisoyo.provider.ProviderTestBase.Answer;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With no server at the address, the providers report the failure (loopj gives up on a refused connection at once: under 1 s). */
@RunWith(RobolectricTestRunner.class)
public class UnreachableServerTest {

    @Test
    public void providersReportAFailureWhenTheServerCannotBeReached() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty(CacheCleaner.SERVER_URL_PROPERTY, "http://127.0.0.1:" + port + "/");
        try {
            Answer update = new Answer();
            UpdateVersionProvider.getInstance().checkUpdate(1, update);
            Answer gift = new Answer();
            GetCardProvider.getInstance().getCard("601", "1", "session", gift);
            Answer sync = new Answer();
            SyncSubOrCollectProvider.getInstance().syncSubOrCollect("101", "0", "", "", sync);

            assertEquals(1912602718, await(update).id);
            assertEquals(ErrorTypes.CONNECT_FAIL, update.error);
            assertEquals(1912602780, await(gift).id);
            assertEquals(1912602786, await(sync).id);
        } finally {
            System.clearProperty(CacheCleaner.SERVER_URL_PROPERTY);
        }
    }
}
