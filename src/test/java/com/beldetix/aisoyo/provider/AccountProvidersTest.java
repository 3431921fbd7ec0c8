package com.beldetix.aisoyo.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.beldetix.aisoyo.StandInSupport;
import com.beldetix.aisoyo.common.DeviceInfo;
import com.beldetix.aisoyo.model.Container;
import com.beldetix.aisoyo.model.DetailBundle;
import com.beldetix.aisoyo.model.RecordInfo;
import com.beldetix.aisoyo.model.ResultBundle;
import com.beldetix.aisoyo.model.StringPair;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Accounts, collections, subscriptions, feedback and the version check, through provider → CacheCleaner → the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountProvidersTest extends StandInSupport {

    private static final String PASSWORD = "e10adc3949ba59abbe56e057f20f883e";

    @Test
    public void anEmailRegistersOnceAndLogsInWithItsPassword() throws Exception {
        Answer registered = call(l -> RegisterProvider.getInstance().register("李雷", "lilei@example.com", PASSWORD, "男", "2",
                "103", "101,201", l));
        assertEquals(1912602654, registered.id);
        Container account = registered.data();
        assertEquals("李雷", account.getInfo().getNotes());
        assertEquals("103", account.getHandles().get(0).getTitle());

        Answer taken = call(l -> RegisterProvider.getInstance().register("韩梅梅", "lilei@example.com", PASSWORD, "女", "0", "", "", l));
        assertEquals(1912602656, taken.id);
        assertEquals("该邮箱已被注册", taken.msg);

        Answer wrong = call(l -> LoginProvider.getInstance().login("lilei@example.com", "wrong", "", "", l));
        assertEquals(1912602660, wrong.id);
        assertEquals("密码错误", wrong.msg);

        Answer login = call(l -> LoginProvider.getInstance().login("lilei@example.com", PASSWORD, "301", "", l));
        assertEquals(1912602659, login.id);
        Container user = login.data();
        assertEquals(2, user.getInfo().getCount());
        assertEquals("301", user.getItems().get(2).getValue());
    }

    @Test
    public void aThirdPartyAccountIsRegisteredOnItsFirstLogin() throws Exception {
        Answer unknown = call(l -> LoginProvider.getInstance().loginByThird("12345@qq.com", "QQ玩家", "qq", l));
        assertEquals(1912602661, unknown.id);
        assertNull(unknown.data);
        call(l -> RegisterProvider.getInstance().register("QQ玩家", "12345@qq.com", "5f4dcc3b5aa765d61d8327deb882cf99", "", "", "", "", l));

        Answer known = call(l -> LoginProvider.getInstance().loginByThird("12345@qq.com", "QQ玩家", "qq", l));
        assertEquals(1912602659, known.id);
        assertEquals("QQ玩家", ((Container) known.data).getInfo().getNotes());
    }

    @Test
    public void profileAndPasswordChangeInTheUsersSession() throws Exception {
        Container account = call(l -> RegisterProvider.getInstance().register("梅梅", "meimei@example.com", PASSWORD, "", "0", "", "", l)).data();
        RecordInfo user = account.getInfo();
        Answer updated = call(l -> ModifyDataProvider.getInstance().updateInfo("韩梅梅", "女", "", user.getCode(), user.getLabel(), 4, l));
        assertEquals(1912602668, updated.id);
        Answer stale = call(l -> ModifyDataProvider.getInstance().updateInfo("梅子", "", "", user.getCode(), "no-such-session", 1, l));
        assertEquals(1912602669, stale.id);
        assertEquals("登录已失效，请重新登录", stale.msg);

        Answer wrong = call(l -> ModifyPasswdProvider.getInstance().updatePassword("wrong", "new", user.getCode(), user.getLabel(), l));
        assertEquals(1912602673, wrong.id);
        assertEquals("原密码错误", wrong.msg);
        Answer changed = call(l -> ModifyPasswdProvider.getInstance().updatePassword(PASSWORD, "new", user.getCode(), user.getLabel(), l));
        assertEquals(1912602671, changed.id);

        RecordInfo after = ((Container) call(l -> LoginProvider.getInstance().login("meimei@example.com", "new", "", "", l)).data).getInfo();
        assertEquals("韩梅梅", after.getNotes());
        assertEquals("女", after.getTitle());
        assertEquals(4, after.getCount());
    }

    @Test
    public void collectionsComeBackByKindAndSubscriptionsWithTheirNews() throws Exception {
        String ids = "101,201,203,301,303";
        String imei = DeviceInfo.getImei();
        Answer games = call(l -> GameProvider.getInstance().requestGames(ids, 2, 1, "", imei, 1, 10, "", false, l));
        assertEquals(1912602722, games.id);
        assertEquals("101", ((ResultBundle) games.data).getEntries().get(0).getKind());
        assertEquals(0, ((ResultBundle) games.data).getSections().size());
        Answer guides = call(l -> StrategyProvider.getInstance().requestStrategies(ids, 2, 2, "", imei, 1, 10, "", false, l));
        assertEquals(1912602724, guides.id);
        assertEquals("203", ((ResultBundle) guides.data).getSections().get(1).getName());
        Answer sets = call(l -> AtlasProvider2.getInstance().requestAtlas(ids, 2, 3, "", imei, 1, 10, "", false, l));
        assertEquals(1912602726, sets.id);
        assertEquals("301", ((ResultBundle) sets.data).getAlternates().get(0).getTitle());
        Answer videos = call(l -> CollectVideoProvider.getInstance().pushCollectVideo(ids, 2, 4, "", imei, 1, 10, "", false, l));
        assertEquals(1912602728, videos.id);
        assertEquals("303", ((ResultBundle) videos.data).getExtras().get(0).getTitle());

        Answer sync = call(l -> SyncSubOrCollectProvider.getInstance().syncSubOrCollect("101,113", "1701100000", "", "", l));
        assertEquals(1912602785, sync.id);
        List<DetailBundle> updates = sync.data();
        assertEquals("仙剑奇侠传", updates.get(0).getDetail().getKey());
        assertEquals(1, updates.get(0).getDetail().getPenalty());
        assertEquals("202", updates.get(0).getTags().get(0).getName());
        assertEquals("302", updates.get(0).getAlternates().get(0).getTitle());
        assertNull(updates.get(0).getExtras());
        assertEquals("205", updates.get(1).getTags().get(0).getName());
    }

    @Test
    public void feedbackIsTakenAndANewerVersionOffered() throws Exception {
        Answer feedback = call(l -> FeedbackProvider.getInstance().submitFeedback("希望多一些单机游戏", l));
        assertEquals(1912602715, feedback.id);
        assertEquals("感谢您的反馈", feedback.data);

        Answer update = call(l -> UpdateVersionProvider.getInstance().checkUpdate(1, l));
        assertEquals(1912602717, update.id);
        assertEquals(server.getUrl() + "apk/com.beldetix.aisoyo.apk", ((StringPair) update.data).getName());
        assertNull(call(l -> UpdateVersionProvider.getInstance().checkUpdate(2, l)).data);
    }
}
