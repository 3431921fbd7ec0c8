/*
 * Tells a listener when scrolling reaches the bottom of its single child, and can jump back to the
 * top. The listener must be set and a child present before any scroll.
 */
package com.beldetix.aisoyo.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 瀑布流的滚动容器：内容是各列的父容器，滚到底部时通知监听器加载下一页
 */
public class WaterfallScrollView extends ScrollView {

    public interface OnScrollerListener {
        /** 滚动到了底部 */
        void onScrolledToBottom();
    }

    private OnScrollerListener listener;

    public WaterfallScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollerListener(OnScrollerListener listener) {
        this.listener = listener;
    }

    /** 回到顶部 */
    public void reset() {
        scrollTo(0, 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View content = getChildAt(0);
        int bottom = content.getHeight() - getHeight();
        // Fires only on crossing into the bottom. With 3000px of content in a 1000px view the
        // bottom is 2000, so a move from 1990 to 2000 notifies once, while 2000 to 2005 does not.
        if (t >= bottom && oldt < bottom) {
            listener.onScrolledToBottom();
        }
    }
}
