/*
 * A launcher-style start is replayed end to end. The splash is built with a MAIN/LAUNCHER intent,
 * and its update dialog message is checked and declined. A 2 s advance of the main looper then
 * lets the splash start MainTabActivity. That recorded intent builds the main screen, whose home
 * tab fills its hot-game row, category table and banner pager from the portal server's answers.
 * The test waits for all three, reads and prints their texts, and compares them and the
 * preferences the start leaves behind with fixed values.
 */
package com.beldetix.aisoyo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.beldetix.aisoyo.util.Preferences;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start, as a launcher does it: SplashActivity checks the version against the portal stand-in, the user declines the
 * update, and after 2 s the splash hands over to MainTabActivity; prints what the main screen shows.
 * Run it alone with: mvn -q test -Dtest=StartTest
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends StandInSupport {

    @Test
    public void theSplashChecksTheVersionAndOpensTheMainScreenWithItsFiveTabs() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The dialog follows the version check's answer, so the looper is idled until it shows.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本,是否立即更新", shadowOf(update).getMessage().toString());
        update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // A single 2 s advance of the main looper's clock is what lets the splash's delayed
        // handover run; no polling follows, so the intent must be recorded by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records the started intent; the main screen is built here from that
        // same intent so it receives whatever the splash put in it.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        View home = main.findViewById(R.id.tab_a_content_id);
        LinearLayout hot = (LinearLayout) home.findViewById(R.id.scroll_linear);
        TableLayout categories = (TableLayout) home.findViewById(R.id.tblay);
        ViewPager banner = (ViewPager) home.findViewById(R.id.just_use_for_widget_view3pagers_ViewPager);
        // The three views fill from separate answers, so the wait holds until each has content:
        // rows in the hot list and the category table, and an adapter on the banner.
        waitUntil(() -> hot.getChildCount() > 0 && categories.getChildCount() > 0 && banner.getAdapter() != null);

        // Every child of the menu is read as a TextView, in order.
        List<String> tabs = texts((ViewGroup) main.findViewById(R.id.menu));
        List<String> ads = new ArrayList<String>();
        for (int i = 0; i < banner.getAdapter().getCount(); i++) {
            // Each page is built through the adapter into a detached FrameLayout, so every banner
            // index can be read regardless of which pages the pager itself currently holds.
            View page = (View) banner.getAdapter().instantiateItem(new FrameLayout(main), i);
            ads.add(((TextView) page.findViewById(R.id.just_use_for_widget_view3pagers_Title)).getText().toString());
        }
        List<String> games = new ArrayList<String>();
        for (int i = 0; i < hot.getChildCount(); i++) {
            games.add(((TextView) hot.getChildAt(i).findViewById(R.id.hot_name)).getText().toString());
        }
        List<String> types = new ArrayList<String>();
        // Each table child is a TableRow whose cells hold a name and a description, joined with a
        // space, e.g. "角色扮演" and "12款游戏" give "角色扮演 12款游戏".
        for (int i = 0; i < categories.getChildCount(); i++) {
            TableRow row = (TableRow) categories.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                types.add(((TextView) row.getChildAt(j).findViewById(R.id.gametype_name)).getText() + " "
                        + ((TextView) row.getChildAt(j).findViewById(R.id.gametype_desc)).getText());
            }
        }
        // Printed before the asserts so the screen's content is visible even when one of them
        // fails.
        System.out.println("标签页: " + tabs);
        System.out.println("轮播图: " + ads);
        System.out.println("热门游戏: " + games);
        System.out.println("游戏分类: " + types);

        assertEquals(true, splash.isFinishing());
        Preferences preferences = Preferences.getInstance(main);
        // The start clears first_open; the default true comes back only if it was never written.
        assertEquals(false, preferences.getValue("first_open", true));
        // Ten digits matches a timestamp in seconds for current dates.
        assertTrue(preferences.getValue("news_last_update_time", "").matches("\\d{10}"));
        assertEquals(List.of("游戏", "专题", "礼包", "搜索", "更多"), tabs);
        assertEquals(List.of("仙剑奇侠传资料片上线", "梦幻西游周年庆", "消消乐通关技巧"), ads);
        assertEquals(List.of("仙剑奇侠传", "梦幻西游", "天龙八部", "开心消消乐"), games);
        assertEquals(List.of("角色扮演 12款游戏", "休闲益智 2款游戏", "策略塔防 2款游戏"), types);
        // The home tab's content is the one shown right after the start.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tab_a_content_id).getVisibility());
    }

    /**
     * A menu child that is not a TextView makes the cast fail with a ClassCastException.
     */
    private static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }
}
