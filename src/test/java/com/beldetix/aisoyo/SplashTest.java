/*
 * SplashActivity's auto-login is driven here through each outcome, and every path must end with
 * the splash finishing and MainTabActivity started. Tests seed the Preferences singleton before
 * building the activity. startDeclineTheUpdateAndReachMain then waits on the main looper for the
 * update dialog, clears the toast record, declines the update, optionally checks the toast, and
 * hands over to reachMain, which polls for the started activity. ShadowAlertDialog and ShadowToast
 * keep static records, so each start resets them before reading them. The server-failure and
 * offline cases show no dialog to decline and go straight to reachMain.
 */
package com.beldetix.aisoyo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.beldetix.aisoyo.database.CollectIdHelper;
import com.beldetix.aisoyo.provider.RegisterProvider;
import com.beldetix.aisoyo.util.Preferences;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The splash's auto-login and the ways it still reaches the main screen when something fails. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest extends StandInSupport {

    /**
     * Used both to register and as the saved auto-login password, so the login the splash sends
     * matches the registered account.
     */
    private static final String PASSWORD = "e14fcd72fc01736928c70c08a0328de5";

    @Test
    public void aSavedAccountLogsInAgainAndTakesTheServersCollection() throws Exception {
        // call blocks until the listener is answered, so the account exists on the server before
        // the splash starts; the face id "2" and collection "101,201" sent here are what the
        // asserts below read back.
        call(l -> RegisterProvider.getInstance().register("李雷", "lilei@example.com", PASSWORD, "男", "2", "103", "101,201", l));
        Preferences preferences = Preferences.getInstance(RuntimeEnvironment.getApplication());
        // These four settings put the splash on its auto-login path with the credentials just
        // registered.
        preferences.setValue("first_open", false);
        preferences.setValue("isautologin", true);
        preferences.setValue("email", "lilei@example.com");
        preferences.setValue("password", PASSWORD);

        startDeclineTheUpdateAndReachMain("登录成功！！！");
        assertEquals("李雷", preferences.getValue("uname", ""));
        // The face id was sent as the string "2" and comes back stored as an int.
        assertEquals(2, (int) preferences.getValue("faceid", 0));
        assertEquals(32, preferences.getValue("sessionid", "").length());
        // The collection "101,201" given at registration must reach the local CollectIdHelper
        // store; selectIds returns null when that store is empty, so a missing collection fails
        // here with a NullPointerException rather than a false assertion.
        assertTrue(CollectIdHelper.getInstance(RuntimeEnvironment.getApplication()).selectIds().contains("201"));
    }

    @Test
    public void aRefusedOrUnknownLoginStillOpensTheMainScreen() throws Exception {
        Preferences preferences = Preferences.getInstance(RuntimeEnvironment.getApplication());
        preferences.setValue("first_open", false);
        preferences.setValue("isautologin", true);
        // This email was never registered, so the server refuses the login and the failure toast
        // is expected.
        preferences.setValue("email", "nobody@example.com");
        preferences.setValue("password", PASSWORD);
        startDeclineTheUpdateAndReachMain("登录失败");

        // A qq-type login is tried next with the same Preferences; passing null means no toast is
        // awaited or checked, only the handover.
        preferences.setValue("type", "qq");
        preferences.setValue("email", "12345@qq.com");
        startDeclineTheUpdateAndReachMain(null);
    }

    @Test
    public void withoutNetworkOrServerTheSplashStillOpensTheMainScreen() throws Exception {
        // With every request answered by HTTP 500 no update dialog appears, so the splash must
        // reach the main screen without a click.
        failEveryRequest();
        startAndReachMain();

        // goOffline is applied on top of the 500 server; the splash must then show the no-network
        // toast and still move on.
        goOffline();
        startAndReachMain();
        assertEquals("未发现网络，请检查", ShadowToast.getTextOfLatestToast());
    }

    /** Starts the splash, answers 否 to the update the stand-in offers and expects MainTabActivity 2 s later. */
    private static void startDeclineTheUpdateAndReachMain(String toast) throws Exception {
        // Clears dialogs from an earlier start in the same test, so the wait below sees only this
        // splash's dialog.
        ShadowAlertDialog.reset();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Reset after the dialog appears and before the click, so only toasts raised by declining
        // count; with toast null the wait below is satisfied at once.
        ShadowToast.reset();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() > 0 || toast == null);
        if (toast != null) {
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
        reachMain(splash);
    }

    private static void startAndReachMain() throws Exception {
        reachMain(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    private static void reachMain(SplashActivity splash) throws Exception {
        // Bounded at 20 s so a splash that never hands over fails with the message below instead
        // of hanging.
        long end = System.currentTimeMillis() + 20000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end) {
            // Each round advances the main looper's clock by 100 ms, so a delayed handover fires
            // after enough rounds, e.g. a 2 s delay after about 20; the short real sleep lets
            // background request threads post their answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            // Returns null until the splash has started something, then the intent it started.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the splash never opened the main screen", next);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        // The splash must also finish itself, not only start the main screen.
        assertTrue(splash.isFinishing());
    }
}
