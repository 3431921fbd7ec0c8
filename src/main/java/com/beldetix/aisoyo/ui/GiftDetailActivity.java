/*
 * Shows the details of one gift package, chosen by the "giftId" intent extra, and lets a logged-in
 * user claim a code for it. onCreate shows a progress layout, renders any cached detail from
 * GiftDetailHelper, then asks IssuedDetailProvider for fresh detail. Replies from both providers
 * come back through onActionSuccess and onActionError, keyed by event id. Detail replies are
 * cached and drawn by showGift; claim replies reveal the code and save it through MyGiftHelper.
 * showGift sets loadedGiftId, which every claim request needs, and the credentials are read again
 * from Preferences before each claim.
 */
package com.beldetix.aisoyo.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.beldetix.aisoyo.MainTabActivity;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.components.TitleWidget;
import com.beldetix.aisoyo.database.GiftDetailHelper;
import com.beldetix.aisoyo.database.MyGiftHelper;
import com.beldetix.aisoyo.framework.ImageLoader;
import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.model.ConfigRecord;
import com.beldetix.aisoyo.model.LinkRecord;
import com.beldetix.aisoyo.model.ValueRecord;
import com.beldetix.aisoyo.provider.GetCardProvider;
import com.beldetix.aisoyo.provider.IssuedDetailProvider;
import com.beldetix.aisoyo.util.Preferences;
import com.beldetix.aisoyo.util.TimeFormatter;

public class GiftDetailActivity extends FragmentActivity implements View.OnClickListener, ActionHandlerListener {

    private TitleWidget titleWidget;

    /** view objects **/
    private TextView nameView;
    private TextView typeView;
    private TextView stateView;
    private TextView timeView;
    private TextView detailView;
    private TextView usedView;
    private ImageView iconView;

    private TextView cardTypeView;
    private View cardLayout;
    private TextView keyView;
    private Button copyButton;
    private TextView getGiftView;
    private ProgressBar progressBar;
    private TextView progressTextView;
    private LinearLayout progressLayout;
    private ScrollView scrollView;

    /** clipboard service **/
    private ClipboardManager clipboardManager;

    /**
     * Raw id from the launching intent; used for the cache lookup and the detail request.
     */
    private String giftId;
    /**
     * Id of the gift last drawn by showGift. It stays null until a gift has been shown, and claim
     * requests are skipped while it is empty.
     */
    private String loadedGiftId;

    /**
     * Credentials cached in onCreate and read again before each claim, because login or
     * registration may change them while the screen is open.
     */
    private String sessionId;
    private String userId;

