package com.beldetix.aisoyo.provider;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.http.CacheCleaner;

import java.util.function.Consumer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import portal.PortalServer;

/** Runs the portal stand-in on a free port for a test class and waits for a provider's answer the way a screen gets it. */
abstract class ProviderTestBase {

    static PortalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new PortalServer(0);
        System.setProperty(CacheCleaner.SERVER_URL_PROPERTY, server.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(CacheCleaner.SERVER_URL_PROPERTY);
    }

    /** What a provider handed its listener. */
    static final class Answer implements ActionHandlerListener {
        int id;
        Object data;
        ErrorTypes error;
        String msg;
        private boolean done;

        @Override
        public void onActionSuccess(int id, Object data) {
            this.id = id;
            this.data = data;
            done = true;
        }

        @Override
        public void onActionError(int id, ErrorTypes type, String msg) {
            this.id = id;
            this.error = type;
            this.msg = msg;
            done = true;
        }

        @SuppressWarnings("unchecked")
        <T> T data() {
            return (T) data;
        }
    }

    /** Sends a request through a provider and waits for its answer. */
    static Answer call(Consumer<ActionHandlerListener> request) throws InterruptedException {
        Answer answer = new Answer();
        request.accept(answer);
        return await(answer);
    }

    /** Idles the main looper, where the providers' handlers deliver, until the listener was called (20 s at most). */
    static Answer await(Answer answer) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!answer.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("the provider never answered", answer.done);
        return answer;
    }
}
