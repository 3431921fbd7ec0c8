/*
 * Robolectric tests for the main tab screen. bars() taps the five menu tabs in order and records
 * each title bar through bar(). The tests compare those lists after opening a category page, after
 * going back, after leaving for a gift detail screen and returning, and after the system recreates
 * the activity.
 */
package com.beldetix.aisoyo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.beldetix.aisoyo.ui.GiftDetailActivity;
import com.beldetix.aisoyo.ui.LoginActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Each tab of the main screen shows its own title bar, also after a page opened in a tab and after another screen. */
@RunWith(RobolectricTestRunner.class)
public class MainTabTest extends StandInSupport {

    private MainTabActivity main;

    /** The title bar as seen: null when hidden, else its title, with " +" when its right button shows. */
    private String bar() {
        View bar = main.findViewById(R.id.titleView);
        if (bar.getVisibility() != View.VISIBLE) {
            return null;
        }
        String title = ((TextView) bar.findViewById(R.id.titleTxt)).getText().toString();
        // A visible bar titled 礼包中心 with its right button shown reads "礼包中心 +".
        return bar.findViewById(R.id.rightBtn).getVisibility() == View.VISIBLE ? title + " +" : title;
    }

    private void tap(int tab) {
        ((ViewGroup) main.findViewById(R.id.menu)).getChildAt(tab).performClick();
    }

    /** Taps the menu's tabs in turn and notes each one's title bar. */
    private List<String> bars() {
        List<String> bars = new ArrayList<String>();
        // Leaves tab 4 selected, so later taps start from there.
        for (int tab = 0; tab < 5; tab++) {
            tap(tab);
            bars.add(bar());
        }
        return bars;
    }

    @Test
    public void eachTabShowsItsOwnTitleBar() throws Exception {
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        main = controller.get();
        List<String> own = Arrays.asList(null, "精选专题", "礼包中心 +", "搜索", null);
        assertEquals(own, bars());

        tap(0);
        TableLayout categories = (TableLayout) main.findViewById(R.id.tblay);
        // The category table fills later, so its first cell can be tapped only once rows exist.
        waitUntil(() -> categories.getChildCount() > 0);
        ((TableRow) categories.getChildAt(0)).getChildAt(0).performClick();
        // Only tab 0 changes: the opened category page puts its own title and right button in the
        // bar, while the other tabs keep theirs.
        assertEquals(Arrays.asList("角色扮演 +", "精选专题", "礼包中心 +", "搜索", null), bars());
        tap(0);
        main.onBackPressed();
        assertEquals(own, bars());

        tap(2);
        // Mimics the lifecycle of opening and leaving another screen. Main pauses and stops and
        // the detail screen starts; on return the detail pauses before main restarts and resumes,
        // and the detail is destroyed last.
        controller.pause().stop();
        ActivityController<GiftDetailActivity> detail = Robolectric.buildActivity(GiftDetailActivity.class,
                new Intent().putExtra("giftId", "601")).setup();
        detail.pause();
        controller.restart().resume();
        detail.stop().destroy();
        assertEquals("礼包中心 +", bar());
        main.findViewById(R.id.rightBtn).performClick();
        confirm();
        // The right button on the gift tab, after confirm(), must start LoginActivity for a
        // result.
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(own, bars());
    }

    @Test
    public void theMainScreenIsBuiltAnewWhenTheSystemRecreatesIt() throws Exception {
        main = Robolectric.buildActivity(MainTabActivity.class).setup().recreate().get();
        // Exactly one child shows that recreation did not stack a second copy of the tab content.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.tab_a_content_id)).getChildCount());
        assertEquals(Arrays.asList(null, "精选专题", "礼包中心 +", "搜索", null), bars());
    }
}
