/*
 * Checks the home tab of the main screen: hot games, the installed-games toggle, search, a
 * payment, error and offline handling, and answers that arrive after the screen has closed.
 * openHome builds the activity into the shared main field and waits until the hot strip and the
 * category table have content. The home, hotGames and categories helpers read views under the
 * first tab's content through that field. Some tests change what the app talks to, through base
 * class helpers or the server URL system property, and then build a fresh activity so it loads
 * under the change.
 */
package com.beldetix.aisoyo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.beldetix.aisoyo.MainTabActivity;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.StandInSupport;
import com.beldetix.aisoyo.framework.http.CacheCleaner;
import com.beldetix.aisoyo.model.StatsRecord;
import com.brinofen.b2c.api.core.IPOSUtils;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home tab (MainFragment) in the main screen, against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends StandInSupport {

    private MainTabActivity main;

    private void openHome() throws Exception {
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Hot games and categories both arrive asynchronously, and the tests click into them at
        // once.
        waitUntil(() -> hotGames().size() > 0 && categories().getChildCount() > 0);
    }

    /** A view of the home tab (the other tabs use some of the same ids). */
    private View home(int id) {
        return main.findViewById(R.id.tab_a_content_id).findViewById(id);
    }

    private List<String> hotGames() {
        LinearLayout strip = (LinearLayout) home(R.id.scroll_linear);
        List<String> names = new ArrayList<String>();
        // Children without a name view are skipped, so only game entries are counted.
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView name = (TextView) strip.getChildAt(i).findViewById(R.id.hot_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private TableLayout categories() {
        return (TableLayout) home(R.id.tblay);
    }

    @Test
    public void aHotGameOpensItsDetail() throws Exception {
        openHome();
        ((LinearLayout) home(R.id.scroll_linear)).getChildAt(1).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("gameId"));
        assertEquals("梦幻西游", ((StatsRecord) detail.getSerializableExtra("gameModel")).getName());
    }

    @Test
    public void theInstalledGamesReplaceTheHotOnesUntilHotIsChosenAgain() throws Exception {
        // The package is registered with the package manager before the screen is built, so the
        // home can find it while it loads.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.menghuan";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        openHome();
        MainFragment home = (MainFragment) main.getCurrentFragment();
        // The package name must reach the fragment's channel ids before the installed view can
        // list the matching game.
        waitUntil(() -> home.channelIds.contains("com.example.menghuan"));

        home(R.id.game_yizhuang).performClick();
        // Of the four hot games, only the installed one remains.
        waitUntil(() -> hotGames().equals(List.of("梦幻西游")));
        assertTrue(home(R.id.game_yizhuang).isSelected());

        // The first tap on the hot button brings back the full strip; a second tap hides it, so
        // the button toggles.
        home(R.id.game_recomment).performClick();
        assertEquals(List.of("仙剑奇侠传", "梦幻西游", "天龙八部", "开心消消乐"), hotGames());
        home(R.id.game_recomment).performClick();
        assertEquals(View.GONE, home(R.id.hscrollView).getVisibility());
    }

    @Test
    public void searchOpensTheResultsForTheKeywordFromTheIconOrEnter() throws Exception {
        openHome();
        EditText box = (EditText) home(R.id.main_search_edittext);
        // With an empty box the icon only shows a toast and starts nothing.
        home(R.id.main_search_img).performClick();
        assertTrue(ShadowToast.showedToast("请输入要搜索的内容"));
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        box.setText("仙剑");
        home(R.id.main_search_img).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(MainSearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("仙剑", search.getStringExtra("keyword"));

        // The trailing newline is dropped from the keyword that Enter sends.
        box.setText("西游\n");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("西游", shadowOf(main).getNextStartedActivity().getStringExtra("keyword"));
    }

    @Test
    public void aPaymentReportsWhatThePaymentSdkAnswers() throws Exception {
        openHome();
        // The first answer is reported as unfinished; only after confirmLastPayment does the same
        // flow report success, so the two toasts come in this order.
        home(R.id.game_order).performClick();
        waitUntil(() -> ShadowToast.showedToast("支付未完成"));
        IPOSUtils.confirmLastPayment();
        waitUntil(() -> ShadowToast.showedToast("支付成功"));
    }

    @Test
    public void aFailingServerIsReportedAndOfflineTheHomeShowsWhatItCached() throws Exception {
        // Opening once first fills what the home later shows offline.
        openHome();
        failEveryRequest();
        ShadowToast.reset();
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Each of the three progress views must end hidden, so a failed load leaves no spinner up.
        for (int progress : new int[] {R.id.ad_progress, R.id.hot_progress, R.id.type_progress}) {
            waitUntil(() -> home(progress).getVisibility() == View.GONE);
        }
        assertTrue(ShadowToast.showedToast("服务器错误"));

        // After goOffline a new screen still shows a hot game and the first category, from what
        // the earlier opens kept.
        goOffline();
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(hotGames().contains("开心消消乐"));
        TableRow row = (TableRow) categories().getChildAt(0);
        assertEquals("角色扮演", ((TextView) row.getChildAt(0).findViewById(R.id.gametype_name)).getText().toString());
    }

    @Test
    public void answersThatComeAfterTheMainScreenClosedAreDropped() throws Exception {
        CountDownLatch closed = new CountDownLatch(1);
        // Port 0 takes a free port; each request blocks until the latch opens, then gets a 500
        // with no body.
        HttpServer late = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        late.createContext("/", exchange -> {
            try {
                closed.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        late.setExecutor(Executors.newCachedThreadPool());
        late.start();
        // Points the app at this server for the activity built next.
        System.setProperty(CacheCleaner.SERVER_URL_PROPERTY, "http://127.0.0.1:" + late.getAddress().getPort() + "/");
        try {
            // The screen is built and destroyed while its requests are held, so every answer
            // arrives after it closed.
            Robolectric.buildActivity(MainTabActivity.class).setup().pause().stop().destroy();
            closed.countDown();
            // No assertion follows: the test passes if the late answers, handled once busy is
            // false and the main looper has run, throw nothing.
            waitUntil(() -> !busy());
            shadowOf(android.os.Looper.getMainLooper()).idle();
        } finally {
            // Stopped in finally, so the blocked handler threads do not outlive the test.
            late.stop(0);
        }
    }
}
