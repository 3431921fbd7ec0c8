/*
 * Builds the "More" tab: account buttons, links to other screens, push and floating toggles, and
 * cache clearing. onCreateView looks up the views and routes their clicks to onClick, which
 * branches on view id. The toggles also get checked-change listeners that update pushEnabled and
 * floatEnabled before onClick saves them. loadSettings and refreshLoginState read preferences on
 * every resume, so the screen reflects changes made elsewhere. Cache measuring and clearing run on
 * worker threads (CacheSizeTask, ClearCacheTask) that report back through the handler, and
 * handleMessage shows clear and update-check results. Logging out removes the stored account keys
 * and empties several local stores.
 */
package com.beldetix.aisoyo.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.base.common.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;
import com.beldetix.aisoyo.MainTabActivity;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.database.CollectAtlasHelper;
import com.beldetix.aisoyo.database.CollectGameHelper;
import com.beldetix.aisoyo.database.CollectIdHelper;
import com.beldetix.aisoyo.database.CollectRaiderHelper;
import com.beldetix.aisoyo.database.CollectVideoHelper;
import com.beldetix.aisoyo.database.NewGameStore;
import com.beldetix.aisoyo.database.NewsStore;
import com.beldetix.aisoyo.database.SubscribeAtlasStore;
import com.beldetix.aisoyo.database.SubscribeGameStore;
import com.beldetix.aisoyo.database.SubscribeIdStore;
import com.beldetix.aisoyo.database.VideoStore;
import com.beldetix.aisoyo.framework.app.AbstractFragment;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.model.StringPair;
import com.beldetix.aisoyo.provider.UpdateVersionProvider;
import com.beldetix.aisoyo.util.CachePathUtil;
import com.beldetix.aisoyo.util.Preferences;

import java.io.File;

/**
 * “更多”界面
 */
public final class MoreFragment extends AbstractFragment implements View.OnClickListener {
    private Button loginButton, registerButton, logoutButton;// 登录注册按钮
    private RelativeLayout contributeLayout, collectLayout,suggestionLayout, aboutLayout, updateLayout, clearLayout, shareLayout ;// 我的投稿，我的收藏，建议反馈，关于我们，检查更新，清除缓存，分享
    private TextView unameText;// 用户名
    private ImageView headImage;// 头像
    /**
     * Filled from the package manager on each update check. It stays 0 until the first successful
     * lookup, and a failed lookup reuses the last value.
     */
    private int versionCode;
    /**
     * Package-private, like pushEnabled, so PushToggleListener can change its background and the
     * flag.
     */
    ToggleButton pushToggle;// 消息推送
    /**
     * Package-private, like floatEnabled, so FloatToggleListener can change its background and the
     * flag.
     */
    ToggleButton floatToggle;// 右下角悬浮
    /**
     * Current push setting, loaded from "ispush" (default true) and saved back only when the
     * toggle is clicked.
     */
    boolean pushEnabled = true;
    boolean floatEnabled = true;

    private String uname;

