package com.beldetix.aisoyo.ui.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beldetix.aisoyo.framework.http.CacheCleaner;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

import portal.PortalServer;

/** Screens of the game section against a fresh portal stand-in on a free port. */
public abstract class PortalScreenTest {

    protected PortalServer server;

    @Before
    public void startServer() throws Exception {
        server = new PortalServer(0);
        System.setProperty(CacheCleaner.SERVER_URL_PROPERTY, server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(CacheCleaner.SERVER_URL_PROPERTY);
    }

    /** Idles the main looper, where the portal's answers arrive, until the screen shows what is awaited (20 s at most). */
    public static void waitFor(BooleanSupplier shown) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!shown.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("the screen never showed it", shown.getAsBoolean());
    }
}
