package com.beldetix.aisoyo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import com.beldetix.aisoyo.common.DeviceInfo;
import com.beldetix.aisoyo.framework.http.CacheCleaner;
import com.beldetix.aisoyo.util.Preferences;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import portal.PortalServer;

/** Runs the portal stand-in on a free port for a test class; screens get its answers on the main looper. */
public abstract class StandInSupport {

    protected static PortalServer server;

    private static HttpServer failing;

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

    /**
     * DeviceInfo and Preferences keep the application they first met, as one process has one; each Robolectric test has
     * its own, so point them at this test's (its network, its empty settings).
     */
    @Before
    public void useThisTestsApplication() throws Exception {
        DeviceInfo.getInstance();
        set(DeviceInfo.class, "context", RuntimeEnvironment.getApplication());
        set(Preferences.class, "instance", null);
    }

    /** Answers still on their way belong to this test's screens: drop them, then bring the stand-in back. */
    @After
    public void findTheServerAgain() {
        CacheCleaner.cancelRequests(false);
        if (failing != null) {
            failing.stop(0);
            failing = null;
        }
        System.setProperty(CacheCleaner.SERVER_URL_PROPERTY, server.getUrl());
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Takes the device off the network: DeviceInfo then reports state 3. */
    public static void goOffline() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Points the app at a server that fails every request: HTTP 500 with the text 服务器错误. */
    public static void failEveryRequest() throws Exception {
        failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            byte[] body = "服务器错误".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        failing.start();
        System.setProperty(CacheCleaner.SERVER_URL_PROPERTY, "http://127.0.0.1:" + failing.getAddress().getPort() + "/");
    }

    /** Idles the main looper, where the answers arrive, until done holds (20 s at most). */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("the screen never got its answer", done.getAsBoolean());
    }
}
