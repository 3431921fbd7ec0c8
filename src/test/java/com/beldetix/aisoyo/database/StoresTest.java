/*
 * Each store is used directly through its getInstance singleton with the test's application, which
 * StandInSupport's setup points them at, so every test starts from empty tables. The tests pin
 * down observable rules. An id is kept once when added twice. Paging is by 1-based page number and
 * page size. A later row for the same key replaces the earlier one. Deletes go by the key each
 * store uses. CollectIdHelper, CollectGameHelper and GiftListHelper answer an empty read with
 * null, while NewsStore, SubscribeAtlasStore and VideoStore return empty lists, so callers must
 * handle whichever their store gives.
 */
package com.beldetix.aisoyo.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.beldetix.aisoyo.StandInSupport;
import com.beldetix.aisoyo.model.ConfigRecord;
import com.beldetix.aisoyo.model.DetailBundle;
import com.beldetix.aisoyo.model.ExtendedRecord;
import com.beldetix.aisoyo.model.LinkRecord;
import com.beldetix.aisoyo.model.SpecRecord;
import com.beldetix.aisoyo.model.StatsRecord;
import com.beldetix.aisoyo.model.TaggedRecord;
import com.beldetix.aisoyo.model.TitleHolder;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The local stores the screens read when offline and keep the user's collections and subscriptions in. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest extends StandInSupport {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void collectedIdsAreKeptOnce() {
        CollectIdHelper ids = CollectIdHelper.getInstance(context);
        // An empty store yields null, not an empty list.
        assertNull(ids.selectIds());
        ids.addId("g1");
        // The second add of "g1" is ignored; ids keep their first insertion order, so the list
        // reads g1 then a7.
        ids.addId("g1");
        ids.addId("a7");
        assertEquals(Arrays.asList("g1", "a7"), ids.selectIds());
        ids.deleteId("g1");
        assertEquals(Arrays.asList("a7"), ids.selectIds());
    }

    @Test
    public void subscribedIdsAreSavedListedAndDeleted() {
        SubscribeIdStore store = SubscribeIdStore.getInstance(context);
        // A single id and a list of TitleHolder ids go into the same store and list back in save
        // order, "10" then "11".
        store.saveSubscribeId("10");
        TitleHolder other = new TitleHolder();
        other.setId("11");
        store.saveSubscribeIds(new ArrayList<TitleHolder>(Arrays.asList(other)));
        assertEquals(Arrays.asList("10", "11"), store.getSubscribeIdStrings());
        store.deleteSubscribeId("10");
        // getSubscribeIds returns TitleHolder objects carrying the stored ids; after deleting "10"
        // only "11" is left.
        assertEquals("11", store.getSubscribeIds().get(0).getId());
        assertEquals(1, store.getSubscribeIds().size());
    }

    @Test
    public void collectedGamesArePagedAndDeletedByGameId() {
        CollectGameHelper games = CollectGameHelper.getInstance(context);
        ArrayList<StatsRecord> list = new ArrayList<StatsRecord>();
        // Twelve games, g1 to g12, inserted in one batch.
        for (int i = 1; i <= 12; i++) {
            list.add(game("g" + i, "Game " + i));
        }
        games.insertGames(list);
        assertEquals(10, games.selectGames(1, 10).size());
        // Page 2 with size 10 starts at offset (2 - 1) × 10 = 10, so it holds the 11th and 12th
        // games and begins with g11.
        ArrayList<StatsRecord> second = games.selectGames(2, 10);
        assertEquals(2, second.size());
        assertEquals("g11", second.get(0).getGameId());
        assertEquals("Game 11", second.get(0).getName());
        // Page 3 starts at offset 20, past the 12 rows, and gives null rather than an empty list.
        assertNull(games.selectGames(3, 10));
        games.deleteGame("g11");
        // Deleting g11 leaves 11 rows, so page 2's first row is now g12.
        assertEquals("g12", games.selectGames(2, 10).get(0).getGameId());
    }

    @Test
    public void giftListCacheIsPagedAndWipedBeforeARefill() {
        GiftListHelper gifts = GiftListHelper.getInstance(context);
        ArrayList<SpecRecord> list = new ArrayList<SpecRecord>();
        for (int i = 1; i <= 3; i++) {
            SpecRecord gift = new SpecRecord();
            gift.setId("c" + i);
            gift.setName("Pack " + i);
            gift.setCodeAll(100);
            gift.setCodeUsed(i);
            list.add(gift);
        }
        gifts.insertGiftList(list);
        // Three gifts at page size 2: page 2 starts at offset 2 and holds only Pack 3, whose
        // codeUsed of 3 comes back as an int.
        ArrayList<SpecRecord> page2 = gifts.queryGiftList(2, 2);
        assertEquals(1, page2.size());
        assertEquals("Pack 3", page2.get(0).getName());
        assertEquals(3, page2.get(0).getCodeUsed());
        // deleteGiftList empties the whole cache, so the next query finds nothing and returns
        // null.
        gifts.deleteGiftList();
        assertNull(gifts.queryGiftList(1, 2));
    }

    @Test
    public void myGiftsBelongToTheirUserNewestFirstAndOneRowPerGift() {
        MyGiftHelper mine = MyGiftHelper.getInstance(context);
        // Rows are keyed by gift id and user id: the fourth insert repeats gift 1 for u1 and
        // replaces its first row, while gift 1 for u2 is a separate row.
        mine.insertMyGift(card("1", "u1", "CODE-A"));
        mine.insertMyGift(card("2", "u1", "CODE-B"));
        mine.insertMyGift(card("1", "u2", "CODE-C"));
        mine.insertMyGift(card("1", "u1", "CODE-D"));
        ArrayList<LinkRecord> u1 = mine.queryMyGifts("u1");
        assertEquals(2, u1.size());
        // u1 reads back two rows, newest first: CODE-D, which replaced CODE-A, then CODE-B.
        assertEquals("CODE-D", u1.get(0).getNumber());
        assertEquals("CODE-B", u1.get(1).getNumber());
        // Deleting needs both keys; gift 2 goes for u1 only, and u2's gift 1 is untouched.
        mine.deleteMyGift("2", "u1");
        assertEquals(1, mine.queryMyGifts("u1").size());
        assertEquals("CODE-C", mine.queryMyGifts("u2").get(0).getNumber());
    }

    @Test
    public void giftDetailIsCachedById() {
        ConfigRecord detail = new ConfigRecord();
        detail.setId("9");
        detail.setName("Starter pack");
        // The time is stored as a string of seconds and is not checked on read.
        detail.setTime("1767225600");
        detail.setCodeAll(50);
        detail.setCodeUsed(7);
        GiftDetailHelper.getInstance(context).insertGiftDetail(detail);
        // The detail is read back by its id "9", with both code counts kept as ints.
        ConfigRecord read = GiftDetailHelper.getInstance(context).queryGiftDetail("9");
        assertEquals("Starter pack", read.getName());
        assertEquals(50, read.getCodeAll());
        assertEquals(7, read.getCodeUsed());
    }

    @Test
    public void subscriptionUpdatesAreStoredPerGameAndRemovedWithIt() {
        DetailBundle bundle = new DetailBundle();
        StatsRecord game = game("g5", "Five");
        // newsCount 2 is set on the game so that column's round trip is checked.
        game.setNewsCount(2);
        bundle.setGame(game);
        TaggedRecord news = new TaggedRecord();
        news.setId("n1");
        news.setTitle("Patch notes");
        news.setGameId("g5");
        bundle.setArticles(new ArrayList<TaggedRecord>(Arrays.asList(news)));
        ExtendedRecord atlas = new ExtendedRecord();
        atlas.setId("i1");
        atlas.setTitle("Screens");
        atlas.setGameId("g5");
        bundle.setAtlases(new ArrayList<ExtendedRecord>(Arrays.asList(atlas)));
        ExtendedRecord video = new ExtendedRecord();
        video.setId("v1");
        video.setTitle("Trailer");
        video.setGameId("g5");
        bundle.setVideos(new ArrayList<ExtendedRecord>(Arrays.asList(video)));
        ArrayList<DetailBundle> updates = new ArrayList<DetailBundle>(Arrays.asList(bundle));

        // The same list goes to all four stores, and each takes its own part of the bundle: the
        // game, the articles, the atlases or the videos.
        NewGameStore.getInstance(context).saveAll(updates);
        NewsStore.getInstance(context).saveAll(updates);
        SubscribeAtlasStore.getInstance(context).saveAtlases(updates);
        VideoStore.getInstance(context).saveAll(updates);

        StatsRecord stored = NewGameStore.getInstance(context).loadAll().get(0);
        assertEquals("Five", stored.getName());
        assertEquals(2, stored.getNewsCount());
        // findGameId echoes the id while the game is stored and returns null once it is gone.
        assertEquals("g5", NewGameStore.getInstance(context).findGameId("g5"));
        assertEquals("Patch notes", NewsStore.getInstance(context).loadNewsByGameId("g5").get(0).getTitle());
        assertEquals("Screens", SubscribeAtlasStore.getInstance(context).getAtlasesByGame("g5").get(0).getTitle());
        assertEquals("Trailer", VideoStore.getInstance(context).loadVideosByGameId("g5").get(0).getTitle());

        NewGameStore.getInstance(context).deleteByGameId("g5");
        // News rows are deleted by their own id, n1, while the other three stores delete by game
        // id.
        NewsStore.getInstance(context).deleteById("n1");
        SubscribeAtlasStore.getInstance(context).deleteAtlasesByGame("g5");
        VideoStore.getInstance(context).deleteByGameId("g5");
        assertNull(NewGameStore.getInstance(context).findGameId("g5"));
        // After deleting, these reads return empty lists, not null.
        assertEquals(0, NewsStore.getInstance(context).loadNewsByGameId("g5").size());
        assertEquals(0, SubscribeAtlasStore.getInstance(context).getAtlasesByGame("g5").size());
        assertEquals(0, VideoStore.getInstance(context).loadVideosByGameId("g5").size());
    }

    /** A record the schema refuses (no id) is not saved, and the store it went to, and the others, still save and read. */
    @Test
    public void aRecordWithoutAnIdLeavesNoTransactionOpen() {
        SubscribeIdStore ids = SubscribeIdStore.getInstance(context);
        // The TitleHolder without an id is refused; the following single save must still succeed,
        // leaving only "12".
        ids.saveSubscribeIds(new ArrayList<TitleHolder>(Arrays.asList(new TitleHolder())));
        ids.saveSubscribeId("12");
        assertEquals(Arrays.asList("12"), ids.getSubscribeIdStrings());

        SubscribeGameStore games = SubscribeGameStore.getInstance(context);
        // A game with a null id is refused; saving g6 afterwards still works and reads back first.
        games.saveGames(new ArrayList<StatsRecord>(Arrays.asList(game(null, "No id"))));
        games.saveGame(game("g6", "Six"));
        assertEquals("Six", games.getGames().get(0).getName());

        DetailBundle noIds = new DetailBundle();
        // An atlas and a video with no id go to their stores and are refused.
        noIds.setAtlases(new ArrayList<ExtendedRecord>(Arrays.asList(new ExtendedRecord())));
        noIds.setVideos(new ArrayList<ExtendedRecord>(Arrays.asList(new ExtendedRecord())));
        SubscribeAtlasStore.getInstance(context).saveAtlases(new ArrayList<DetailBundle>(Arrays.asList(noIds)));
        VideoStore.getInstance(context).saveAll(new ArrayList<DetailBundle>(Arrays.asList(noIds)));
        ExtendedRecord video = new ExtendedRecord();
        video.setId("v6");
        video.setTitle("Trailer");
        video.setGameId("g6");
        // The same bundle is reused with a valid video; VideoStore saves it even though its
        // earlier save failed.
        noIds.setVideos(new ArrayList<ExtendedRecord>(Arrays.asList(video)));
        VideoStore.getInstance(context).saveAll(new ArrayList<DetailBundle>(Arrays.asList(noIds)));
        assertEquals("Trailer", VideoStore.getInstance(context).loadVideosByGameId("g6").get(0).getTitle());
    }

    private static StatsRecord game(String id, String name) {
        StatsRecord game = new StatsRecord();
        game.setGameId(id);
        game.setName(name);
        game.setDownload("http://127.0.0.1/" + id + ".apk");
        game.setStarRating(4.5f);
        return game;
    }

    /**
     * Builds a gift card for one gift and one user, with its deleted flag set to "0".
     */
    private static LinkRecord card(String giftId, String userId, String code) {
        LinkRecord card = new LinkRecord();
        card.setId(giftId);
        card.setUserId(userId);
        card.setNumber(code);
        card.setMyDeleted("0");
        return card;
    }
}
