/*
 * Checks how provider replies from the test server become the results their listeners get: empty
 * star ratings read as zero, a refusal code in the body becomes an error that carries the server's
 * message, and two list loads issued at once each answer their own listener. Each test first fixes
 * one reply for every request with answerEveryRequest. It then issues requests through call, which
 * hands a listener to the provider and returns an Answer whose id, msg and data the assertions
 * read.
 */
package com.beldetix.aisoyo.provider;

import static org.junit.Assert.assertEquals;

import com.beldetix.aisoyo.StandInSupport;
import com.beldetix.aisoyo.model.DetailBundle;
import com.beldetix.aisoyo.model.ProductDetail;
import com.beldetix.aisoyo.model.ResultBundle;
import com.beldetix.aisoyo.model.StatsRecord;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What the providers hand their listeners for replies the stand-in never gives and for requests that overlap, from a
 * server that answers every request with the reply a test sets.
 */
@RunWith(RobolectricTestRunner.class)
public class ProviderRepliesTest extends StandInSupport {

    @Test
    public void aGameWithAnEmptyRatingHasNoStars() throws Exception {
        // The body puts empty strings where ratings are expected and nulls for state, imgwidth and
        // imgheight, so one reply exercises four providers' parsing of awkward values.
        answerEveryRequest(200, "{\"code\":\"200\",\"data\":[{\"stype\":1,\"star_rating\":\"\",\"game\":{\"star_rating\":\"\",\"state\":null},"
                + "\"articlelist\":[{\"id\":\"202\",\"imgwidth\":null,\"imgheight\":null}]}]}");
        List<StatsRecord> games = call(l -> GameListProvider.getInstance().loadGameList(0, 1, 10, "0", l)).data();
        // An empty star_rating string comes out as exactly 0f, since the delta is 0, instead of
        // making the parse fail.
        assertEquals(0f, games.get(0).getStarRating(), 0);
        // The install and search providers read the same array body, and only the listener id each
        // reports is checked.
        assertEquals(1912602685, call(l -> InstallProvider.getInstance().searchPackages("仙剑", l)).id);
        assertEquals(1912602783, call(l -> SearchProvider.getInstance().search("仙剑", 1, l)).id);
        List<DetailBundle> synced = call(l -> SyncSubOrCollectProvider.getInstance().syncSubOrCollect("101", "0", "", "", l)).data();
        assertEquals("202", synced.get(0).getArticles().get(0).getId());

        // The second reply's data is an object rather than an array, which is the shape the detail
        // and atlas providers read.
        answerEveryRequest(200, "{\"code\":\"200\",\"data\":{\"star_rating\":\"\",\"my_rating\":\"\",\"gamelist\":[{\"star_rating\":\"\"}]}}");
        assertEquals(0f, call(l -> GameDetailProvider.getInstance().requestDetail("101", l)).<ProductDetail>data().getStarRating(), 0);
        Answer atlas = call(l -> AtlasProvider2.getInstance().requestAtlas("101", 1, 1, "", "", 1, 10, "", false, l));
        // The single gamelist entry with an empty rating still yields one game.
        assertEquals(1, atlas.<ResultBundle>data().getGames().size());
    }

    @Test
    public void aRefusalReachesTheListenerAsAnError() throws Exception {
        // The HTTP status is 200, but the body's code is "404", so the refusal has to be detected
        // from the body rather than the status.
        answerEveryRequest(200, "{\"code\":\"404\",\"msg\":\"内容不存在\"}");
        Answer comments = call(l -> ComCommentProvider.getInstance().requestComments("999", "", 1, 10, l));
        assertEquals(1912602650, comments.id);
        // The body's msg text reaches the listener unchanged.
        assertEquals("内容不存在", comments.msg);
        assertEquals(1912602682, call(l -> SubCommentListProvider.getInstance().loadSubComments("999", 1, 10, "", "", l)).id);
        assertEquals(1912602782, call(l -> HotwordProvider.getInstance().loadHotwords(l)).id);
        assertEquals(1912602786, call(l -> SyncSubOrCollectProvider.getInstance().syncSubOrCollect("101", "0", "", "", l)).id);
    }

    @Test
    public void overlappingListLoadsEachReachTheirOwnListener() throws Exception {
        // An empty data array is enough, because only which listener gets which id is checked.
        answerEveryRequest(200, "{\"code\":\"200\",\"data\":[]}");
        Answer newest = new Answer();
        Answer recommended = new Answer();
        // Both loads are issued back to back without waiting, so the second starts while the first
        // is still pending; only the list type, 1 or 2, tells them apart.
        SpecialProvider.getInstance().loadSpecialList(1, 0, 10, newest);
        SpecialProvider.getInstance().loadSpecialList(2, 0, 10, recommended);
        // An id of 0 means a listener has not been answered yet, and the replies may arrive in
        // either order.
        waitUntil(() -> newest.id != 0 && recommended.id != 0);
        // If the two replies crossed, these ids would appear swapped between the listeners.
        assertEquals(1912602641, newest.id);
        assertEquals(1912602643, recommended.id);
    }
}
