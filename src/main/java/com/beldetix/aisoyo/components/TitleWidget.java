/*
 * Inflates a title bar layout into itself and exposes its left button, right button and title
 * text. Button clicks are forwarded to two small callback interfaces through wrapper listeners.
 * Icons set through the image methods always go to the left of the text, and setImage picks the
 * text from the icon id.
 */
package com.beldetix.aisoyo.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldetix.aisoyo.R;

/**
 * 标题栏：左按钮（默认返回）、标题、右按钮
 */
public class TitleWidget extends RelativeLayout {

    /**
     * Callback for the left button. Each call to setOnLeftBtnClickListener replaces the earlier
     * one.
     */
    public interface OnLeftBtnClickListener {
        void onLeftBtnClick();
    }

    public interface OnRightBtnClickListener {
        void onRightBtnClick();
    }

    private Button leftButton;
    private Button rightButton;
    private TextView titleView;

    public TitleWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.titlewidget_layout, this);
        // The inflated layout must contain views with these three ids, or later calls on the
        // buttons fail.
        leftButton = (Button) findViewById(R.id.lefttBtn);
        rightButton = (Button) findViewById(R.id.rightBtn);
        titleView = (TextView) findViewById(R.id.titleTxt);
    }

    public void setOnLeftBtnClickListener(OnLeftBtnClickListener listener) {
        // A new wrapper is made on each call and replaces the button's previous click listener.
        leftButton.setOnClickListener(new TitleLeftClickListener(listener));
    }

    public void setOnRightBtnClickListener(OnRightBtnClickListener listener) {
        rightButton.setOnClickListener(new TitleRightClickListener(listener));
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setLeftButtonVisibility(int visibility) {
        leftButton.setVisibility(visibility);
    }

    public void setRightButtonVisibility(int visibility) {
        rightButton.setVisibility(visibility);
    }

    public void setLeftButtonImage(int drawableId) {
        setImage(leftButton, drawableId);
    }

    public void setRightButtonImage(int drawableId) {
        setImage(rightButton, drawableId);
    }

    /** 右按钮显示为图标 drawableId；0 时隐藏右按钮 */
    public void setHelpIcon(int drawableId) {
        // 0 means no icon, so the button is hidden rather than shown with the default text.
        if (drawableId == 0) {
            rightButton.setVisibility(View.GONE);
        } else {
            setImage(rightButton, drawableId);
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    /** 按钮显示图标 drawableId 和说明它的字 */
    private static void setImage(Button button, int drawableId) {
        // Any earlier drawables on the button are replaced, and a drawableId of 0 clears the icon.
        button.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        // Three known icons get their own label. Every other id, 0 included, falls back to the
        // back label, so setLeftButtonImage(0) leaves a text-only back button.
        switch (drawableId) {
        case R.drawable.guanbi:
            button.setText("关闭");
            break;
        case R.drawable.fenxiang:
            button.setText("分享");
            break;
        case R.drawable.haoxiang:
            button.setText("我的礼包");
            break;
        default:
            button.setText("返回");
        }
    }
}
