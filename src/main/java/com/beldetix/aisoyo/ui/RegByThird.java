/*
 * Confirms a nickname for an account that arrives with a name and an email in its launch intent,
 * then registers it. On confirm it checks the email and nickname, builds a random password and
 * calls RegisterProvider with this activity as the callback. On success it saves the account
 * details in Preferences, returns result 1 with the user fields, and replaces the stored collect
 * and subscribe id lists before finishing. The back key returns result 4.
 */
package com.beldetix.aisoyo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.components.TitleWidget;
import com.beldetix.aisoyo.database.CollectIdHelper;
import com.beldetix.aisoyo.database.SubscribeIdStore;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.model.Container;
import com.beldetix.aisoyo.model.OptionalValue;
import com.beldetix.aisoyo.model.RecordInfo;
import com.beldetix.aisoyo.model.TitleHolder;
import com.beldetix.aisoyo.provider.RegisterProvider;
import com.beldetix.aisoyo.util.PasswordEncoder;
import com.beldetix.aisoyo.util.Preferences;
import com.base.common.util.DensityUtil;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;

public class RegByThird extends Activity implements OnClickListener, ActionHandlerListener {
	private Button confirmButton;
	private TitleWidget titleWidget;
	private EditText unameEdit;
	private String thirdUname;
	private String email;
	private ArrayList<OptionalValue> collectIds;
	private ArrayList<TitleHolder> subscribeIds;
	private String userId;
	private String uname;
	private String userEmail;
	private String sessionId;
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_by_third_layout);
		// Either extra may be missing; the nickname only pre-fills the field, and the email is
		// checked when confirm is pressed.
		thirdUname = getIntent().getStringExtra("uname");
		email = getIntent().getStringExtra("email");
		titleWidget = (TitleWidget) findViewById(R.id.reg_titleView);
		confirmButton = (Button) findViewById(R.id.new_uname_btn);
		unameEdit = (EditText) findViewById(R.id.reg_uname_et);

		titleWidget.setLeftButtonVisibility(View.VISIBLE);
		titleWidget.setRightButtonVisibility(View.GONE);
		titleWidget.setTitleText("确认昵称");
		titleWidget.setOnLeftBtnClickListener(new RegByThirdLeftBtnListener(this));
		if (!DensityUtil.isEmpty(thirdUname)) {
			unameEdit.setText(thirdUname);
		}
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RegByThird");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RegByThird");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_uname_btn:
			// The email comes only from the launch intent; without it there is nothing to
			// register, and the user is told to go back.
			if (DensityUtil.isEmpty(email)) {
				Toast.makeText(this, "获取用户信息失败，请返回重试！", Toast.LENGTH_SHORT).show();
				break;
			}
			// This local uname hides the field of the same name; the field is set only from the
			// server reply.
			String uname = unameEdit.getText().toString().trim();
			if (DensityUtil.isEmpty(uname)) {
				Toast.makeText(this, "昵称不能为空！", Toast.LENGTH_SHORT).show();
				break;
			}
			// Length is counted in chars after trimming: "ab" passes, while "a" or a 9-char name
			// is rejected.
			if (uname.length() < 2 || uname.length() > 8) {
				Toast.makeText(this, "昵称长度为2-8位内！", Toast.LENGTH_SHORT).show();
				break;
			}

			// 用户名修改成功，进行注册
			String suffix;
			// The email's domain picks one of two fixed suffixes that are mixed into the password
			// input.
			if (email.endsWith("@qq.com")) {// qq
				suffix = "qq";
			} else {
				suffix = "sina";
			}

			// 密码含随机串，不能由邮箱推算；之后的第三方登录不用密码
			password = PasswordEncoder.encode(email + suffix + new BigInteger(130, new SecureRandom()).toString(32)).toLowerCase();
			// The four unused fields are sent as empty strings; the reply comes back through
			// onActionSuccess or onActionError.
			RegisterProvider.getInstance().register(uname, email, password, "", "", "", "", this);

			break;
		}
	}

	@Override
	public final void onActionError(int actionId, ErrorTypes errorType, String errorMsg) {
		switch (actionId) {
		// Only errors for this action id are shown, using the message text from the server; all
		// others are ignored.
		case 1912602656:
			Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
			break;
		}

	}

	@Override
	public final void onActionSuccess(int actionId, Object data) {
		switch (actionId) {
		case 1912602654:
			// The reply is read as a Container holding the user record plus the collect and
			// subscribe id lists.
			Container container = (Container) data;
			RecordInfo recordInfo = container.getUser();
			uname = recordInfo.getUserName();
			userId = recordInfo.getUserId();
			userEmail = recordInfo.getEmail();
			sessionId = recordInfo.getSessionId();
			String sex = recordInfo.getSex();
			// 保存参数
			Preferences.getInstance(getApplicationContext()).setValue("uname", uname);
			Preferences.getInstance(getApplicationContext()).setValue("password", password);
			Preferences.getInstance(getApplicationContext()).setValue("userid", userId);
			Preferences.getInstance(getApplicationContext()).setValue("sessionid", sessionId);
			Preferences.getInstance(getApplicationContext()).setValue("email", userEmail);
			Preferences.getInstance(getApplicationContext()).setValue("sex", sex);
			Preferences.getInstance(getApplicationContext()).setValue("isautologin", true);
			Logger.info("RegByThird", "success===>" + uname + userId + userEmail);
			// putExtra changes the launch intent and returns it, so each call sets the same result
			// code 1 again; the last call leaves all four extras on the result.
			setResult(1, getIntent().putExtra("uname", uname));
			setResult(1, getIntent().putExtra("userId", userId));
			setResult(1, getIntent().putExtra("email", userEmail));
			setResult(1, getIntent().putExtra("sessionId", sessionId));

			if (collectIds != null) {
				collectIds.clear();
			}

			// The stored ids are cleared before the insert, so the store then holds only the new
			// account's collect ids; the subscribe ids below follow the same order.
			CollectIdHelper.getInstance(this).clearIds();
			collectIds = container.getCollectIds();
			CollectIdHelper.getInstance(this).insertIds(collectIds);

			if (subscribeIds != null) {
				subscribeIds.clear();
			}
			SubscribeIdStore.getInstance(this).clearSubscribeIds();
			subscribeIds = container.getSubscribeIds();
			SubscribeIdStore.getInstance(this).saveSubscribeIds(subscribeIds);


			// Finishes only after the preferences and both id stores have been written.
			finish();
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back returns result code 4 before finishing; the key event is still passed on to
			// super.
			setResult(4);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
