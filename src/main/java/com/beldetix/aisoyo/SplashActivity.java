/*
 * Runs the launch sequence. On a first run it resets stored login data, then sets up analytics and
 * push. It then either checks for an update or, when getNetworkType() returns 3, shows a toast and
 * schedules the move to the main screen. Results come back through onActionSuccess and
 * onActionError, keyed by numeric action ids. The update result leads to an update dialog or to
 * autoLogin, and autoLogin logs in by account, by qq or sina, or skips login. Most paths end by
 * posting message 1 to LaunchHandler after 2000 ms, which opens MainTabActivity and finishes this
 * activity.
 */
package com.beldetix.aisoyo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.shared.core.model.SplashInfo;
import com.base.common.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;
import com.beldetix.aisoyo.common.DeviceInfo;
import com.beldetix.aisoyo.database.CollectIdHelper;
import com.beldetix.aisoyo.database.SplashStore;
import com.beldetix.aisoyo.database.SubscribeIdStore;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.model.Container;
import com.beldetix.aisoyo.model.OptionalValue;
import com.beldetix.aisoyo.model.RecordInfo;
import com.beldetix.aisoyo.model.StringPair;
import com.beldetix.aisoyo.model.TitleHolder;
import com.beldetix.aisoyo.provider.LoginProvider;
import com.beldetix.aisoyo.provider.UpdateVersionProvider;
import com.beldetix.aisoyo.util.Preferences;

import java.util.ArrayList;

/**
 * 程序启动类
 */
public class SplashActivity extends Activity implements ActionHandlerListener {

	private ImageView splashImage = null;
	/**
	 * Counts login failures reported to onActionError; after more than three the activity
	 * finishes.
	 */
	private int failCount = 0;
	/**
	 * Posting message 1 to this handler is how this class moves on to MainTabActivity, and every
	 * post here uses a 2000 ms delay.
	 */
	private Handler launchHandler = new LaunchHandler(this);
	
	//登录相关
	private String userId;
	private String userName;
	private String userEmail;
	private String sessionId;
	private int faceId;
	private String sex;
	//收藏
	private ArrayList<OptionalValue> collectIds;
	//订阅
	private ArrayList<TitleHolder> subscribeIds;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不是任务栈的根时直接关闭
		if (!isTaskRoot()) {
			finish();
			return;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_layout);
		// 打印启动Intent的分类
		Intent launchIntent = getIntent();
		// getCategories() returns null when the intent has no categories, hence the check before
		// looping.
		if (launchIntent.getCategories() != null) {
			for (String category : launchIntent.getCategories()) {
				Logger.debug("SplashActivity", category + "");
			}
		}
		//是否首次启动
		boolean isFirstOpen = Preferences
				.getInstance(getApplicationContext())
				.getValue("first_open",
						new Boolean[] { true });
		
		Logger.debug("SplashActivity", "isFirstOpen ===>" + isFirstOpen);
		if (isFirstOpen) {
			// 第一次启动客户端，记录初次启动时间
			Preferences
					.getInstance(getApplicationContext())
					.setValue("news_last_update_time",
							((long) Math.floor(System.currentTimeMillis() / 1000) + ""));
		}

		// On a first run every stored login key is removed and auto login is turned off.
		// first_open is written false last, so later launches skip both blocks.
		if (isFirstOpen) {
			//设置自动登录的标志位
			Preferences.getInstance(getApplicationContext()).setValue("isautologin", false);
			Preferences.getInstance(getApplicationContext()).remove("userid");
			Preferences.getInstance(getApplicationContext()).remove("sessionid");
			Preferences.getInstance(getApplicationContext()).remove("email");
			Preferences.getInstance(getApplicationContext()).remove("password");
			Preferences.getInstance(getApplicationContext()).remove("sex");
			Preferences.getInstance(getApplicationContext()).remove("uname");
			Preferences.getInstance(getApplicationContext()).remove("type");
			Preferences.getInstance(getApplicationContext()).remove("faceid");
			Preferences.getInstance(getApplicationContext()).setValue("first_open", false);
		}

		MobclickAgent.updateOnlineConfig(this);

		// 关闭普通页面自动统计
		MobclickAgent.openActivityDurationTrack(false);

