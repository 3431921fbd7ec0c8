/*
 * Checks the specials tab, reached with the key "specail" as the code spells it, and
 * SpecialActivity. The tab holds a newest list and a recommended list, one visible at a time, each
 * filled from the server after its label is tapped or the page loads. A special's page lists its
 * games, each opening GameDetailActivity, and its right button shares the special's title. Every
 * list is awaited with waitUntil before its rows are read.
 */
package com.beldetix.aisoyo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.beldetix.aisoyo.StandInSupport;
import com.beldetix.aisoyo.MainTabActivity;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.model.StatsRecord;
import com.beldetix.aisoyo.model.TextRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The specials tab with its three lists, and a special's page, against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SpecialScreensTest extends StandInSupport {

    @Test
    public void theSpecialsTabListsNewestAndRecommendedAndOpensOne() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.showTab("specail");
        View page = main.getCurrentFragment().getView();
        page.findViewById(R.id.newesTV).performClick();
        ListView newest = page.findViewById(R.id.new_xListView);
        // The wait is on the row count too, since the adapter can be present before all three rows
        // arrive.
        waitUntil(() -> rows(newest) != null && rows(newest).getCount() == 3);
        assertEquals("502", ((TextRecord) rows(newest).getItem(0)).getId());
        assertEquals("休闲时光", text(rows(newest).getView(0, null, newest), R.id.special_name));

        // Old toasts are cleared so showedToast can only match the toast from this footer tap.
        ShadowToast.reset();
        newest.findViewById(R.id.xlistview_footer_content).performClick();
        assertTrue(ShadowToast.showedToast("无更多专题..."));

        page.findViewById(R.id.recommendTV).performClick();
        ListView recommended = page.findViewById(R.id.rec_xListView);
        waitUntil(() -> rows(recommended) != null && rows(recommended).getCount() == 2);
        assertEquals(View.VISIBLE, recommended.getVisibility());
        assertEquals(View.GONE, newest.getVisibility());

        // Position 1 is passed with the view of row 0, and the special it starts has id 501.
        recommended.performItemClick(rows(recommended).getView(0, null, recommended), 1, 1);
        Intent special = shadowOf(main).getNextStartedActivity();
        assertEquals(SpecialActivity.class.getName(), special.getComponent().getClassName());
        assertEquals("501", special.getStringExtra("id"));
    }

    @Test
    public void aTabTappedBeforeTheFirstListCameKeepsEachListUnderItsOwnTab() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.showTab("specail");
        View page = main.getCurrentFragment().getView();
        // The second list is shown while the first is still loading, and each list still ends up
        // with its own rows and the matching visibility.
        page.findViewById(R.id.recommendTV).performClick(); // the newest list is still on its way
        ListView newest = page.findViewById(R.id.new_xListView);
        ListView recommended = page.findViewById(R.id.rec_xListView);
        waitUntil(() -> rows(newest) != null && rows(recommended) != null);
        assertEquals(2, rows(recommended).getCount());
        assertEquals(View.VISIBLE, recommended.getVisibility());
        assertEquals(View.GONE, newest.getVisibility());
        page.findViewById(R.id.newesTV).performClick();
        // No wait is needed, since the newest list already had its rows before this tap.
        assertEquals(3, rows(newest).getCount());
    }

    @Test
    public void aSpecialShowsItsGamesWhichOpenTheirDetail() throws Exception {
        SpecialActivity special = Robolectric.buildActivity(SpecialActivity.class, new Intent().putExtra("id", "501"))
                .setup().get();
        ListView games = special.findViewById(R.id.game_listview);
        waitUntil(() -> games.getAdapter() != null);
        assertEquals("经典武侠游戏合集", text(special, R.id.special_name));
        assertEquals("重温经典武侠。", text(special, R.id.special_desc));
        assertEquals(4, games.getAdapter().getCount());

        games.performItemClick(games.getAdapter().getView(0, null, games), 0, 0);
        Intent detail = shadowOf(special).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("gameId"));
        // The detail intent carries the game both as a gameId string and as a serialized
        // StatsRecord with the same id.
        assertEquals("101", ((StatsRecord) detail.getSerializableExtra("gameModel")).getGameId());

        special.findViewById(R.id.rightBtn).performClick();
        Intent share = shadowOf(special).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The share article is the special's name wrapped in 《》.
        assertEquals("《经典武侠游戏合集》", share.getStringExtra("article"));
    }
}
