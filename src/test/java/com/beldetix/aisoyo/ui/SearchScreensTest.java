/*
 * Covers HotWordFragment and SearchResultFragment inside the search tab, MainSearchResultActivity
 * opened with a keyword extra, and WebViewActivity. The helpers share one flow: results waits
 * until a search page shows its list, open taps the first row of a given search type and returns
 * the screen it started, and enter types a keyword and presses Enter. Answers come from the test
 * server on other threads, so every step that depends on them waits with waitUntil before
 * asserting.
 */
package com.beldetix.aisoyo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beldetix.aisoyo.StandInSupport;
import com.beldetix.aisoyo.MainTabActivity;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.database.CollectIdHelper;
import com.beldetix.aisoyo.model.CompositeRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Hot words, searching from the search tab and from home, and the article view, against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest extends StandInSupport {

    /** taps the first result of this kind (stype) and returns the screen it opened */
    private static Intent open(Activity host, ListView list, int stype) {
        // Rows are scanned in adapter order, and getView(i, null, list) builds a new row to pass
        // as the clicked view, with the id equal to the position; the started intent is popped, so
        // calling open again sees only the next start.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((CompositeRecord) list.getAdapter().getItem(i)).getSearchType() == stype) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return shadowOf(host).getNextStartedActivity();
            }
        }
        throw new AssertionError("no result of kind " + stype);
    }

    /** the result list of a search page, once the answer shows */
    private static ListView results(View page) throws InterruptedException {
        ViewGroup frame = page.findViewById(R.id.search_frame);
        // The frame's first child is a ScrollView once results are shown and a TextView holding
        // the no-result message otherwise (see the end of
        // enterSearchesANewKeywordAfterLoadingMore), so its type tells which state the page is in.
        waitUntil(() -> frame.getChildAt(0) instanceof ScrollView);
        return frame.findViewById(R.id.gamelist_view);
    }

    private static void enter(EditText edit, String keyword) {
        edit.setText(keyword);
        // A single ACTION_UP Enter event is enough to start the search, as the asserts after each
        // enter call show.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void aHotWordSearchesAndItsResultsOpenByKind() throws Exception {
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity main = controller.get();
        main.showTab("search");
        controller.pause().resume(); // before the hot words come
        ViewGroup words = main.getCurrentFragment().getView().findViewById(R.id.search_frame);
        // The frame's children are the hot-word TextViews, and the loop taps the one whose text
        // matches the wanted word.
        waitUntil(() -> words.getChildCount() == 8);
        for (int i = 0; i < 8; i++) {
            if (((TextView) words.getChildAt(i)).getText().toString().equals("消消乐")) {
                words.getChildAt(i).performClick();
            }
        }
        // Tapping a word swaps in a SearchResultFragment whose view may not exist yet, hence the
        // second condition.
        waitUntil(() -> main.getCurrentFragment() instanceof SearchResultFragment
                && main.getCurrentFragment().getView() != null);
        ListView results = results(main.getCurrentFragment().getView());
        assertEquals("开心消消乐", ((CompositeRecord) results.getAdapter().getItem(0)).getName());

        // Search type 6 opens GiftDetailActivity with a giftId extra, while type 3 opens
        // WebViewActivity with id, name and style 2.
        Intent gift = open(main, results, 6);
        assertEquals(GiftDetailActivity.class.getName(), gift.getComponent().getClassName());
        assertEquals("603", gift.getStringExtra("giftId"));
        Intent guide = open(main, results, 3);
        assertEquals(WebViewActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("205", guide.getStringExtra("id"));
        assertEquals("开心消消乐三星通关技巧", guide.getStringExtra("name"));
        assertEquals(2, guide.getIntExtra("style", 0));

        assertEquals(View.VISIBLE, main.findViewById(R.id.lefttBtn).getVisibility());
        main.findViewById(R.id.lefttBtn).performClick();
        waitUntil(() -> main.getCurrentFragment() instanceof HotWordFragment);
        // Going back to the hot words hides the left button as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.lefttBtn).getVisibility());
    }

    @Test
    public void enterSearchesANewKeywordAfterLoadingMore() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.showTab("search");
        // The result fragment is put in place directly with a keyword, skipping the hot-word tap.
        main.getCurrentFragment().replaceFragment(new SearchResultFragment("仙剑"));
        waitUntil(() -> main.getCurrentFragment().getView() != null);
        View page = main.getCurrentFragment().getView();
        ListView results = results(page);
        page.findViewById(R.id.more_view).performClick();
        waitUntil(() -> text(page, R.id.xlistview_footer_hint_textview).equals("无更多信息"));

        enter(page.findViewById(R.id.search_edittext), "西游");
        // results(page) waits again for the new list; the footer hint goes back to its first text,
        // so paging starts over for the new keyword.
        assertTrue(((CompositeRecord) results(page).getAdapter().getItem(0)).getName().contains("西游"));
        assertEquals("查看更多", text(page, R.id.xlistview_footer_hint_textview));

        enter(page.findViewById(R.id.search_edittext), "无此游戏");
        ViewGroup frame = page.findViewById(R.id.search_frame);
        waitUntil(() -> frame.getChildAt(0) instanceof TextView
                && ((TextView) frame.getChildAt(0)).getText().toString().equals("没有您搜索的内容"));
    }

    @Test
    public void loadingMoreWhenThePortalHasNothingMoreEndsBothResultLists() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.showTab("search");
        main.getCurrentFragment().replaceFragment(new SearchResultFragment("仙剑"));
        View page = main.getCurrentFragment().getView();
        results(page);
        // The activity is built and its first page awaited before the server's reply is changed,
        // so only the load-more requests get the reply with code 300.
        MainSearchResultActivity search = Robolectric.buildActivity(MainSearchResultActivity.class,
                new Intent().putExtra("keyword", "梦幻")).setup().get();
        waitUntil(() -> search.getListView().getVisibility() == View.VISIBLE);

        answerEveryRequest(200, "{\"code\":\"300\",\"msg\":\"无\"}"); // a portal with nothing more: code 300, no list
        page.findViewById(R.id.more_view).performClick();
        waitUntil(() -> text(page, R.id.xlistview_footer_hint_textview).equals("无更多信息"));
        shadowOf(search).setCurrentFocus(search.findViewById(R.id.main_search_edittext)); // as on a device
        // Both paging surfaces must reach the end hint from that same reply.
        search.findViewById(R.id.xlistview_footer_content).performClick();
        waitUntil(() -> text(search, R.id.xlistview_footer_hint_textview).equals("无更多信息"));
    }

    @Test
    public void aSearchFromHomeListsResultsThatOpenTheirDetail() throws Exception {
        MainSearchResultActivity search = Robolectric.buildActivity(MainSearchResultActivity.class,
                new Intent().putExtra("keyword", "梦幻")).setup().get();
        ListView results = search.getListView();
        waitUntil(() -> results.getVisibility() == View.VISIBLE);
        // The first row shows the game name in search_item_tv1; type 1 rows open
        // GameDetailActivity with a gameId extra.
        assertEquals("梦幻西游", text(results.getAdapter().getView(0, null, results), R.id.search_item_tv1));
        Intent game = open(search, results, 1);
        assertEquals(GameDetailActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("102", game.getStringExtra("gameId"));
        Intent gift = open(search, results, 6);
        assertEquals("602", gift.getStringExtra("giftId"));
    }

    @Test
    public void theArticleViewLoadsThePortalsPageCollectsAndOpensItsImages() throws Exception {
        // Text size 2 is stored first, so the button tap can be seen to raise it to 3.
        prefs().setValue("text_size", 2);
        WebViewActivity article = Robolectric.buildActivity(WebViewActivity.class, new Intent()
                .putExtra("id", "203").putExtra("name", "仙剑奇侠传新手攻略").putExtra("style", 2)).setup().get();
        WebView web = article.findViewById(R.id.webview);
        // The page URL is the server base plus index.php/article/detail?id= and the id extra; with
        // style 2 the title reads as asserted.
        assertEquals(server.getUrl() + "index.php/article/detail?id=203", shadowOf(web).getLastLoadedUrl());
        assertEquals("攻略", text(article, R.id.titleTxt));

        article.findViewById(R.id.img_collect).performClick();
        assertEquals("已收藏", text(article, R.id.img_collect));
        // Collecting writes the article id to CollectIdHelper and relabels the button.
        assertTrue(CollectIdHelper.getInstance(article).selectIds().contains("203"));

        article.findViewById(R.id.download_img).performClick();
        // Despite its id, this button raises the stored text size by one, from 2 to 3.
        assertEquals(3, (int) prefs().getValue("text_size", 2));

        ((WebViewActivity.AddJavascriptInterface) shadowOf(web).getJavascriptInterface("imagelistner"))
                .openImage("a.png<img>b.png", "2");
        Intent pager = shadowOf(article).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        // With the "<img>"-joined list, the position argument "2" gives index 1 and an empty
        // argument gives 0.
        assertEquals(1, pager.getIntExtra("index", 0));
        assertEquals("203", pager.getStringExtra("id"));
        ((WebViewActivity.AddJavascriptInterface) shadowOf(web).getJavascriptInterface("imagelistner"))
                .openImage("a.png<img>b.png", "");
        assertEquals(0, shadowOf(article).getNextStartedActivity().getIntExtra("index", -1));

        // Without a login, contributing asks for confirmation and then starts LoginActivity for a
        // result.
        article.findViewById(R.id.img_contribute).performClick();
        confirm();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(article).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
