/*
 * Inflates a pager and a row of dots, feeds the pager from setData and keeps the dots in step with
 * the selected page. The automatic turn is one shared Runnable posted on this view. setData posts
 * it, each showNextPage reposts it, and detaching or another setData removes it first, so at most
 * one turn is pending.
 */
package com.beldetix.aisoyo.components;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beldetix.aisoyo.R;

import java.util.ArrayList;

/**
 * 轮播图：每 3 秒翻到下一页，底部圆点标出当前页，点击一页打开它的地址
 */
public class View3Pagers extends FrameLayout {

    /**
     * Delay in milliseconds between automatic page turns.
     */
    private static final long INTERVAL = 3000;

    private ViewPager viewPager;
    private LinearLayout pointsLayout;
    private final Runnable nextPage = new View3PagerTurner(this);

    public View3Pagers(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.just_use_for_widget_view3pagers, this);
        viewPager = (ViewPager) findViewById(R.id.just_use_for_widget_view3pagers_ViewPager);
        pointsLayout = (LinearLayout) findViewById(R.id.just_use_for_widget_view3pagers_PointsLayout);
        viewPager.setOnPageChangeListener(new View3PageChangeListener(this));
    }

    public void setData(ArrayList<View3PagerData> data) {
        removeCallbacks(nextPage);
        pointsLayout.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            // One plain ImageView per page, whose image is set only by showPoint.
            pointsLayout.addView(new ImageView(getContext()));
        }
        viewPager.setAdapter(new View3PagerAdapter(data));
        // A new adapter starts at page 0, so the first dot is marked here by hand.
        showPoint(0);
        postDelayed(nextPage, INTERVAL);
    }

    /** 圆点标出第 position 页 */
    void showPoint(int position) {
        for (int i = 0; i < pointsLayout.getChildCount(); i++) {
            ((ImageView) pointsLayout.getChildAt(i)).setImageResource(
                    i == position ? R.drawable.page_indicator_focused : R.drawable.page_indicator);
        }
    }

    /** 翻到下一页，最后一页之后回到第一页 */
    void showNextPage() {
        int count = viewPager.getAdapter().getCount();
        if (count > 0) {
            // Wraps around: with 4 pages and page 3 showing, (3 + 1) % 4 = 0.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
        }
        // Reposted even with no pages, so the loop keeps running until it is removed.
        postDelayed(nextPage, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
