/*
 * Exercises the gift screens with accounts made through the register provider: the gift tab's pack
 * list, a pack's detail where a code is taken with or without a prior login, and the my-gifts
 * screen with its edit-mode deletion and its fallback to codes kept in the local database. The
 * static helpers account and take set up state before a screen is built. account also writes the
 * login preferences the screens read, so its signIn flag decides whether a screen starts logged
 * in. Each test waits for the asynchronous loads before it asserts on rows, text or started
 * intents.
 */
package com.beldetix.aisoyo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.beldetix.aisoyo.StandInSupport;
import com.beldetix.aisoyo.MainTabActivity;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.database.MyGiftHelper;
import com.beldetix.aisoyo.model.Container;
import com.beldetix.aisoyo.model.LinkRecord;
import com.beldetix.aisoyo.provider.GetCardProvider;
import com.beldetix.aisoyo.provider.RegisterProvider;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The gift tab, a gift's detail with taking its code, and my gifts, against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GiftScreensTest extends StandInSupport {

    /** a portal account; returns {userid, sessionid} and, when signIn, leaves the app logged in as it */
    static String[] account(String email, boolean signIn) throws InterruptedException {
        // Registers a fresh account and keeps the returned data, whose user carries the id and
        // session the later calls need.
        Container account = call(l -> RegisterProvider.getInstance().register("玩家", email, "e10adc3949ba59abbe56e057f20f883e",
                "男", "0", "", "", l)).data();
        String[] ids = {account.getUser().getUserId(), account.getUser().getSessionId()};
        // With signIn false the stored id and session are cleared and auto-login is turned off, so
        // the next screen built sees no logged-in user. The returned ids let a test log in later
        // by writing them itself.
        prefs().setValue("userid", signIn ? ids[0] : "");
        prefs().setValue("sessionid", signIn ? ids[1] : "");
        prefs().setValue("isautologin", signIn);
        return ids;
    }

    static void take(String giftId, String[] user) throws InterruptedException {
        // Takes the pack's code for the user before any screen is built, so later checks find the
        // pack already held.
        call(l -> GetCardProvider.getInstance().getCard(giftId, user[0], user[1], l));
    }

    @Test
    public void theGiftTabListsThePacksAndOpensOne() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.showTab("gift");
        ListView list = main.getCurrentFragment().getView().findViewById(R.id.gift_listview);
        // rows is checked for null first because the adapter is set only once data arrives; the
        // list is ready when it holds all 4 packs.
        waitUntil(() -> rows(list) != null && rows(list).getCount() == 4);
        android.view.View row = rows(list).getView(0, null, list);
        assertEquals("仙剑奇侠传新手礼包", text(row, R.id.giftlist_item_name));
        assertEquals("剩余：5/5", text(row, R.id.giftlist_item_progress_tv));

        // Position 1 counts the list's header, so it opens the first pack, whose id 601 the intent
        // must carry.
        list.performItemClick(row, 1, 1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GiftDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("601", detail.getStringExtra("giftId"));

        // Clears earlier toasts, so the check after the footer tap sees only what that tap showed.
        ShadowToast.reset();
        list.findViewById(R.id.xlistview_footer_content).performClick();
        assertTrue(ShadowToast.showedToast("无更多礼包"));
    }

    @Test
    public void aCodeIsTakenAfterLoggingInFromTheDetail() throws Exception {
        // Made logged out, so taking the code must go through the login screen.
        String[] ann = account("ann@gift.example", false);
        GiftDetailActivity detail = Robolectric.buildActivity(GiftDetailActivity.class,
                new Intent().putExtra("giftId", "602")).setup().get();
        waitUntil(() -> text(detail, R.id.giftinfo_name).equals("梦幻西游周年礼包"));
        assertEquals("剩余：3/3", text(detail, R.id.giftinfo_progress_tv));

        detail.findViewById(R.id.giftinfo_getgift_tv).performClick();
        // Taking a code while logged out asks first; confirming starts the login screen for a
        // result.
        confirm();
        Intent login = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Writes the ids as a login would, then hands back the result, after which the detail
        // takes the code without a second tap.
        prefs().setValue("userid", ann[0]);
        prefs().setValue("sessionid", ann[1]);
        shadowOf(detail).receiveResult(login, 1, new Intent());
        waitUntil(() -> text(detail, R.id.mygift_key).equals("MH-0001"));
        assertTrue(ShadowToast.showedToast("领取成功，请到我的礼包查看"));
        // One take shows in three places: the code in the detail, the button text and a row in the
        // local gift table.
        assertEquals("你已\n领取", text(detail, R.id.giftinfo_getgift_tv));
        ArrayList<LinkRecord> mine = MyGiftHelper.getInstance(detail).queryMyGifts(ann[0]);
        assertEquals("602", mine.get(0).getId());
        assertEquals("MH-0001", mine.get(0).getNumber());
        assertEquals("1735000000", mine.get(0).getEndTime()); // the pack's end, which my gifts show as 有效期
    }

    @Test
    public void aHeldPackShowsItsCodeAndSharesAndAnExhaustedOneCantBeTaken() throws Exception {
        // This account is logged in at once, and pack 603 is taken before its detail opens, so the
        // detail shows the held state as it loads.
        String[] bob = account("bob@gift.example", true);
        take("603", bob);
        GiftDetailActivity held = Robolectric.buildActivity(GiftDetailActivity.class,
                new Intent().putExtra("giftId", "603")).setup().get();
        waitUntil(() -> text(held, R.id.mygift_key).equals("XXL-0001"));
        assertEquals("你已\n领取", text(held, R.id.giftinfo_getgift_tv));
        assertEquals("603", MyGiftHelper.getInstance(held).queryMyGifts(bob[0]).get(0).getId());
        // Sharing puts the game and pack names into the article extra.
        held.findViewById(R.id.rightBtn).performClick();
        assertEquals("《开心消消乐》开心消消乐限量礼包", shadowOf(held).getNextStartedActivity().getStringExtra("article"));

        // A second account sees none left of 1 on the same pack, because the first account took
        // the only code; the button then cannot be tapped.
        account("cat@gift.example", true);
        GiftDetailActivity late = Robolectric.buildActivity(GiftDetailActivity.class,
                new Intent().putExtra("giftId", "603")).setup().get();
        waitUntil(() -> text(late, R.id.giftinfo_progress_tv).equals("剩余：0/1"));
        assertEquals("已被\n领完", text(late, R.id.giftinfo_getgift_tv));
        assertFalse(late.findViewById(R.id.giftinfo_getgift_tv).isClickable());
    }

    @Test
    public void myGiftsAreListedAndDeletedInEditMode() throws Exception {
        String[] dan = account("dan@gift.example", true);
        take("601", dan);
        take("602", dan);
        // The user id and session reach my gifts through the intent, not through preferences.
        MyGiftActivity mine = Robolectric.buildActivity(MyGiftActivity.class,
                new Intent().putExtra("userId", dan[0]).putExtra("sessionId", dan[1])).setup().get();
        ListView list = mine.findViewById(R.id.mygift_listview);
        waitUntil(() -> rows(list) != null && rows(list).getCount() == 2);
        // Loading the list also leaves both taken packs in the local table.
        assertEquals(2, MyGiftHelper.getInstance(mine).queryMyGifts(dan[0]).size());

        // Delete buttons stay hidden until the right button turns on edit mode.
        assertEquals(android.view.View.GONE, rows(list).getView(0, null, list).findViewById(R.id.mygift_del).getVisibility());
        mine.findViewById(R.id.rightBtn).performClick();
        android.view.View row = rows(list).getView(0, null, list);
        assertEquals("XJ-0001", text(row, R.id.mygift_key));
        assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.mygift_del).getVisibility());
        row.findViewById(R.id.mygift_del).performClick();
        // The second delete is tapped while the first still waits for its answer; the checks below
        // expect only one removal, leaving pack 602 on screen and in the local table.
        rows(list).getView(1, null, list).findViewById(R.id.mygift_del).performClick(); // before the first answer
        waitUntil(() -> ShadowToast.showedToast("删除成功！"));
        assertEquals(1, rows(list).getCount());
        assertEquals("602", MyGiftHelper.getInstance(mine).queryMyGifts(dan[0]).get(0).getId());

        // 服务器标为已删除的礼包不再列出
        MyGiftActivity again = Robolectric.buildActivity(MyGiftActivity.class,
                new Intent().putExtra("userId", dan[0]).putExtra("sessionId", dan[1])).setup().get();
        ListView list2 = again.findViewById(R.id.mygift_listview);
        // A new screen loads from the server again and lists only the pack that was not deleted.
        waitUntil(() -> rows(list2) != null && rows(list2).getCount() == 1);
    }

    @Test
    public void withoutTheServerMyGiftsShowTheOnesKeptOnThePhone() throws Exception {
        String[] eve = account("eve@gift.example", true);
        take("601", eve);
        MyGiftActivity mine = Robolectric.buildActivity(MyGiftActivity.class,
                new Intent().putExtra("userId", eve[0]).putExtra("sessionId", eve[1])).setup().get();
        ListView list = mine.findViewById(R.id.mygift_listview);
        waitUntil(() -> rows(list) != null && rows(list).getCount() == 1);

        ShadowToast.reset();
        // The server rejects this session, so the load fails with the toast below. The list then
        // comes from the local table, which still holds pack 601 from the first screen.
        MyGiftActivity stale = Robolectric.buildActivity(MyGiftActivity.class,
                new Intent().putExtra("userId", eve[0]).putExtra("sessionId", "expired")).setup().get();
        waitUntil(() -> ShadowToast.showedToast("获取网络数据失败！"));
        ListView offline = stale.findViewById(R.id.mygift_listview);
        assertEquals("601", ((LinkRecord) rows(offline).getItem(0)).getId());
    }

    @Test
    public void myGiftsFromTheGiftTabAskForALoginFirst() throws Exception {
        // Made logged out, so the gift tab's right button asks for a login before it opens my
        // gifts.
        String[] fay = account("fay@gift.example", false);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.showTab("gift");
        main.findViewById(R.id.rightBtn).performClick();
        confirm();
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        prefs().setValue("userid", fay[0]);
        prefs().setValue("sessionid", fay[1]);
        // After the login result my gifts opens with the ids now in preferences, as the session
        // extra shows.
        shadowOf(main).receiveResult(login, 1, new Intent());
        Intent mine = shadowOf(main).getNextStartedActivity();
        assertEquals(MyGiftActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals(fay[1], mine.getStringExtra("sessionId"));
    }
}
