/*
 * Drives the main screen from a category tile on the home tab into that category's game list, then
 * checks its three lists (newest, recommended and ranking) as they load, page, refresh, switch by
 * tab or swipe, and close on back. Both tests set the shared main field when they build the
 * activity. The game, games and loadMore helpers read views through it, only under the first tab's
 * content, so they can run only after the activity exists. Lists fill asynchronously, so each list
 * check waits through waitUntil before it asserts.
 */
package com.beldetix.aisoyo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.beldetix.aisoyo.MainTabActivity;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.StandInSupport;
import com.beldetix.aisoyo.components.XListView;
import com.beldetix.aisoyo.framework.http.CacheCleaner;
import com.beldetix.aisoyo.ui.adapter.GameListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A category tile on the home tab opens its game list in the tab: newest, recommended and ranking, paged by 10. */
@RunWith(RobolectricTestRunner.class)
public class GameListTest extends StandInSupport {

    /**
     * Set at the start of each test; every view helper below reads through it.
     */
    private MainTabActivity main;

    @Test
    public void aCategoryListsItsGamesPageByPageInThreeOrders() throws Exception {
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        TableLayout categories = (TableLayout) game(R.id.tblay);
        // Category rows are added only after the home data arrives, so the first tile can be
        // clicked only once the table has children.
        waitUntil(() -> categories.getChildCount() > 0);
        ((TableRow) categories.getChildAt(0)).getChildAt(0).performClick();
        // Counts games in the adapter, not rows on screen; the first page of the newest list holds
        // 10.
        waitUntil(() -> games(R.id.new_xListView).size() == 10);
        assertEquals("角色扮演", ((TextView) main.findViewById(R.id.titleView).findViewById(R.id.titleTxt)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.titleView).getVisibility());
        assertEquals(List.of("仙剑奇侠传", "梦幻西游", "天龙八部"), games(R.id.new_xListView).subList(0, 3));

        // This category's newest list has 12 games: the second page adds the last 2, taking the
        // count from 10 to 12, and a third request finds nothing and only shows the toast checked
        // below.
        loadMore(R.id.new_xListView);
        waitUntil(() -> games(R.id.new_xListView).size() == 12);
        loadMore(R.id.new_xListView);
        assertEquals("无更多游戏...", ShadowToast.getTextOfLatestToast());
        // Pulling down reloads from the first page, so the list drops back from 12 to 10 games.
        pullDown((XListView) game(R.id.new_xListView));
        waitUntil(() -> games(R.id.new_xListView).size() == 10);

        // Recommended loads its own list and hides the newest one.
        game(R.id.recommendTV).performClick();
        waitUntil(() -> games(R.id.rec_xListView).size() == 4);
        assertEquals(View.GONE, game(R.id.new_xListView).getVisibility());
        assertEquals(List.of("仙剑奇侠传", "梦幻西游", "天龙八部", "倩女幽魂"), games(R.id.rec_xListView));
        XListView recommended = (XListView) game(R.id.rec_xListView);
        // Position 2 counts the list's header, so it picks the second recommended game, whose id
        // 102 the detail intent must carry.
        recommended.performItemClick(null, 2, 2);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("gameId"));

        game(R.id.rankTV).performClick();
        waitUntil(() -> games(R.id.rank_xListView).size() == 10);
        assertEquals("仙剑奇侠传", games(R.id.rank_xListView).get(0));
        // Back on newest the count is checked with no wait, so the page already loaded is kept
        // rather than fetched again.
        game(R.id.newesTV).performClick();
        assertEquals(10, games(R.id.new_xListView).size());
        assertEquals(View.VISIBLE, game(R.id.new_xListView).getVisibility());

        // A left swipe on newest moves one tab on, to recommended.
        swipeLeft();
        assertEquals(View.VISIBLE, game(R.id.rec_xListView).getVisibility());
        assertEquals(View.GONE, game(R.id.new_xListView).getVisibility());

        // Back from the category list returns to the home fragment and hides the title bar; idling
        // the main looper lets the pending fragment change run before the checks.
        main.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.titleView).getVisibility());
        assertEquals(MainFragment.class, main.getCurrentFragment().getClass());
    }

    @Test
    public void aTabChosenWhileThePageLoadsGetsItsOwnGamesAndAFailedPageIsAskedAgain() throws Exception {
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        TableLayout categories = (TableLayout) game(R.id.tblay);
        waitUntil(() -> categories.getChildCount() > 0);
        ((TableRow) categories.getChildAt(0)).getChildAt(0).performClick();
        // Runs the category fragment's commit now, so the recommended tab can be clicked while the
        // newest first page is still loading.
        main.getSupportFragmentManager().executePendingTransactions();
        game(R.id.recommendTV).performClick();
        // Both in one condition: each tab must end with its own games, 10 newest and 4
        // recommended, with neither list taking the other's answer.
        waitUntil(() -> games(R.id.new_xListView).size() == 10 && games(R.id.rec_xListView).size() == 4);
        assertEquals(List.of("仙剑奇侠传", "梦幻西游", "天龙八部", "倩女幽魂"), games(R.id.rec_xListView));
        assertEquals(View.VISIBLE, game(R.id.rec_xListView).getVisibility());

        game(R.id.newesTV).performClick();
        // From here every request fails, so the next page ends in the server-error toast.
        failEveryRequest();
        loadMore(R.id.new_xListView);
        waitUntil(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
        // Pointing the app back at the server lets the same page be asked again; reaching 12 shows
        // the failed second page was not counted as loaded.
        System.setProperty(CacheCleaner.SERVER_URL_PROPERTY, server.getUrl());
        loadMore(R.id.new_xListView);
        waitUntil(() -> games(R.id.new_xListView).size() == 12);
    }

    /** A view of the game tab (the specials tab uses the same list ids). */
    private View game(int id) {
        // Looks up ids under the first tab's content, so an id shared with another tab resolves to
        // this tab's view.
        return main.findViewById(R.id.tab_a_content_id).findViewById(id);
    }

    /**
     * Returns an empty list while the view or its adapter is missing, which keeps size checks
     * false until loading has begun.
     */
    private List<String> games(int list) {
        XListView view = (XListView) game(list);
        List<String> names = new ArrayList<String>();
        if (view != null && view.getAdapter() != null) {
            // The list wraps its adapter with header and footer; unwrapping counts only game rows.
            GameListAdapter adapter = (GameListAdapter) ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                // Builds each row fresh with no recycled view and reads its name, so rows off
                // screen are counted too.
                View row = adapter.getView(i, null, view);
                names.add(((TextView) row.findViewById(R.id.gamelist_name)).getText().toString());
            }
        }
        return names;
    }

    /** Taps 查看更多 at the list's foot. */
    private void loadMore(int list) {
        XListView view = (XListView) game(list);
        // Takes the last position of the outer adapter as the footer; building it gives the view
        // that holds the load-more tap target.
        View footer = view.getAdapter().getView(view.getAdapter().getCount() - 1, null, view);
        footer.findViewById(R.id.xlistview_footer_content).performClick();
    }

    /** A quick horizontal swipe to the left across the screen. */
    private void swipeLeft() {
        // Moves 300 pixels left in 40 milliseconds at a fixed height, sent through the activity so
        // its gesture handling sees the whole stroke.
        long now = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 300, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 250, 300, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    /** Drags the list down well past its header's height and lets go. */
    private static void pullDown(XListView list) {
        // Sent straight to the list: a 390-pixel drag from y 10 to 400 over 100 milliseconds,
        // released where it ended.
        long now = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 400, 0));
    }
}
