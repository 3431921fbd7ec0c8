/*
 * Adds a collapsible header row and a load-more footer to a ListView and drives them from its
 * touch events and the footer listener. The header's height starts at 0 and follows the finger
 * while the first row shows. Lifting past the content height starts a refresh that lasts until
 * stopRefresh. Loading more is off until setPullLoadEnable(true). Once a tap or a scroll to the
 * footer starts it, it lasts until stopLoadMore. The listener must be set before either can start.
 */
package com.beldetix.aisoyo.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beldetix.aisoyo.R;

/**
 * 下拉刷新、上拉加载更多的列表：第 0 行是下拉头，最后一行是“查看更多”
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** 手指移动距离与下拉头增高的比例 */
    private static final float OFFSET_RATIO = 1.8f;

    private IXListViewListener listener;
    /**
     * -1 means no gesture is being tracked. It is set on the first event and cleared when the
     * gesture ends.
     */
    private float lastY = -1;

    private View headerView;
    private View headerArrow;
    private View headerProgress;
    private TextView headerHint;
    private TextView headerTime;
    private int headerHeight;
    private boolean pullRefreshing = false;

    private View footerContent;
    private View footerProgress;
    private TextView footerHint;
    private boolean pullLoadEnable = false;
    private boolean pullLoading = false;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        headerView = inflater.inflate(R.layout.xlistview_header, null);
        LinearLayout headerWrapper = new LinearLayout(context);
        // The LinearLayout wrapper gives the header LinearLayout params, which setHeaderHeight
        // casts to. Height 0 starts it hidden.
        headerWrapper.addView(headerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // The full height comes from the inner content view, which needs a fixed pixel height.
        // Only the outer header view's height changes.
        headerHeight = headerView.findViewById(R.id.xlistview_header_content).getLayoutParams().height;
        headerArrow = headerView.findViewById(R.id.xlistview_header_arrow);
        headerProgress = headerView.findViewById(R.id.xlistview_header_progressbar);
        headerHint = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
        headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
        addHeaderView(headerWrapper);

        View footerView = inflater.inflate(R.layout.xlistview_footer, null);
        footerContent = footerView.findViewById(R.id.xlistview_footer_content);
        footerProgress = footerView.findViewById(R.id.xlistview_footer_progressbar);
        footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
        // One listener serves both the footer tap and the list's scroll events.
        FooterLoadListener loadListener = new FooterLoadListener(this);
        footerContent.setOnClickListener(loadListener);
        footerContent.setVisibility(View.GONE);
        addFooterView(footerView);
        setOnScrollListener(loadListener);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    /** 是否显示“查看更多”并允许加载更多 */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void stopRefresh() {
        pullRefreshing = false;
        // Runs while pullRefreshing is false, so the arrow and normal hint return before the
        // header collapses.
        showHeaderState();
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        pullLoading = false;
        footerProgress.setVisibility(View.GONE);
        footerHint.setVisibility(View.VISIBLE);
    }

    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    void startLoadMore() {
        // Ignored when disabled or while a load runs, so a tap and a scroll stop arriving together
        // start only one load.
        if (pullLoadEnable && !pullLoading) {
            pullLoading = true;
            footerProgress.setVisibility(View.VISIBLE);
            footerHint.setVisibility(View.GONE);
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Starts tracking from the first event when no down event was recorded.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            float deltaY = ev.getRawY() - lastY;
            lastY = ev.getRawY();
            int height = headerView.getLayoutParams().height;
            // Only while the header row is the first visible one, and only if the header is
            // already open or the finger moves down.
            if (getFirstVisiblePosition() == 0 && (height > 0 || deltaY > 0)) {
                setHeaderHeight((int) (height + deltaY / OFFSET_RATIO));
                showHeaderState();
            }
            break;
        // Every other action, up and cancel included, ends the gesture.
        default:
            lastY = -1;
            if (getFirstVisiblePosition() == 0) {
                // The header must be strictly taller than the content height. Exactly equal does
                // not refresh, which matches the ready hint's test.
                if (!pullRefreshing && headerView.getLayoutParams().height > headerHeight) {
                    pullRefreshing = true;
                    showHeaderState();
                    listener.onRefresh();
                }
                // While refreshing, the header rests at its content height. Otherwise it
                // collapses.
                setHeaderHeight(pullRefreshing ? headerHeight : 0);
            }
            break;
        }
        // The event always reaches ListView, so the list still scrolls during a pull.
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        // Negative heights, such as from pushing the header up, become 0.
        params.height = Math.max(height, 0);
        headerView.setLayoutParams(params);
    }

    /** 下拉头的提示：下拉刷新 / 松开刷新 / 正在加载 */
    private void showHeaderState() {
        if (pullRefreshing) {
            headerArrow.setVisibility(View.INVISIBLE);
            headerProgress.setVisibility(View.VISIBLE);
            headerHint.setText(R.string.xlistview_header_hint_loading);
        } else {
            headerArrow.setVisibility(View.VISIBLE);
            headerProgress.setVisibility(View.INVISIBLE);
            headerHint.setText(headerView.getLayoutParams().height > headerHeight
                    ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
        }
    }
}
