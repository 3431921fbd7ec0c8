/*
 * Collects the old password and a new one typed twice, and sends them through ModifyPasswdProvider
 * with the user and session ids read from Preferences at creation. Both passwords go through
 * PasswordEncoder and are lowercased before sending. The reply comes to handleMessage, which for
 * one message id stores the encoded new password in Preferences and clears the form.
 */
package com.beldetix.aisoyo.ui;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.components.TitleWidget;
import com.beldetix.aisoyo.provider.ModifyPasswdProvider;
import com.beldetix.aisoyo.util.PasswordEncoder;
import com.beldetix.aisoyo.util.Preferences;

public class ModifyPassWdActivity extends BaseActivity  implements View.OnClickListener{
  private TitleWidget titleWidget;
  private EditText oldPasswordEditText;
  private EditText newPasswordEditText;
  private EditText confirmPasswordEditText;
  private Button submitButton;
  private String oldPassword;
  private String newPassword;
  /**
   * After a submit, holds the encoded, lowercased new password; handleMessage saves this value, so
   * it must still match the request that was sent.
   */
  private String confirmPassword;
  private String userId;
  private String sessionId;

  @Override
  protected void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.modifypasswd_layout);
    // Missing ids fall back to empty strings.
    this.userId = Preferences.getInstance(getApplicationContext()).getValue("userid", new String[]{""});
    this.sessionId = Preferences.getInstance(getApplicationContext()).getValue("sessionid", new String[]{""});
    this.titleWidget = ((TitleWidget)findViewById(R.id.titleView));
    this.titleWidget.setVisibility(View.VISIBLE);
    this.titleWidget.setTitleText("修改密码");
    this.titleWidget.setLeftButtonImage(R.drawable.fanhui);
    this.titleWidget.setLeftButtonVisibility(View.VISIBLE);
    this.titleWidget.setRightButtonVisibility(View.GONE);
    this.titleWidget.setOnLeftBtnClickListener(new ModifyPassWdBackListener(this));
    this.oldPasswordEditText = ((EditText)findViewById(R.id.more_oldpasswd));
    this.newPasswordEditText = ((EditText)findViewById(R.id.more_newpasswd));
    this.confirmPasswordEditText = ((EditText)findViewById(R.id.more_comfirmpasswd));
    this.submitButton = ((Button)findViewById(R.id.submit));
    this.submitButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View v){
    switch(v.getId()){
      case R.id.submit:
        this.oldPassword = this.oldPasswordEditText.getText().toString();
        this.newPassword = this.newPasswordEditText.getText().toString();
        this.confirmPassword = this.confirmPasswordEditText.getText().toString();
        if (TextUtils.isEmpty(this.oldPassword)) {
          Toast.makeText(this, "请输入旧密码", Toast.LENGTH_LONG).show();
        } else {

            // The old password is encoded before the new-password checks; each click rereads the
            // field, so a failed check never leads to double encoding.
            this.oldPassword = PasswordEncoder.encode(this.oldPassword);
            this.oldPassword = this.oldPassword.toLowerCase();

          if (TextUtils.isEmpty(this.newPassword)) {
            Toast.makeText(this, "请输入新密码", Toast.LENGTH_LONG).show();
          } else if(TextUtils.isEmpty(this.confirmPassword)){
            Toast.makeText(this, "请确认新密码", Toast.LENGTH_LONG).show();
          }else if (this.newPassword.equals(this.confirmPassword)) {
            this.confirmPassword = PasswordEncoder.encode(this.confirmPassword);
            this.confirmPassword = this.confirmPassword.toLowerCase();
            ModifyPasswdProvider.getInstance().updatePassword(oldPassword, confirmPassword,  userId, sessionId, this);
          }else{
            Toast.makeText(this, "新密码输入不一致", Toast.LENGTH_LONG).show();
          }
        }
        break;
    }
  }

  @Override
  public final void handleMessage(Message message){
    switch(message.what){
      case 1912602671:
        // Stores the encoded form, not the typed password.
        Preferences.getInstance(getApplicationContext()).setValue("password", this.confirmPassword);
        Toast.makeText(this, message.obj.toString(), Toast.LENGTH_LONG).show();
        this.oldPasswordEditText.setText("");
        this.newPasswordEditText.setText("");
        this.confirmPasswordEditText.setText("");
        break;
      case 1912602673:
        Toast.makeText(this, message.obj.toString(), Toast.LENGTH_LONG).show();
        break;
    }
    // Ids not handled above go straight to the base handler.
    super.handleMessage(message);
  }
  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("ModifyPassWdActivity"); //统计页面
    MobclickAgent.onResume(this);          //统计时长
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("ModifyPassWdActivity");
    MobclickAgent.onPause(this);
  }
}
