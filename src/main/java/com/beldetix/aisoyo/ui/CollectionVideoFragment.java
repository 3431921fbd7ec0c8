/*
 * Shows the user's collected videos as a two-column waterfall of image cards inside a
 * WaterfallScrollView. It first draws a page from the local CollectVideoHelper copy, then requests
 * the same page from CollectVideoProvider with the comma-joined favourite ids; handleMessage
 * receives the reply, and the first success wipes the local copy and switches paging to the
 * server. Paging state, the video list and the column layout are package-visible so the separate
 * refresh, scroll, click and delete listener classes can drive them. mergePage combines pages and
 * decides hasMore, resetColumns empties the columns, and renderVideos places each card in the
 * currently shortest column.
 */
package com.beldetix.aisoyo.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.common.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.components.WaterfallLinearLayout;
import com.beldetix.aisoyo.components.WaterfallScrollView;
import com.beldetix.aisoyo.database.CollectIdHelper;
import com.beldetix.aisoyo.database.CollectVideoHelper;
import com.beldetix.aisoyo.framework.ImageLoader;
import com.beldetix.aisoyo.framework.app.AbstractFragment;
import com.beldetix.aisoyo.model.ExtendedRecord;
import com.beldetix.aisoyo.model.OptionalValue;
import com.beldetix.aisoyo.model.ResultBundle;
import com.beldetix.aisoyo.provider.CollectVideoProvider;
import com.beldetix.aisoyo.common.DeviceInfo;
import com.beldetix.aisoyo.util.Preferences;

import java.util.ArrayList;

public class CollectionVideoFragment extends AbstractFragment{
    private LayoutInflater inflater;
    private LinearLayout container;
    private LinearLayout moreProgressView;
    private View progressView;
    private Display display;
    private WaterfallScrollView scrollView;
    private WaterfallLinearLayout waterfallLayout;
    /** 按添加图片的顺序，维持添加后的 高最小的 的那个"LinearLayout"列 */
    private int shortestColumn = 0;
    /** 记录每个"LinearLayout"列中图片的累计高度 */
    private int[] columnHeights;
    /** "瀑布"总共有多少列 */
    private int columnCount = 2;
    /**
     * Screen width divided by columnCount, set in initColumns and used to scale each image's
     * height.
     */
    private int columnWidth;
    /** 存放列的数组 */
    private ArrayList<LinearLayout> columns;