		// 初始化推送服务
		SplashInfo.initPush(
				getApplicationContext(),
				"com.beldetix.aisoyo.service.PushReceiver");

		splashImage = (ImageView) findViewById(R.id.splash_image);

		// 判断当前网络，无网络时提示用户后进入主界面
		if ((DeviceInfo.getInstance().getNetworkType() == 2 && !Preferences.getInstance(getApplicationContext()).getValue("traffic", new Boolean[] { false }))
				|| (DeviceInfo.getInstance().getNetworkType() != 3)) {
			startVersionCheck();
		}
		else{
			Toast.makeText(SplashActivity.this, "未发现网络，请检查",
					Toast.LENGTH_SHORT).show();
			// No version check means no callback, so the launch message is posted here directly.
			launchHandler.sendEmptyMessageDelayed(1, 2000);
		}
	}

	/**
	 * 检查版本信息
	 */
	private void startVersionCheck() {
		DeviceInfo.getInstance();
		// The version code goes to checkUpdate with this activity as listener, and the answer
		// arrives in onActionSuccess or onActionError.
		int versionCode = DeviceInfo.getVersionCode(this);
		UpdateVersionProvider.getInstance().checkUpdate(versionCode, this);

	}
	
	/**
	 * Called once the update question is settled. It picks a login path from stored preferences. A
	 * started login posts the launch message later from its callback; the other paths post it
	 * right away.
	 */
	final void autoLogin() {
		boolean isAutoLogin = Preferences
				.getInstance(
						getApplicationContext())
				.getValue("isautologin",
						new Boolean[] { false });
		if (isAutoLogin) {
			
			Logger.debug("SplashActivity", "aotologin====>" + isAutoLogin);
			String loginType = Preferences.getInstance(getApplicationContext()).getValue("type", new String[]{""});
			String loginName = Preferences.getInstance(getApplicationContext()).getValue("uname", new String[]{""});
			String accountName = Preferences.getInstance(getApplicationContext()).getValue("email", new String[]{""});
			// An empty type means an account and password login. The stored subscriptions and
			// collections are read from the local stores and sent along as comma-joined id
			// strings.
			if(TextUtils.isEmpty(loginType)){
				Logger.debug("SplashActivity", "loginType====>" + loginType);
				subscribeIds = SubscribeIdStore.getInstance(this).getSubscribeIds();
				collectIds = CollectIdHelper.getInstance(this).selectCollections();
				String subscribeString = joinSubscribeIds();
				String collectString = joinCollectIds();
				String password = Preferences.getInstance(getApplicationContext()).getValue("password", new String[]{""});
				// Without both an account and a password there is nothing to log in with, so the
				// splash just moves on after the delay.
				if(DensityUtil.isEmpty(accountName) || DensityUtil.isEmpty(password)){
					launchHandler.sendEmptyMessageDelayed(1, 2000);
					return;
				}
				LoginProvider.getInstance().login(accountName, password, collectString, subscribeString, this);	
			}
			else
			{
				// Third-party logins send the stored email and user name with the type; a type
				// other than qq or sina starts no login here.
				if(loginType.equals("qq"))
				{
					LoginProvider.getInstance().loginByThird(accountName, loginName, "qq", this);
				}
				else if(loginType.equals("sina"))
				{
					LoginProvider.getInstance().loginByThird(accountName, loginName, "sina", this);
				}
			}
		}
		else
		{
			launchHandler.sendEmptyMessageDelayed(1, 2000);
		}
		
	}

	/**
	 * Joins the ids in collectIds with commas and drops the trailing comma. For example, ids 3 and
	 * 7 give "3,7," and then "3,7", while a null or empty list gives "".
	 */
	private String joinCollectIds()
	{
		String result = "";
		if(collectIds != null)
		{
			for (OptionalValue optionalValue : collectIds) 
			{
				result += (optionalValue.getId() + ",");
			}
		}
		if(result.endsWith(","))
		{
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}
	/**
	 * Same joining as joinCollectIds, applied to the subscribeIds list.
	 */
	private String joinSubscribeIds()
	{
		String result = "";
		if(subscribeIds != null)
		{
			for (TitleHolder titleHolder : subscribeIds) 
			{
				result += (titleHolder.getId() + ",");
			}
		}
		if(result.endsWith(","))
		{
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}
	@SuppressWarnings("unchecked")
	@Override
	public final void onActionSuccess(int id, Object entity) {

		switch (id) {
		// The entity here is a SplashInfo, and it is saved to SplashStore only when it carries
		// content.
		case 1912602625: {
			SplashInfo splashInfo = (SplashInfo) entity;
			if(splashInfo.getContent() != null){
				SplashStore.getInstance(this).saveSplash(splashInfo);
			}
		}
			break;
		// On a successful login the user fields are copied into preferences. isautologin is set
		// true, so the next launch logs in again. The launch is scheduled before the returned
		// collection and subscription ids are saved locally.
		case 1912602659:
		{
			Toast.makeText(this, "登录成功！！！", Toast.LENGTH_SHORT).show();
			Container container = (Container) entity;
			RecordInfo recordInfo = container.getUser();
			userName = recordInfo.getUserName();
			userId = recordInfo.getUserId();
			userEmail = recordInfo.getEmail();
			sessionId = recordInfo.getSessionId();
			faceId = recordInfo.getFaceId();
			sex = recordInfo.getSex();

			Preferences.getInstance(getApplicationContext()).setValue("uname", userName);
			Preferences.getInstance(getApplicationContext()).setValue("userid", userId);
			Preferences.getInstance(getApplicationContext()).setValue("sessionid", sessionId);
			Preferences.getInstance(getApplicationContext()).setValue("email", userEmail);
			Preferences.getInstance(getApplicationContext()).setValue("sex", sex);
			Preferences.getInstance(getApplicationContext()).setValue("isautologin", true);
			Preferences.getInstance(getApplicationContext()).setValue("faceid", faceId);
			launchHandler.sendEmptyMessageDelayed(1, 2000);
			
			// These empty lists are replaced at once by the container's lists, so the stores
			// receive exactly what the container holds.
			collectIds = new ArrayList<OptionalValue>();
			subscribeIds = new ArrayList<TitleHolder>();
			collectIds = container.getCollectIds();
			subscribeIds = container.getSubscribeIds();
			CollectIdHelper.getInstance(this).insertIds(collectIds);
			SubscribeIdStore.getInstance(this).saveSubscribeIds(subscribeIds);
		}			
			break;
		case 1912602661:
			launchHandler.sendEmptyMessageDelayed(1, 2000);
			break;
		// A non-null entity means an update is offered: its url and type go to the dialog's two
		// listeners. With a null entity the flow goes straight to autoLogin.
		case 1912602717:
			if (entity != null) {
				StringPair updateInfo = (StringPair) entity;
				String newUrl = updateInfo.getUrl();
				String needMust = updateInfo.getType();
				AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
				builder.setMessage("发现新版本,是否立即更新");
				builder.setTitle("提示");
				builder.setPositiveButton("是", new UpdateOpenListener(this,
						newUrl));
				builder.setNegativeButton("否", new UpdateCancelListener(this,
						needMust));
				builder.create().show();
			}
			else
			{
				autoLogin();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public final void onActionError(int id, ErrorTypes errorType, String errorDesc) {
		switch (id) {
		// On this error the built-in start drawable is shown, and the launch is still scheduled.
		case 1912602626: {
			splashImage
					.setImageResource(R.drawable.start);
			launchHandler.sendEmptyMessageDelayed(1, 2000);
		}
			break;
			case 1912602660: {
				Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
				// Each failure raises failCount, and past three the activity finishes, but the
				// launch message is posted either way.
				failCount++;
				if(failCount > 3)
				{
					finish();
				}
				launchHandler.sendEmptyMessageDelayed(1, 2000);
			}
				break;
		// This error id also continues with autoLogin, the same as the null-entity case of the
		// update result.
		case 1912602718: {
			autoLogin();
		}
			break;
		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		// 页面统计
		MobclickAgent.onPageStart("SplashActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		// 页面统计
		MobclickAgent.onPageEnd("SplashActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onBackPressed() {
		// System.exit(0) ends the process before super.onBackPressed can act, so pressing back on
		// the splash quits the whole app.
		System.exit(0);
		super.onBackPressed();
	}

}
