package com.beldetix.aisoyo.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.beldetix.aisoyo.StandInSupport;
import com.beldetix.aisoyo.model.ConfigRecord;
import com.beldetix.aisoyo.model.Container;
import com.beldetix.aisoyo.model.LinkRecord;
import com.beldetix.aisoyo.model.RecordInfo;
import com.beldetix.aisoyo.model.SpecRecord;
import com.beldetix.aisoyo.model.ValueRecord;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Gift packs, their codes and the user's cards, through provider → CacheCleaner → the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GiftProvidersTest extends StandInSupport {

    @Test
    public void aGiftCodeIsTakenOnceUntilNoneAreLeft() throws Exception {
        RecordInfo ann = register("ann@example.com");
        RecordInfo bob = register("bob@example.com");
        Answer list = call(l -> IssuedListProvider.getInstance().requestList(1, 10, l));
        assertEquals(1912602775, list.id);
        SpecRecord gift = ((List<SpecRecord>) list.data()).get(2);
        assertEquals("603", gift.getVendor());
        assertEquals(1, gift.getMajor());
        assertEquals("1", detail(ann, "603").getHost());

        Answer taken = call(l -> GetCardProvider.getInstance().getCard("603", ann.getCode(), ann.getLabel(), l));
        assertEquals(1912602779, taken.id);
        ValueRecord code = taken.data();
        assertEquals(200, code.getPriority());
        assertEquals("XXL-0001", code.getValue());
        ValueRecord twice = call(l -> GetCardProvider.getInstance().getCard("603", ann.getCode(), ann.getLabel(), l)).data();
        assertEquals(0, twice.getPriority());
        assertEquals("您已经领取过该礼包", twice.getLabel());
        ValueRecord late = call(l -> GetCardProvider.getInstance().getCard("603", bob.getCode(), bob.getLabel(), l)).data();
        assertEquals(0, late.getPriority());
        assertEquals("礼包已被领完", late.getLabel());

        ConfigRecord held = detail(ann, "603");
        assertEquals("XXL-0001", held.getFragment());
        assertEquals("0", held.getHost());
        assertEquals(1, held.getTimeout());
    }

    @Test
    public void myCardsAreListedAndDeleted() throws Exception {
        RecordInfo cat = register("cat@example.com");
        call(l -> GetCardProvider.getInstance().getCard("601", cat.getCode(), cat.getLabel(), l));
        call(l -> GetCardProvider.getInstance().getCard("602", cat.getCode(), cat.getLabel(), l));
        Answer mine = call(l -> MyGiftProvider.getInstance().requestMyCards(1, 10, cat.getCode(), cat.getLabel(), l));
        assertEquals(1912602787, mine.id);
        List<LinkRecord> cards = mine.data();
        assertEquals(2, cards.size());
        assertEquals("601", cards.get(0).getFirst());
        assertEquals("0", cards.get(0).getHome());

        Answer deleted = call(l -> MyGiftProvider.getInstance().deleteMyCard(601, cat.getCode(), cat.getLabel(), l));
        assertEquals(1912602789, deleted.id);
        assertNull(deleted.data);
        assertEquals(1912602790, call(l -> MyGiftProvider.getInstance().deleteMyCard(601, cat.getCode(), cat.getLabel(), l)).id);
        cards = call(l -> MyGiftProvider.getInstance().requestMyCards(1, 10, cat.getCode(), cat.getLabel(), l)).data();
        assertEquals("1", cards.get(0).getHome());

        Answer stale = call(l -> MyGiftProvider.getInstance().requestMyCards(1, 10, cat.getCode(), "no-such-session", l));
        assertEquals(1912602788, stale.id);
        assertEquals("登录已失效，请重新登录", stale.msg);
    }

    private static RecordInfo register(String email) throws InterruptedException {
        Container account = call(l -> RegisterProvider.getInstance().register("玩家", email, "e10adc3949ba59abbe56e057f20f883e",
                "男", "0", "", "", l)).data();
        return account.getInfo();
    }

    private static ConfigRecord detail(RecordInfo user, String giftId) throws InterruptedException {
        Answer answer = call(l -> IssuedDetailProvider.getInstance().requestDetail(user.getCode(), giftId, l));
        assertEquals(1912602777, answer.id);
        return answer.data();
    }
}
