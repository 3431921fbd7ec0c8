package com.beldetix.aisoyo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldetix.aisoyo.StandInSupport;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.database.NewGameStore;
import com.beldetix.aisoyo.database.NewsStore;
import com.beldetix.aisoyo.database.SubscribeGameStore;
import com.beldetix.aisoyo.database.SubscribeIdStore;
import com.beldetix.aisoyo.database.VideoStore;
import com.beldetix.aisoyo.model.DetailBundle;
import com.beldetix.aisoyo.model.StatsRecord;
import com.beldetix.aisoyo.model.TaggedRecord;
import com.beldetix.aisoyo.util.Preferences;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** My subscriptions (MyOrders): the games with news since the last look, the others, reading, marking read and unsubscribing. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest extends StandInSupport {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void subscribe() {
        // 101 and 113 have news since the stored time; 102 has none.
        for (String id : new String[] {"101", "102", "113"}) {
            SubscribeIdStore.getInstance(context).saveSubscribeId(id);
        }
        Preferences.getInstance(context).setValue("news_last_update_time", "1701000000");
    }

    private static ViewGroup section(MyOrders orders, int id) {
        return (ViewGroup) orders.findViewById(id);
    }

    /** the row of the named game in a section */
    private static View row(ViewGroup section, int nameId, String name) {
        for (int i = 0; i < section.getChildCount(); i++) {
            View row = section.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(nameId)).getText().toString())) {
                return row;
            }
        }
        // Fails with the game's name rather than handing back null.
        throw new AssertionError(name + " is not shown");
    }

    /** a game row's counts of new news, guides and reviews, "" where one is hidden */
    private static List<String> counts(View row) {
        List<String> counts = new ArrayList<String>();
        for (int id : new int[] {R.id.gamelist_xwnum, R.id.gamelist_glnum, R.id.gamelist_cpnum}) {
            TextView count = (TextView) row.findViewById(id);
            // Hidden counts become "", so one list shows which counts are visible and what they
            // say.
            counts.add(count.getVisibility() == View.VISIBLE ? count.getText().toString() : "");
        }
        return counts;
    }

    private static MyOrders open() throws Exception {
        MyOrders orders = Robolectric.buildActivity(MyOrders.class).setup().get();
        // Two rows in the updated section mean the sync has been drawn.
        waitUntil(() -> section(orders, R.id.updategamelayout).getChildCount() == 2);
        return orders;
    }

    @Test
    public void updatedGamesShowTheirNewsAndATappedOneOpensAndIsRead() throws Exception {
        MyOrders orders = open();
        ViewGroup updated = section(orders, R.id.updategamelayout);
        assertEquals(1, section(orders, R.id.noupdategamelayout).getChildCount());
        row(section(orders, R.id.noupdategamelayout), R.id.myorder_noupdatename, "梦幻西游");
        // A successful sync moves the stored time forward.
        assertNotEquals("1701000000", Preferences.getInstance(context).getValue("news_last_update_time", ""));

        View xianjian = row(updated, R.id.myorder_name, "仙剑奇侠传");
        assertEquals("+2", ((TextView) xianjian.findViewById(R.id.gamelist_tjnum)).getText().toString());
        assertEquals(List.of("+1", "+1", "+1"), counts(xianjian));
        assertEquals(List.of("", "+1", ""), counts(row(updated, R.id.myorder_name, "开心消消乐")));
        ViewGroup news = (ViewGroup) xianjian.findViewById(R.id.news_layout);
        assertEquals(3, news.getChildCount());
        // Opening an article marks it read. Its row leaves the news list, the second count hides,
        // and the store loses id 203.
        row(news, R.id.news_name, "仙剑奇侠传新手攻略").performClick();
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("gameId"));
        assertEquals("203", detail.getStringExtra("detailId"));
        assertEquals(3, detail.getIntExtra("relativeType", 0));
        assertEquals(List.of("+1", "", "+1"), counts(xianjian));
        assertEquals(2, news.getChildCount());
        for (TaggedRecord left : NewsStore.getInstance(context).loadNewsByGameId("101")) {
            assertNotEquals("203", left.getId());
        }

        // The enter button passes both the id and the whole game record.
        xianjian.findViewById(R.id.myorder_into_btn).performClick();
        Intent game = shadowOf(orders).getNextStartedActivity();
        assertEquals("101", game.getStringExtra("gameId"));
        assertEquals("仙剑奇侠传", ((StatsRecord) game.getSerializableExtra("gameModel")).getName());
    }

    @Test
    public void markingAllReadMovesTheGameAndUnsubscribingRemovesIt() throws Exception {
        MyOrders orders = open();
        ViewGroup updated = section(orders, R.id.updategamelayout);
        ViewGroup others = section(orders, R.id.noupdategamelayout);
        // Marking a game read moves it to the other section, clears its stored news, and leaves
        // two stored games.
        row(updated, R.id.myorder_name, "开心消消乐").findViewById(R.id.isread).performClick();
        assertEquals(1, updated.getChildCount());
        row(others, R.id.myorder_noupdatename, "开心消消乐");
        assertTrue(NewsStore.getInstance(context).loadNewsByGameId("113").isEmpty());
        assertEquals(2, SubscribeGameStore.getInstance(context).getGames().size());

        row(updated, R.id.myorder_name, "仙剑奇侠传").findViewById(R.id.myorder_del).performClick();
        // Unsubscribing first asks for confirmation, naming the game.
        assertEquals("确定取消《仙剑奇侠传》游戏的订阅吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        assertFalse(SubscribeIdStore.getInstance(context).getSubscribeIdStrings().contains("101"));
        assertEquals(0, updated.getChildCount());
        // The hint shows once the updated section is empty.
        assertEquals(View.VISIBLE, orders.findViewById(R.id.myorder_hint).getVisibility());
        // Unsubscribing also drops the game's stored videos.
        assertTrue(VideoStore.getInstance(context).loadVideosByGameId("101").isEmpty());
        assertEquals(2, others.getChildCount());
    }

    @Test
    public void withoutTheServerTheStoredUpdatesAreShown() throws Exception {
        // Stored state for the offline path: one updated game with one article, and one game
        // without news.
        StatsRecord game = new StatsRecord();
        game.setGameId("101");
        game.setName("仙剑奇侠传");
        TaggedRecord article = new TaggedRecord();
        article.setId("202");
        article.setTitle("仙剑奇侠传资料片今日上线");
        article.setType(1);
        article.setGameId("101");
        ArrayList<TaggedRecord> articles = new ArrayList<TaggedRecord>();
        articles.add(article);
        DetailBundle update = new DetailBundle();
        update.setGame(game);
        update.setArticles(articles);
        ArrayList<DetailBundle> updates = new ArrayList<DetailBundle>();
        updates.add(update);
        NewGameStore.getInstance(context).saveAll(updates);
        NewsStore.getInstance(context).saveAll(updates);
        StatsRecord other = new StatsRecord();
        other.setGameId("102");
        other.setName("梦幻西游");
        ArrayList<StatsRecord> others = new ArrayList<StatsRecord>();
        others.add(other);
        SubscribeGameStore.getInstance(context).saveGames(others);

        // With the server stopped, every request fails and only stored data can be shown.
        server.stop();
        MyOrders orders = Robolectric.buildActivity(MyOrders.class).setup().get();
        waitUntil(() -> "网络请求失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, section(orders, R.id.updategamelayout).getChildCount());
        assertEquals(1, section(orders, R.id.noupdategamelayout).getChildCount());
        View row = row(section(orders, R.id.updategamelayout), R.id.myorder_name, "仙剑奇侠传");
        assertEquals(1, ((ViewGroup) row.findViewById(R.id.news_layout)).getChildCount());
        row(section(orders, R.id.noupdategamelayout), R.id.myorder_noupdatename, "梦幻西游");
        // A failed sync leaves the stored time as it was.
        assertEquals("1701000000", Preferences.getInstance(context).getValue("news_last_update_time", ""));
    }
}