    /**
     * Every video shown so far; mergePage may replace it with a page list or with null.
     */
    ArrayList<ExtendedRecord> videoList;
    private ArrayList<ExtendedRecord> pendingList = null;
    /**
     * Zero-based page counter, sent to the database and server as pageIndex + 1.
     */
    int pageIndex = 0;
    int pageSize = 10;
    private int requestMode = 2;
    private int requestFlag = 4;
    private ArrayList<OptionalValue> favoriteList = null;
    /**
     * Set by the refresh and delete listeners; while true, scroll-to-bottom loading is ignored,
     * and stopRefreshIfNeeded clears it and ends the pull-down animation.
     */
    boolean refreshing = false;
    private boolean loadedFromCache = false;
    /**
     * Set by mergePage; false stops VideoScrollListener from loading further pages.
     */
    boolean hasMore = true;
    /**
     * True until the first successful server reply; while true, the listeners read pages from the
     * local database.
     */
    boolean useLocalCache = true;
    /**
     * Becomes true once the first server reply has wiped the list and the local table, so later
     * replies only add.
     */
    boolean cacheCleared = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.collection_altas_layout, container, false);
        
        videoList = new ArrayList<ExtendedRecord>();
        this.inflater = inflater;
        scrollView = (WaterfallScrollView)view. findViewById(R.id.trymySv);
        waterfallLayout = (WaterfallLinearLayout)view. findViewById(R.id.trymyRV);
        this.container = (LinearLayout)view.findViewById(R.id.waterfall_container);
        moreProgressView = (LinearLayout)view.findViewById(R.id.more_pro);
        progressView = view.findViewById(R.id.altas_progress);
        moreProgressView.setVisibility(View.GONE);
        
        // Columns must exist before any rendering, since renderVideos indexes columns and
        // columnHeights.
        initColumns();
        // Draws the cached first page before the server request below, which is made regardless; a
        // null cache result skips drawing.
        if(pageIndex == 0){
            if(useLocalCache){
            	videoList = mergePage(videoList, CollectVideoHelper.getInstance(getActivity()).queryVideos(pageIndex + 1,pageSize));
            }
        }
        if(videoList != null){
        	progressView.setVisibility(View.GONE);
        	renderVideos(videoList);
        }
        loadVideos();
        return view;
    }
    /**
     * Returns the combined list and updates hasMore. A page shorter than pageSize ends paging,
     * e.g. 7 of 10; a full page or a null page leaves hasMore true. At page 0 the columns and the
     * passed list are emptied and the new page itself is returned, possibly null; later pages are
     * appended to the passed list, or to a new one if it was null.
     */
    ArrayList<ExtendedRecord> mergePage(ArrayList<ExtendedRecord> result, Object object) {
        ArrayList<ExtendedRecord> newPage = (ArrayList<ExtendedRecord>) object;
        if (newPage != null && newPage.size() < pageSize) {
            hasMore = false;
        } else {
            hasMore = true;
        }

        if (result == null) {
            result = new ArrayList<ExtendedRecord>();
        }
        if (pageIndex == 0) {
        	resetColumns();
            result.clear();
            result = newPage;
        } else {
            if (newPage != null) {
                result.addAll(newPage);
            }
        }
        return result;
    }
    /**
     * Builds the comma-joined favourite id list, e.g. ids 3 and 7 give "3,7", and requests page
     * pageIndex + 1 with the stored login values; the reply arrives through handleMessage.
     */
    final void loadVideos(){
    	favoriteList = CollectIdHelper.getInstance(getActivity()).selectCollections();
        String ids = "";
        if(favoriteList != null){
        	for(OptionalValue option : favoriteList){
        		ids = ids +option.getId() + ",";
        	}
        }
        ids=ids.endsWith(",")?ids.substring(0,ids.length()-1):ids;
        String token = DeviceInfo.getInstance().getImei();
        Boolean isautologin = Preferences.getInstance(getActivity().getApplicationContext()).getValue("isautologin",false);
        String sessionid = Preferences.getInstance(getActivity().getApplicationContext()).getValue("sessionid","");
        String userid = Preferences.getInstance(getActivity().getApplicationContext()).getValue("userid","");
        CollectVideoProvider.getInstance().pushCollectVideo(ids,requestMode,requestFlag,
            userid, token, pageIndex +1, pageSize, sessionid, isautologin, this);
    }
    @Override
    public final void handleMessage(Message msg) {
        // Any reply, success or failure, ends a pending pull-down refresh first.
        stopRefreshIfNeeded();
        switch (msg.what) {
            case 1912602728:
                progressView.setVisibility(View.GONE);
                useLocalCache = false;
                // Only the first server reply empties the columns, the list and the local table;
                // pageIndex is reset because the cached pages are gone.
                if(!cacheCleared){
                	pageIndex = 0;
                	if(videoList != null){
                		resetColumns();
                    	videoList.clear();
                	}
                	cacheCleared = true;
                	CollectVideoHelper.getInstance(getActivity()).clearVideos();
                }
                pendingList = ((ResultBundle)msg.obj).getVideos();
                if(pendingList != null){
                	CollectVideoHelper.getInstance(getActivity()).insertVideos(pendingList);
                	// mergePage keeps the full list while only the new page is rendered, so it
                	// lands under what the columns already hold; at page 0 mergePage has already
                	// emptied the columns.
                	videoList=mergePage(videoList, pendingList);
                	renderVideos(pendingList);
	            }
                break;
            case 1912602729:
            	progressView.setVisibility(View.GONE);
            	// Once the server drives paging, a failed reply rolls back the page number the
            	// scroll listener advanced, so the next scroll to the bottom asks for it again.
            	if(cacheCleared){
            		pageIndex--;
           	    }
               break;
            default:
                break;
        }
    }
    /**
     * Ends the pull-down animation only when a refresh is pending, so repeated calls do nothing
     * after the first.
     */
    final void stopRefreshIfNeeded() {
        if (refreshing) {
            refreshing = false;
            waterfallLayout.onRefreshComplete();
        }
    }
    /** 负责初始化"瀑布"的每一列，以及组件其它的属性 */
    private void initColumns() {
    	// Skipped while detached, leaving columns and columnHeights null.
    	if(getActivity() != null){
    		columnHeights = new int[columnCount];
            waterfallLayout.setOnRefreshListener(new VideoRefreshListener(this));
            scrollView.reset();
            scrollView.setOnScrollerListener(new VideoScrollListener(this));
            waterfallLayout.setScrollView(scrollView);
            // 获取屏幕宽度
            display = getActivity().getWindowManager().getDefaultDisplay();
            // For example a 1080px-wide display gives two 540px columns.
            columnWidth = display.getWidth() / columnCount;
            // 初始化所有列
            columns = new ArrayList<LinearLayout>();
            for (int i = 0; i < columnCount; i++) {
                LinearLayout column = new LinearLayout(getActivity());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                                                             LinearLayout.LayoutParams.FILL_PARENT,
                                                                             LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.weight = 1;// 占1份
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                // Each column has equal weight; the outer edge gets a 15dp margin and the inner
                // edge 7dp, leaving 14dp between the two columns.
                if (i == 0) {
                    lp.rightMargin = DensityUtil.dipToPx(getActivity(), 7);
                    lp.leftMargin = DensityUtil.dipToPx(getActivity(), 15);
                } else {
                    lp.rightMargin = DensityUtil.dipToPx(getActivity(), 15);
                    lp.leftMargin = DensityUtil.dipToPx(getActivity(), 7);
                }
                column.setOrientation(LinearLayout.VERTICAL);
                column.setLayoutParams(lp);
                columns.add(column);
                container.addView(column);
            }
    	}
    	
    }
    
    /**
     * Appends one card per item without clearing the columns; callers reset the columns first when
     * redrawing the whole list. Nothing happens when detached or for a null or empty list.
     */
    void renderVideos(ArrayList<ExtendedRecord> itemList) {
    	if(getActivity() != null){
    		if (itemList != null && !itemList.isEmpty()) {
                for (int i = 0; i < itemList.size(); i++) {
                    ExtendedRecord item = itemList.get(i);
                    View v = inflater.inflate(R.layout.atlas_list_item, null);
                    ImageView img = (ImageView)v.findViewById(R.id.atlas_icon);
                    img.setTag(item.getImgUrl());
                    ImageLoader.displayImage(ImageLoader.ImageType.IMAGE_PAGE, item.getImgUrl(), img);
                    TextView tv = (TextView)v.findViewById(R.id.water_market);
                    tv.setText(item.getTitle());
                    TextView countTv = (TextView)v.findViewById(R.id.water_mall);
                    countTv.setText(String.format("%dP", item.getImgCount()));
                    countTv.setTextColor(Color.YELLOW);
                    // The image-count label is filled in but kept hidden.
                    countTv.setVisibility(View.GONE);
                    v.setOnClickListener(new VideoItemClickListener2(this,item));
                    v.setOnLongClickListener(new VideoItemLongClickListener(this,item));
                    // 获得当前各列中高度最小的列的索引
                    int index = 0;
                    int[] heights = columnHeights;
                    int count = heights.length;
                    // Strict less-than keeps ties in the lower column, e.g. heights {639, 639}
                    // pick column 0 and {639, 400} pick column 1.
                    for (int idx = 1; idx < count; idx++)
                    if (heights[idx] < heights[index])
                        index = idx;
                    shortestColumn = index;
                    LinearLayout column = columns.get(shortestColumn);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                                                                 LinearLayout.LayoutParams.FILL_PARENT,
                                                                                 LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.topMargin = DensityUtil.dipToPx(getActivity(), 15);
                    v.setLayoutParams(lp);
                    column.addView(v);
                    ViewGroup.LayoutParams imgLp = img.getLayoutParams();
                    // 按图片列宽与原始资源的比例进行缩放得到相应的高度，这里可能会缩放变形
                    int imgW = item.getImgWidth();
                    int imgH = item.getImgHeight();
                    // A missing width or height is treated as 100, which avoids dividing by zero
                    // and gives a square card when both are missing.
                    if (imgW == 0) {
                        imgW = 100;
                    }
                    if (imgH == 0) {
                        imgH = 100;
                    }
                    // The image fills the column width less a 38dp inset and keeps its aspect
                    // ratio: with a 540px column and a 114px inset, a 200×300 image gets zoom 426
                    // / 200 = 2.13 and height 639, which is also added to that column's running
                    // height.
                    float imgZoom = (float)(columnWidth-DensityUtil.dipToPx(getActivity(), 38))/ imgW;
                    float fltH = imgH * imgZoom;
                    imgLp.height = (int)fltH;
                    img.setLayoutParams(imgLp);
                    //每显示一个，该列的高度就加上图片的高度
                    columnHeights[shortestColumn] = (int) (columnHeights[shortestColumn] + fltH);
                }
            }
    	}
    }
    /**
     * 重设整个"wiki瀑布"的每一列 目的：每次重新前再做瀑布前的必要操作，比如清除原来的每一个列、清除记录列高度的数据
     */
    void resetColumns() {
        // A fresh zeroed array restarts shortest-column placement; before initColumns, columns is
        // null and only the heights are reset.
        columnHeights = new int[columnCount];
        if(columns != null){
        	for (LinearLayout linearLayout : columns) {
                linearLayout.removeAllViews();
            }
        }
    }
    @Override
    public void onResume() {
    	super.onResume();
    	// Analytics page timing starts here and ends in onPause.
    	MobclickAgent.onPageStart("CollectionMyVideoActivity"); //统计页面
    }
    @Override
    public void onPause() {
    	super.onPause();
    	MobclickAgent.onPageEnd("CollectionMyVideoActivity"); //统计页面
    }
}
