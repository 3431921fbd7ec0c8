/*
 * Screen that lists the user's game subscriptions in two sections: games with pending news, video
 * and atlas items, and games without any. onCreate sends the subscribed ids and the last update
 * time to SyncSubOrCollectProvider. onActionSuccess writes the reply into the local stores, and
 * loadGames rebuilds both sections from those stores; it also does this on resume, on error and
 * after most unsubscribes. Opening an item deletes it from its store, lowers its badge and
 * launches GameDetailActivity. showGames and the inner listeners share countsByGameId,
 * expandedFlags and the list fields.
 */
package com.beldetix.aisoyo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.components.TitleWidget;
import com.beldetix.aisoyo.database.NewGameStore;
import com.beldetix.aisoyo.database.NewsStore;
import com.beldetix.aisoyo.database.SubscribeAtlasStore;
import com.beldetix.aisoyo.database.SubscribeGameStore;
import com.beldetix.aisoyo.database.SubscribeIdStore;
import com.beldetix.aisoyo.database.VideoStore;
import com.beldetix.aisoyo.framework.ImageLoader;
import com.beldetix.aisoyo.framework.ImageLoader.ImageType;
import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.model.DetailBundle;
import com.beldetix.aisoyo.model.ExtendedRecord;
import com.beldetix.aisoyo.model.StatsRecord;
import com.beldetix.aisoyo.model.TaggedRecord;
import com.beldetix.aisoyo.model.UpdateCounts;
import com.beldetix.aisoyo.provider.SyncSubOrCollectProvider;
import com.beldetix.aisoyo.util.Preferences;

import java.util.ArrayList;
import java.util.HashMap;

public class MyOrders extends Activity implements ActionHandlerListener{
	
	/**
	 * Container that receives one inflated row per game with updates; removed rows and the
	 * empty-hint check both use it.
	 */
	View updateLayout;	
	/**
	 * Container for rows of subscribed games with nothing new.
	 */
	View noUpdateLayout;
	private TextView hintView;
	private LinearLayout updateTitle;
	private LinearLayout noUpdateTitle;
	private LinearLayout progressBar;
	LayoutInflater inflater;
	private TitleWidget titleWidget;
	Context context;
	/**
	 * Expanded state per update row, indexed by the row position stored in each row's tag;
	 * showGames appends one false per row and nothing in this class clears the list.
	 */
	ArrayList<Boolean> expandedFlags=new ArrayList<Boolean>();
	/**
	 * Subscribed games with no pending items; loadGames fills it from SubscribeGameStore and
	 * NewGameStore.
	 */
	private ArrayList<StatsRecord> unmatchedGames=new ArrayList<StatsRecord>();
	/**
	 * The server's list of bundles, as cast in onActionSuccess.
	 */
	private ArrayList<DetailBundle> fetchedOrders=new ArrayList<DetailBundle>();
	/**
	 * Bundles for games that have at least one pending news, video or atlas item; showGames builds
	 * one row per entry.
	 */
	private ArrayList<DetailBundle> orderItems=new ArrayList<DetailBundle>();
	/**
	 * Seconds since epoch, as text, for the previous successful sync; it falls back to the current
	 * time when nothing is stored.
	 */
	private String lastUpdateTime;
	/**
	 * Seconds since epoch taken in onCreate; a successful sync stores it as the new last update
	 * time.
	 */
	private Long currentTimeSeconds;
	/**
	 * Reassigned for each row in showGames, so after a build these three fields hold the lists of
	 * the last row built; the item listeners test them.
	 */
	ArrayList<ExtendedRecord> atlasList=new ArrayList<ExtendedRecord>();
	ArrayList<ExtendedRecord> videoList=new ArrayList<ExtendedRecord>();
	ArrayList<TaggedRecord> newsList=new ArrayList<TaggedRecord>();
	/**
	 * Per-type counts keyed by game id; showGames creates each entry and the item listeners lower
	 * the matching count.
	 */
	HashMap<String, UpdateCounts> countsByGameId=new HashMap<String, UpdateCounts>();
	UpdateCounts currentCounts=new UpdateCounts();
	/**
	 * Every delete button created for either section; the delete listeners remove theirs on
	 * confirm.
	 */
	ArrayList<View> deleteButtons=new ArrayList<View>();
	private StatsRecord currentGame=null;
	private ArrayList<String> subscribedIds=null;
	boolean refreshing=false;
	/**
	 * Comma-joined subscribed ids sent with the sync request; empty when there are none.
	 */
	private String subscribedIdsCsv="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ordertest_layout);
		// Kept as a field so inner listeners and the stores can use the activity as their Context.
		context=this;
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Integer division drops the milliseconds, e.g. 1700000000123 ms becomes 1700000000.
		currentTimeSeconds=System.currentTimeMillis()/1000;
		lastUpdateTime=Preferences.getInstance(context).getValue("news_last_update_time", new String[]{currentTimeSeconds+""});
		
		if(unmatchedGames!=null|| orderItems!=null){
			unmatchedGames.clear();
			orderItems.clear();
		}

		
		titleWidget=(TitleWidget) findViewById(R.id.myorder_titleView);
		titleWidget.setVisibility(View.VISIBLE);
		// Fixed screen title text; the back button closes through MyOrdersBackListener.
		titleWidget.setTitleText("我的订阅");
		titleWidget.setLeftButtonVisibility(View.VISIBLE);
		titleWidget.setRightButtonVisibility(View.VISIBLE);
		titleWidget.setOnLeftBtnClickListener(new MyOrdersBackListener(this));
		titleWidget.setOnRightBtnClickListener(new MyOrders.TitleRightListener());
		hintView=(TextView) findViewById(R.id.myorder_hint);
		progressBar=(LinearLayout) findViewById(R.id.sub_progress);
		updateLayout=findViewById(R.id.updategamelayout);	
		noUpdateLayout=findViewById(R.id.noupdategamelayout);
		updateTitle=(LinearLayout) findViewById(R.id.myorder_updatetitle);
		noUpdateTitle=(LinearLayout) findViewById(R.id.myorder_noupdatetitle);
		// Tapping either section header toggles that section through its own listener.
		updateTitle.setOnClickListener(new MyOrdersToggleListener(this));
		noUpdateTitle.setOnClickListener(new MyOrdersSecondToggleListener(this));
		subscribedIds=SubscribeIdStore.getInstance(context).getSubscribeIdStrings();
		if(subscribedIds!=null&&subscribedIds.size()>0){
			// Builds the CSV without a leading comma, e.g. ids "12","34","56" give "12,34,56".
			for(int i=0;i<subscribedIds.size();i++){
				subscribedIdsCsv=subscribedIdsCsv.equals("")?subscribedIds.get(i):subscribedIdsCsv+","+subscribedIds.get(i);
			}
		}else{
			subscribedIdsCsv="";
		}
		
