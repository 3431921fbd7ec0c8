/*
 * Checks MyOrder against three subscribed ids and a stored last-update time, after the screen's
 * sync has filled newGames. The expandable list keeps updated games in group 0 and the other
 * subscribed games in group 1. The right button turns on edit mode, in which a row's delete
 * control removes that game from the list, from SubscribeIdStore and from SubscribeGameStore.
 */
package com.beldetix.aisoyo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.beldetix.aisoyo.StandInSupport;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.database.SubscribeGameStore;
import com.beldetix.aisoyo.database.SubscribeIdStore;
import com.beldetix.aisoyo.util.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MyOrder: the subscribed games, the updated ones apart, and its edit mode that unsubscribes. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest extends StandInSupport {

    @Test
    public void syncedGamesAreGroupedAndEditModeUnsubscribes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SubscribeIdStore ids = SubscribeIdStore.getInstance(context);
        ids.saveSubscribeId("101");
        ids.saveSubscribeId("102");
        ids.saveSubscribeId("104");
        Preferences.getInstance(context).setValue("news_last_update_time", "1701000000");

        MyOrder order = Robolectric.buildActivity(MyOrder.class).setup().get();
        ExpandableListView list = (ExpandableListView) order.findViewById(R.id.myorder_expandlistview);
        // Both conditions are needed, because the adapter can be present before the sync has
        // filled newGames.
        waitUntil(() -> list.getExpandableListAdapter() != null && !order.newGames.isEmpty());
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        // The three ids split into one updated game and two other subscribed ones.
        assertEquals(1, groups.getChildrenCount(0));
        assertEquals(2, groups.getChildrenCount(1));
        View updated = groups.getChildView(0, 0, false, null, list);
        assertEquals("仙剑奇侠传", ((TextView) updated.findViewById(R.id.myorder_name)).getText().toString());
        // Outside edit mode the delete control of an updated row is hidden.
        assertEquals(View.GONE, updated.findViewById(R.id.myorder_del).getVisibility());
        assertEquals(2, SubscribeGameStore.getInstance(context).getGames().size());

        order.findViewById(R.id.rightBtn).performClick();
        // The row is built again after the tap, so it reflects edit mode.
        View subscribed = groups.getChildView(1, 0, false, null, list);
        assertEquals("梦幻西游", ((TextView) subscribed.findViewById(R.id.myorder_noupdatename)).getText().toString());
        subscribed.findViewById(R.id.myorder_noupdatedel).performClick();
        // The delete takes effect in all three places: group 1 drops from 2 to 1 rows, id 102
        // leaves the id store, and the game store drops from 2 to 1.
        assertEquals(1, groups.getChildrenCount(1));
        assertFalse(ids.getSubscribeIdStrings().contains("102"));
        assertEquals(1, SubscribeGameStore.getInstance(context).getGames().size());
    }
}
