/*
 * The account and version providers are called through call, which waits for each listener's
 * answer. Each test then checks the error id and message, or the absent data, that the portal
 * server returns. Each test registers its own account, since every test gets a fresh server.
 */
package com.beldetix.aisoyo.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.beldetix.aisoyo.StandInSupport;
import com.beldetix.aisoyo.model.Container;
import com.beldetix.aisoyo.model.RecordInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Refusals and the up-to-date answer of the account and version providers, which no screen test meets. */
@RunWith(RobolectricTestRunner.class)
public class AccountProvidersTest extends StandInSupport {

    /**
     * Same password value as the splash tests, sent as given.
     */
    private static final String PASSWORD = "e14fcd72fc01736928c70c08a0328de5";

    @Test
    public void anEmailRegistersOnlyOnce() throws Exception {
        call(l -> RegisterProvider.getInstance().register("李雷", "lilei@example.com", PASSWORD, "男", "2", "103", "101,201", l));
        // The same email with a different name is refused; the id and message are those the
        // listener's onActionError received.
        Answer taken = call(l -> RegisterProvider.getInstance().register("韩梅梅", "lilei@example.com", PASSWORD, "女", "0", "", "", l));
        assertEquals(1912602656, taken.id);
        assertEquals("该邮箱已被注册", taken.msg);
    }

    @Test
    public void aProfileChangeNeedsTheUsersSession() throws Exception {
        Container account = call(l -> RegisterProvider.getInstance().register("梅梅", "meimei@example.com", PASSWORD, "", "0", "", "", l)).data();
        RecordInfo user = account.getUser();
        // A real user id paired with a session the server never issued is refused.
        Answer stale = call(l -> ModifyDataProvider.getInstance().updateInfo("梅子", "", "", user.getUserId(), "no-such-session", 1, l));
        assertEquals(1912602669, stale.id);
        assertEquals("登录已失效，请重新登录", stale.msg);
    }

    @Test
    public void theNewestVersionIsOfferedNothing() throws Exception {
        // Asking about version 2 gives a success with null data, meaning no update is offered.
        assertNull(call(l -> UpdateVersionProvider.getInstance().checkUpdate(2, l)).data);
    }
}
