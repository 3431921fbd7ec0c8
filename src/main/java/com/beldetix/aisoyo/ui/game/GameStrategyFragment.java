/*
 * Article list for one game (gameId comes from the fragment arguments), shown in an XListView with
 * pull-to-refresh and load-more. loadStrategies requests the current page, and replies arrive in
 * handleMessage. handleMessage stops both list indicators, then replaces or extends the rows, or
 * rolls page back on failure. page, hasMore and loading are the shared state that onRefresh and
 * onLoadMore consult.
 */
package com.beldetix.aisoyo.ui.game;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.components.XListView;
import com.beldetix.aisoyo.framework.app.AbstractFragment;
import com.beldetix.aisoyo.model.TaggedRecord;
import com.beldetix.aisoyo.provider.GameInfoListProvider;
import com.beldetix.aisoyo.ui.WebViewActivity;
import com.beldetix.aisoyo.ui.adapter.StrategyAdapter;
import com.beldetix.aisoyo.util.TimeFormatter;

import java.util.ArrayList;

/**
 * 游戏详情的“新闻攻略”页：该游戏的文章列表，下拉刷新、加载更多，点一篇打开文章
 */
public class GameStrategyFragment extends AbstractFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private XListView listView;
    private View progressView;
    private StrategyAdapter adapter;
    /**
     * Shared by reference with the adapter, so changing this list and then calling
     * notifyDataSetChanged is how the rows change.
     */
    private ArrayList<TaggedRecord> strategyList = new ArrayList<TaggedRecord>();
    private String gameId = "";
    private int page = 1;
    private int pageSize = 10;
    private boolean hasMore = true;
    private boolean loading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gameId = getArguments().getString("gameId");
        View view = inflater.inflate(R.layout.new_strategy_layout, container, false);
        listView = (XListView) view.findViewById(R.id.new_xListView);
        progressView = view.findViewById(R.id.strategy_progress);
        adapter = new StrategyAdapter(getActivity(), strategyList);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        loadStrategies();
        return view;
    }

    private void loadStrategies() {
        // Cleared in handleMessage on every reply, success or failure, so onLoadMore is blocked
        // only while a request is out.
        loading = true;
        GameInfoListProvider.getInstance().requestArticleList(gameId, page, pageSize, this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void handleMessage(Message msg) {
        progressView.setVisibility(View.GONE);
        loading = false;
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(TimeFormatter.formatTime(System.currentTimeMillis()));
        switch (msg.what) {
        case 1912602649:
            ArrayList<TaggedRecord> strategies = (ArrayList<TaggedRecord>) msg.obj;
            // Page 1 means a refresh or the first load, so the old rows are replaced instead of
            // appended.
            if (page == 1) {
                strategyList.clear();
            }
            strategyList.addAll(strategies);
            // With pageSize 10, a full page of 10 keeps hasMore true; a page of 9 turns the next
            // load-more into the no-more toast.
            hasMore = strategies.size() >= pageSize;
            adapter.notifyDataSetChanged();
            break;
        case 1912602650:
            // Undoes the page++ from onLoadMore so the next load-more asks for the same page
            // again; page 1 is never lowered.
            if (page > 1) {
                page--;
            }
            Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
            break;
        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is skipped and the other positions are shifted by one, so position 3 opens
        // strategyList.get(2). The article type is passed on as style.
        if (position != 0) {
            TaggedRecord strategy = strategyList.get(position - 1);
            Intent intent = new Intent();
            intent.setClass(getActivity(), WebViewActivity.class);
            intent.putExtra("id", strategy.getId());
            intent.putExtra("name", strategy.getTitle());
            intent.putExtra("style", strategy.getType());
            startActivity(intent);
        }
    }

    @Override
    public final void onRefresh() {
        // Starts over at page 1 whatever loading says; the reply then replaces all rows.
        page = 1;
        loadStrategies();
    }

    @Override
    public final void onLoadMore() {
        if (loading) {
            return;
        }
        if (hasMore) {
            page++;
            loadStrategies();
        } else {
            listView.stopLoadMore();
            Toast.makeText(getActivity(), "无更多相关内容...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("GameStrategyActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GameStrategyActivity");
    }
}
