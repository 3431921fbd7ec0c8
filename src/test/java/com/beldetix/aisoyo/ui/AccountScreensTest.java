/*
 * Drives the account screens with Robolectric against the test portal: registration followed by
 * e-mail login, QQ sign-in through the nickname screen, avatar and profile changes, and a password
 * change. State passes between screens through the app's preferences (prefs) and the ids stored by
 * CollectIdHelper. signedIn registers at the portal and seeds prefs so the profile and password
 * screens start as a logged-in user. A screen reports success by finishing with result code 1 and
 * extras, read through Robolectric shadows, and steps that wait on the network are awaited with
 * waitUntil.
 */
package com.beldetix.aisoyo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;

import com.beldetix.aisoyo.StandInSupport;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.database.CollectIdHelper;
import com.beldetix.aisoyo.model.Container;
import com.beldetix.aisoyo.provider.LoginProvider;
import com.beldetix.aisoyo.provider.RegisterProvider;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registration, login (e-mail and QQ), profile, password and avatar, against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends StandInSupport {

    /** PasswordEncoder's lower-case MD5 of "123456" */
    private static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";

    /**
     * The collected-id store is taken from the test application's context, so every call here
     * works on the store the screens use.
     */
    private static CollectIdHelper collected() {
        return CollectIdHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Registers an account at the portal and signs the app in as it, the way a finished registration leaves it. */
    private static void signedIn(String uname, String email) throws InterruptedException {
        // The register request already carries the digest, and the Container that comes back holds
        // the user id and session id that the portal assigned.
        Container account = call(l -> RegisterProvider.getInstance().register(uname, email, MD5_123456, "男", "0", "", "", l)).data();
        // The profile and password screens send these ids with their requests, so they must be the
        // portal's own ids, not made-up values.
        prefs().setValue("userid", account.getUser().getUserId());
        prefs().setValue("sessionid", account.getUser().getSessionId());
        prefs().setValue("uname", uname);
        prefs().setValue("email", email);
        prefs().setValue("sex", "男");
        // Face 0 is the starting avatar, which the avatar test later changes to 5.
        prefs().setValue("faceid", 0);
        prefs().setValue("isautologin", true);
    }

    @Test
    public void anAccountRegisteredHereLogsInAndBringsItsCollectionBack() throws Exception {
        // The id is stored before registering and cleared before logging in, so finding it again
        // at the end shows that login brought the collection back from the portal.
        collected().addId("101");
        RegistrationActivity reg = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        type(reg, R.id.editUname, "李雷");
        type(reg, R.id.editmail, "lilei@more.example");
        type(reg, R.id.editPasswd, "123456");
        reg.findViewById(R.id.register).performClick();
        // Registering without the terms box ticked is refused at once with a toast.
        assertEquals("请阅读并同意服务条款", ShadowToast.getTextOfLatestToast());

        reg.findViewById(R.id.link).performClick();
        Dialog terms = ShadowDialog.getLatestDialog();
        // Agreeing inside the terms dialog both ticks the checkbox and dismisses the dialog, as
        // the next two assertions check.
        terms.findViewById(R.id.agree).performClick();
        assertTrue(((CheckBox) reg.findViewById(R.id.checkBox1)).isChecked());
        assertFalse(terms.isShowing());
        reg.findViewById(R.id.register).performClick();
        // The screen finishes only after the portal replies, so the test waits instead of checking
        // right away.
        waitUntil(reg::isFinishing);
        assertEquals(1, shadowOf(reg).getResultCode());
        Intent registered = shadowOf(reg).getResultIntent();
        assertEquals("李雷", registered.getStringExtra("uname"));
        assertEquals("lilei@more.example", registered.getStringExtra("email"));
        // After registration the stored password is the digest, not the typed text.
        assertEquals(MD5_123456, prefs().getValue("password", ""));
        assertTrue(prefs().getValue("isautologin", false));

        collected().clearIds();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.more_mail, "lilei@more.example");
        type(login, R.id.more_passwd, "654321");
        login.findViewById(R.id.login_btn).performClick();
        // A wrong password shows the portal's refusal and leaves the login screen open.
        waitUntil(() -> ShadowToast.showedToast("密码错误"));
        assertFalse(login.isFinishing());

        type(login, R.id.more_passwd, "123456");
        login.findViewById(R.id.login_btn).performClick();
        waitUntil(login::isFinishing);
        assertEquals(1, shadowOf(login).getResultCode());
        Intent loggedIn = shadowOf(login).getResultIntent();
        assertEquals("李雷", loggedIn.getStringExtra("uname"));
        assertEquals(prefs().getValue("userid", ""), loggedIn.getStringExtra("userId"));
        assertEquals(prefs().getValue("sessionid", ""), loggedIn.getStringExtra("sessionId"));
        // E-mail login stores an empty type; the "?" default would come back only if the key had
        // not been written.
        assertEquals("", prefs().getValue("type", "?"));
        assertEquals("[101]", String.valueOf(collected().selectIds()));
    }

    @Test
    public void aNewQqAccountConfirmsItsNicknameRegistersAndLaterLogsInDirectly() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // This QQ account is not yet known to the portal, so the app opens RegByThird to pick a
        // nickname instead of finishing.
        login.findViewById(R.id.login_qq_rl).performClick();
        Intent[] toNickname = new Intent[1];
        waitUntil(() -> (toNickname[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(RegByThird.class.getName(), toNickname[0].getComponent().getClassName());
        // The e-mail handed to the nickname screen is the social UID followed by "@qq.com".
        String email = UMSocialService.UID + "@qq.com";
        assertEquals(email, toNickname[0].getStringExtra("email"));

        RegByThird nickname = Robolectric.buildActivity(RegByThird.class, toNickname[0]).setup().get();
        EditText edit = (EditText) nickname.findViewById(R.id.reg_uname_et);
        // The nickname field starts out filled with the social screen name.
        assertEquals(UMSocialService.SCREEN_NAME, edit.getText().toString());
        // A one-character nickname breaks the 2 to 8 length rule and is refused with a toast.
        edit.setText("Q");
        nickname.findViewById(R.id.new_uname_btn).performClick();
        assertEquals("昵称长度为2-8位内！", ShadowToast.getTextOfLatestToast());
        edit.setText("QQ玩家");
        nickname.findViewById(R.id.new_uname_btn).performClick();
        waitUntil(nickname::isFinishing);
        assertEquals(1, shadowOf(nickname).getResultCode());
        assertEquals("QQ玩家", shadowOf(nickname).getResultIntent().getStringExtra("uname"));
        String password = prefs().getValue("password", ""); // an MD5, not the one of email + "qq"
        assertTrue(password.matches("[0-9a-f]{32}") && !password.equals("e06197f3b142dae61ab9b954ed306c38"));

        // Hands RegByThird's result back to the login screen as if returning from it, and login
        // then finishes with code 1 and records the "qq" type.
        shadowOf(login).receiveResult(toNickname[0], 1, shadowOf(nickname).getResultIntent());
        assertTrue(login.isFinishing());
        assertEquals(1, shadowOf(login).getResultCode());
        assertEquals("qq", prefs().getValue("type", ""));

        // With the name removed, the second login can only get the nickname back from the portal.
        prefs().remove("uname");
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The QQ account is now registered, so login finishes directly without opening the
        // nickname screen.
        again.findViewById(R.id.login_qq_rl).performClick();
        waitUntil(again::isFinishing);
        assertEquals(1, shadowOf(again).getResultCode());
        assertEquals("QQ玩家", prefs().getValue("uname", ""));
    }

    @Test
    public void theProfileChangesAtThePortalAndTheChosenAvatarSurvivesIt() throws Exception {
        signedIn("梅梅", "meimei@more.example");
        HeadActivity head = Robolectric.buildActivity(HeadActivity.class).setup().get();
        GridView faces = (GridView) head.findViewById(R.id.gv_select_avatar);
        // The avatar grid offers nine faces, and position 5 is picked.
        assertEquals(9, faces.getAdapter().getCount());
        faces.performItemClick(null, 5, 5);
        head.findViewById(R.id.confirm).performClick();
        waitUntil(head::isFinishing);
        assertEquals(5, (int) prefs().getValue("faceid", 0));
        // Confirming without a new pick must keep face 5 and not fall back to the default 0.
        HeadActivity unchanged = Robolectric.buildActivity(HeadActivity.class).setup().get();
        unchanged.findViewById(R.id.confirm).performClick();
        waitUntil(unchanged::isFinishing);
        assertEquals(5, (int) prefs().getValue("faceid", 0));

        ModifyDataActivity profile = Robolectric.buildActivity(ModifyDataActivity.class).setup().get();
        assertEquals("梅梅", ((EditText) profile.findViewById(R.id.nickname)).getText().toString());
        // The profile screen starts filled from prefs: the nickname and the male sex that signedIn
        // stored.
        assertTrue(((RadioButton) profile.findViewById(R.id.maleButton)).isChecked());
        type(profile, R.id.nickname, "韩梅梅");
        ((RadioButton) profile.findViewById(R.id.femaleButton)).setChecked(true);
        ShadowToast.reset(); // the avatar's change showed the same text
        profile.findViewById(R.id.submit).performClick();
        waitUntil(() -> ShadowToast.showedToast("修改成功"));
        // After the portal accepts the change, prefs hold the new name and sex.
        assertEquals("韩梅梅", prefs().getValue("uname", ""));
        assertEquals("女", prefs().getValue("sex", ""));

        // A fresh login reads the portal's own record, which shows the new name and face id were
        // saved there and not only locally.
        Container again = call(l -> LoginProvider.getInstance().login("meimei@more.example", MD5_123456, "", "", l)).data();
        assertEquals("韩梅梅", again.getUser().getUserName());
        assertEquals(5, again.getUser().getFaceId());
    }

    @Test
    public void thePasswordChangesOnlyWithTheOldOneAndTwoEqualNewOnes() throws Exception {
        signedIn("老王", "wang@more.example");
        ModifyPassWdActivity pwd = Robolectric.buildActivity(ModifyPassWdActivity.class).setup().get();
        type(pwd, R.id.more_oldpasswd, "123456");
        type(pwd, R.id.more_newpasswd, "abc");
        type(pwd, R.id.more_comfirmpasswd, "abd");
        pwd.findViewById(R.id.submit).performClick();
        // Mismatched new passwords are caught on the screen with a toast, before any request is
        // sent.
        assertEquals("新密码输入不一致", ShadowToast.getTextOfLatestToast());

        // The new password fields now both hold "abc", so only the wrong old password is left for
        // the portal to refuse.
        type(pwd, R.id.more_oldpasswd, "111111");
        type(pwd, R.id.more_comfirmpasswd, "abc");
        pwd.findViewById(R.id.submit).performClick();
        waitUntil(() -> ShadowToast.showedToast("原密码错误"));

        type(pwd, R.id.more_oldpasswd, "123456");
        type(pwd, R.id.more_newpasswd, "abc");
        type(pwd, R.id.more_comfirmpasswd, "abc");
        pwd.findViewById(R.id.submit).performClick();
        waitUntil(() -> ShadowToast.showedToast("密码修改成功"));
        // After a successful change, the stored password is replaced by the digest of the new one.
        assertEquals("9098b617171e5464c43a69093fed6963", prefs().getValue("password", ""));
    }
}
