package com.beldetix.aisoyo.provider;

import static org.junit.Assert.assertEquals;

import com.beldetix.aisoyo.StandInSupport;
import com.beldetix.aisoyo.model.CompositeRecord;
import com.beldetix.aisoyo.model.DetailRecord;
import com.beldetix.aisoyo.model.ExtendedRecord;
import com.beldetix.aisoyo.model.LabelRecord;
import com.beldetix.aisoyo.model.ListRecord;
import com.beldetix.aisoyo.model.ProductDetail;
import com.beldetix.aisoyo.model.RatingStats;
import com.beldetix.aisoyo.model.SingleValue;
import com.beldetix.aisoyo.model.StatsRecord;
import com.beldetix.aisoyo.model.StringRecord;
import com.beldetix.aisoyo.model.TaggedRecord;
import com.beldetix.aisoyo.model.TextRecord;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game tab, game detail, specials and search, through provider → CacheCleaner → the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameProvidersTest extends StandInSupport {

    @Test
    public void homeShowsAdvertsHotGamesCategoriesAndInstalledGames() throws Exception {
        Answer ads = call(l -> AdvertiseProvider.getInstance().requestAdvertise(l));
        assertEquals(1912602627, ads.id);
        List<StringRecord> adverts = ads.data();
        assertEquals(3, adverts.size());
        assertEquals(server.getUrl() + "index.php/article/detail?id=202", adverts.get(0).getFirst());
        assertEquals(200, get(adverts.get(0).getSecond()));

        Answer hot = call(l -> GameHotProvider.getInstance().requestHotList(l));
        assertEquals(1912602629, hot.id);
        List<StatsRecord> games = hot.data();
        assertEquals(Arrays.asList("101", "102", "103", "113"), gameIds(games));
        assertEquals("仙剑奇侠传", games.get(0).getKey());
        assertEquals(200, get(games.get(0).getSummary()));
        assertEquals(200, get(games.get(0).getName()));

        Answer types = call(l -> GameTypeListProvider.getInstance().loadGameTypes("0", l));
        assertEquals(1912602631, types.id);
        List<LabelRecord> categories = types.data();
        assertEquals("角色扮演", categories.get(0).getSubtitle());
        assertEquals(12, categories.get(0).getOrdinal());

        Answer installed = call(l -> InstallProvider.getInstance().searchPackages("com.example.xiaoxiao;com.other.app;王国保卫战", l));
        assertEquals(1912602685, installed.id);
        assertEquals(Arrays.asList("113", "116"), gameIds(installed.data()));
    }

    @Test
    public void aCategorysGameListsArePagedByTen() throws Exception {
        Answer newest = call(l -> GameListProvider.getInstance().loadGameList(0, 2, 10, "1", l));
        assertEquals(1912602633, newest.id);
        assertEquals(Arrays.asList("111", "112"), gameIds(newest.data()));

        Answer recommended = call(l -> GameListProvider.getInstance().loadGameList(1, 1, 10, "1", l));
        assertEquals(1912602635, recommended.id);
        List<StatsRecord> games = recommended.data();
        assertEquals(Arrays.asList("101", "102", "103", "106"), gameIds(games));
        assertEquals(1, games.get(0).getAverage());
        assertEquals(0, games.get(1).getAverage());

        Answer ranking = call(l -> GameListProvider.getInstance().loadGameList(2, 1, 10, "3", l));
        assertEquals(1912602637, ranking.id);
        assertEquals(Arrays.asList("116", "115"), gameIds(ranking.data()));
    }

    @Test
    public void aNewRatingFromTheDeviceReplacesItsLastOne() throws Exception {
        Answer first = call(l -> GiveScoreProvider.getInstance().submitScore(5f, "", "", "101", l));
        assertEquals(1912602645, first.id);
        assertEquals(100, ((RatingStats) first.data).getFiveRating());

        RatingStats stats = call(l -> GiveScoreProvider.getInstance().submitScore(2f, "", "", "101", l)).data();
        assertEquals(1, stats.getRatingCount());
        assertEquals(0, stats.getFiveRating());
        assertEquals(100, stats.getTwoRating());

        Answer answer = call(l -> GameDetailProvider.getInstance().requestDetail("101", l));
        assertEquals(1912602647, answer.id);
        ProductDetail detail = answer.data();
        assertEquals(2f, detail.getRating(), 0);
        assertEquals(2f, detail.getPrice(), 0);
        assertEquals(100, detail.getRatingStats().getTwoRating());
        assertEquals("角色扮演", detail.getCategory());
        assertEquals("201", detail.getSku());
        assertEquals(3, detail.getTags().size());
        assertEquals("1", detail.getLink());
    }

    @Test
    public void aGameHasArticlesImageSetsAndVideos() throws Exception {
        Answer articles = call(l -> GameInfoListProvider.getInstance().requestArticleList("101", 1, 10, l));
        assertEquals(1912602649, articles.id);
        List<TaggedRecord> list = articles.data();
        assertEquals(Arrays.asList("202", "203", "201"), Arrays.asList(list.get(0).getName(), list.get(1).getName(), list.get(2).getName()));
        assertEquals(2, list.get(1).getPriority());

        Answer sets = call(l -> PicAtlasProvider.getInstance().fetchList("101", 0, 10, l));
        assertEquals(1912602641, sets.id);
        assertEquals(Arrays.asList("302", "301"), mediaIds(sets.data()));
        assertEquals(6, ((List<ExtendedRecord>) sets.data()).get(1).getWeight());

        Answer videos = call(l -> AtlasProvider.getInstance().fetchList("101", 0, 10, l));
        assertEquals(1912602643, videos.id);
        assertEquals(Arrays.asList("303"), mediaIds(videos.data()));

        Answer detail = call(l -> AtlasDetailProvider.getInstance().fetchDetail("301", l));
        assertEquals(1912602698, detail.id);
        DetailRecord set = detail.data();
        assertEquals("仙剑奇侠传", set.getCity());
        assertEquals(6, set.getPhone().split("<img>").length);
    }

    @Test
    public void specialsAreListedByKindAndOpenWithTheirGames() throws Exception {
        Answer newest = call(l -> SpecialProvider.getInstance().loadSpecialList(1, 0, 10, l));
        assertEquals(1912602641, newest.id);
        assertEquals(Arrays.asList("502", "501", "503"), specialIds(newest.data()));
        Answer recommended = call(l -> SpecialProvider.getInstance().loadSpecialList(2, 0, 10, l));
        assertEquals(1912602643, recommended.id);
        assertEquals(Arrays.asList("501", "503"), specialIds(recommended.data()));
        Answer ranking = call(l -> SpecialProvider.getInstance().loadSpecialList(3, 0, 10, l));
        assertEquals(1912602645, ranking.id);
        assertEquals(Arrays.asList("502", "501", "503"), specialIds(ranking.data()));

        Answer detail = call(l -> SpecialDetailProvider.getInstance().loadDetail("503", l));
        assertEquals(1912602647, detail.id);
        ListRecord special = detail.data();
        assertEquals("塔防精选", special.getTitle());
        assertEquals(Arrays.asList("115", "116"), gameIds(special.getItems()));
    }

    @Test
    public void searchFindsEveryKindInTwoBatches() throws Exception {
        Answer words = call(l -> HotwordProvider.getInstance().loadHotwords(l));
        assertEquals(1912602781, words.id);
        assertEquals("仙剑", ((List<SingleValue>) words.data()).get(0).getValue());

        Answer first = call(l -> SearchProvider.getInstance().search("仙剑", 1, l));
        assertEquals(1912602783, first.id);
        List<CompositeRecord> found = first.data();
        List<Integer> kinds = new ArrayList<Integer>();
        for (CompositeRecord record : found) {
            kinds.add(record.getSize());
        }
        assertEquals(Arrays.asList(1, 1, 7, 2, 3, 2, 4, 4, 5, 6), kinds);
        assertEquals("101", found.get(0).getDetail().getKind());
        assertEquals("《仙剑奇侠传》评测：情怀与新意", found.get(2).getName());
        assertEquals("301", found.get(6).getExtended().getTitle());

        List<CompositeRecord> rest = call(l -> SearchProvider.getInstance().search("仙剑", 2, l)).data();
        assertEquals(1, rest.size());
        assertEquals("604", rest.get(0).getSpec().getVendor());
    }

    private static List<String> gameIds(List<StatsRecord> games) {
        List<String> ids = new ArrayList<String>();
        for (StatsRecord game : games) {
            ids.add(game.getKind());
        }
        return ids;
    }

    private static List<String> mediaIds(List<ExtendedRecord> media) {
        List<String> ids = new ArrayList<String>();
        for (ExtendedRecord record : media) {
            ids.add(record.getTitle());
        }
        return ids;
    }

    private static List<String> specialIds(List<TextRecord> specials) {
        List<String> ids = new ArrayList<String>();
        for (TextRecord special : specials) {
            ids.add(special.getHeadline());
        }
        return ids;
    }

    /** the status of a GET on a URL the server's answer named */
    private static int get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }
}
