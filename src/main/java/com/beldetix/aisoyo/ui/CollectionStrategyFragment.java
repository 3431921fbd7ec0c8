/*
 * Shows the user's collected strategy articles in a pull-to-refresh XListView, ten per page. It
 * first fills the list from the local CollectRaiderHelper copy, then asks StrategyProvider for the
 * same page using the comma-joined ids from CollectIdHelper, and handleMessage receives the reply.
 * The first successful reply wipes the local copy and the list once and switches paging from the
 * database to the server; each later reply is stored locally and shown. pageIndex is zero-based
 * and sent as pageIndex + 1, loading and hasMore gate load-more, and finishLoading must run after
 * each load to reset the list's indicators.
 */
package com.beldetix.aisoyo.ui;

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
import com.beldetix.aisoyo.common.DeviceInfo;
import com.beldetix.aisoyo.components.XListView;
import com.beldetix.aisoyo.database.CollectIdHelper;
import com.beldetix.aisoyo.database.CollectRaiderHelper;
import com.beldetix.aisoyo.framework.app.AbstractFragment;
import com.beldetix.aisoyo.model.OptionalValue;
import com.beldetix.aisoyo.model.ResultBundle;
import com.beldetix.aisoyo.model.TaggedRecord;
import com.beldetix.aisoyo.provider.StrategyProvider;
import com.beldetix.aisoyo.ui.adapter.StrategyAdapter;
import com.beldetix.aisoyo.util.Preferences;
import com.beldetix.aisoyo.util.TimeFormatter;

import java.util.ArrayList;

