/*
 * Puts a pull-to-refresh header above its other children and drives it from touch events before
 * they reach the children. The header is hidden by a negative top margin. Dragging down while the
 * linked scroll view is at its top reveals more of the header, and releasing past the header
 * height starts a refresh that lasts until onRefreshComplete. setScrollView and
 * setOnRefreshListener must be called before the user drags and releases.
 */
package com.beldetix.aisoyo.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldetix.aisoyo.R;

/**
 * 瀑布流的下拉刷新：滚动容器在顶部时下拉，拉过刷新头的高度后松开即刷新
 */
public class WaterfallLinearLayout extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private WaterfallScrollView scrollView;

    private View header;
    private View progress;
    private TextView hint;
    private int headerHeight;
    private float pulled = 0;
    private float lastY;
    private boolean refreshing = false;

    public WaterfallLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = LayoutInflater.from(context).inflate(R.layout.refresh_top_item, this, false);
        progress = header.findViewById(R.id.pull_to_refresh_progress);
        hint = (TextView) header.findViewById(R.id.pull_to_refresh_text);
        // Read from the inflated layout params, so the header layout needs a fixed pixel height
        // for the margin math.
        headerHeight = header.getLayoutParams().height;
        addView(header, 0);
        // Starts fully hidden, showing the pull hint.
        setPulled(0);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setScrollView(WaterfallScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /** 刷新完成，收起刷新头 */
    public void onRefreshComplete() {
        refreshing = false;
        progress.setVisibility(View.GONE);
        setPulled(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            float deltaY = ev.getRawY() - lastY;
            lastY = ev.getRawY();
            // Pulls only while no refresh runs and the scroll view is at its top. Once pulled,
            // upward moves also count, so the user can push the header back.
            if (!refreshing && scrollView.getScrollY() == 0 && (pulled > 0 || deltaY > 0)) {
                // Half the finger distance is used, so a 60px drag shows 30px more header.
                setPulled(pulled + deltaY / 2);
                // Consuming the move keeps the scroll view from scrolling while the header is
                // pulled.
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (!refreshing && pulled > 0) {
                // With a 100px header, releasing at 120px pulled refreshes, while releasing at
                // 80px collapses the header.
                if (pulled >= headerHeight) {
                    // Set before setPulled so the header shows the refreshing label.
                    refreshing = true;
                    progress.setVisibility(View.VISIBLE);
                    setPulled(headerHeight);
                    listener.onRefresh();
                } else {
                    setPulled(0);
                }
            }
            break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** 刷新头露出 distance 像素，提示随之变化 */
    private void setPulled(float distance) {
        pulled = Math.max(distance, 0);
        LayoutParams params = (LayoutParams) header.getLayoutParams();
        // The margin is the pulled distance minus the height, capped at 0. With a 100px header,
        // 30px gives -70, 0 gives -100 (hidden) and 150 gives 0.
        params.topMargin = (int) Math.min(pulled, headerHeight) - headerHeight;
        header.setLayoutParams(params);
        if (refreshing) {
            hint.setText(R.string.pull_to_refresh_refreshing_label);
        } else if (pulled >= headerHeight) {
            hint.setText(R.string.pull_to_refresh_release_label);
        } else {
            hint.setText(R.string.pull_to_refresh_pull_label);
        }
    }
}
