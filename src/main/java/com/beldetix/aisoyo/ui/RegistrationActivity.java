/*
 * Collects a nickname, email and password, lets the user toggle password visibility and read the
 * service terms, then submits the registration through RegisterProvider. Validation checks the
 * fields in a fixed order and stops at the first one that fails. Only after all checks pass is the
 * password encoded and stored in a field, because handleMessage later needs it for
 * LoginActivity.saveAccount. The local collection and subscription ids are sent with the request,
 * and the outcome arrives through BaseActivity's handler.
 */
package com.beldetix.aisoyo.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.components.TitleWidget;
import com.beldetix.aisoyo.database.CollectIdHelper;
import com.beldetix.aisoyo.database.SubscribeIdStore;
import com.beldetix.aisoyo.model.Container;
import com.beldetix.aisoyo.provider.RegisterProvider;
import com.beldetix.aisoyo.util.PasswordEncoder;

/**
 * 注册：昵称、邮箱、密码，须同意服务条款。成功时返回 1，附带 uname、userId、email、sessionId
 */
public class RegistrationActivity extends BaseActivity implements View.OnClickListener {

    private EditText unameEdit;
    private EditText emailEdit;
    private EditText passwordEdit;
    CheckBox agreeBox;
    /**
     * Starts false, so the first tap on the show button reveals the password and the next tap
     * hides it again.
     */
    private boolean passwordShown;
    /**
     * Encoded, lower-cased password from the last submit, kept until the success message arrives
     * so it can be saved with the account.
     */
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.registration_layout);
        TitleWidget titleWidget = (TitleWidget) findViewById(R.id.titleView);
        titleWidget.setTitleText("注册");
        titleWidget.setRightButtonVisibility(View.GONE);
        titleWidget.setOnLeftBtnClickListener(new RegistrationTitleListener(this));
        unameEdit = (EditText) findViewById(R.id.editUname);
        emailEdit = (EditText) findViewById(R.id.editmail);
        passwordEdit = (EditText) findViewById(R.id.editPasswd);
        agreeBox = (CheckBox) findViewById(R.id.checkBox1);
        findViewById(R.id.show_password_btn).setOnClickListener(this);
        findViewById(R.id.link).setOnClickListener(this);
        findViewById(R.id.register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.show_password_btn:
            passwordShown = !passwordShown;
            // Swapping the transformation method changes only how the text is drawn; the text in
            // passwordEdit is unchanged.
            passwordEdit.setTransformationMethod(passwordShown ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            break;
        case R.id.link: // 服务条款
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.servicecontent_dialog);
            dialog.findViewById(R.id.agree).setOnClickListener(new ServiceAgreeListener(this, dialog));
            dialog.show();
            break;
        case R.id.register:
            String uname = unameEdit.getText().toString().trim();
            String email = emailEdit.getText().toString().trim();
            String pwd = passwordEdit.getText().toString();
            // Nickname and email are trimmed but the password is not, so leading or trailing
            // spaces become part of the password.
            if (TextUtils.isEmpty(uname)) {
                Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(email)) {
                Toast.makeText(this, "请输入邮箱", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(pwd)) {
                Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            } else if (!agreeBox.isChecked()) {
                Toast.makeText(this, "请阅读并同意服务条款", Toast.LENGTH_SHORT).show();
            } else {
                // The same lower-cased value is sent now and saved later in handleMessage, so the
                // two always match.
                password = PasswordEncoder.encode(pwd).toLowerCase();
                // 本地的收藏与订阅一并提交
                String collectIds = LoginActivity.joinIds(CollectIdHelper.getInstance(this).selectIds());
                String subscribeIds = LoginActivity.joinIds(SubscribeIdStore.getInstance(this).getSubscribeIdStrings());
                // The two empty-string arguments are fields this form does not collect.
                RegisterProvider.getInstance().register(uname, email, password, "", "", subscribeIds, collectIds, this);
            }
            break;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1912602654: // 注册成功
            // setResult comes before finish, so result code 1 and the Intent from saveAccount
            // reach the caller; saveAccount receives the encoded password kept from onClick.
            setResult(1, LoginActivity.saveAccount(this, (Container) msg.obj, password, ""));
            finish();
            break;
        case 1912602656:
            // Falls back to a default text when the error has no message, so toString is never
            // called on a null obj.
            Toast.makeText(this, msg.obj == null ? "注册失败" : msg.obj.toString(), Toast.LENGTH_SHORT).show();
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RegistrationActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RegistrationActivity");
        MobclickAgent.onPause(this);
    }
}
