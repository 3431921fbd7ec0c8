/*
 * Tests GameDetailActivity for a game built by xianjian: the header and share, collect and
 * subscribe, the download through DLServiceV2 up to install, and the four pager tabs (info,
 * articles, image sets, videos). open keeps the ActivityController so tests can drive the
 * lifecycle. tab waits until the pager has created the fragment for a page and its view. started
 * reads the next activity started anywhere in the application and checks its class. network sets
 * the active connection through the ConnectivityManager shadow, because the download path differs
 * between Wi-Fi and mobile.
 */
package com.beldetix.aisoyo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.beldetix.aisoyo.StandInSupport;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.database.CollectIdHelper;
import com.beldetix.aisoyo.database.SubscribeIdStore;
import com.beldetix.aisoyo.download.UmengEvents;
import com.beldetix.aisoyo.downloadv2.DLServiceV2;
import com.beldetix.aisoyo.model.StatsRecord;
import com.beldetix.aisoyo.ui.game.CommentActivity;
import com.beldetix.aisoyo.ui.game.ImageGrideActivity;
import com.beldetix.aisoyo.ui.game.VedioDetailActivity;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A game's detail screen: header, collect and subscribe, the download, and its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class GameDetailTest extends StandInSupport {

    /**
     * The game model passed in the intent; its download and icon URLs point at the test server, so
     * the download and image requests go there.
     */
    private StatsRecord xianjian() {
        StatsRecord game = new StatsRecord();
        game.setGameId("101");
        game.setName("仙剑奇侠传");
        game.setPackageName("com.example.xianjian");
        game.setDownload(server.getUrl() + "apk/com.example.xianjian.apk");
        game.setImgUrl(server.getUrl() + "img/icon/101.png");
        game.setStarRating(4.5f);
        game.setScoreCount(2);
        game.setState(3);
        game.setGameType("角色扮演");
        game.setLanguage("中文");
        return game;
    }

    /**
     * Set by each open and used by the lifecycle and download tests to pause, resume or destroy
     * the screen.
     */
    private ActivityController<GameDetailActivity> controller;

    private GameDetailActivity open(StatsRecord game) {
        // The game id is always set, while the model is optional; open(null) covers opening with
        // the id only.
        Intent intent = new Intent().putExtra("gameId", "101");
        if (game != null) {
            intent.putExtra("gameModel", game);
        }
        controller = Robolectric.buildActivity(GameDetailActivity.class, intent).setup();
        return controller.get();
    }

    /** the page of tab i, once the pager has made it */
    private static View tab(GameDetailActivity detail, int i) throws InterruptedException {
        ((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(i, false);
        Fragment[] page = new Fragment[1];
        // FragmentPagerAdapter tags its fragments as "android:switcher:<pager id>:<position>", and
        // pages are created lazily, so the wait lasts until both the fragment and its view exist.
        waitUntil(() -> (page[0] = detail.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i)) != null
                && page[0].getView() != null);
        return page[0].getView();
    }

    private static Intent started(GameDetailActivity detail, Class<?> screen) {
        // The application's shadow records starts from any context, so starts from the fragments
        // inside the tabs are caught as well.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes a connected network of the given type the active one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void theHeaderSharesTheGameAndTheInfoTabLeadsToScreenshotsReviewAndComments() throws Exception {
        GameDetailActivity detail = open(xianjian());
        View root = detail.getWindow().getDecorView();
        assertEquals("仙剑奇侠传", text(root, R.id.game_name));
        // The type line joins a label, the game type and the language with " | ".
        assertEquals("有点坑爹 | 角色扮演 | 语言:中文", text(root, R.id.type));
        root.findViewById(R.id.rightBtn).performClick();
        // The share screen gets the game's name wrapped in 《》.
        assertEquals("《仙剑奇侠传》", started(detail, ShareActivity.class).getStringExtra("article"));

        View info = tab(detail, 0);
        // The info tab fills in after its own request, so the developer line being non-empty marks
        // the end of the load.
        waitUntil(() -> text(info, R.id.developTv).length() > 0);
        assertEquals("开发商：大宇资讯", text(info, R.id.developTv));
        LinearLayout shots = (LinearLayout) info.findViewById(R.id.image_layout);
        assertEquals(3, shots.getChildCount());
        // The screenshots are laid out wider than tall.
        assertTrue(shots.getChildAt(0).getLayoutParams().width > shots.getChildAt(0).getLayoutParams().height);

        shots.getChildAt(1).performClick();
        Intent pager = started(detail, ImagePagerActivity.class);
        // All screenshot URLs are passed joined by "<img>", with the tapped position as the index.
        assertEquals(3, pager.getStringExtra("imageurl").split("<img>").length);
        assertEquals(1, pager.getIntExtra("index", -1));
        info.findViewById(R.id.article_name).performClick();
        assertEquals("201", started(detail, WebViewActivity.class).getStringExtra("id"));
        info.findViewById(R.id.comment_all).performClick();
        assertEquals("101", started(detail, CommentActivity.class).getStringExtra("gameId"));

        ((RatingBar) info.findViewById(R.id.my_rating_bar)).setRating(5);
        info.findViewById(R.id.my_rating_btn).performClick();
        waitUntil(() -> text(info, R.id.my_rating_btn).equals("你已评分"));
        assertEquals("100%", text(info, R.id.fiveTv));

        // A new screen for the same game shows the rating as already given and the button as not
        // clickable, so the rating persists beyond the first screen.
        View again = tab(open(xianjian()), 0);
        waitUntil(() -> text(again, R.id.my_rating_btn).equals("你已评分"));
        assertFalse(again.findViewById(R.id.my_rating_btn).isClickable());
    }

    /** the images of the atlas tab, newest first */
    private static String atlases(ViewGroup columns) {
        // Builds "caption;caption;...;N" from the first column's captions plus the second column's
        // cell count; "name;1" means one image set in each column.
        String names = "";
        for (int i = 0; i < ((ViewGroup) columns.getChildAt(0)).getChildCount(); i++) {
            names += text(((ViewGroup) columns.getChildAt(0)).getChildAt(i), R.id.water_market) + ";";
        }
        return names + ((ViewGroup) columns.getChildAt(1)).getChildCount();
    }

    @Test
    public void aSecondGameOnTopLeavesTheFirstScreenItsOwnGame() throws Exception {
        GameDetailActivity detail = open(xianjian());
        View atlasTab = tab(detail, 2);
        ViewGroup columns = (ViewGroup) atlasTab.findViewById(R.id.waterfall_container);
        waitUntil(() -> atlases(columns).equals("仙剑奇侠传角色原画;1"));
        // The second screen for game 102 is opened on top, without a model.
        GameDetailActivity second = Robolectric.buildActivity(GameDetailActivity.class, new Intent().putExtra("gameId", "102")).setup().get();
        ViewGroup secondColumns = (ViewGroup) tab(second, 2).findViewById(R.id.waterfall_container);
        waitUntil(() -> atlases(secondColumns).equals("梦幻西游场景欣赏;0"));

        // Collecting from the first screen stores 101, showing that the first screen still holds
        // its own game after the second opened.
        detail.findViewById(R.id.collect_flag).performClick();
        assertEquals(List.of("101"), CollectIdHelper.getInstance(detail).selectIds());
        View pull = atlasTab.findViewById(R.id.trymyRV);
        long now = SystemClock.uptimeMillis();
        // A drag from y 10 to y 900 is a long pull down, which starts a refresh.
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 900, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 900, 0));
        View refreshing = atlasTab.findViewById(R.id.pull_to_refresh_progress);
        assertEquals(View.VISIBLE, refreshing.getVisibility());
        waitUntil(() -> refreshing.getVisibility() == View.GONE);
        // After the refresh the first screen still shows its own game's image set, not the one for
        // 102.
        assertEquals("仙剑奇侠传角色原画;1", atlases(columns));
    }

    @Test
    public void aClosedScreenStopsRefreshingTheDownloadSpeed() throws Exception {
        GameDetailActivity detail = open(xianjian());
        TextView speed = (TextView) detail.findViewById(R.id.tv_download_now);
        // The speed text, ending in " KB/S", shows that the periodic refresh has started.
        waitUntil(() -> speed.getText().toString().endsWith(" KB/S"));
        controller.pause().stop().destroy();
        // The sleep and idle let anything already posted before the destroy run first.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        // Clears the text; if it is still empty after 1.5 s and an idle, no refresh ran after the
        // destroy.
        speed.setText("");
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", speed.getText().toString());
    }

    @Test
    public void openedWithTheGameIdOnlyTheTabsStillLoad() throws Exception {
        GameDetailActivity detail = open(null);
        // Without the model the download button is hidden, yet the tabs load from the id alone.
        assertEquals(View.GONE, detail.findViewById(R.id.download).getVisibility());
        View info = tab(detail, 0);
        waitUntil(() -> text(info, R.id.developTv).length() > 0);
    }

    private static boolean subscribed(Context context) {
        ArrayList<String> ids = SubscribeIdStore.getInstance(context).getSubscribeIdStrings();
        // The stored list may be null, which counts as not subscribed.
        return ids != null && ids.contains("101");
    }

    @Test
    public void collectAndSubscribeToggle() throws Exception {
        GameDetailActivity detail = open(xianjian());
        TextView collect = (TextView) detail.findViewById(R.id.collect_flag);
        collect.performClick();
        assertEquals("已收藏", collect.getText().toString());
        assertTrue(CollectIdHelper.getInstance(detail).selectIds().contains("101"));
        TextView order = (TextView) detail.findViewById(R.id.order);
        order.performClick();
        assertEquals("已订阅", order.getText().toString());
        assertTrue(subscribed(detail));
        order.performClick();
        // A second tap undoes the subscription, in both the text and the stored ids.
        assertEquals("订阅", order.getText().toString());
        assertFalse(subscribed(detail));
    }

    @Test
    public void theGameIsDownloadedInstalledAndItsApkDeleted() throws Exception {
        // On Wi-Fi the download starts without asking.
        network(ConnectivityManager.TYPE_WIFI);
        GameDetailActivity detail = open(xianjian());
        TextView download = (TextView) detail.findViewById(R.id.download);
        assertEquals("安装", download.getText().toString());
        download.performClick();

        // The click only asks for DLServiceV2, so the test builds the service from the captured
        // intent and runs it itself.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DLServiceV2.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(DLServiceV2.class, service).create().startCommand(0, 1);
        // Once the download is done, the service no longer lists the URL as downloading and an
        // install intent for an APK has been started.
        waitUntil(() -> text(detail.getWindow().getDecorView(), R.id.tv_download_stop).equals("下载完成"));
        assertFalse(DLServiceV2.isDownloading(service.getStringExtra("url")));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("安装", download.getText().toString());

        download.performClick();
        // A second click with the file already there runs the service again, with start id 2, and
        // offers the same file for install.
        Robolectric.buildService(DLServiceV2.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 2);
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(install.getData(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.xianjian";
        shadowOf(detail.getPackageManager()).installPackage(installed);
        // Pausing and resuming makes the screen notice the newly installed package: the button
        // reads "打开" and the install-success event is recorded.
        controller.pause().resume();
        assertEquals("打开", download.getText().toString());
        assertTrue(MobclickAgent.events.containsKey(UmengEvents.INSTALL_SUCCESS));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !new File(install.getData().getPath()).exists());
    }

    @Test
    public void offWifiTheDownloadWaitsForConsent() throws Exception {
        // On a mobile network the download asks first; declining leaves the button at "继续" and
        // starts no service.
        network(ConnectivityManager.TYPE_MOBILE);
        GameDetailActivity detail = open(xianjian());
        detail.findViewById(R.id.download).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> text(detail.getWindow().getDecorView(), R.id.download).equals("继续"));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void theArticleImageAndVideoTabsOpenTheirItems() throws Exception {
        GameDetailActivity detail = open(xianjian());
        ListView articles = (ListView) tab(detail, 1).findViewById(R.id.new_xListView);
        // The articles tab lists five entries, and position 2 opens article 203 with style 2.
        waitUntil(() -> articles.getAdapter().getCount() == 5);
        articles.performItemClick(null, 2, 2);
        Intent article = started(detail, WebViewActivity.class);
        assertEquals("203", article.getStringExtra("id"));
        assertEquals(2, article.getIntExtra("style", -1));

        ViewGroup atlases = (ViewGroup) tab(detail, 2).findViewById(R.id.waterfall_container);
        // Two image sets fill the two columns together, and the newest is the top cell of the
        // first column.
        waitUntil(() -> ((ViewGroup) atlases.getChildAt(0)).getChildCount() + ((ViewGroup) atlases.getChildAt(1)).getChildCount() == 2);
        View newest = ((ViewGroup) atlases.getChildAt(0)).getChildAt(0);
        assertEquals("仙剑奇侠传角色原画", text(newest, R.id.water_market));
        newest.performClick();
        assertEquals("302", started(detail, ImageGrideActivity.class).getStringExtra("detail_id"));

        ViewGroup videos = (ViewGroup) tab(detail, 3).findViewById(R.id.waterfall_container);
        // The videos tab holds a single video, which opens with id 303.
        waitUntil(() -> ((ViewGroup) videos.getChildAt(0)).getChildCount() == 1);
        ((ViewGroup) videos.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("303", started(detail, VedioDetailActivity.class).getStringExtra("id"));
    }
}
