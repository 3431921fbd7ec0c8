package com.beldetix.aisoyo.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beldetix.aisoyo.framework.http.CacheCleaner;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import portal.PortalServer;

/** The portal stand-in on a free port for a screen test, and a wait for what a screen shows once the answer arrived. */
abstract class CollectScreensBase {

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

    /** Idles the main looper, where the answers arrive, until the condition holds (20 s at most). */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("the screen never showed the answer", condition.getAsBoolean());
    }
}
