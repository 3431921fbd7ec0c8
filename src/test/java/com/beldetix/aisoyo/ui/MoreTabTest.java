/*
 * Drives the More tab of a MainTabActivity built through Robolectric, checking what each tap
 * writes to the shared preferences, which screen it starts, and which dialog or toast it shows.
 * Account state is written with loggedIn before more() is called, so the tab is built with that
 * account. The main field holds the activity from the latest more() call, and next() and the
 * shadowOf(main) calls query that same activity. Work that ends on another thread, such as the
 * cache clear and the update check, is awaited with waitUntil, and dialogs are accepted with
 * confirm().
 */
package com.beldetix.aisoyo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.beldetix.aisoyo.StandInSupport;
import com.beldetix.aisoyo.MainTabActivity;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.database.CollectIdHelper;
import com.beldetix.aisoyo.database.SubscribeIdStore;
import com.beldetix.aisoyo.util.CachePathUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The More tab of the main screen: account state, settings, cache, update check and the rows that open other screens. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest extends StandInSupport {

    /**
     * Set by every more() call, so more() must run before next() or any shadowOf(main) call in a
     * test.
     */
    private MainTabActivity main;

    /**
     * Each call runs a new activity through the whole lifecycle with setup(), switches it to the
     * "more" tab and returns that fragment's root view, replacing the activity held in main.
     */
    private View more() {
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.showTab("more");
        return main.getCurrentFragment().getView();
    }

    /**
     * Writes six preference keys that together describe a logged-in account; an empty type acts as
     * an ordinary account, and the non-empty "qq" type is refused profile editing in
     * aThirdPartyAccountCannotEditItsProfile.
     */
    private static void loggedIn(String type) {
        prefs().setValue("isautologin", true);
        prefs().setValue("uname", "李雷");
        prefs().setValue("userid", "7");
        prefs().setValue("sessionid", "s7");
        prefs().setValue("faceid", 3);
        prefs().setValue("type", type);
    }

    /**
     * Pops the next started activity from the shadow, so each recorded start is seen once; it
     * yields null when nothing was started, which aThirdPartyAccountCannotEditItsProfile relies
     * on.
     */
    private Intent next() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void aLoggedInUserSeesTheNameAndLoggingOutForgetsTheAccountAndItsLocalLists() {
        loggedIn("");
        CollectIdHelper.getInstance(RuntimeEnvironment.getApplication()).addId("101");
        SubscribeIdStore.getInstance(RuntimeEnvironment.getApplication()).saveSubscribeId("103");
        View more = more();
        assertEquals("李雷", ((TextView) more.findViewById(R.id.more_uname)).getText().toString());
        assertEquals(View.GONE, more.findViewById(R.id.login).getVisibility());

        more.findViewById(R.id.more_uname).performClick();
        // The name row starts its screen for a result with request code 3, unlike the registration
        // row's 2 at the end of theRowsOpenTheirScreens.
        assertEquals(3, shadowOf(main).getNextStartedActivityForResult().requestCode);

        // Logging out clears the auto-login flag and the user id, swaps the name row for the login
        // button, and empties both local id lists, which then read back as null rather than as
        // empty lists.
        more.findViewById(R.id.cancel).performClick();
        assertFalse(prefs().getValue("isautologin", true));
        assertEquals("", prefs().getValue("userid", ""));
        assertEquals(View.VISIBLE, more.findViewById(R.id.login).getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.more_uname).getVisibility());
        assertNull(CollectIdHelper.getInstance(RuntimeEnvironment.getApplication()).selectIds());
        assertNull(SubscribeIdStore.getInstance(RuntimeEnvironment.getApplication()).getSubscribeIdStrings());

        // Logged out, the avatar only shows a toast, while the contribute row asks for
        // confirmation and then starts LoginActivity for a result.
        more.findViewById(R.id.headview).performClick();
        assertEquals("未登录不能修改头像", ShadowToast.getTextOfLatestToast());
        more.findViewById(R.id.contributelayout).performClick();
        confirm();
        Intent toLogin = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        // The account is written again first, as a login would do, so that delivering result code
        // 1 with a uname extra brings the name row back.
        loggedIn("");
        shadowOf(main).receiveResult(toLogin, 1, new Intent().putExtra("uname", "李雷"));
        assertEquals(View.VISIBLE, more.findViewById(R.id.more_uname).getVisibility());
    }

    @Test
    public void aThirdPartyAccountCannotEditItsProfile() {
        loggedIn("qq");
        more().findViewById(R.id.more_uname).performClick();
        assertEquals("第三方登录不能修改资料", ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    /**
     * Each getValue passes the opposite of the expected value as its default, so an assert can
     * only pass if the tap really stored the value.
     */
    @Test
    public void eachTapOnASwitchFlipsItsStoredSetting() {
        View more = more();
        more.findViewById(R.id.splitbutton1).performClick();
        assertFalse(prefs().getValue("ispush", true));
        more.findViewById(R.id.splitbutton1).performClick();
        assertTrue(prefs().getValue("ispush", false));
        more.findViewById(R.id.splitbutton2).performClick();
        assertFalse(prefs().getValue("isfloat", true));
        // The second switch writes only isfloat, and ispush keeps the true set by the second tap
        // on the first switch.
        assertTrue(prefs().getValue("ispush", false));
    }

    @Test
    public void clearingTheCacheDeletesTheCachedFiles() throws Exception {
        // Storage is reported mounted before one file is planted in each of the two cache
        // locations that the clear covers.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        failEveryRequest(); // so the home tab under the More tab caches no pictures
        File images = new File(CachePathUtil.getCachePath(), "a.png");
        File covers = new File(RuntimeEnvironment.getApplication().getCacheDir(), "b.png");
        for (File f : new File[] {images, covers}) {
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[1024]);
            }
        }
        more().findViewById(R.id.clear).performClick();
        // Two files of 1024 bytes give 2048 bytes, which the dialog shows as 2048 / 1024 = 2.00KB
        // with two decimals.
        assertEquals("当前缓存 2.00KB，确定清除吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        // The success toast comes from the clearing thread, so the test waits for it before
        // checking the files.
        waitUntil(() -> ShadowToast.showedToast("清除缓存成功！"));
        assertFalse(images.exists());
        assertFalse(covers.exists());
    }

    @Test
    public void aCacheClearStillRunningWhenTheScreenIsLeftDeletesTheFiles() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File covers = new File(RuntimeEnvironment.getApplication().getCacheDir(), "b.png");
        assertTrue(covers.createNewFile());
        // The controller is kept so the lifecycle can be driven to destroy while the clear task is
        // still pending.
        ActivityController<MainTabActivity> screen = Robolectric.buildActivity(MainTabActivity.class).setup();
        screen.get().showTab("more");
        Runnable clear = new ClearCacheTask(new ClearCacheDialogListener((MoreFragment) screen.get().getCurrentFragment()));
        // The screen is destroyed before the task runs, and running it synchronously then idling
        // the main looper proves the files still go once the fragment's activity is gone.
        screen.pause().stop().destroy();
        clear.run(); // what the confirmed dialog's thread runs
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(covers.exists());
    }

    @Test
    public void aNewerVersionAtThePortalIsOfferedForDownload() throws Exception {
        more().findViewById(R.id.update).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        confirm();
        // A one-element array lets the lambda store the intent it found, since a lambda cannot
        // assign a local variable.
        Intent[] download = new Intent[1];
        waitUntil(() -> (download[0] = next()) != null);
        assertEquals(Intent.ACTION_VIEW, download[0].getAction());
        assertTrue(download[0].getDataString().startsWith(server.getUrl()));
    }

    @Test
    public void theRowsOpenTheirScreens() {
        View more = more();
        more.findViewById(R.id.more_share).performClick();
        Intent share = next();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The share row passes type 2, the same type that SharingAndFeedbackTest gives
        // ShareActivity for sharing the app.
        assertEquals(2, share.getIntExtra("type", 0));
        more.findViewById(R.id.suggestion).performClick();
        assertEquals(FeedbackActivity.class.getName(), next().getComponent().getClassName());
        more.findViewById(R.id.about).performClick();
        assertEquals(AboutUsActivity.class.getName(), next().getComponent().getClassName());
        more.findViewById(R.id.collectlayout).performClick();
        assertEquals(CollectionActivity.class.getName(), next().getComponent().getClassName());
        more.findViewById(R.id.reserve).performClick();
        assertEquals(MyOrders.class.getName(), next().getComponent().getClassName());
        more.findViewById(R.id.registration).performClick();
        assertEquals(2, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }
}
