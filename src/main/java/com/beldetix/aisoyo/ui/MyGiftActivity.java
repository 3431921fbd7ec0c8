/*
 * Shows a user's gift cards as a paged pull-to-load list, fetching pages through MyGiftProvider
 * with the userId and sessionId taken from the launching Intent. Each page arrives in
 * onActionSuccess, where cards flagged as deleted are dropped, the rest are appended to gifts and
 * written to the local MyGiftHelper store, and the list adapter is created or redrawn. The page
 * counter and the hasMore and requesting flags are shared across calls: onLoadMore calls
 * loadNextPage only while no request is outstanding, and stopRefreshing clears that flag when a
 * response or error arrives. If a fetch fails while nothing is shown, the gifts cached for the
 * user are displayed instead.
 */
package com.beldetix.aisoyo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.common.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;
import com.beldetix.aisoyo.MainTabActivity;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.components.TitleWidget;
import com.beldetix.aisoyo.components.XListView;
import com.beldetix.aisoyo.database.MyGiftHelper;
import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.model.LinkRecord;
import com.beldetix.aisoyo.provider.MyGiftProvider;
import com.beldetix.aisoyo.ui.adapter.GiftListAdapter;
import com.beldetix.aisoyo.util.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的礼包界面
 */
public class MyGiftActivity extends FragmentActivity implements
        XListView.IXListViewListener, ActionHandlerListener {

    private TitleWidget titleWidget;
    private XListView listView;
    private TextView hintView;
    private LinearLayout progressLayout;
    GiftListAdapter adapter;
    /**
     * Zero-based index of the last requested page; every request sends page + 1, so the server
     * sees pages starting at 1.
     */
    private int page;
    /**
     * Set false when a response holds fewer than pageSize cards; while false, loadNextPage only
     * stops the indicators and shows a toast.
     */
    private boolean hasMore = true;
    List<LinkRecord> gifts;
    boolean editMode = false;
    private int pageSize = 10;
    private String userId, sessionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mygift_layout);
        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        sessionId = intent.getStringExtra("sessionId");
        initView();
        // first page is requested without advancing the page counter
        MyGiftProvider.getInstance().requestMyCards(page + 1, pageSize,
                userId, sessionId, MyGiftActivity.this);
    }

    private void initView() {
        titleWidget = (TitleWidget) findViewById(R.id.mygift_titleView);
        listView = (XListView) findViewById(R.id.mygift_listview);
        hintView = (TextView) findViewById(R.id.mygift_hint);
        progressLayout = (LinearLayout) findViewById(R.id.mygift_progress);
    	listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        
        // Only the progress spinner is visible until the first response arrives.
        setViewVisibility(View.GONE, View.GONE, View.VISIBLE);
        titleWidget.setVisibility(View.VISIBLE);
        titleWidget.setTitleText("我的礼包");
        titleWidget.setLeftButtonVisibility(View.VISIBLE);
        titleWidget.setRightButtonVisibility(View.VISIBLE);
        titleWidget.setOnLeftBtnClickListener(new MyGiftBackListener(this));
        titleWidget.setOnRightBtnClickListener(new MyGiftRightListener(this));
    }

    private void setViewVisibility(int list, int hint, int progress) {
        listView.setVisibility(list);
        hintView.setVisibility(hint);
        progressLayout.setVisibility(progress);
    }

    /**
     * Advances page before requesting, so after the first load (page 0, server page 1) the next
     * call sets page to 1 and asks for server page 2.
     */
    private void loadNextPage() {
        if (hasMore) {
            page++;
            MyGiftProvider.getInstance().requestMyCards(page + 1, pageSize,
                    userId, sessionId, MyGiftActivity.this);
        } else {
            stopRefreshing();
            Toast.makeText(MyGiftActivity.this, "已经加载完毕", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public final void onActionSuccess(int actionId, Object data) {
        if (actionId == 1912602787) {
            stopRefreshing();
            // A Boolean payload signals that the response could not be parsed, so the list is left
            // untouched.
            if (data instanceof Boolean) {
                Toast.makeText(MyGiftActivity.this, "数据解析失败！",
                        Toast.LENGTH_SHORT).show();
            } else {
                @SuppressWarnings("unchecked")
                List<LinkRecord> cards = (ArrayList<LinkRecord>) data;
                if (cards != null) {
                    // hasMore is judged on the raw page size before deleted cards are removed, so
                    // a full page of 10 with 3 deleted still allows another load.
                    if (cards.size() < pageSize) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    // Walking backwards lets remove(i) run without shifting the indices still to
                    // be visited.
                    for (int i = cards.size() - 1; i >= 0; i--) {
                        LinkRecord card = cards.get(i);
                        if (card != null && card.getMyDeleted().equals("1")) {
                            cards.remove(i);
                        }
                    }
                }
                if (cards != null && cards.size() != 0) {
                    if (gifts == null) {
                        gifts = new ArrayList<LinkRecord>();
                    }
                    gifts.addAll(cards);
                    for (int i = 0; i < cards.size(); i++) {
                    	LinkRecord record = cards.get(i);
                    	record.setUserId(userId);
                    	MyGiftHelper.getInstance(this).insertMyGift(record);
                    }
                } else {
                    // A page that is null, or that became empty after filtering, triggers another
                    // fetch, or the end-of-list toast when hasMore is false.
                    loadNextPage();
                }

                if (gifts != null) {
                    setViewVisibility(View.VISIBLE, View.GONE, View.GONE);
                    // The adapter is built once around the gifts list, and later pages only ask it
                    // to redraw.
                    if (adapter == null) {
                    	adapter = new GiftListAdapter(this, gifts, listView, hintView, userId, sessionId);
                    	listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else if (!hasMore && (gifts == null || gifts.size() == 0)) {
                    setViewVisibility(View.GONE, View.VISIBLE, View.GONE);
                }
            }
        } else if (actionId == 1912602789) {
        	// The remaining action ids report the result of a delete: success refreshes the
        	// adapter, and failure resets its state and shows the returned message when there is
        	// one.
        	adapter.refresh();
            Toast.makeText(MyGiftActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
        } else if (actionId == 1912602790) {
            adapter.resetState();
            Toast.makeText(MyGiftActivity.this, data == null ? "删除失败！" : "删除失败，"+data.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onActionError(int actionId, ErrorTypes errType,
            String errMsg) {
        stopRefreshing();
        // Any error ends the pending load and returns the adapter to its normal state before the
        // action-specific handling.
        if (adapter != null) {
            adapter.resetState();
        }
        if (actionId == 1912602788) {
            // Undoes the increment from loadNextPage so the next load asks for the same page
            // again; after a failed first request page becomes -1, and the next loadNextPage
            // requests server page 1.
            page--;
            String error = DensityUtil.isEmpty(errMsg) ? "获取数据失败！"
                    : errMsg;
            // With nothing on screen, the gifts stored earlier for this user are shown in a new
            // adapter instead of an empty list.
            if (gifts == null || gifts.size() == 0) {
                error = "获取网络数据失败！";
                gifts = MyGiftHelper.getInstance(this).queryMyGifts(userId);
                setViewVisibility(View.VISIBLE, View.GONE, View.GONE);
                adapter = new GiftListAdapter(MyGiftActivity.this,
                        gifts, listView, hintView, userId, sessionId);
                listView.setAdapter(adapter);
            }
            Toast.makeText(MyGiftActivity.this, error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onLoadMore() {
        // The requesting flag blocks a second load until stopRefreshing runs on the response or
        // error.
        if (!requesting) {
            requesting = true;
            loadNextPage();
            // When page is 0 and nothing is shown, the spinner replaces the list and any leftover
            // items are cleared.
            if (page == 0 && (gifts == null || gifts.size() == 0)) {
                setViewVisibility(View.GONE, View.GONE, View.VISIBLE);
                if (gifts != null) {
                    gifts.clear();
                }
            }
        }
    }

    @Override
    public final void onRefresh() {
    	// Pull-to-refresh does not refetch; it only closes both indicators and stamps the refresh
    	// time.
    	listView.stopRefresh();
    	listView.stopLoadMore();
    	listView.setRefreshTime(
				TimeFormatter.formatTime(System.currentTimeMillis()));
    }

    public final void onListStart() {
    }

    public final void onListEnd() {
    }

    /**
     * True from the start of a load until stopRefreshing runs, which keeps onLoadMore from
     * stacking requests.
     */
    private boolean requesting = false;

    private void stopRefreshing() {
        requesting = false;
        listView.stopRefresh();
    	listView.stopLoadMore();
    	listView.setRefreshTime(
				TimeFormatter.formatTime(System.currentTimeMillis()));
    }
    
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyGiftActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyGiftActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restores the title bar of the tab host through its static instance, which must exist
        // when this activity closes.
        MainTabActivity.instance.setTitleVisibility(View.VISIBLE);
    }
}
