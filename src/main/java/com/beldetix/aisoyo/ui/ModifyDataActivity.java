/*
 * Lets the user edit nickname, gender and mobile number, and opens screens to change the password
 * or the avatar. onCreate fills the form from values kept in Preferences. onResume reloads the
 * avatar, so a face id saved elsewhere shows when the screen returns. Submitting sends the form
 * through ModifyDataProvider, and the reply arrives in handleMessage; for one message id it stores
 * the new nickname and gender back into Preferences.
 */
package com.beldetix.aisoyo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.components.TitleWidget;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.provider.ModifyDataProvider;
import com.beldetix.aisoyo.util.Preferences;

public class ModifyDataActivity extends BaseActivity implements View.OnClickListener {
    private TitleWidget titleWidget;
    private ImageView headView;
    private TextView accountNameView;
    private EditText nicknameEditText;
    private EditText mobileEditText;
    private Button submitButton;
    private Button modifyPasswordButton;
    private RadioGroup genderGroup;
    RadioButton femaleButton;
    RadioButton maleButton;

    private String uname;
    /**
     * Starts as the stored gender text and is sent unchanged on submit; handleMessage writes it
     * back to Preferences.
     */
    String sex;
    private String mobileValue;
    private String userId;
    private String sessionId;
    private TextView emailView;
    private String emailValue;
    /**
     * Single reused toast; see showToast.
     */
    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.modify_data_layout);
        this.titleWidget = ((TitleWidget) findViewById(R.id.titleView));
        titleWidget.setVisibility(View.VISIBLE);
        titleWidget.setTitleText("完善资料");
        titleWidget.setLeftButtonImage(  R.drawable.guanbi);
        titleWidget.setLeftButtonVisibility(View.VISIBLE);
        titleWidget.setRightButtonVisibility(View.GONE);
        titleWidget.setOnLeftBtnClickListener(new ModifyDataBackListener(this));
        accountNameView = ((TextView) findViewById(R.id.more_accountname));
        nicknameEditText = ((EditText) findViewById(R.id.nickname));
        emailView = ((TextView) findViewById(R.id.email));
        mobileEditText = ((EditText) findViewById(R.id.mobile));
        submitButton = ((Button) findViewById(R.id.submit));
        modifyPasswordButton = ((Button) findViewById(R.id.modifypasswd));
        genderGroup = ((RadioGroup) findViewById(R.id.genderGroup));
        femaleButton = (RadioButton) findViewById(R.id.femaleButton);
        maleButton = (RadioButton) findViewById(R.id.maleButton);
        headView=(ImageView)findViewById(R.id.headview);
        headView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        modifyPasswordButton.setOnClickListener(this);
        refreshFaceIcon();
        // Each value falls back to an empty string when absent, so a missing gender leaves both
        // radio buttons unchecked.
        userId = Preferences.getInstance(this.getApplicationContext()).getValue("userid", new String[]{""});
        sessionId = Preferences.getInstance(this.getApplicationContext()).getValue("sessionid", new String[]{""});
        emailValue = Preferences.getInstance(this.getApplicationContext()).getValue("email", new String[]{""});
        uname = Preferences.getInstance(this.getApplicationContext()).getValue("uname", new String[]{""});
        sex = Preferences.getInstance(this.getApplicationContext()).getValue("sex", new String[]{""});
        Logger.debug("ModifyDataActivity", "saveUname===>" + uname);
        Logger.debug("ModifyDataActivity", "savesex===>" + sex);
        if (sex.equals("男")) {
            maleButton.setChecked(true);
        } else if (sex.equals("女")) {
            femaleButton.setChecked(true);
        }
        accountNameView.setText(uname);
        emailView.setText(emailValue);
        // The nickname field also starts with the stored account name.
        nicknameEditText.setText(uname);
        Logger.debug("ModifyDataActivity", "modifyDataonActivityResultsuccess===>;sueid====>" + userId);
        // The listener is set after the radio button is preselected, so that preselection is not
        // reported to it.
        genderGroup.setOnCheckedChangeListener(new GenderCheckListener(this));
    }

    @Override
    public void onResume() {
        refreshFaceIcon();
        super.onResume();
        MobclickAgent.onPageStart("ModifyDataActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    /**
     * Maps stored face ids 0 to 8 to the matching face drawable; any other id, such as 9 or -1,
     * shows face_1. A missing id reads as 0 and shows face_0.
     */
    private void refreshFaceIcon() {
        int faceId = Preferences.getInstance(this.getApplicationContext()).getValue("faceid", new Integer[]{0});
        Logger.debug("ModifyDataActivity", "faceID=======>" + faceId);
        int resid=0;
        if(faceId==0){
            resid=R.drawable.face_0;
        } else if(faceId==1){
            resid=R.drawable.face_1;
        } else if(faceId==2){
            resid=R.drawable.face_2;
        } else if(faceId==3){
            resid=R.drawable.face_3;
        } else if(faceId==4){
            resid=R.drawable.face_4;
        } else if(faceId==5){
            resid=R.drawable.face_5;
        } else if(faceId==6){
            resid=R.drawable.face_6;
        } else if(faceId==7){
            resid= R.drawable.face_7;
        }
        else if(faceId==8){
            resid= R.drawable.face_8;
        }
        else{
            resid=R.drawable.face_1;
        }
        headView.setImageResource(resid);
    }

    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.submit:
                uname = nicknameEditText.getText().toString();
                mobileValue = mobileEditText.getText().toString();
                // Only the nickname is required; an empty mobile number is sent as it is. The face
                // id is read fresh from Preferences at submit time.
                if (TextUtils.isEmpty(uname)) {
                    showToast("请输入昵称!");
                } else {
                    ModifyDataProvider.getInstance().updateInfo(uname, sex, mobileValue, userId, sessionId, Preferences.getInstance(this.getApplicationContext()).getValue("faceid", 0), this);
                }
                break;
            case R.id.modifypasswd:
                i = new Intent(this, ModifyPassWdActivity.class);
                this.startActivity(i);
                break;
            case R.id.headview:
                i=new Intent(this,HeadActivity.class);
                this.startActivity(i);
                break;
        }
    }

    /**
     * Shows the message text for both handled ids, so message.obj must be non-null. For the first
     * id, the submitted nickname and gender are stored, then the form fields and the uname field
     * are cleared. Other ids go only to the base handler.
     */
    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1912602668:
                showToast(message.obj.toString());
                Logger.debug("ModifyDataActivity", "Uname===>" + uname);
                Logger.debug("ModifyDataActivity", "sex===>" + sex);
                Preferences.getInstance(this.getApplicationContext()).setValue("uname", uname);
                Preferences.getInstance(this.getApplicationContext()).setValue("sex", sex);
                uname = "";
                nicknameEditText.setText(uname);
                mobileEditText.setText("");
                break;
            case 1912602669:
                showToast(message.obj.toString());
                break;
        }
        super.handleMessage(message);
    }

    /**
     * Reuses one Toast so that quick messages replace the text on screen instead of queueing
     * several toasts.
     */
    private void showToast(CharSequence text) {
        if (toast == null) {
            toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ModifyDataActivity");
        MobclickAgent.onPause(this);
    }
}
