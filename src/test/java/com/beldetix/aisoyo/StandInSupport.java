package com.beldetix.aisoyo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import com.beldetix.aisoyo.common.DeviceInfo;
import com.beldetix.aisoyo.download.DownloadRegistry;
import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.http.CacheCleaner;
import com.beldetix.aisoyo.util.Preferences;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import portal.PortalServer;

/**
 * What every test runs on: a fresh portal stand-in on a free port (so counts it keeps start from its data file) and the
 * app as it is when it starts, whatever an earlier test left; screens get the stand-in's answers on the main looper.
 */
public abstract class StandInSupport {

    protected static PortalServer server;

    private static HttpServer answering;

    /** The local stores: singletons that, like Preferences, keep the application (and so the database) they first met. */
    private static final String STORES = "AdvertHelper CollectAtlasHelper CollectGameHelper CollectIdHelper CollectRaiderHelper "
            + "CollectVideoHelper GameTypeHelper GiftDetailHelper GiftListHelper HotListHelper MyGiftHelper NewGameStore NewsStore "
            + "SearchHistoryHelper SplashStore SubscribeAtlasStore SubscribeGameStore SubscribeIdStore VideoStore";

    /** What screens keep in static fields, as a started app has it (class in com.beldetix.aisoyo, field, value). */
    private static final Object[][] SCREEN_STATICS = {
        {"ui.GiftListFragment", "isLoading", false}, {"ui.CollectionGameFragment", "loadingMore", false},
        {"ui.MainFragment", "recommendMode", true}, {"ui.GameListActivity", "currentTab", 0},
        {"ui.SpecialListFragment", "currentTab", 0}, {"ui.GameDetailActivity", "cursorIndex", 0},
        {"ui.GameDetailActivity", "screenOrientation", "1"}, {"util.ActivityStack", "activities", null},
        {"service.HeartbeatService", "isStarted", false}, {"MainTabActivity", "instance", null},
    };

    /**
     * Starts this test's stand-in. DeviceInfo, Preferences and the stores keep the application they first met, as one
     * process has one; each Robolectric test has its own, so point them at this test's (its network, its empty settings and
     * database); and forget the screens' static state, the downloads and the analytics events of earlier tests.
     */
    @Before
    public void startTheStandInAndAFreshApp() throws Exception {
        server = new PortalServer(0);
        // answerEveryRequest later repoints this same property.
        System.setProperty(CacheCleaner.SERVER_URL_PROPERTY, server.getUrl());
        // Obtained before its static context is set, so this test's application is the one left in
        // place.
        DeviceInfo.getInstance();
        set(DeviceInfo.class, "context", RuntimeEnvironment.getApplication());
        set(Preferences.class, "instance", null);
        // With each store's instance null, the next getInstance opens this test's database.
        for (String store : STORES.split(" ")) {
            set(Class.forName("com.beldetix.aisoyo.database." + store), "instance", null);
        }
        // These fields are found by name through reflection. A renamed class or field fails every
        // test here, in @Before.
        for (Object[] field : SCREEN_STATICS) {
            set(Class.forName("com.beldetix.aisoyo." + field[0]), (String) field[1], field[2]);
        }
        ((Map<?, ?>) get(Class.forName("com.beldetix.aisoyo.downloadv2.DLServiceV2"), "downloads")).clear();
        // Downloads and analytics events from earlier tests would otherwise show up in this test's
        // counts.
        DownloadRegistry.tasks.clear();
        MobclickAgent.events.clear();
    }

    /**
     * Answers still on their way belong to this test's screens, and most providers hand an answer to whichever screen asked
     * them last: cancel the requests, wait for the threads that fetch and parse answers (loopj parses a JSON answer on a
     * thread of its own, after the request is done) and images, so that all they post lands in this test's main looper,
     * which Robolectric empties; only then stop the servers, and no answer reaches the next test.
     */
    @After
    public void dropWhatIsStillOnItsWay() throws Exception {
        // Cancelling before waiting keeps the wait short. The servers stay up until the threads
        // finish, so no request fails on its way out.
        CacheCleaner.cancelRequests(false);
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        // The wait is capped at 20 s. A thread still busy after that does not fail the test.
        long end = System.currentTimeMillis() + 20000;
        while (busy() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        server.stop();
        if (answering != null) {
            answering.stop(0);
            answering = null;
        }
    }

    /** whether a thread other than the test's is running loopj's, the image loader's or the app's code */
    protected static boolean busy() {
        // The test's own frames are in com.beldetix too, so the current thread is skipped. Any
        // other thread with one matching frame counts as busy.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (thread.getKey() != Thread.currentThread() && frame.getClassName().matches("com\\.(loopj|nostra13|beldetix)\\..*")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // Passing null as the target works only for static fields, and every field set here is
        // static.
        field.set(null, value);
    }

    private static Object get(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /** Takes the device off the network: DeviceInfo then reports state 3. */
    public static void goOffline() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network, DeviceInfo reports state 3.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Points the app at a server that fails every request: HTTP 500 with the text 服务器错误. */
    public static void failEveryRequest() throws Exception {
        answerEveryRequest(500, "服务器错误");
    }

    /** Points the app at a server that answers every request with this status and text, in place of one set before. */
    public static void answerEveryRequest(int status, String text) throws Exception {
        // Only one answering server is kept. The one before it is stopped at once, without waiting
        // for open exchanges.
        if (answering != null) {
            answering.stop(0);
        }
        // Port 0 picks a free port. A backlog of 0 leaves the queue length to the system.
        answering = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answering.createContext("/", exchange -> {
            byte[] body = text.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the char count: 服务器错误 is 5 chars but 15
            // bytes.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        answering.start();
        System.setProperty(CacheCleaner.SERVER_URL_PROPERTY, "http://127.0.0.1:" + answering.getAddress().getPort() + "/");
    }

    /** Idles the main looper, where the answers arrive, until done holds (20 s at most); done is asked once a round. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        boolean met;
        // done is checked before each idle, so a condition that already holds returns without
        // running the looper. The sleep gives background threads time to post.
        while (!(met = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Reached also on timeout, in which case this fails the test.
        assertTrue("the screen never got its answer", met);
    }

    /** What a provider handed its listener. */
    public static final class Answer implements ActionHandlerListener {
        public int id;
        public Object data;
        public ErrorTypes error;
        public String msg;
        /**
         * Set by either callback, so call() returns on an error as well. The fields of the
         * callback that did not run keep their defaults.
         */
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
        public <T> T data() {
            // The cast is unchecked here. A wrong T fails only where the caller assigns the
            // result.
            return (T) data;
        }
    }

    /** Sends a request through a provider, the way a screen does, and waits for its answer. */
    public static Answer call(Consumer<ActionHandlerListener> request) throws InterruptedException {
        Answer answer = new Answer();
        request.accept(answer);
        waitUntil(() -> answer.done);
        return answer;
    }

    public static Preferences prefs() {
        return Preferences.getInstance(RuntimeEnvironment.getApplication());
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** the rows a list shows, without the pull header and the load-more footer */
    public static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Lists with a pull header or a load-more footer wrap their rows in a
        // HeaderViewListAdapter.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Taps the positive button of the dialog on screen and lets the main looper run what it started. */
    public static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted before the caller checks its result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