		String sessionid=Preferences.getInstance(this.getApplicationContext()).getValue("sessionid", new String[]{""});
		String userid=Preferences.getInstance(this.getApplicationContext()).getValue("userid", new String[]{""});
		// This activity is passed as the ActionHandlerListener, so the reply is handled in
		// onActionSuccess or onActionError.
		SyncSubOrCollectProvider.getInstance().syncSubOrCollect(subscribedIdsCsv,lastUpdateTime,sessionid,userid,this);
	}

	@Override
	protected void onResume() {
		// onResume runs after onCreate as well, so stored data is shown at once while the sync
		// request is still pending.
		Logger.debug("OnResume", "is running");
		super.onResume();
		unmatchedGames.clear();
		orderItems.clear();
		// Rows are removed before loadGames adds new ones; otherwise every resume would duplicate
		// both sections.
		clearViews();
		loadGames();

	}
	
	private void showGames(ArrayList<DetailBundle> orderItems,ArrayList<StatsRecord> games){
		// Nothing is built for the update section when orderItems is empty; no-update rows are
		// still added at the end.
		if(orderItems!=null&&orderItems.size()>0){
			if(orderItems!=null&&orderItems.size()>0){
				// Adds one collapsed flag per row; because earlier calls also appended, row i
				// reads whatever flag sits at index i.
				for(int i=0;i<orderItems.size();i++){
					expandedFlags.add(false);
				}
			}
			
			if(orderItems != null && !orderItems.isEmpty()){
				//解析每个订阅游戏的详细数据
				for(int i=0;i<orderItems.size();i++){
					final DetailBundle orderItem=orderItems.get(i);
					final View updateGameChildItems=inflater.inflate(R.layout.myorder_child_item, null);
					ImageView updateGameIcon=(ImageView) updateGameChildItems.findViewById(R.id.myorder_icon);
					TextView updateGameName=(TextView) updateGameChildItems.findViewById(R.id.myorder_name);
					TextView updateGameUpdate=(TextView) updateGameChildItems.findViewById(R.id.myorder_update);
					LinearLayout updateGameUpdateInfo=(LinearLayout) updateGameChildItems.findViewById(R.id.myorder_updateinfo_layout);
					
					ImageView glIcon=(ImageView) updateGameChildItems.findViewById(R.id.gamelist_gl);
					ImageView cpIcon=(ImageView) updateGameChildItems.findViewById(R.id.gamelist_cp);
					ImageView xwIcon=(ImageView) updateGameChildItems.findViewById(R.id.gamelist_xw);
					ImageView spIcon=(ImageView) updateGameChildItems.findViewById(R.id.gamelist_sp);
					ImageView tjIcon=(ImageView) updateGameChildItems.findViewById(R.id.gamelist_tj);
					
					final TextView glNum=(TextView) updateGameChildItems.findViewById(R.id.gamelist_glnum);
					final TextView cpNum=(TextView) updateGameChildItems.findViewById(R.id.gamelist_cpnum);
					final TextView xwNum=(TextView) updateGameChildItems.findViewById(R.id.gamelist_xwnum);
					final TextView spNum=(TextView) updateGameChildItems.findViewById(R.id.gamelist_spnum);
					final TextView tjNum=(TextView) updateGameChildItems.findViewById(R.id.gamelist_tjnum);
					
					RelativeLayout updateGameShowItem=(RelativeLayout) updateGameChildItems.findViewById(R.id.show_item);
					final LinearLayout updateGameHideItem=(LinearLayout) updateGameChildItems.findViewById(R.id.hide_item);
					final LinearLayout newsLayout=(LinearLayout) updateGameChildItems.findViewById(R.id.news_layout);
					final LinearLayout videoLayout=(LinearLayout) updateGameChildItems.findViewById(R.id.video_layout);
					final LinearLayout atlasLayout=(LinearLayout) updateGameChildItems.findViewById(R.id.altas_layout);
					final LinearLayout videoFlagLayout=(LinearLayout) updateGameChildItems.findViewById(R.id.videoflag_layout);
					final LinearLayout atlasFlagLayout=(LinearLayout) updateGameChildItems.findViewById(R.id.altasflag_layout);
					final Button intoGame=(Button) updateGameChildItems.findViewById(R.id.isread);
					Button myOrderInto=(Button) updateGameChildItems.findViewById(R.id.myorder_into_btn);
					final ImageView deleteOrder=(ImageView) updateGameChildItems.findViewById(R.id.myorder_del);
					
					// The row's subviews are looked up inside the freshly inflated item, so each
					// row keeps its own badges and containers.
					deleteButtons.add(deleteOrder);
					currentGame=orderItem.getGame();
					// These assignments overwrite the activity fields row by row.
					atlasList=orderItem.getAtlases();
					videoList=orderItem.getVideos();
					newsList=orderItem.getArticles();
					int atlasCount=0;
					int videoCount=0;
					int xwCount=0;
					int glCount=0;
					int cpCount=0;
					if(atlasList!=null&&atlasList.size()>0){
						atlasCount=atlasList.size();
					}else{
						atlasCount=0;
					}
					if(videoList!=null&&videoList.size()>0){
						videoCount=videoList.size();
					}else{
						videoCount=0;
					}
					
					if(newsList!=null&&newsList.size()>0){
						// Types 2 and 3 are counted separately and every other type falls into the
						// third count, e.g. types 2,3,4,2 give xw=2, gl=1, cp=1.
						for(int j=0;j<newsList.size();j++){
							if(newsList.get(j).getType()==2){
								xwCount+=1;
							}else if(newsList.get(j).getType()==3){
								glCount+=1;
							}else{
								cpCount+=1;
							}
						}
					}else{
						// With no articles the whole news container is hidden.
						newsLayout.setVisibility(View.GONE);
					}
					
					// A fresh UpdateCounts per row so that map entries for different games are
					// separate objects; the item listeners later change these entries in place.
					currentCounts=new UpdateCounts();
					currentCounts.setXinwenNum(xwCount);
					currentCounts.setRadersNum(glCount);
					currentCounts.setCepingNum(cpCount);
					currentCounts.setVideoNum(videoCount);
					currentCounts.setAtlasNum(atlasCount);
					countsByGameId.put(orderItem.getGame().getGameId(), currentCounts);
					
					Logger.debug("MyOrder", "getGameId()===>"+orderItem.getGame().getGameId()+"setXinwenNum===>"+currentCounts.getXinwenNum());
					Logger.debug("MyOrder", "getGameId()===>"+orderItem.getGame().getGameId()+"setRadersNum===>"+currentCounts.getRadersNum());
					Logger.debug("MyOrder", "getGameId()===>"+orderItem.getGame().getGameId()+"setCepingNum===>"+currentCounts.getCepingNum());
					Logger.debug("MyOrder", "getGameId()===>"+orderItem.getGame().getGameId()+"setVideoNum===>"+currentCounts.getVideoNum());
					Logger.debug("MyOrder", "getGameId()===>"+orderItem.getGame().getGameId()+"setAtlasNum===>"+currentCounts.getAtlasNum());
					
					updateGameUpdateInfo.setVisibility(View.VISIBLE);
					updateGameName.setText(currentGame.getName());
					// Each row in this section is labelled as having an update, whatever its
					// counts.
					updateGameUpdate.setText("有更新");
					
					ImageLoader.displayImage(context,ImageType.IMAGE_ICON,currentGame.getImgUrl(),updateGameIcon);
					
					// Each badge shows "+n" only for a positive count; with zero, the icon and
					// number are hidden and their text is left unchanged.
					if(glCount>0){
						glIcon.setVisibility(View.VISIBLE);
						glNum.setVisibility(View.VISIBLE);
						glNum.setText("+"+glCount);
					}else{
						glIcon.setVisibility(View.GONE);
						glNum.setVisibility(View.GONE);
					}
					
					if(cpCount>0){
						cpIcon.setVisibility(View.VISIBLE);
						cpNum.setVisibility(View.VISIBLE);
						cpNum.setText("+"+cpCount);
					}else{
						cpIcon.setVisibility(View.GONE);
						cpNum.setVisibility(View.GONE);
					}
					
					// Video and atlas counts also control their item containers and flag layouts,
					// not just the badge.
					if(videoCount>0){
						videoLayout.setVisibility(View.VISIBLE);
						spIcon.setVisibility(View.VISIBLE);
						spNum.setVisibility(View.VISIBLE);
						spNum.setText("+"+videoCount);
						videoFlagLayout.setVisibility(View.VISIBLE);
					}else{
						videoLayout.setVisibility(View.GONE);
						spIcon.setVisibility(View.GONE);
						spNum.setVisibility(View.GONE);
						videoFlagLayout.setVisibility(View.GONE);
					}
					
					if(atlasCount>0){
						atlasLayout.setVisibility(View.VISIBLE);
						tjIcon.setVisibility(View.VISIBLE);
						tjNum.setVisibility(View.VISIBLE);
						tjNum.setText("+"+atlasCount);
						atlasFlagLayout.setVisibility(View.VISIBLE);
					}else{
						atlasLayout.setVisibility(View.GONE);
						tjIcon.setVisibility(View.GONE);
						tjNum.setVisibility(View.GONE);
						atlasFlagLayout.setVisibility(View.GONE);
					}
					
					if(xwCount>0){
						xwIcon.setVisibility(View.VISIBLE);
						xwNum.setVisibility(View.VISIBLE);
						xwNum.setText("+"+xwCount);
					}else{
						xwIcon.setVisibility(View.GONE);
						xwNum.setVisibility(View.GONE);
					}
					
					// The hidden detail area opens only if the flag at this row's index is true.
					if(expandedFlags.get(i).booleanValue()){
						updateGameHideItem.setVisibility(View.VISIBLE);
						
					}else{
						updateGameHideItem.setVisibility(View.GONE);
					}
					
					if(newsList!=null&&newsList.size()>0){
						// Item rows are added only when the container has no children, so a row is
						// never filled twice.
						if(newsLayout.getChildCount()==0){
							for(int j=0;j<newsList.size();j++){
								final TaggedRecord news=newsList.get(j);
								View newsItem=inflater.inflate(R.layout.sub_new_strategy_item, null);
								ImageView newsType=(ImageView) newsItem.findViewById(R.id.news_type);
								TextView newsName=(TextView) newsItem.findViewById(R.id.news_name);
								newsName.setText(news.getTitle());
								// Icon by type: 2 uses xinwen, 3 gonglve, anything else pingce,
								// the same split as the counts above.
								newsType.setImageResource(news.getType()==2?R.drawable.xinwen:news.getType()==3?R.drawable.gonglve:R.drawable.pingce);
								
								// The listener gets this row's badge views and containers so that
								// one tap can update only this game's row.
								newsItem.setOnClickListener(new MyOrders.NewsItemClickListener(news,orderItem,xwNum,xwIcon,glNum,glIcon,cpNum,cpIcon,newsLayout,newsItem,orderItems,updateGameChildItems));
								
								
								newsLayout.addView(newsItem);
							}
						}
						
					}
					
					if(videoList!=null&&videoList.size()>0){
						if (videoLayout.getChildCount() == 0) {
							for(int j=0;j<videoList.size();j++){
								final ExtendedRecord video=videoList.get(j);
								View subVideoItem=inflater.inflate(R.layout.subvideo_item, null);
								TextView videoName=(TextView) subVideoItem.findViewById(R.id.video_name);
								videoName.setText(video.getTitle());
								
								subVideoItem.setOnClickListener(new MyOrders.VideoItemClickListener(video,orderItem,spNum,videoLayout,spIcon,videoFlagLayout,subVideoItem,orderItems,updateGameChildItems));
								
								
								videoLayout.addView(subVideoItem);
								
							}
					
						}
					}
					
					if(atlasList!=null&&atlasList.size()>0){
						if (atlasLayout.getChildCount() == 0) {
							for(int j=0;j<atlasList.size();j++){
								final ExtendedRecord atlas=atlasList.get(j);
								// Atlas entries reuse the video item layout and its video_name
								// text view.
								View subAtlasItem=inflater.inflate(R.layout.subvideo_item, null);
								TextView atlasName=(TextView) subAtlasItem.findViewById(R.id.video_name);
								atlasName.setText(atlas.getTitle());
								
								subAtlasItem.setOnClickListener(new MyOrders.AtlasItemClickListener(atlas,orderItem,tjNum,atlasLayout,tjIcon,atlasFlagLayout,subAtlasItem,orderItems,updateGameChildItems));
								
								
								atlasLayout.addView(subAtlasItem);
								
							}
					
						}
					}
					
					// The row index goes into the tag so ShowHideToggleListener can find its entry
					// in expandedFlags.
					updateGameShowItem.setTag(i);
					updateGameShowItem.setOnClickListener(new MyOrders.ShowHideToggleListener(updateGameHideItem));
					myOrderInto.setOnClickListener(new OpenGameDetailFromOrderListener(this, orderItem.getGame()));
					deleteOrder.setOnClickListener(new MyOrders.DeleteOrderListener(updateGameChildItems,orderItem,deleteOrder));
					// The isread button is wired to DeleteOrderItemListener with this bundle, the
					// full list and the row view.
					intoGame.setOnClickListener(new DeleteOrderItemListener(this, orderItem,orderItems,updateGameChildItems));
					((ViewGroup)updateLayout).addView(updateGameChildItems);
					
	
				}
			}
		}
		//解析无更新订阅游戏
		if(games!=null&&games.size()>0) {
			// No-update rows are appended after all update rows.
			showNoUpdateGames(games);
		}
	}

	@Override
	public final void onActionSuccess(int action, Object params) {
		// Both lists are emptied and replaced for any action code, before the code is checked.
		unmatchedGames.clear();
		orderItems.clear();
		orderItems=new ArrayList<DetailBundle>();
		unmatchedGames=new ArrayList<StatsRecord>();
		// Only this action code is processed; the server list is split into update bundles and
		// no-update games.
		if (action == 1912602785) {
			// The sync start time is saved as the new last update time before the reply is
			// processed.
			Preferences.getInstance(this.context).setValue("news_last_update_time", ""+currentTimeSeconds);
			progressBar.setVisibility(View.GONE);
			fetchedOrders =((ArrayList<DetailBundle>) params);
			if(fetchedOrders!=null&&fetchedOrders.size()>0){
				hintView.setVisibility(View.GONE);
				for(int i=0;i<fetchedOrders.size();i++){//遍历游戏
					DetailBundle subOrder=fetchedOrders.get(i);
					// A bundle whose three lists are all null means no update; its game is queued
					// for SubscribeGameStore only when NewGameStore has no record of it.
					if(subOrder.getAtlases()==null&&subOrder.getArticles()==null&&subOrder.getVideos()==null){
							String gameId=subOrder.getGame().getGameId();
							String newGameId=NewGameStore.getInstance(context).findGameId(gameId);
							if(newGameId==null) {
								unmatchedGames.add(subOrder.getGame());
							}
					}else{
						// Any non-null list makes it an update, and the game leaves the no-update
						// store so it is not in both sections.
						orderItems.add(subOrder);
						SubscribeGameStore.getInstance(context).deleteGame(subOrder.getGame().getGameId());
					}
					
				}
			}else{
				hintView.setVisibility(View.VISIBLE);
			}
			
			// Update bundles go into the game, news, atlas and video stores, and no-update games
			// into SubscribeGameStore; the screen is then rebuilt from the stores rather than from
			// these lists.
			NewGameStore.getInstance(context).saveAll(orderItems);
			NewsStore.getInstance(context).saveAll(orderItems);
			SubscribeAtlasStore.getInstance(context).saveAtlases(orderItems);
			VideoStore.getInstance(context).saveAll(orderItems);
			SubscribeGameStore.getInstance(context).saveGames(unmatchedGames);
			
			
			if(unmatchedGames!=null|| orderItems!=null){
				unmatchedGames.clear();
				orderItems.clear();
				clearViews();
			}

			// loadGames merges the new records with the ones already stored and redraws both
			// sections.
			loadGames();

		}
	}

	@Override
	public final void onActionError(int action, ErrorTypes type,
			String errorMessage) {
		// Only this error code is handled: the progress and hint are hidden, a toast is shown and
		// the screen falls back to stored data.
		if (action == 1912602786) {
			progressBar.setVisibility(View.GONE);
			hintView.setVisibility(View.GONE);
			Toast.makeText(context, "网络请求失败！", Toast.LENGTH_LONG).show();
			orderItems.clear();
			clearViews();
			loadGames();
		}
		
	}
	
	/**
	 * Click handler for the title bar's right button; the click does nothing.
	 */
	private final class TitleRightListener implements TitleWidget.OnRightBtnClickListener {

		@Override
		public final void onRightBtnClick() {		

		}

	}
	
	/**
	 * Expands or collapses a row's hidden area with a vertical scale animation and records the new
	 * state in expandedFlags.
	 */
	private final class ShowHideToggleListener implements View.OnClickListener{

		
		private LinearLayout hideItem;
		
		ShowHideToggleListener(final LinearLayout innerHideItem){
			hideItem=innerHideItem;
		}
		
		
		@Override
		public final void onClick(final View view) {
			// The tag is the row index set in showGames; a row without an Integer tag would fail
			// this cast.
			int tag=(Integer) view.getTag();
			if (expandedFlags.get(tag).booleanValue()) {
				// Width stays at 1 while height goes from 1 to 0 over 500 ms, pivoted on the
				// view's own bottom-right corner.
				ScaleAnimation shrink=new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f,
		            	   Animation.RELATIVE_TO_SELF,1.0f,Animation.RELATIVE_TO_SELF,1.0f);			    
		               shrink.setDuration(500);
		               hideItem.startAnimation(shrink);			    
		               // Visibility changes right after the animation starts, so the view's state
		               // is already final while it plays.
		               hideItem.setVisibility(View.GONE);
				expandedFlags.set(tag, false);
			}else{
				// Mirror of the collapse: height grows from 0 to 1 around the same pivot.
				ScaleAnimation grow = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f,
		            	   Animation.RELATIVE_TO_SELF,1.0f,Animation.RELATIVE_TO_SELF,1.0f);
		               grow.setDuration(500);
		               hideItem.startAnimation(grow);				        
		               hideItem.setVisibility(View.VISIBLE);
				expandedFlags.set(tag, true);
			}

			
		}
		
	}
	
	/**
	 * Asks for confirmation, then unsubscribes an updated game and rebuilds the screen.
	 */
	private final class DeleteOrderListener implements OnClickListener{

		private View itemView;
		private DetailBundle orderItem;
		private ImageView deleteOrder;
		
		DeleteOrderListener(final View innerItemView,final DetailBundle innerOrderItem,final ImageView innerDeleteOrder){
			itemView=innerItemView;
			orderItem=innerOrderItem;
			deleteOrder=innerDeleteOrder;
			
		}
		@Override
		public final void onClick(final View v) {
			AlertDialog.Builder alertDialog=new AlertDialog.Builder(context);
			alertDialog.setTitle("取消订阅");
			alertDialog.setMessage("确定取消《"+orderItem.getGame().getName()+"》游戏的订阅吗？");
			// Cancel only closes the dialog; nothing is changed.
			alertDialog.setNegativeButton("取消",new  DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
				
			});
			
			alertDialog.setPositiveButton("确定",new  DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Order on confirm: drop the button, empty the lists, purge the game's stored
					// data, remove its row and check whether the section is now empty, then
					// rebuild from the stores.
					deleteButtons.remove(deleteOrder);
					unmatchedGames.clear();
					MyOrders.this.orderItems.clear();
					unsubscribeAndRefresh(orderItem.getGame());
					((ViewGroup) updateLayout).removeView(itemView);
					//显示无数据提示信息
					if (updateLayout.getVisibility() == View.VISIBLE && ((ViewGroup) updateLayout).getChildCount()==0)
						hintView.setVisibility(View.VISIBLE);
					dialog.dismiss();
					clearViews();
					loadGames();
				}
				
			});
			
			alertDialog.create().show();
		}
		
	}
	
	/**
	 * Same confirm-and-unsubscribe flow for a row in the no-update section, followed by a full
	 * rebuild.
	 */
	private final class DeleteGameItemListener implements OnClickListener{

			private View noUpdateGameItem;
			private StatsRecord noUpdateGame;
			private ImageView deleteGame;
			
			DeleteGameItemListener(final View innerNoUpdateGameItem,final StatsRecord innerNoUpdateGame,final ImageView innerDeleteGame){
				noUpdateGameItem=innerNoUpdateGameItem;
				noUpdateGame=innerNoUpdateGame;
				deleteGame=innerDeleteGame;
			}
			@Override
			public final void onClick(final View view) {
				AlertDialog.Builder alertDialog=new AlertDialog.Builder(context);
				alertDialog.setTitle("取消订阅");
				alertDialog.setMessage("确定取消《"+noUpdateGame.getName()+"》游戏的订阅吗？");
				alertDialog.setNegativeButton("取消",new  DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
					
				});
				
				alertDialog.setPositiveButton("确定",new  DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteButtons.remove(deleteGame);
						// Stored data is purged before the row is removed, so the loadGames call
						// below no longer finds this game.
						unsubscribeAndRefresh(noUpdateGame);
						((ViewGroup) noUpdateLayout).removeView(noUpdateGameItem);
						//显示无数据提示信息
						if (noUpdateLayout.getVisibility() == View.VISIBLE && ((ViewGroup) noUpdateLayout).getChildCount()==0)
							hintView.setVisibility(View.VISIBLE);
						dialog.dismiss();
						unmatchedGames.clear();
						orderItems.clear();
						clearViews();
						loadGames();
					}
					
				});
				
				alertDialog.create().show();
			}
			
	}
	
	/**
	 * Opens GameDetailActivity for a game, passing only its id.
	 */
	private final class ReadGameIntoListener implements OnClickListener{

		private StatsRecord readGame;
		
		ReadGameIntoListener(final StatsRecord innerReadGame){
			readGame=innerReadGame;
		}
		
		@Override
		public final void onClick(View v) {
			Intent i=new Intent(MyOrders.this,GameDetailActivity.class);
	    	i.putExtra("gameId",readGame.getGameId());
	    	startActivity(i);
			
		}
		
	}
	
	/**
	 * Confirmed unsubscribe for a no-update row that removes only that row.
	 */
	private final class ReadGameDeleteListener implements OnClickListener{

		private View readGameItem;
		private StatsRecord readGame;
		private ImageView deleteGame;
		
		ReadGameDeleteListener(final View innerReadGameItem,final StatsRecord innerReadGame,final ImageView innerDeleteGame){
			readGameItem=innerReadGameItem;
			readGame=innerReadGame;
			deleteGame=innerDeleteGame;
		}
		
		@Override
		public final void onClick(final View view) {
			AlertDialog.Builder alertDialog=new AlertDialog.Builder(context);
			alertDialog.setTitle("取消订阅");
			alertDialog.setMessage("确定取消《"+readGame.getName()+"》游戏的订阅吗？");
			alertDialog.setNegativeButton("取消",new  DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
				
			});
			
			alertDialog.setPositiveButton("确定",new  DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Unlike DeleteGameItemListener, there is no clearViews or loadGames here, so
					// the other rows stay as they were built.
					deleteButtons.remove(deleteGame);
					unsubscribeAndRefresh(readGame);
					((ViewGroup) noUpdateLayout).removeView(readGameItem);
					//显示无数据提示信息
					if (noUpdateLayout.getVisibility() == View.VISIBLE && ((ViewGroup) noUpdateLayout).getChildCount()==0)
						hintView.setVisibility(View.VISIBLE);
					dialog.dismiss();
				}
				
			});
			
			alertDialog.create().show();
		}
		
	}
	
	/**
	 * Handles a tap on one pending video: removes it from storage, opens it in detail view and
	 * updates the row's video badge, dropping the game row when nothing is left.
	 */
	private final class VideoItemClickListener implements OnClickListener{

		private ExtendedRecord video;
		private DetailBundle orderItem;
		private TextView spNum;
		private LinearLayout videoFlagLayout;
		private View gameItem;
		ArrayList<StatsRecord> unmatchSubLists=new ArrayList<StatsRecord>();
		ArrayList<ExtendedRecord> newVideoList=new ArrayList<ExtendedRecord>();
		LinearLayout videoLayout;
		ImageView spIcon;
	

		VideoItemClickListener(final ExtendedRecord innerVideo,final DetailBundle innerOrderItem, final TextView innerSpNum, final LinearLayout innerVideoLayout, final ImageView innerSpIcon, final LinearLayout innerVideoFlagLayout,final View innerItemView, final ArrayList<DetailBundle> updateOrderList,final View innerGameItem){
			video=innerVideo;
			orderItem=innerOrderItem;
			spNum=innerSpNum;
			videoLayout=innerVideoLayout;
			spIcon=innerSpIcon;
			videoFlagLayout=innerVideoFlagLayout;
			gameItem=innerGameItem;
			
		}

		@Override
		public void onClick(View v) {
			// The new count comes from the badge text, e.g. "+3" becomes 2; the text must be "+"
			// followed by digits or parseInt throws.
			int video_num=Integer.parseInt(spNum.getText().toString().replace("+", ""))-1;
			if(video!=null){
				VideoStore.getInstance(context).deleteById(video.getId());
				// The bundle's list is reloaded from VideoStore after the delete, so it matches
				// what is stored.
				newVideoList=VideoStore.getInstance(context).loadVideosByGameId(orderItem.getGame().getGameId());
				orderItem.setVideos(newVideoList);
				// Lowers the stored count for this game to the badge-derived value.
				currentCounts=countsByGameId.get(orderItem.getGame().getGameId());
				currentCounts.setVideoNum(video_num);
				countsByGameId.put(orderItem.getGame().getGameId(), currentCounts);
			}
			
			// Relative type 5 marks a video for the detail screen.
			intoDetailActivity(orderItem.getGame().getGameId(),"5",video.getId());
			Logger.debug("MyOrder", "videoLayout.getChildCount()====>"+videoLayout.getChildCount());
			// At zero the video container, flag and badge are hidden instead of showing "+0".
			if(video_num==0){
				videoLayout.setVisibility(View.GONE);
				videoFlagLayout.setVisibility(View.GONE);
				spIcon.setVisibility(View.GONE);
				spNum.setVisibility(View.GONE);
				// The empty tests use the activity's atlasList and newsList fields as last
				// assigned in showGames.
				if(atlasList!=null&&atlasList.size()==0&&newsList!=null&&newsList.size()==0&&newsList.size()==0){
					unmatchSubLists=SubscribeGameStore.getInstance(context).getGames();
					if(unmatchSubLists!=null&&unmatchSubLists.size()>0){
						for(int j=0;j<unmatchSubLists.size();j++){
							StatsRecord deletedUpdate=unmatchSubLists.get(j);
							// The row is removed only when the game is also listed in
							// SubscribeGameStore; the loop stops at the first match.
							if(orderItem!=null&&orderItem.getGame()!=null&&orderItem.getGame().getGameId().equals(deletedUpdate.getGameId())){
								if(updateLayout!=null){
									((ViewGroup) updateLayout).removeView(gameItem);
									if(updateLayout.getVisibility()==View.VISIBLE&&((ViewGroup) updateLayout).getChildCount()==0){
										hintView.setVisibility(View.VISIBLE);	
									}	
								}
						
								break;
							}
							
							
						}
					}
					
				}
				
			}else{
				// Otherwise the badge shows the lowered count, e.g. "+2".
				spNum.setText("+"+video_num);
			}
		}
		
	}
	
	/**
	 * Starts GameDetailActivity on one item; updateType is parsed to the int extra relativeType,
	 * so it must be numeric, e.g. "6" gives 6.
	 */
	private void intoDetailActivity(String gameId,String updateType,String id){
		Intent i=new Intent(this,GameDetailActivity.class);
		i.putExtra("gameId", gameId);
		i.putExtra("detailId", id);
		i.putExtra("isCollected", "true");
		i.putExtra("isFromRevealUpdate", true);
		i.putExtra("relativeType", Integer.parseInt(updateType));
		i.putExtra("isFromRevealUpdate", "true");
		startActivity(i);
		// Custom slide animations replace the default transition for this launch.
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}
	
	/**
	 * Handles a tap on one pending article: deletes it, opens it, lowers the badge for its type
	 * and removes the game row when nothing is left.
	 */
	private final class NewsItemClickListener implements OnClickListener{

		private TaggedRecord news;
		private DetailBundle orderItem;
		private LinearLayout newsLayout;	
		private View gameItem;
		ArrayList<StatsRecord> unmatchSubLists=new ArrayList<StatsRecord>();
		ArrayList<TaggedRecord> newNewsList=new ArrayList<TaggedRecord>();
		TextView newsNum;
		ImageView newsNumIcon;
		TextView glNum;
		ImageView glNumIcon;
		TextView cpNum;
		ImageView cpNumIcon;
		NewsItemClickListener(final TaggedRecord innerNews,final DetailBundle innerOrderItem,final TextView innerNewsNum,final ImageView innerNewsNumIcon,final TextView innerGlNum,final ImageView innerGlNumIcon,final TextView innerCpNum,final ImageView innerCpNumIcon,final LinearLayout innerNewsLayout,final View itemView,final ArrayList<DetailBundle> updateOrderList,final View innerGameItem) {
			news = innerNews;
			orderItem = innerOrderItem;
			newsNum=innerNewsNum;
			newsNumIcon=innerNewsNumIcon;
			glNum=innerGlNum;
			glNumIcon=innerGlNumIcon;
			cpNum=innerCpNum;
			cpNumIcon=innerCpNumIcon;
			newsLayout = innerNewsLayout;
			gameItem=innerGameItem;
		}

		@Override
		public void onClick(View v) {
			//更新数据提示信息
			int news_num=Integer.parseInt(newsNum.getText().toString().replace("+", ""));
			// All three badges are parsed, though only one changes; each must hold text like "+2".
			int gl_num=Integer.parseInt(glNum.getText().toString().replace("+", ""));
			int cp_num=Integer.parseInt(cpNum.getText().toString().replace("+", ""));
			int news_type=news.getType();
			if(news!=null){
				NewsStore.getInstance(context).deleteById(news.getId());
				newNewsList=NewsStore.getInstance(context).loadNewsByGameId(orderItem.getGame().getGameId());
				orderItem.setArticles(newNewsList);
				currentCounts=countsByGameId.get(orderItem.getGame().getGameId());
				// Counts use the same split as showGames: type 2 news, type 3 the second count,
				// anything else the third, e.g. news badge "+2" with type 2 stores 1.
				if(news_type==2){
					currentCounts.setXinwenNum(news_num-1);
				}else if(news_type==3){
					currentCounts.setRadersNum(gl_num-1);
				}else{
					currentCounts.setCepingNum(cp_num-1);
				}
				
				countsByGameId.put(orderItem.getGame().getGameId(), currentCounts);
			}
			
			
			
			// The article's own type number becomes the detail screen's relative type.
			intoDetailActivity(orderItem.getGame().getGameId(),news_type+"",news.getId());
			
			// Badge updates test types 2, 3 and 4 explicitly; a count of 1 hides the badge and
			// icon, a larger count shows one less, e.g. "+3" becomes "+2". Other types change no
			// badge.
			if(news_type==2&&news_num==1){
				
				newsNum.setVisibility(View.GONE);
				newsNumIcon.setVisibility(View.GONE);		
			}else if(news_type==2){
				news_num-=1;
				newsNum.setText("+"+news_num);
			}else if(news_type==3&&gl_num==1){
				glNum.setVisibility(View.GONE);
				glNumIcon.setVisibility(View.GONE);	
			}else if(news_type==3){
				gl_num-=1;
				glNum.setText("+"+gl_num);
			}else if(news_type==4&&cp_num==1){
				cpNum.setVisibility(View.GONE);
				cpNumIcon.setVisibility(View.GONE);
			}else if(news_type==4){
				cp_num-=1;
				cpNum.setText("+"+cp_num);
			}
			
			// The article row is removed before the child count is checked, so the check counts
			// only the articles that remain.
			newsLayout.removeView(v);
			Logger.debug("MyOrder", "((ViewGroup) newsLayout).getChildCount()"+newsLayout.getChildCount());
			// The game row goes only when no articles remain on screen, the atlasList and
			// videoList fields are empty, and the game is in SubscribeGameStore.
			if(atlasList!=null&&atlasList.size()==0&&videoList!=null&&videoList.size()==0&&newsLayout.getChildCount()==0){
				unmatchSubLists=SubscribeGameStore.getInstance(context).getGames();
				if(unmatchSubLists!=null&&unmatchSubLists.size()>0){
					for(int j=0;j<unmatchSubLists.size();j++){
						StatsRecord deletedUpdate=unmatchSubLists.get(j);
						if(orderItem!=null&&orderItem.getGame()!=null&&orderItem.getGame().getGameId().equals(deletedUpdate.getGameId())){
							if(updateLayout!=null){
								((ViewGroup) updateLayout).removeView(gameItem);
								if(updateLayout.getVisibility()==View.VISIBLE&&((ViewGroup) updateLayout).getChildCount()==0){
									hintView.setVisibility(View.VISIBLE);
								}
							}
							
							break;
						}
						
						
					}
				}
				
			}
		}
		
		
	}
	
	/**
	 * Atlas counterpart of VideoItemClickListener: deletes the atlas, opens it and updates the
	 * atlas badge, dropping the game row when nothing remains.
	 */
	private final class AtlasItemClickListener implements OnClickListener{

		private ExtendedRecord atlas;
		private DetailBundle orderItem;
		private TextView tjNum;
		private LinearLayout atlasFlagLayout;
		private View gameItem;
		ArrayList<StatsRecord> unmatchSubLists=new ArrayList<StatsRecord>();
		ArrayList<ExtendedRecord> newAtlasList=new ArrayList<ExtendedRecord>();
		LinearLayout atlasLayout;
		ImageView tjIcon;
	

		AtlasItemClickListener(final ExtendedRecord innerAtlas,final DetailBundle innerOrderItem, final TextView innerTjNum, final LinearLayout innerAtlasLayout, final ImageView innerTjIcon, final LinearLayout innerAtlasFlagLayout,final View innerItemView, final ArrayList<DetailBundle> updateOrderList,final View innerGameItem){
			atlas=innerAtlas;
			orderItem=innerOrderItem;
			tjNum=innerTjNum;
			atlasLayout=innerAtlasLayout;
			tjIcon=innerTjIcon;
			atlasFlagLayout=innerAtlasFlagLayout;
			gameItem=innerGameItem;
			
		}

		@Override
		public void onClick(View v) {
			// Same badge arithmetic as for videos, e.g. "+1" gives 0.
			int atlas_num=Integer.parseInt(tjNum.getText().toString().replace("+", ""))-1;
			if(atlas!=null){
				SubscribeAtlasStore.getInstance(context).deleteAtlas(atlas.getId());
				newAtlasList=SubscribeAtlasStore.getInstance(context).getAtlasesByGame(orderItem.getGame().getGameId());
				orderItem.setAtlases(newAtlasList);
				currentCounts=countsByGameId.get(orderItem.getGame().getGameId());
				currentCounts.setAtlasNum(atlas_num);
				countsByGameId.put(orderItem.getGame().getGameId(), currentCounts);
			}
			
			// Relative type 6 marks an atlas for the detail screen.
			intoDetailActivity(orderItem.getGame().getGameId(),"6",atlas.getId());
			Logger.debug("MyOrder", "atlasLayout.getChildCount()====>"+atlasLayout.getChildCount());
			if(atlas_num==0){
				atlasLayout.setVisibility(View.GONE);
				atlasFlagLayout.setVisibility(View.GONE);
				tjIcon.setVisibility(View.GONE);
				tjNum.setVisibility(View.GONE);
				// The empty test reads the activity's videoList and newsList fields.
				if(videoList!=null&&videoList.size()==0&&newsList!=null&&newsList.size()==0&&newsList.size()==0){
					unmatchSubLists=SubscribeGameStore.getInstance(context).getGames();
					if(unmatchSubLists!=null&&unmatchSubLists.size()>0){
						for(int j=0;j<unmatchSubLists.size();j++){
							StatsRecord deletedUpdate=unmatchSubLists.get(j);
							if(orderItem!=null&&orderItem.getGame()!=null&&orderItem.getGame().getGameId().equals(deletedUpdate.getGameId())){
								if(updateLayout!=null){
									((ViewGroup) updateLayout).removeView(gameItem);
									if(updateLayout.getVisibility()==View.VISIBLE&&((ViewGroup) updateLayout).getChildCount()==0){
										hintView.setVisibility(View.VISIBLE);					
									}
								}
							
								break;
							}
							
							
						}
					}
					
				}
				
			}else{
				tjNum.setText("+"+atlas_num);
			}
		}
		
	}
	
	/**
	 * Removes every local trace of a subscription: its id, its no-update and update game records,
	 * and each stored article, atlas and video for the game. Views are left alone; callers remove
	 * the row and reload.
	 */
	private void unsubscribeAndRefresh(final StatsRecord game){
		SubscribeIdStore.getInstance(MyOrders.this.context).deleteSubscribeId(game.getGameId());
		SubscribeGameStore.getInstance(context).deleteGame(game.getGameId());
		Logger.debug("MyOrder", "取消订阅==="+game.getGameId());
		// The update record is deleted by the id that findGameId returns, and only when one
		// exists.
		String updateRemovedGameId=NewGameStore.getInstance(context).findGameId(game.getGameId());
		if(updateRemovedGameId!=null){
			NewGameStore.getInstance(context).deleteByGameId(updateRemovedGameId);
		}
		ArrayList<TaggedRecord> currentSubNewsList=null;
		// Articles, atlases and videos are each loaded for the game and then deleted one by one by
		// id.
		currentSubNewsList=NewsStore.getInstance(context).loadNewsByGameId(game.getGameId());
		if(currentSubNewsList!=null&&currentSubNewsList.size()>0){
			for(int i=0;i<currentSubNewsList.size();i++){
				TaggedRecord currentSubNews=currentSubNewsList.get(i);
				NewsStore.getInstance(context).deleteById(currentSubNews.getId());
			}
		}
				
		ArrayList<ExtendedRecord> currentSubAtlasList=null;
		currentSubAtlasList=SubscribeAtlasStore.getInstance(context).getAtlasesByGame(game.getGameId());
		if(currentSubAtlasList!=null&&currentSubAtlasList.size()>0){
			for(int i=0;i<currentSubAtlasList.size();i++){
				ExtendedRecord currentSubAtlas=currentSubAtlasList.get(i);
				SubscribeAtlasStore.getInstance(context).deleteAtlas(currentSubAtlas.getId());
			}
		}
				
		ArrayList<ExtendedRecord> currentSubVideoList=null;
		currentSubVideoList=VideoStore.getInstance(context).loadVideosByGameId(game.getGameId());
		if(currentSubVideoList!=null&&currentSubVideoList.size()>0){
			for(int k=0;k<currentSubVideoList.size();k++){
				ExtendedRecord currentSubVideo=currentSubVideoList.get(k);
				VideoStore.getInstance(context).deleteById(currentSubVideo.getId());
			}
		}
	}
	
	/**
	 * Builds orderItems and unmatchedGames from the local stores and draws them. A game may move
	 * between the two stores here so that it ends up in only one section.
	 */
	private void loadGames(){
		unmatchedGames=SubscribeGameStore.getInstance(context).getGames();
		// A no-update game that also has an update record is dropped from SubscribeGameStore and
		// the list; h-- re-checks the same index after removal, e.g. with [A,B] and A matched, B
		// is checked next at index 0.
		for(int h=0;h<unmatchedGames.size();h++){//检查取消订阅但是没有匹配已订阅游戏
			String gameId=unmatchedGames.get(h).getGameId();
			String newGameId=NewGameStore.getInstance(context).findGameId(unmatchedGames.get(h).getGameId());
			if(newGameId!=null&&newGameId.equals(gameId)){
				SubscribeGameStore.getInstance(context).deleteGame(unmatchedGames.get(h).getGameId());
				unmatchedGames.remove(h);
				h--;
			}
			
		}
		
		
		ArrayList<StatsRecord> subGames=new ArrayList<StatsRecord>();
		// Each game in NewGameStore is tested against its stored articles, atlases and videos.
		subGames=NewGameStore.getInstance(context).loadAll();
		for(int n=0;n<subGames.size();n++){//检查本地订阅游戏是否已订阅新动态
			StatsRecord sGame=subGames.get(n);
			ArrayList<TaggedRecord> latest_News = new ArrayList<TaggedRecord>();
			ArrayList<ExtendedRecord> atlases=new ArrayList<ExtendedRecord>();
			ArrayList<ExtendedRecord> videos=new ArrayList<ExtendedRecord>();
			latest_News=NewsStore.getInstance(context).loadNewsByGameId(sGame.getGameId());
			atlases=SubscribeAtlasStore.getInstance(context).getAtlasesByGame(sGame.getGameId());
			videos=VideoStore.getInstance(context).loadVideosByGameId(sGame.getGameId());
			// One non-empty list of the three is enough to make it an update bundle.
			if((latest_News!=null&&latest_News.size()>0)||(atlases!=null&&atlases.size()>0)||(videos!=null&&videos.size()>0)){
				DetailBundle subOrder=new DetailBundle();
				subOrder.setGame(sGame);
				subOrder.setVideos(videos);
				subOrder.setAtlases(atlases);
				subOrder.setArticles(latest_News);
				orderItems.add(subOrder);
			}else{
				// A game with nothing pending moves from NewGameStore to SubscribeGameStore and
				// shows in the no-update section.
				NewGameStore.getInstance(context).deleteByGameId(sGame.getGameId());
				SubscribeGameStore.getInstance(context).saveGame(sGame);
				unmatchedGames.add(sGame);
			}
			
		}
		
		// The progress bar is hidden only when there is something to show; with both lists empty
		// it stays as it was.
		if((unmatchedGames!=null&&unmatchedGames.size()>0)||(orderItems!=null&&orderItems.size()>0)){
			showGames(orderItems,unmatchedGames);
			progressBar.setVisibility(View.GONE);			
		}

	}

	/**
	 * Removes only the row views; expandedFlags, deleteButtons and countsByGameId keep their
	 * contents.
	 */
	private void clearViews(){		
			((ViewGroup) updateLayout).removeAllViews();
			((ViewGroup) noUpdateLayout).removeAllViews();			

	}
	
	/**
	 * Adds one no-update row per game to noUpdateLayout, with open and unsubscribe buttons.
	 */
	private void showNoUpdateGames(ArrayList<StatsRecord> subGameLists){
		if(subGameLists!=null&&subGameLists.size()>0){
			for(int k=0;k<subGameLists.size();k++){
				Logger.debug("MyOrder","subGameLists.size()========>"+subGameLists.size());
				
				final StatsRecord noUpdateGame=subGameLists.get(k);
				View noUpdateGameItem=inflater.inflate(R.layout.myorder_noupdatechild_item,null);
				TextView noUpdateName=(TextView)noUpdateGameItem.findViewById(R.id.myorder_noupdatename);
				ImageView noUpdateIcon=(ImageView)noUpdateGameItem.findViewById(R.id.myorder_noupdateicon);
				TextView noUpdate=(TextView)noUpdateGameItem.findViewById(R.id.myorder_noupdate);
                Button noUpdateInto=(Button)noUpdateGameItem.findViewById(R.id.myorder_noupdateinto_btn);
                final ImageView noUpdateDel=(ImageView)noUpdateGameItem.findViewById(R.id.myorder_noupdatedel);
                
                // The delete button is tracked so that the delete listener can remove it again on
                // confirm.
                deleteButtons.add(noUpdateDel);
                
				noUpdateName.setText(noUpdateGame.getName());
				noUpdate.setText("无更新");
				ImageLoader.displayImage(context,ImageType.IMAGE_ICON, noUpdateGame.getImgUrl(), noUpdateIcon);
				// Here the open button uses OpenGameDetailFromGameListener and delete uses
				// DeleteGameItemListener, which rebuilds the screen after unsubscribing.
				noUpdateInto.setOnClickListener(new OpenGameDetailFromGameListener(this, noUpdateGame));
				noUpdateDel.setOnClickListener(new MyOrders.DeleteGameItemListener(noUpdateGameItem,noUpdateGame,noUpdateDel));
				((ViewGroup) noUpdateLayout).addView(noUpdateGameItem);
							
			}
			
		}
	}
	
	// Adds a single game row to the no-update list
	void addNoUpdateGameItem(final StatsRecord noUpdateGame){
		// Unlike showNoUpdateGames, the buttons use ReadGameIntoListener and
		// ReadGameDeleteListener, so unsubscribing from this row removes only the row and does not
		// reload the rest.
		View noUpdateGameItem=inflater.inflate(R.layout.myorder_noupdatechild_item,null);
		TextView noUpdateName=(TextView)noUpdateGameItem.findViewById(R.id.myorder_noupdatename);
		ImageView noUpdateIcon=(ImageView)noUpdateGameItem.findViewById(R.id.myorder_noupdateicon);
		TextView noUpdate=(TextView)noUpdateGameItem.findViewById(R.id.myorder_noupdate);
		Button noUpdateInto=(Button)noUpdateGameItem.findViewById(R.id.myorder_noupdateinto_btn);
		final ImageView noUpdateDel=(ImageView)noUpdateGameItem.findViewById(R.id.myorder_noupdatedel);
		
		deleteButtons.add(noUpdateDel);
		
		noUpdateName.setText(noUpdateGame.getName());
		noUpdate.setText("无更新");
		ImageLoader.displayImage(context,ImageType.IMAGE_ICON, noUpdateGame.getImgUrl(), noUpdateIcon);
		noUpdateInto.setOnClickListener(new MyOrders.ReadGameIntoListener(noUpdateGame));
		// The row is appended after any rows already in the no-update container.
		noUpdateDel.setOnClickListener(new MyOrders.ReadGameDeleteListener(noUpdateGameItem,noUpdateGame,noUpdateDel));
		((ViewGroup) noUpdateLayout).addView(noUpdateGameItem);
	}

}
