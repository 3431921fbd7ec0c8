/*
 * Takes feedback text, shows a live character count next to the limit, and submits non-blank text
 * through FeedbackProvider with this activity as the listener. The result comes back through
 * BaseActivity's handler to handleMessage. On success it shows the returned message and closes; on
 * failure it shows the message, or a default text if there is none.
 */
package com.beldetix.aisoyo.ui;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.components.TitleWidget;
import com.beldetix.aisoyo.provider.FeedbackProvider;

/**
 * 建议反馈：不需登录，最多 200 字
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * Used only for the " /200" label; the count itself comes from onTextChanged.
     */
    private static final int MAX_LENGTH = 200;
    private EditText contentEdit;
    private TextView currentCountView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.feedback_layout);
        TitleWidget titleWidget = (TitleWidget) findViewById(R.id.titleView);
        titleWidget.setTitleText("建议反馈");
        titleWidget.setRightButtonVisibility(View.GONE);
        titleWidget.setOnLeftBtnClickListener(new FinishOnLeftClickListener(this));
        contentEdit = (EditText) findViewById(R.id.content);
        currentCountView = (TextView) findViewById(R.id.share_submit_current_tv);
        ((TextView) findViewById(R.id.share_submit_max_tv)).setText(" /" + MAX_LENGTH);
        currentCountView.setText("0");
        contentEdit.addTextChangedListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The text is trimmed first, so input of only spaces counts as empty and is not sent.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
        } else {
            FeedbackProvider.getInstance().submitFeedback(content, this);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // Success calls toString on obj directly, so it expects a non-null message; failure falls
        // back to a default text when obj is null.
        case 1912602715: // 提交成功
            Toast.makeText(this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            finish();
            break;
        case 1912602716:
            Toast.makeText(this, msg.obj == null ? "提交失败" : msg.obj.toString(), Toast.LENGTH_SHORT).show();
            break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is the full current text, untrimmed, so the count includes spaces and line breaks; for
        // example, typing "ab " shows 3.
        currentCountView.setText(String.valueOf(s.length()));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FeedbackActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FeedbackActivity");
        MobclickAgent.onPause(this);
    }
}