    /**
     * Last detail record, from the cache or the network. A successful claim copies its fields into
     * the saved record.
     */
    ConfigRecord gift;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.giftinfo_layout);
        // This is the android.text ClipboardManager, whose setText is used by the copy button.
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        titleWidget = (TitleWidget) findViewById(R.id.giftinfo_titleView);
        titleWidget.setVisibility(View.VISIBLE);
        titleWidget.setTitleText("免费礼包");
        titleWidget.setHelpIcon(0);
        titleWidget.setRightButtonVisibility(View.VISIBLE);
        titleWidget.setOnLeftBtnClickListener(new LeftBtnFinishListener(GiftDetailActivity.this));
        titleWidget.setRightButtonImage(R.drawable.fenxiang);
        titleWidget.setOnRightBtnClickListener(new RightBtnShareListener(GiftDetailActivity.this));

        // May be null if the extra is missing; it is passed on unchanged to the cache lookup and
        // the detail request.
        giftId = getIntent().getStringExtra("giftId");

        // An empty string means the value is not stored, which onClick treats as "not logged in".
        userId = Preferences.getInstance(this).getValue("userid", "");
        sessionId = Preferences.getInstance(this).getValue("sessionid", "");

        nameView = (TextView) findViewById(R.id.giftinfo_name);
        typeView = (TextView) findViewById(R.id.giftinfo_type);
        stateView = (TextView) findViewById(R.id.giftinfo_state);
        timeView = (TextView) findViewById(R.id.giftinfo_time);
        progressTextView = (TextView) findViewById(R.id.giftinfo_progress_tv);
        detailView = (TextView) findViewById(R.id.giftinfo_detail);
        usedView = (TextView) findViewById(R.id.giftinfo_used);
        progressBar = (ProgressBar) findViewById(R.id.giftinfo_progress);
        iconView = (ImageView) findViewById(R.id.giftinfo_icon);

        cardTypeView = (TextView) findViewById(R.id.giftinfo_cardtypename);
        cardLayout = findViewById(R.id.card_layout);

        keyView = (TextView) findViewById(R.id.mygift_key);
        copyButton = (Button) findViewById(R.id.mygift_copy_btn);
        copyButton.setOnClickListener(this);

        getGiftView = (TextView) findViewById(R.id.giftinfo_getgift_tv);
        getGiftView.setOnClickListener(this);

        // 显示数据
        progressLayout = (LinearLayout) findViewById(R.id.giftinfo_progress_layout);
        scrollView = (ScrollView) findViewById(R.id.giftinfo_scroll);

        // The progress layout stays up until showGift swaps it for the scroll view, so it remains
        // visible if neither the cache nor the network returns a gift.
        progressLayout.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);

        //加载本地数据
        gift = GiftDetailHelper.getInstance(this).queryGiftDetail(giftId);
        // The cached copy is drawn at once so the screen is filled while the network request below
        // runs. The network reply redraws it later.
        if (gift != null) {
            showGift(gift);
        }
        //加载网络数据
        IssuedDetailProvider.getInstance().requestDetail(userId, giftId, this);
    }

    private void showGift(ConfigRecord gift) {
        // showGift can run twice, once for the cache and once for the network, so every view is
        // written on each call.
        progressLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);

        // Setting this id is what enables the claim button's network request.
        loadedGiftId = gift.getId();
        nameView.setText(gift.getName());
        typeView.setText(gift.getTypeName());
        stateView.setText(gift.getState());
        // The time is read as seconds and multiplied by 1000 for the formatter, which takes
        // milliseconds; for example "86400" becomes 86400000.
        timeView.setText("有效期：" + TimeFormatter.formatTime(Long.valueOf(gift.getTime()) * 1000));
        // The bar shows codes remaining, not codes used. With codeAll 100 and codeUsed 30, max is
        // 100, progress is 70 and the text reads "剩余：70/100".
        progressBar.setMax(gift.getCodeAll());
        progressBar.setProgress(gift.getCodeAll() - gift.getCodeUsed());
        progressTextView.setText("剩余：" + (gift.getCodeAll() - gift.getCodeUsed()) + "/" + gift.getCodeAll());
        detailView.setText(gift.getDetails());
        usedView.setText(gift.getInstructions());
        cardTypeView.setText(gift.getCardTypeName());

        // When no codes remain, the button is disabled and greyed; showGift never re-enables it.
        if (gift.getCodeAll() - gift.getCodeUsed() == 0) {
            getGiftView.setClickable(false);
            getGiftView.setBackgroundResource(R.drawable.btn_gray_selector);
            getGiftView.setText("已被\n领完");
        }

        boolean isAutoLogin = Preferences.getInstance(this).getValue("isautologin", false);
        // The stored code is shown only if auto-login is on, the gift's deleted flag is "0", and
        // the card value is non-empty and not the literal text "null".
        if (isAutoLogin && gift.getDeleted() != null && gift.getDeleted().equals("0")
                && gift.getMyCard() != null && gift.getMyCard().length() > 0
                && !gift.getMyCard().equals("null")) {
            cardLayout.setVisibility(View.VISIBLE);

            keyView.setText(gift.getMyCard());
            getGiftView.setClickable(false);
            getGiftView.setBackgroundResource(R.drawable.btn_gray_selector);
            getGiftView.setText("你已\n领取");

            // Builds the same kind of record as a successful claim, here with the user id read
            // fresh from Preferences, and saves it through MyGiftHelper.
            LinkRecord link = new LinkRecord();
            link.setId(this.gift.getId());
            link.setImgUrl(this.gift.getImgUrl());
            link.setName(this.gift.getName());
            link.setTypeName(this.gift.getTypeName());
            link.setCardStatus(this.gift.getState());
            link.setUserId(Preferences.getInstance(getApplicationContext()).getValue("userid", ""));
            link.setEndTime(this.gift.getTime());
            link.setNumber(this.gift.getMyCard());
            MyGiftHelper.getInstance(this).insertMyGift(link);
        }

        ImageLoader.displayImage(this, ImageLoader.ImageType.IMAGE_ICON, gift.getImgUrl(), iconView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mygift_copy_btn:
                // The displayed code is trimmed before copying.
                String text = keyView.getText().toString().trim();
                clipboardManager.setText(text);
                Toast.makeText(GiftDetailActivity.this, "复制成功！", Toast.LENGTH_SHORT).show();
                break;
            case R.id.giftinfo_getgift_tv:
                // Credentials are read again here because the user may have logged in since
                // onCreate.
                userId = Preferences.getInstance(getApplicationContext()).getValue("userid", "");
                sessionId = Preferences.getInstance(getApplicationContext()).getValue("sessionid", "");
                // If either value is empty, a dialog offers login and register buttons instead of
                // claiming.
                if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(sessionId)) {
                    new AlertDialog.Builder(GiftDetailActivity.this).setTitle("继续操作需要登录").setIcon(
                            android.R.drawable.ic_dialog_info).setPositiveButton("登录",
                            new GiftLoginListener(GiftDetailActivity.this)).setNegativeButton(
                            "注册", new GiftRegisterListener(GiftDetailActivity.this)).show();
                } else if (!TextUtils.isEmpty(loadedGiftId)) {
                    // A claim is sent only after showGift has set loadedGiftId; before that, a tap
                    // does nothing.
                    GetCardProvider.getInstance().getCard(loadedGiftId, userId,
                            sessionId, this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes run the same steps: on result 1 they reload the credentials and retry
        // the claim, on result 0 they show a toast, and any other result is ignored.
        switch (requestCode) {
            case 1:
                if (resultCode == 1) { //登录成功
                    if (!TextUtils.isEmpty(loadedGiftId)) {
                        userId = Preferences.getInstance(getApplicationContext()).getValue("userid", "");
                        sessionId = Preferences.getInstance(getApplicationContext()).getValue("sessionid", "");
                        GetCardProvider.getInstance().getCard(loadedGiftId, userId,
                                sessionId, this);
                    }
                } else if (resultCode == 0) {//登录失败
                    Toast.makeText(GiftDetailActivity.this, "登录失败！", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (resultCode == 1) {//注册成功
                    if (!TextUtils.isEmpty(loadedGiftId)) {
                        userId = Preferences.getInstance(getApplicationContext()).getValue("userid", "");
                        sessionId = Preferences.getInstance(getApplicationContext()).getValue("sessionid", "");
                        GetCardProvider.getInstance().getCard(loadedGiftId, userId,
                                sessionId, this);
                    }
                } else if (resultCode == 0) {//注册失败
                    Toast.makeText(GiftDetailActivity.this, "注册失败！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public final void onActionSuccess(int eventId, Object object) {
        // These ids differ from the ones in onActionError. Ids that match no case are ignored.
        switch (eventId) {
            case 1912602777: // 礼包详情
                gift = (ConfigRecord) object;
                if (gift != null) {
                    // The reply is cached before drawing, so the next visit can show it at once.
                    GiftDetailHelper.getInstance(GiftDetailActivity.this).insertGiftDetail(gift);
                    showGift(gift);
                }
                break;
            case 1912602779: // 领取礼包
                ValueRecord valueRecord = (ValueRecord) object;
                if (valueRecord != null) {
                    String cardIdString = valueRecord.getNumber();
                    String claimTime = valueRecord.getTime();
                    String message = valueRecord.getMsg();
                    // The code is revealed whenever the reply carries a usable number, whatever
                    // its status code.
                    if (valueRecord.getNumber() != null && valueRecord.getNumber().length() > 0
                            && !valueRecord.getNumber().equals("null")) {
                        cardLayout.setVisibility(View.VISIBLE);
                        keyView.setText(valueRecord.getNumber());
                    }
                    // Status 200 is success. The record is saved only if a gift has been loaded;
                    // if none has, only the code shown above appears.
                    if (valueRecord.getCode() == 200) {// 成功领取
                        if (gift != null) {
                            LinkRecord link = new LinkRecord();
                            link.setId(gift.getId());
                            link.setImgUrl(gift.getImgUrl());
                            link.setName(gift.getName());
                            link.setTypeName(gift.getTypeName());
                            link.setCardStatus(gift.getState());
                            link.setUserId(userId);
                            link.setEndTime(gift.getTime());// 有效期，同已领取礼包的记录
                            link.setNumber(cardIdString);
                            // If the server sends no message, a default text is shown.
                            message=TextUtils.isEmpty(message)?"领取成功，请到我的礼包查看":message;
                            getGiftView.setClickable(false);
                            getGiftView.setBackgroundResource(R.drawable.btn_gray_selector);
                            getGiftView.setText("你已\n领取");
                            Toast.makeText(GiftDetailActivity.this, message,
                                    Toast.LENGTH_SHORT).show();
                            MyGiftHelper.getInstance(GiftDetailActivity.this).insertMyGift(link);
                        }
                    } else {//失败
                        // A non-200 reply that has a message is treated as already claimed: the
                        // button is disabled and the message shown. With no message, nothing
                        // changes.
                        if (!TextUtils.isEmpty(message)) {
                            getGiftView.setClickable(false);
                            getGiftView.setBackgroundResource(R.drawable.btn_gray_selector);
                            getGiftView.setText("你已\n领取");
                            Toast.makeText(GiftDetailActivity.this, message, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                } else {
                    // A null reply object is reported as a failed claim.
                    Toast.makeText(GiftDetailActivity.this, "领取失败！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public final void onActionError(int eventId, ActionHandlerListener.ErrorTypes errTypes, String errMsg) {
        switch (eventId) {
            case 1912602778: // 礼包详情失败
                Toast.makeText(GiftDetailActivity.this, "加载网络数据失败！", Toast.LENGTH_SHORT).show();
                break;
            case 1912602780: // 领取礼包失败
                Toast.makeText(GiftDetailActivity.this, "领取失败！", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name here must match the one passed to onPageEnd in onPause so the analytics
        // can pair the two calls.
        MobclickAgent.onPageStart("GiftDetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GiftDetailActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets title visibility on MainTabActivity's static instance when this screen closes.
        MainTabActivity.instance.setTitleVisibility(View.VISIBLE);
    }
}
