/*
 * Tests the collection screen's four fragment pages (games, guides, image sets, videos), which
 * show the ids kept by CollectIdHelper. The data comes from the portal, or, when the portal fails,
 * from what was kept or stored locally. collect() stores seven ids before each test. The helpers
 * flatten the list rows and waterfall cells so tests can count, click and long-press them. The
 * offline tests fill CollectRaiderHelper or CollectVideoHelper, make requests fail or stop the
 * server, and then check paging in tens and deletion.
 */
package com.beldetix.aisoyo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.beldetix.aisoyo.StandInSupport;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.components.WaterfallScrollView;
import com.beldetix.aisoyo.components.XListView;
import com.beldetix.aisoyo.database.CollectIdHelper;
import com.beldetix.aisoyo.database.CollectRaiderHelper;
import com.beldetix.aisoyo.database.CollectVideoHelper;
import com.beldetix.aisoyo.model.ExtendedRecord;
import com.beldetix.aisoyo.model.StatsRecord;
import com.beldetix.aisoyo.model.TaggedRecord;
import com.beldetix.aisoyo.ui.game.ImageGrideActivity;
import com.beldetix.aisoyo.ui.game.VedioDetailActivity;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My collections: the collected games, guides, image sets and videos, opened from their pages and deleted by a long press. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest extends StandInSupport {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void collect() {
        // The first test waits for 2 games, 2 guides, 2 image sets and 1 video, which is 7 items,
        // one for each id here.
        for (String id : new String[] {"101", "102", "201", "203", "301", "302", "303"}) {
            CollectIdHelper.getInstance(context).addId(id);
        }
    }

    private static View page(CollectionActivity activity, int index) {
        // Page index 0 holds games, 1 guides, 2 image sets and 3 videos, as the screens each page
        // opens show.
        return activity.fragments.get(index).getView();
    }

    /** the pictures shown in a waterfall page, column by column */
    private static ArrayList<View> cells(View page) {
        ArrayList<View> cells = new ArrayList<View>();
        // The container's children are the columns and each column's children are cells, so index
        // 0 is the top cell of the first column.
        ViewGroup columns = (ViewGroup) page.findViewById(R.id.waterfall_container);
        for (int c = 0; c < columns.getChildCount(); c++) {
            ViewGroup column = (ViewGroup) columns.getChildAt(c);
            for (int i = 0; i < column.getChildCount(); i++) {
                cells.add(column.getChildAt(i));
            }
        }
        return cells;
    }

    private static String caption(View cell) {
        return ((TextView) cell.findViewById(R.id.water_market)).getText().toString();
    }

    /** rows of an XListView without its header and footer */
    private static int rowCount(XListView list) {
        ListAdapter adapter = list.getAdapter();
        // The adapter count includes header and footer, so a count of 4 means 2 rows; before an
        // adapter exists the result is 0, so waitUntil can poll early.
        return adapter == null ? 0 : adapter.getCount() - 2;
    }

    private static Intent next(CollectionActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachPageShowsItsCollectionsAndOpensThem() throws Exception {
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        XListView games = (XListView) page(activity, 0).findViewById(R.id.collection_game_listview);
        XListView guides = (XListView) page(activity, 1).findViewById(R.id.strategy_xListView);
        // Each page loads on its own, so the wait lasts until all four show their items.
        waitUntil(() -> rowCount(games) == 2 && rowCount(guides) == 2 && cells(page(activity, 2)).size() == 2
                && cells(page(activity, 3)).size() == 1);

        // Position 0 is the header, so position 1 is the first game row.
        games.performItemClick(null, 1, 1);
        Intent game = next(activity);
        assertEquals(GameDetailActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("101", game.getStringExtra("gameId"));
        // The whole game model travels as a Serializable extra along with its id.
        assertEquals("仙剑奇侠传", ((StatsRecord) game.getSerializableExtra("gameModel")).getName());

        // Position 2 is the second guide row, which opens in the web view with style 2.
        guides.performItemClick(null, 2, 2);
        Intent guide = next(activity);
        assertEquals(WebViewActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("203", guide.getStringExtra("id"));
        assertEquals("仙剑奇侠传新手攻略", guide.getStringExtra("name"));
        assertEquals(2, guide.getIntExtra("style", -1));

        View atlas = cells(page(activity, 2)).get(0);
        atlas.performClick();
        Intent pictures = next(activity);
        assertEquals(ImageGrideActivity.class.getName(), pictures.getComponent().getClassName());
        // The caption shown on the cell is passed on as the image set's name.
        assertEquals(caption(atlas), pictures.getStringExtra("name"));

        cells(page(activity, 3)).get(0).performClick();
        Intent video = next(activity);
        assertEquals(VedioDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("303", video.getStringExtra("id"));
        assertEquals("仙剑奇侠传宣传视频", ((ExtendedRecord) video.getSerializableExtra("atlasmodel")).getTitle());

        // A long press on the second game row followed by confirming removes the row and its
        // stored id, and shows a toast.
        games.getOnItemLongClickListener().onItemLongClick(games, null, 2, 2);
        confirm();
        assertEquals(1, rowCount(games));
        assertFalse(CollectIdHelper.getInstance(context).selectIds().contains("102"));
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reopenedWhileThePortalFailsTheGamePageShowsTheGamesKeptLastTime() throws Exception {
        CollectionActivity first = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        XListView games = (XListView) page(first, 0).findViewById(R.id.collection_game_listview);
        waitUntil(() -> rowCount(games) == 2);
        // The first opening loaded the games; with every request now failing, the second opening
        // must still show those games.
        failEveryRequest();
        View again = page(Robolectric.buildActivity(CollectionActivity.class).setup().get(), 0);
        // The progress view hides once the failed load has been handled.
        waitUntil(() -> again.findViewById(R.id.game_progress).getVisibility() == View.GONE);
        assertEquals(2, rowCount((XListView) again.findViewById(R.id.collection_game_listview)));
    }

    @Test
    public void withoutThePortalTheGuidePageLoadsStoredGuidesPageByPage() throws Exception {
        ArrayList<TaggedRecord> stored = new ArrayList<TaggedRecord>();
        // Twenty stored guides with ids g1 to g20 make exactly two pages of ten.
        for (int i = 1; i <= 20; i++) {
            TaggedRecord guide = new TaggedRecord();
            guide.setId("g" + i);
            stored.add(guide);
        }
        CollectRaiderHelper.getInstance(context).insertRaiders(stored);
        failEveryRequest();
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        XListView guides = (XListView) page(activity, 1).findViewById(R.id.strategy_xListView);
        // Checked without waiting: with the portal failing, the first ten stored guides are
        // already listed when setup returns.
        assertEquals(10, rowCount(guides));
        // A tap on the footer appends the next ten, giving 20 rows.
        guides.findViewById(R.id.xlistview_footer_content).performClick();
        assertEquals(20, rowCount(guides));
        // Position 12 is the twelfth guide row after the header, which is g12.
        guides.performItemClick(null, 12, 12);
        assertEquals("g12", next(activity).getStringExtra("id"));
        guides.findViewById(R.id.xlistview_footer_content).performClick(); // the store has no third page
        assertEquals(20, rowCount(guides));
    }

    @Test
    public void offlineTheVideoPageShowsStoredVideosPageByPageAndDeletesThere() throws Exception {
        ArrayList<ExtendedRecord> stored = new ArrayList<ExtendedRecord>();
        for (int i = 1; i <= 12; i++) {
            ExtendedRecord video = new ExtendedRecord();
            video.setId("v" + i);
            video.setTitle("视频" + i);
            stored.add(video);
            // Each video id is also collected, so a deletion can be checked in both stores.
            CollectIdHelper.getInstance(context).addId("v" + i);
        }
        CollectVideoHelper.getInstance(context).insertVideos(stored);
        // With the server stopped, the video page falls back on the stored videos.
        server.stop();
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        View videos = page(activity, 3);
        waitUntil(() -> videos.findViewById(R.id.altas_progress).getVisibility() == View.GONE);
        assertEquals(10, cells(videos).size());

        WaterfallScrollView scroll = (WaterfallScrollView) videos.findViewById(R.id.trymySv);
        // Scrolling far past the end loads the next page: the 10 shown plus the 2 remaining give
        // 12.
        scroll.scrollTo(0, 100000);
        assertEquals(12, cells(videos).size());

        // Long-presses the top cell of the first column, which shows video v1, then confirms.
        cells(videos).get(0).performLongClick();
        confirm();
        // One page of 20 covers all eleven remaining videos.
        for (ExtendedRecord left : CollectVideoHelper.getInstance(context).queryVideos(1, 20)) {
            assertFalse("v1".equals(left.getId()));
        }
        // Eleven videos remain but ten cells show, so after a deletion the page starts again from
        // its first page of ten.
        assertEquals(10, cells(videos).size());
        for (View cell : cells(videos)) {
            assertFalse("视频1".equals(caption(cell)));
        }
        assertFalse(CollectIdHelper.getInstance(context).selectIds().contains("v1"));
    }
}