    /**
     * Root of the app's folder on external storage. ClearCacheTask reads this package-private
     * field on its worker thread and deletes the files beneath it.
     */
    String cacheDirPath = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.beldetix.aisoyo/";

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.more_layout, container, false);

        MainTabActivity.instance.setTitleVisibility(View.GONE);

        loginButton = (Button) view.findViewById(R.id.login);
        registerButton = (Button) view.findViewById(R.id.registration);
        logoutButton = (Button) view.findViewById(R.id.cancel);
        unameText = (TextView) view.findViewById(R.id.more_uname);
        suggestionLayout = (RelativeLayout) view.findViewById(R.id.suggestion);
        aboutLayout = (RelativeLayout) view.findViewById(R.id.about);
        updateLayout = (RelativeLayout) view.findViewById(R.id.update);

        contributeLayout = (RelativeLayout) view.findViewById(R.id.contributelayout);
        collectLayout = (RelativeLayout) view.findViewById(R.id.collectlayout);

        pushToggle = (ToggleButton) view.findViewById(R.id.splitbutton1);
        view.findViewById(R.id.float_layout);
        floatToggle = (ToggleButton) view.findViewById(R.id.splitbutton2);

        clearLayout = (RelativeLayout) view.findViewById(R.id.clear);
        headImage = (ImageView) view.findViewById(R.id.headview);

        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        unameText.setOnClickListener(this);
        suggestionLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);

        contributeLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        view.findViewById(R.id.reserve).setOnClickListener(this);

        // Toggles get both a click listener and a checked-change listener. On a click the button
        // toggles first, which runs the checked-change listener, so onClick saves the already
        // updated flag.
        pushToggle.setOnClickListener(this);
        floatToggle.setOnClickListener(this);
        pushToggle.setOnCheckedChangeListener(new PushToggleListener(this));
        floatToggle.setOnCheckedChangeListener(new FloatToggleListener(this));

        clearLayout.setOnClickListener(this);
        headImage.setOnClickListener(this);

        shareLayout = (RelativeLayout) view.findViewById(R.id.more_share);
        shareLayout.setOnClickListener(this);
        
        // Must come after the toggles are looked up, since loadSettings sets their background and
        // checked state.
        loadSettings();
        return view;
    }

    @Override
    public void onResume() {
        // Settings and login state are reread on every resume, so changes from the login,
        // registration or profile screens show when the user returns. This also starts another
        // cache-size measurement, in addition to the one from onCreateView.
        loadSettings();
        refreshLoginState();
        MainTabActivity.instance.setTitleVisibility(View.GONE);
        MainTabActivity.instance.setContentBackground(R.drawable.all_bg);
        super.onResume();
        MobclickAgent.onPageStart("MoreActivity");
    };

    @Override
    public void onPause() {
        /** 友盟统计单个Activity页面时长 **/
        super.onPause();
        // Ends the analytics page span that onResume started under the same name.
        MobclickAgent.onPageEnd("MoreActivity");
    }

    /**
     * 读取配置文件里面的设置
     */
    private void loadSettings() {
        // A missing key yields the default in the array, so a fresh install shows both toggles on.
        pushEnabled = Preferences.getInstance(this.getActivity().getApplicationContext()).getValue("ispush",
                new Boolean[] { true });
        floatEnabled = Preferences.getInstance(this.getActivity().getApplicationContext()).getValue("isfloat",
                new Boolean[] { true });
        // Backgrounds are set directly because setChecked fires the checked-change listeners only
        // when the state actually changes. Nothing is saved here.
        pushToggle.setBackgroundResource(pushEnabled ? R.drawable.open : R.drawable.close);
        floatToggle.setBackgroundResource(floatEnabled ? R.drawable.open : R.drawable.close);
        pushToggle.setChecked(pushEnabled);
        floatToggle.setChecked(floatEnabled);

        // 向UI线程传递显示缓存大小的消息
        new Thread(new CacheSizeTask(this)).start();
    }

    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.contributelayout:// 投稿
        {
            // Contributing needs a stored login ("isautologin" true). Otherwise a dialog offers
            // login (request code 1) or registration (request code 2).
            if (Preferences.getInstance(this.getActivity().getApplicationContext()).getValue("isautologin",
                    new Boolean[] { false })) {// 如果是自动登录
                Intent intent = new Intent(this.getActivity(), ContributeActivity.class);
                this.getActivity().startActivityForResult(intent, 4);
            } else {
                // 弹出对话框询问是否注册或登录
                new AlertDialog.Builder(this.getActivity()).setTitle("我的投稿\n继续操作需要登录").setIcon(android.R.drawable.ic_dialog_info)
                        .setPositiveButton("登录", new LoginDialogListener(this)).setNegativeButton("注册", new RegisterDialogListener(this)).show();
            }
        }
            break;

        case R.id.collectlayout://我的收藏
        {
            Intent intent = new Intent(this.getActivity(), CollectionActivity.class);
            this.getActivity().startActivity(intent);
        }
        break;
        
        case R.id.reserve:// 我的订阅
        {
            Intent intent = new Intent(this.getActivity(), MyOrders.class);
            this.getActivity().startActivity(intent);
        }
        break;
        
        case R.id.more_share:{
        	// Started from the fragment rather than the activity, with a fixed text, one empty
        	// image URL and share type 2.
        	Intent intent = new Intent(this.getActivity(), ShareActivity.class);
        	intent.putExtra("article", "很多专业的游戏攻略");
        	intent.putExtra("imgurls", new String[]{""});//这块是用来传过来的分享内容的url
        	intent.putExtra("type", 2);
        	startActivity(intent);
        }
            break;
        
        case R.id.suggestion: // 建议反馈
        {
            Intent intent = new Intent(this.getActivity(), FeedbackActivity.class);
            this.getActivity().startActivity(intent);
        }
            break;
        case R.id.about: // 关于我们
        {
            Intent intent = new Intent(this.getActivity(), AboutUsActivity.class);
            this.getActivity().startActivity(intent);
        }
            break;
        case R.id.clear: // 清除缓存
        {
            try {
                File imCacheDir = new File(CachePathUtil.getCachePath());
                File coverCacheDir = new File(DensityUtil.getCacheDirPath(this.getActivity().getApplicationContext()));
                // 计算当前缓存大小
                long cacheSize = DensityUtil.getFolderSize(imCacheDir) + DensityUtil.getFolderSize(coverCacheDir);
                String cacheSizeStr = DensityUtil.formatSize(cacheSize);
                AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
                builder.setMessage(String.format(getText(R.string.clean_image_2).toString(), cacheSizeStr));
                builder.setTitle("提示");

                // Confirm hands off to ClearCacheDialogListener, which does the deleting on a
                // worker thread.
                builder.setPositiveButton("确认", new ClearCacheDialogListener(this));
                builder.setNegativeButton("取消", new DialogDismissListener(this));
                builder.create().show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
            break;
        case R.id.login: // 登录
        {
            Intent intent = new Intent(this.getActivity(), LoginActivity.class);
            // Request code 1 is the login result handled in onActivityResult.
            this.getActivity().startActivityForResult(intent, 1);
        }
            break;
        case R.id.headview: // 修改头像
        {
            // Changing the avatar is allowed only while logged in.
            if (Preferences.getInstance(this.getActivity().getApplicationContext()).getValue("isautologin",
                    new Boolean[] { false })) {
                Intent intent = new Intent(this.getActivity(), HeadActivity.class);
                this.getActivity().startActivity(intent);
            } else {
                Toast.makeText(this.getActivity(), "未登录不能修改头像", Toast.LENGTH_SHORT).show();
            }
        }
            break;
        case R.id.more_uname:
        {
            // A non-empty "type" marks a third-party login, whose profile cannot be edited here.
            // An empty or missing value opens ModifyDataActivity with request code 3.
            String type=Preferences.getInstance(this.getActivity().getApplicationContext()).getValue("type",new String[] { "" });
            if (!TextUtils.isEmpty(type)) {
                Toast.makeText(this.getActivity(), "第三方登录不能修改资料", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this.getActivity(), ModifyDataActivity.class);
                this.getActivity().startActivityForResult(intent, 3);
            }
        }
            break;
        case R.id.registration: // 注册
        {
            Intent intent = new Intent(this.getActivity(), RegistrationActivity.class);
            this.getActivity().startActivityForResult(intent, 2);
        }
            break;
        case R.id.update: // 检查更新
        {
            try {
                // Reads this app's own installed versionCode and passes it, with this fragment, to
                // the update provider.
                PackageInfo packageInfo = this.getActivity().getPackageManager().getPackageInfo(this.getActivity().getPackageName(), 0);
                versionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Runs even if the lookup failed, using the previous versionCode.
            UpdateVersionProvider.getInstance().checkUpdate(versionCode, this);
        }
            break;
        case R.id.cancel: // 退出登录
        {
            // refreshLoginState checks this flag. The removed keys hold the stored account
            // details, including the "type" and "faceid" read by other branches.
            Preferences.getInstance(this.getActivity().getApplicationContext()).setValue("isautologin", false);
            Preferences.getInstance(this.getActivity().getApplicationContext()).remove("userid");
            Preferences.getInstance(this.getActivity().getApplicationContext()).remove("sessionid");
            Preferences.getInstance(this.getActivity().getApplicationContext()).remove("email");
            Preferences.getInstance(this.getActivity().getApplicationContext()).remove("password");
            Preferences.getInstance(this.getActivity().getApplicationContext()).remove("sex");
            Preferences.getInstance(this.getActivity().getApplicationContext()).remove("uname");
            Preferences.getInstance(this.getActivity().getApplicationContext()).remove("type");
            Preferences.getInstance(this.getActivity().getApplicationContext()).remove("faceid");
            
            //退出登录时更改收藏状态,并把数据库收藏表全部清空
            CollectIdHelper.getInstance(this.getActivity()).clearIds();
            SubscribeIdStore.getInstance(this.getActivity()).clearSubscribeIds();
            CollectGameHelper.getInstance(this.getActivity()).clearGames();
            CollectRaiderHelper.getInstance(this.getActivity()).clearRaiders();
            CollectAtlasHelper.getInstance(this.getActivity()).clearAtlases();
            CollectVideoHelper.getInstance(this.getActivity()).clearVideos();
            
            //退出登录时，加载更多时读取的数据库要全部清空
            NewGameStore.getInstance(this.getActivity()).clearAll();
            NewsStore.getInstance(this.getActivity()).clearAll();
            SubscribeAtlasStore.getInstance(this.getActivity()).clearAtlases();
            VideoStore.getInstance(this.getActivity()).clearAll();
            SubscribeGameStore.getInstance(this.getActivity()).clearGames();
            
            // Switches the header back to the login and register buttons and the default face at
            // once.
            refreshLoginState();
        }
            break;
            
        case R.id.splitbutton1://消息推送
        {
            // pushEnabled already holds the new state, set by PushToggleListener during the
            // toggle.
            Preferences.getInstance(this.getActivity().getApplicationContext()).setValue("ispush", pushEnabled);
        }
        break;
        case R.id.splitbutton2://右下角悬浮
        {
            // floatEnabled already holds the new state, set by FloatToggleListener during the
            // toggle.
            Preferences.getInstance(this.getActivity().getApplicationContext()).setValue("isfloat", floatEnabled);
        }
        	break;

        default:
            break;
        }
    }

    /**
     * 递归删除文件
     * 
     * @param fileOrDirectory
     */
    public static void deleteRecursive(File fileOrDirectory) {
        // Deletes only files. Directories are walked into but left in place, so the folder tree
        // remains. A path that does not exist is neither a file nor a directory and is skipped.
        if (fileOrDirectory.isFile()) {
            fileOrDirectory.delete();
        } else if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            // listFiles returns null when the directory cannot be read, and an empty array for an
            // empty one; either way there is nothing to walk.
            if (files == null || files.length == 0) {
                return;
            }

            for (File child : files) {
                deleteRecursive(child);
            }
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        // what values not listed below are ignored.
        switch (msg.what) {
        case 1:
        if (this.getActivity() != null) {// 清除完时已离开界面则不提示
            Toast.makeText(this.getActivity(), "清除缓存成功！", Toast.LENGTH_SHORT).show();
        }
            break;
        case 1912602717: // 检查更新结果
            // A null obj means no newer version. Otherwise obj is a StringPair whose URL, when
            // non-null, is shown in the dialog and parsed into the Uri given to the download
            // listener. A StringPair with a null URL shows nothing.
            if (msg.obj != null) {
                StringPair updateModel = (StringPair) msg.obj;
                String updateUrl = updateModel.getUrl();
                if (updateUrl != null) {
                    // 这里不应该放到界面上处理，应该对数据进行处理
                    Logger.debug("MoreActivity", "updateModel.getUrl()===>" + updateModel.getUrl());
                    String content = updateModel.getUrl();
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
                    builder.setMessage(String.format(this.getActivity().getText(R.string.more_newversion).toString(), content));
                    final Uri uri = Uri.parse(content);
                    builder.setTitle("提示");
                    builder.setPositiveButton("确认", new DownloadDialogListener(this, uri));
                    builder.setNegativeButton("取消", new DialogCancelListener(this));
                    builder.create().show();
                }
            } else {
                Toast.makeText(this.getActivity(), "当前已是最新版本", Toast.LENGTH_SHORT).show();
            }
            break;
        case 1912602718:
            // Shows any non-null obj as a toast through its toString.
            if (msg.obj != null) {
                Toast.makeText(this.getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
            }
            break;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only login (1) and registration (2) results with result code 1 are handled. Other
        // request codes, including 3 and 4 started in onClick, fall through.
        switch (requestCode) {
        case 1:
            if (resultCode == 1) {
                // The uname taken here is replaced by the stored value when refreshLoginState runs
                // just after.
                uname = data.getStringExtra("uname");
                data.getStringExtra("userId");
                data.getStringExtra("email");

                data.getStringExtra("sessionId");
                refreshLoginState();
            }
            break;
        case 2:
            if (resultCode == 1) {
                // Same handling as a successful login.
                uname = data.getStringExtra("uname");
                data.getStringExtra("userId");
                data.getStringExtra("email");

                data.getStringExtra("sessionId");
                refreshLoginState();
            }
            break;
        }
    }

    private void refreshLoginState() {
        // Login state comes only from preferences: "isautologin" defaults to false and "uname" to
        // an empty string.
        boolean loggedIn = Preferences.getInstance(this.getActivity().getApplicationContext()).getValue("isautologin", new Boolean[] { false });
        uname = Preferences.getInstance(this.getActivity().getApplicationContext()).getValue("uname", new String[] { "" });
        Logger.debug("MoreActivity", "isFirst===========>" + loggedIn);
        if (loggedIn) {
            int faceID = Preferences.getInstance(this.getActivity().getApplicationContext()).getValue("faceid", new Integer[] { 0 });
            Logger.debug("MoreActivity", "faceID=======>" + faceID);
            int sourId = R.drawable.face_0;
            // faceid 0 to 8 picks face_0 to face_8. Any other value, e.g. 12, shows face_1, while
            // a logged-out user gets face_0.
            switch (faceID) {
            case 0:
                sourId = R.drawable.face_0;
                break;
            case 1:
                sourId = R.drawable.face_1;
                break;
            case 2:
                sourId = R.drawable.face_2;
                break;
            case 3:
                sourId = R.drawable.face_3;
                break;
            case 4:
                sourId = R.drawable.face_4;
                break;
            case 5:
                sourId = R.drawable.face_5;
                break;
            case 6:
                sourId = R.drawable.face_6;
                break;
            case 7:
                sourId = R.drawable.face_7;
                break;
            case 8:
                sourId = R.drawable.face_8;
                break;
            default:
                sourId=R.drawable.face_1;
                break;
            }
            Logger.debug("MoreActivity", "sourId=======>" + sourId);
            headImage.setImageResource(sourId);
            // When logged in, the login and register buttons are hidden and the name and logout
            // button are shown.
            loginButton.setVisibility(View.GONE);
            registerButton.setVisibility(View.GONE);
            unameText.setVisibility(View.VISIBLE);
            logoutButton.setVisibility(View.VISIBLE);
            unameText.setText(uname);
        } else {
            loginButton.setVisibility(View.VISIBLE);
            registerButton.setVisibility(View.VISIBLE);
            unameText.setVisibility(View.GONE);
            logoutButton.setVisibility(View.GONE);
            headImage.setImageResource(R.drawable.face_0);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Resets the tab activity's title visibility and background through its static instance
        // when this fragment is destroyed.
        MainTabActivity.instance.setTitleVisibility(View.GONE);
        MainTabActivity.instance.setContentBackground(R.drawable.all_bg);
    }

}
