/*
 * Signs the user in either with email and password or through QQ or Sina Weibo OAuth from the
 * Umeng social service. onClick validates input and calls LoginProvider; replies arrive in
 * handleMessage as message codes. Success saves the account with saveAccount and finishes with
 * result 1, an unregistered third-party account opens RegByThird for a nickname, and failure shows
 * a toast. thirdType, thirdEmail and thirdUname carry the chosen platform from loginByThird into
 * handleMessage and onActivityResult, so they must be set before a reply arrives.
 */
package com.beldetix.aisoyo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.components.TitleWidget;
import com.beldetix.aisoyo.database.CollectIdHelper;
import com.beldetix.aisoyo.database.SubscribeIdStore;
import com.beldetix.aisoyo.model.Container;
import com.beldetix.aisoyo.model.RecordInfo;
import com.beldetix.aisoyo.provider.LoginProvider;
import com.beldetix.aisoyo.util.PasswordEncoder;
import com.beldetix.aisoyo.util.Preferences;

import java.util.ArrayList;

/**
 * 登录：邮箱与密码，或 QQ、新浪微博账号。成功时返回 1，附带 uname、userId、email、sessionId
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared by both third-party buttons; each OAuth request gets a new ThirdAuthListener bound to
     * this activity.
     */
    UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.login", RequestType.SOCIAL);
    private EditText emailEdit;
    private EditText passwordEdit;
    /**
     * Starts false with the field masked; each tap on the show button flips it.
     */
    private boolean passwordShown;
    /**
     * Encoded password from the last email login, kept so handleMessage can store it after
     * success; stays null if only a third-party login has run.
     */
    private String password;
    /** 第三方登录的平台（"qq"、"sina"），邮箱登录时为空 */
    String thirdType = "";
    /**
     * Set by loginByThird and reused when an unregistered third-party account is sent to
     * RegByThird.
     */
    String thirdEmail;
    String thirdUname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_layout);
        TitleWidget titleWidget = (TitleWidget) findViewById(R.id.titleView);
        titleWidget.setTitleText("登录");
        titleWidget.setRightButtonVisibility(View.GONE);
        titleWidget.setOnLeftBtnClickListener(new LoginBackListener(this));
        emailEdit = (EditText) findViewById(R.id.more_mail);
        passwordEdit = (EditText) findViewById(R.id.more_passwd);
        findViewById(R.id.login_show_password_btn).setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.login_qq_rl).setOnClickListener(this);
        findViewById(R.id.login_sina_rl).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.login_show_password_btn:
            passwordShown = !passwordShown;
            // HideReturnsTransformationMethod shows the text plainly; PasswordTransformationMethod
            // masks it.
            passwordEdit.setTransformationMethod(passwordShown ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            break;
        case R.id.login_btn:
            // Email is trimmed but the password is not, so spaces typed in a password are kept.
            String email = emailEdit.getText().toString().trim();
            String pwd = passwordEdit.getText().toString();
            if (TextUtils.isEmpty(email)) {
                Toast.makeText(this, "请输入邮箱", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(pwd)) {
                Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            } else {
                // Cleared so the reply to this email login is saved with an empty type, which is
                // what makes saveAccount store the password.
                thirdType = "";
                // The server receives the lowercased output of PasswordEncoder, never the typed
                // text; saveAccount stores this same value.
                password = PasswordEncoder.encode(pwd).toLowerCase();
                // 本地的收藏与订阅一并提交，与服务器上的合并
                String collectIds = joinIds(CollectIdHelper.getInstance(this).selectIds());
                String subscribeIds = joinIds(SubscribeIdStore.getInstance(this).getSubscribeIdStrings());
                LoginProvider.getInstance().login(email, password, collectIds, subscribeIds, this);
            }
            break;
        case R.id.login_qq_rl:
            // OAuth runs asynchronously; its result arrives in ThirdAuthListener, not here.
            socialService.doOauthVerify(this, SHARE_MEDIA.QQ, new ThirdAuthListener(this));
            break;
        case R.id.login_sina_rl:
            socialService.doOauthVerify(this, SHARE_MEDIA.SINA, new ThirdAuthListener(this));
            break;
        }
    }

    /** 以逗号连接本地保存的 id；没有时（表为空时得到 null）为空串 */
    static String joinIds(ArrayList<String> ids) {
        // Example: ids "3" and "7" give "3,7"; an empty list gives "".
        return ids == null ? "" : TextUtils.join(",", ids);
    }

    /** 取得第三方账号之后登录：QQ 账号的邮箱以 @qq.com 结尾 */
    final void loginByThird(SHARE_MEDIA platform, String uid, String screenName) {
        thirdType = platform == SHARE_MEDIA.QQ ? "qq" : "sina";
        thirdEmail = uid + (platform == SHARE_MEDIA.QQ ? "@qq.com" : "@weibo.com");
        thirdUname = screenName;
        // The reply comes back to handleMessage just like an email login.
        LoginProvider.getInstance().loginByThird(thirdEmail, thirdUname, thirdType, this);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1912602659: // 登录成功
            // msg.obj must be a Container. password is null after a third-party login, but
            // saveAccount only stores it when thirdType is empty.
            setResult(1, saveAccount(this, (Container) msg.obj, password, thirdType));
            finish();
            break;
        case 1912602661: // 第三方账号尚未注册：确认昵称后注册
            // Request code 1 routes the registration result back to onActivityResult.
            Intent intent = new Intent(this, RegByThird.class);
            intent.putExtra("uname", thirdUname);
            intent.putExtra("email", thirdEmail);
            startActivityForResult(intent, 1);
            break;
        case 1912602660:
            // Shows the server's message when one is given, otherwise a generic failure text.
            Toast.makeText(this, msg.obj == null ? "登录失败" : msg.obj.toString(), Toast.LENGTH_SHORT).show();
            break;
        }
    }

    /** 保存登录（或注册）得到的账号，以服务器上的收藏与订阅替换本地的；返回给调用者的结果 */
    static Intent saveAccount(Context context, Container container, String password, String type) {
        // Every stored field comes from the container's user record, so both container and its
        // user must be non-null.
        RecordInfo info = container.getUser();
        Preferences preferences = Preferences.getInstance(context.getApplicationContext());
        preferences.setValue("uname", info.getUserName());
        preferences.setValue("userid", info.getUserId());
        preferences.setValue("sessionid", info.getSessionId());
        preferences.setValue("email", info.getEmail());
        preferences.setValue("sex", info.getSex());
        preferences.setValue("faceid", info.getFaceId());
        // type records how the user signed in: empty for email, otherwise the platform name.
        preferences.setValue("type", type);
        // For a third-party login the password key is not written at all.
        if (type.length() == 0) {
            preferences.setValue("password", password);
        }
        preferences.setValue("isautologin", true);
        // Local collections and subscriptions are cleared before inserting the server's lists, so
        // after login the device holds exactly the server's ids; the local ids were already sent
        // with the login request.
        CollectIdHelper.getInstance(context).clearIds();
        CollectIdHelper.getInstance(context).insertIds(container.getCollectIds());
        SubscribeIdStore.getInstance(context).clearSubscribeIds();
        SubscribeIdStore.getInstance(context).saveSubscribeIds(container.getSubscribeIds());
        // The returned extras use the keys userId and sessionId, which differ in case from the
        // preference keys userid and sessionid.
        Intent data = new Intent();
        data.putExtra("uname", info.getUserName());
        data.putExtra("userId", info.getUserId());
        data.putExtra("email", info.getEmail());
        data.putExtra("sessionId", info.getSessionId());
        return data;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RegByThird result of 1 counts as success. Its data intent is passed through
        // unchanged as this activity's result, and only the type preference is written here.
        if (requestCode == 1 && resultCode == 1) {
            Preferences.getInstance(getApplicationContext()).setValue("type", thirdType);
            setResult(1, data);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page and session tracking; onPause closes what this opens.
        MobclickAgent.onPageStart("LoginActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoginActivity");
        MobclickAgent.onPause(this);
    }
}