public class CollectionStrategyFragment extends AbstractFragment implements AdapterView.OnItemClickListener,XListView.IXListViewListener{
    private XListView listView;
    StrategyAdapter adapter;
    ArrayList<TaggedRecord> strategyList;
    private ArrayList<TaggedRecord> pendingList;
    /**
     * Zero-based page counter; every database query and request sends pageIndex + 1, and 0 means
     * the next result replaces the list instead of appending.
     */
    private int pageIndex = 0;
    private int requestMode = 2;
    private int requestFlag = 2;
    private int pageSize = 10;
    private String token = null;
    private View progressView;
    private ArrayList<OptionalValue> favoriteList = null;
    /**
     * True until the first successful server reply; while true, refresh and load-more read pages
     * from the local database instead of the server.
     */
    private boolean useLocalCache = true;
    /**
     * Set by onLoadMore and cleared by finishLoading, so a second load-more is ignored until the
     * current one ends.
     */
    private boolean loading = false;
    /**
     * Becomes true once the first server reply has wiped the list and the local copy, so later
     * replies append instead of wiping again.
     */
    private boolean cacheCleared = false;
    /**
     * Recomputed by showStrategies; false makes onLoadMore show a toast instead of loading.
     */
    private boolean hasMore = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.collection_strategy_layout, container, false);
        // 绑定ListView
        listView = (XListView) view.findViewById(R.id.strategy_xListView);
        progressView = view.findViewById(R.id.strategy_progress);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(new StrategyLongClickListener(this));
        // Shows the cached first page at once, before the server reply; the server request below
        // is made in any case.
        if(pageIndex == 0){
        	if(useLocalCache){
        		strategyList = CollectRaiderHelper.getInstance(getActivity()).selectRaiders(pageIndex + 1,pageSize);
            }
        }
        if(strategyList != null){
        	progressView.setVisibility(View.GONE);
        	showStrategies(strategyList);
        }
        loadStrategies();
        return view;
    }
    /**
     * Joins the favourite ids into one comma list, e.g. ids 3 and 7 give "3,7," trimmed to "3,7",
     * and a null or empty list gives "", then requests page pageIndex + 1 with the stored login
     * values; the reply arrives through handleMessage on this fragment.
     */
    private void loadStrategies(){
    	 favoriteList = CollectIdHelper.getInstance(getActivity()).selectCollections();
         String ids = "";
         if(favoriteList != null){
         	for(OptionalValue option : favoriteList){
         		ids = ids +option.getId() + ",";
         	}
         }
         ids=ids.endsWith(",")?ids.substring(0,ids.length()-1):ids;
         token = DeviceInfo.getInstance().getImei();
         // Missing preferences fall back to false and empty strings, so the request is still sent
         // when no login is stored.
         Boolean isautologin = Preferences.getInstance(getActivity().getApplicationContext()).getValue("isautologin",false);
         String userid = Preferences.getInstance(getActivity().getApplicationContext()).getValue("userid","");
         String sessionid = Preferences.getInstance(getActivity().getApplicationContext()).getValue("sessionid","");
         StrategyProvider.getInstance().requestStrategies(ids,
                 requestMode,requestFlag, userid,token, pageIndex + 1, pageSize, sessionid, isautologin, this);
    }
    /**
     * Does nothing once detached from an activity. A page of at least 10 items counts as full and
     * leaves hasMore true; a null page sets hasMore false and changes nothing else. At page 0 a
     * new adapter replaces the list, otherwise the page is appended to strategyList and the
     * existing adapter is told to redraw.
     */
    private void showStrategies(Object obj){
    	if(getActivity()!=null){
	    	ArrayList<TaggedRecord> strategies = (ArrayList<TaggedRecord>)obj;
	    	hasMore = strategies != null && strategies.size() >= 10;
	        if (strategies != null) {
	        	progressView.setVisibility(View.GONE);
	        	if (pageIndex == 0) {
	        		strategyList = strategies;
		        	adapter = new StrategyAdapter(getActivity(), strategyList);
		            listView.setAdapter(adapter);
	        	} else {
	        		strategyList.addAll(strategies);
	        		adapter.notifyDataSetChanged();
	        	}
	        }
    	}
    }
    @Override
    public final void handleMessage(Message msg) {
        // Runs first for every message, so the refresh and load-more indicators stop whether the
        // reply succeeded or failed.
        finishLoading();
        switch (msg.what) {
            case 1912602724:
                progressView.setVisibility(View.GONE);
                useLocalCache = false;
                // Only the first server reply empties the shown list and the local table, so
                // server results replace the cache instead of mixing with it; pageIndex is reset
                // because the cached pages are gone.
                if(!cacheCleared){
                	pageIndex = 0;
                	if (strategyList != null) {
                		strategyList.clear();
                	}
                	if(adapter!=null){
                		adapter.notifyDataSetChanged();
                	}
                	cacheCleared = true;
                	CollectRaiderHelper.getInstance(getActivity()).clearRaiders();
                }
                pendingList = ((ResultBundle)msg.obj).getArticles();
                if(pendingList != null){
                	progressView.setVisibility(View.GONE);
                	// Each received page is stored locally before it is shown, keeping the cache
                	// in step with the display.
                	CollectRaiderHelper.getInstance(getActivity()).insertRaiders(pendingList);
                	showStrategies(pendingList);
	            }
                break;
            case 1912602725:
            	 progressView.setVisibility(View.GONE);
            	 // Once the server has taken over paging, a failed reply rolls back the page
            	 // onLoadMore advanced, so the next load-more asks for that page again; pageIndex
            	 // never drops below 0.
            	 if(cacheCleared && pageIndex > 0){
            		 pageIndex--;
            	 }
                 break;
            default:
                break;
        }
    }
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Row positions are one past the data indices, so position 0 is skipped and row n opens
		// strategyList item n - 1.
		if(position!=0){
            Intent intent = new Intent();
            intent.setClass(getActivity(), WebViewActivity.class);
	        intent.putExtra("id", strategyList.get(position -1).getId());
	        intent.putExtra("name", strategyList.get(position -1).getTitle());
	        intent.putExtra("style", strategyList.get(position -1).getType());
	        startActivity(intent);
		}
	}
	@Override
	public void onFragmentShow() {
	}
	@Override
	public void onFragmentHide() {
	}
	@Override
	public final void onRefresh() {
		// Refresh always restarts at page 0; in cache mode the first page is reread and shown
		// straight away, otherwise a server request is made once the cache has been cleared.
		pageIndex = 0;
		if(useLocalCache){
			strategyList = CollectRaiderHelper.getInstance(getActivity()).selectRaiders(pageIndex + 1,pageSize);
			showStrategies(strategyList);
			finishLoading();
		}
		else if(cacheCleared){
			loadStrategies();
		}
	}
	@Override
	public final void onLoadMore() {
		if (loading) {
			return;
		}
		if (hasMore) {
			loading = true;
			// Moves to the next page before loading; a failed server reply rolls this back in
			// handleMessage.
			pageIndex++;
			if(useLocalCache){
				pendingList = CollectRaiderHelper.getInstance(getActivity()).selectRaiders(pageIndex + 1,pageSize);
				showStrategies(pendingList);
				finishLoading();
			}
			else{
				loadStrategies();
			}
	        
		} else {
			finishLoading();
			 Toast.makeText(getActivity(), "无更多相关内容...", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Clears the loading guard and ends both the pull-down and pull-up animations, stamping the
	 * current time as the last refresh.
	 */
	private void finishLoading() {
		loading = false;
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(TimeFormatter.formatTime(System.currentTimeMillis()));
	}
	@Override
	public void onResume() {
		super.onResume();
		// Analytics page timing starts here and ends in onPause.
		MobclickAgent.onPageStart("CollectionMyStrategyActivity"); //统计页面
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CollectionMyStrategyActivity"); //统计页面
	}
}
