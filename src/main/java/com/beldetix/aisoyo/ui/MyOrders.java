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
import com.beldetix.aisoyo.model.Game;
import com.beldetix.aisoyo.model.MediaItem;
import com.beldetix.aisoyo.model.NewsItem;
import com.beldetix.aisoyo.model.OrderItem;
import com.beldetix.aisoyo.model.UpdateCounts;
import com.beldetix.aisoyo.provider.SyncSubOrCollectProvider;
import com.beldetix.aisoyo.util.Preferences;

import java.util.ArrayList;
import java.util.HashMap;

public class MyOrders extends Activity implements ActionHandlerListener{
	
	View updateLayout;	
	View noUpdateLayout;
	private TextView hintView;
	private LinearLayout updateTitle;
	private LinearLayout noUpdateTitle;
	private LinearLayout progressBar;
	LayoutInflater inflater;
	private TitleWidget titleWidget;
	Context context;
	ArrayList<Boolean> expandedFlags=new ArrayList<Boolean>();
	private ArrayList<Game> unmatchedGames=new ArrayList<Game>();
	private ArrayList<OrderItem> fetchedOrders=new ArrayList<OrderItem>();
	private ArrayList<OrderItem> orderItems=new ArrayList<OrderItem>();
	private String lastUpdateTime;
	private Long currentTimeSeconds;
	ArrayList<MediaItem> atlasList=new ArrayList<MediaItem>();
	ArrayList<MediaItem> videoList=new ArrayList<MediaItem>();
	ArrayList<NewsItem> newsList=new ArrayList<NewsItem>();
	HashMap<String, UpdateCounts> countsByGameId=new HashMap<String, UpdateCounts>();
	UpdateCounts currentCounts=new UpdateCounts();
	ArrayList<View> deleteButtons=new ArrayList<View>();
	private Game currentGame=null;
	private ArrayList<String> subscribedIds=null;
	boolean refreshing=false;
	private String subscribedIdsCsv="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ordertest_layout);
		context=this;
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		currentTimeSeconds=System.currentTimeMillis()/1000;
		lastUpdateTime=Preferences.getInstance(context).getString("news_last_update_time", new String[]{currentTimeSeconds+""});
		
		if(unmatchedGames!=null|| orderItems!=null){
			unmatchedGames.clear();
			orderItems.clear();
		}

		
		titleWidget=(TitleWidget) findViewById(R.id.myorder_titleView);
		titleWidget.setVisibility(View.VISIBLE);
		titleWidget.setTitle("我的订阅");
		titleWidget.setLeftButtonVisibility(0);
		titleWidget.setRightButtonVisibility(0);
		titleWidget.setOnLeftClickListener(new MyOrders.MyOrdersBackListener());
		titleWidget.setOnRightClickListener(new MyOrders.TitleRightListener());
		hintView=(TextView) findViewById(R.id.myorder_hint);
		progressBar=(LinearLayout) findViewById(R.id.sub_progress);
		updateLayout=(View) findViewById(R.id.updategamelayout);	
		noUpdateLayout=(View) findViewById(R.id.noupdategamelayout);
		updateTitle=(LinearLayout) findViewById(R.id.myorder_updatetitle);
		noUpdateTitle=(LinearLayout) findViewById(R.id.myorder_noupdatetitle);
		updateTitle.setOnClickListener(new MyOrders.MyOrdersToggleListener());
		noUpdateTitle.setOnClickListener(new MyOrders.MyOrdersSecondToggleListener());
		subscribedIds=(ArrayList<String>) SubscribeIdStore.getInstance(context).getSubscribedIds();
		if(subscribedIds!=null&&subscribedIds.size()>0){
			for(int i=0;i<subscribedIds.size();i++){
				subscribedIdsCsv=subscribedIdsCsv.equals("")?subscribedIds.get(i):subscribedIdsCsv+","+subscribedIds.get(i);
			}
		}else{
			subscribedIdsCsv="";
		}
		
		String sessionid=Preferences.getInstance(this.getApplicationContext()).getString("sessionid", new String[]{""});
		String userid=Preferences.getInstance(this.getApplicationContext()).getString("userid", new String[]{""});
		SyncSubOrCollectProvider.getInstance().loadSubscribeUpdates(subscribedIdsCsv,lastUpdateTime,sessionid,userid,this);
	}

	@Override
	protected void onResume() {
		Logger.debug("OnResume", "is running");
		super.onResume();
		unmatchedGames.clear();
		orderItems.clear();
		clearViews();
		loadGames();

	}
	
	private void showGames(ArrayList<OrderItem> orderItems,ArrayList<Game> games){
		if(orderItems!=null&&orderItems.size()>0){
			if(orderItems!=null&&orderItems.size()>0){
				for(int i=0;i<orderItems.size();i++){
					expandedFlags.add(false);
				}
			}
			
			if(orderItems != null && !orderItems.isEmpty()){
				//解析每个订阅游戏的详细数据
				for(int i=0;i<orderItems.size();i++){
					final OrderItem orderItem=orderItems.get(i);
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
					
					deleteButtons.add(deleteOrder);
					currentGame=orderItem.getGame();
					atlasList=orderItem.getAtlasList();
					videoList=orderItem.getVideoList();
					newsList=orderItem.getNewsList();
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
						newsLayout.setVisibility(View.GONE);
					}
					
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
					updateGameUpdate.setText("有更新");
					
					ImageLoader.loadImage(context,ImageType.IMAGE_ICON,currentGame.getIconUrl(),updateGameIcon);
					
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
					
					if(expandedFlags.get(i).booleanValue()){
						updateGameHideItem.setVisibility(View.VISIBLE);
						
					}else{
						updateGameHideItem.setVisibility(View.GONE);
					}
					
					if(newsList!=null&&newsList.size()>0){
						if(newsLayout.getChildCount()==0){
							for(int j=0;j<newsList.size();j++){
								final NewsItem news=newsList.get(j);
								View newsItem=inflater.inflate(R.layout.sub_new_strategy_item, null);
								ImageView newsType=(ImageView) newsItem.findViewById(R.id.news_type);
								TextView newsName=(TextView) newsItem.findViewById(R.id.news_name);
								newsName.setText(news.getTitle());
								newsType.setImageResource(news.getType()==2?R.drawable.xinwen:news.getType()==3?R.drawable.gonglve:R.drawable.pingce);
								
								newsItem.setOnClickListener(new MyOrders.NewsItemClickListener(news,orderItem,xwNum,xwIcon,glNum,glIcon,cpNum,cpIcon,newsLayout,newsItem,orderItems,updateGameChildItems));
								
								
								newsLayout.addView(newsItem);
							}
						}
						
					}
					
					if(videoList!=null&&videoList.size()>0){
						if (videoLayout.getChildCount() == 0) {
							for(int j=0;j<videoList.size();j++){
								final MediaItem video=videoList.get(j);
								View subVideoItem=inflater.inflate(R.layout.subvideo_item, null);
								TextView videoName=(TextView) subVideoItem.findViewById(R.id.video_name);
								videoName.setText(video.getName());
								
								subVideoItem.setOnClickListener(new MyOrders.VideoItemClickListener(video,orderItem,spNum,videoLayout,spIcon,videoFlagLayout,subVideoItem,orderItems,updateGameChildItems));
								
								
								videoLayout.addView(subVideoItem);
								
							}
					
						}
					}
					
					if(atlasList!=null&&atlasList.size()>0){
						if (atlasLayout.getChildCount() == 0) {
							for(int j=0;j<atlasList.size();j++){
								final MediaItem atlas=atlasList.get(j);
								View subAtlasItem=inflater.inflate(R.layout.subvideo_item, null);
								TextView atlasName=(TextView) subAtlasItem.findViewById(R.id.video_name);
								atlasName.setText(atlas.getName());
								
								subAtlasItem.setOnClickListener(new MyOrders.AtlasItemClickListener(atlas,orderItem,tjNum,atlasLayout,tjIcon,atlasFlagLayout,subAtlasItem,orderItems,updateGameChildItems));
								
								
								atlasLayout.addView(subAtlasItem);
								
							}
					
						}
					}
					
					updateGameShowItem.setTag(i);
					updateGameShowItem.setOnClickListener(new MyOrders.ShowHideToggleListener(updateGameHideItem));
					myOrderInto.setOnClickListener(new MyOrders.IntoGameListener(orderItem));
					deleteOrder.setOnClickListener(new MyOrders.DeleteOrderListener(updateGameChildItems,orderItem,deleteOrder));
					intoGame.setOnClickListener(new MyOrders.DeleteOrderItemListener(orderItem,orderItems,updateGameChildItems));
					((ViewGroup)updateLayout).addView(updateGameChildItems);
					
	
				}
			}
		}
		//解析无更新订阅游戏
		if(games!=null&&games.size()>0) {
			showNoUpdateGames(games);
		}
	}

	@Override
	public final void onActionSuccess(int action, Object params) {
		unmatchedGames.clear();
		orderItems.clear();
		orderItems=new ArrayList<OrderItem>();
		unmatchedGames=new ArrayList<Game>();
		if (action == 1912602785) {
			Preferences.getInstance(this.context).putString("news_last_update_time", ""+currentTimeSeconds);
			progressBar.setVisibility(View.GONE);
			fetchedOrders =((ArrayList<OrderItem>) params);
			if(fetchedOrders!=null&&fetchedOrders.size()>0){
				hintView.setVisibility(View.GONE);
				for(int i=0;i<fetchedOrders.size();i++){//遍历游戏
					OrderItem subOrder=fetchedOrders.get(i);
					if(subOrder.getAtlasList()==null&&subOrder.getNewsList()==null&&subOrder.getVideoList()==null){
							String gameId=subOrder.getGame().getGameId();
							String newGameId=NewGameStore.getInstance(context).findGameId(gameId);
							if(newGameId==null) {
								unmatchedGames.add(subOrder.getGame());
							}
					}else{
						orderItems.add(subOrder);
						SubscribeGameStore.getInstance(context).removeGame(subOrder.getGame().getGameId());
					}
					
				}
			}else{
				hintView.setVisibility(View.VISIBLE);
			}
			
			NewGameStore.getInstance(context).saveOrders(orderItems);
			NewsStore.getInstance(context).saveOrders(orderItems);
			SubscribeAtlasStore.getInstance(context).saveOrders(orderItems);
			VideoStore.getInstance(context).saveOrders(orderItems);
			SubscribeGameStore.getInstance(context).saveGames(unmatchedGames);
			
			
			if(unmatchedGames!=null|| orderItems!=null){
				unmatchedGames.clear();
				orderItems.clear();
				clearViews();
			}

			loadGames();

		}
	}

	@Override
	public final void onActionError(int action, ErrorTypes type,
			String errorMessage) {
		if (action == 1912602786) {
			progressBar.setVisibility(View.GONE);
			hintView.setVisibility(View.GONE);
			Toast.makeText(context, "网络请求失败！", Toast.LENGTH_LONG).show();
			loadGames();
		}
		
	}
	
	private final class MyOrdersBackListener implements TitleWidget.OnLeftClickListener {

		@Override
		public final void onLeftClick() {
			MyOrders.this.finish();	
		}

	}
	
	private final class TitleRightListener implements TitleWidget.OnRightClickListener {

		@Override
		public final void onRightClick() {		

		}

	}
	
	private final class MyOrdersToggleListener implements  View.OnClickListener{

		@Override
		public final void onClick(final View v) {
			if(updateLayout.getVisibility()==View.VISIBLE){
				updateLayout.setVisibility(View.GONE);
			}else{
				updateLayout.setVisibility(View.VISIBLE);
			}
			
		}
		
	}
	
	private final class MyOrdersSecondToggleListener implements  View.OnClickListener{

		@Override
		public final void onClick(final View v) {
			if(noUpdateLayout.getVisibility()==View.VISIBLE){
				noUpdateLayout.setVisibility(View.GONE);
			}else{
				noUpdateLayout.setVisibility(View.VISIBLE);
			}
			
		}
	}
	
	private final class ShowHideToggleListener implements View.OnClickListener{

		
		private LinearLayout hideItem;
		
		ShowHideToggleListener(final LinearLayout innerHideItem){
			hideItem=innerHideItem;
		}
		
		
		@Override
		public final void onClick(final View view) {
			int tag=(Integer) view.getTag();
			if (expandedFlags.get(tag).booleanValue()) {
				ScaleAnimation shrink=new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f,
		            	   Animation.RELATIVE_TO_SELF,1.0f,Animation.RELATIVE_TO_SELF,1.0f);			    
		               shrink.setDuration(500);
		               hideItem.startAnimation(shrink);			    
		               hideItem.setVisibility(View.GONE);
				expandedFlags.set(tag, false);
			}else{
				ScaleAnimation grow = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f,
		            	   Animation.RELATIVE_TO_SELF,1.0f,Animation.RELATIVE_TO_SELF,1.0f);
		               grow.setDuration(500);
		               hideItem.startAnimation(grow);				        
		               hideItem.setVisibility(View.VISIBLE);
				expandedFlags.set(tag, true);
			}

			
		}
		
	}
	
	private final class DeleteOrderListener implements OnClickListener{

		private View orderItem;
		private OrderItem orderItems;
		private ImageView deleteOrder;
		
		DeleteOrderListener(final View innerOrderItem,final OrderItem innerOrderItems,final ImageView innerDeleteOrder){
			orderItem=innerOrderItem;
			orderItems=innerOrderItems;
			deleteOrder=innerDeleteOrder;
			
		}
		@Override
		public final void onClick(final View v) {
			AlertDialog.Builder alertDialog=new AlertDialog.Builder(context);
			alertDialog.setTitle("取消订阅");
			alertDialog.setMessage("确定取消《"+orderItems.getGame().getName()+"》游戏的订阅吗？");
			alertDialog.setNegativeButton("取消",new  DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
				
			});
			
			alertDialog.setPositiveButton("确定",new  DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {
					deleteButtons.remove(deleteOrder);
					unmatchedGames.clear();
					MyOrders.this.orderItems.clear();
					unsubscribeAndRefresh(orderItems.getGame());
					((ViewGroup) updateLayout).removeView(orderItem);
					//显示无数据提示信息
					if (updateLayout.getVisibility() == View.VISIBLE && ((ViewGroup) updateLayout).getChildCount()==0)
						hintView.setVisibility(View.VISIBLE);
					dialog.dismiss();
					loadGames();
				}
				
			});
			
			alertDialog.create().show();
		}
		
	}
	
	private final class DeleteGameItemListener implements OnClickListener{

			private View noUpdateGameItem;
			private Game noUpdateGameItems;
			private ImageView deleteGame;
			
			DeleteGameItemListener(final View innerUpdateGameItem,final Game innerNoUpdateGameItems,final ImageView innerDeleteGame){
				noUpdateGameItem=innerUpdateGameItem;
				noUpdateGameItems=innerNoUpdateGameItems;
				deleteGame=innerDeleteGame;
			}
			@Override
			public final void onClick(final View view) {
				AlertDialog.Builder alertDialog=new AlertDialog.Builder(context);
				alertDialog.setTitle("取消订阅");
				alertDialog.setMessage("确定取消《"+noUpdateGameItems.getName()+"》游戏的订阅吗？");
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
						unsubscribeAndRefresh(noUpdateGameItems);
						((ViewGroup) noUpdateLayout).removeView(noUpdateGameItem);
						//显示无数据提示信息
						if (noUpdateLayout.getVisibility() == View.VISIBLE && ((ViewGroup) noUpdateLayout).getChildCount()==0)
							hintView.setVisibility(View.VISIBLE);
						dialog.dismiss();
						unmatchedGames.clear();
						orderItems.clear();
						loadGames();
					}
					
				});
				
				alertDialog.create().show();
			}
			
	}
	
	private final class OpenGameDetailFromGameListener implements OnClickListener{

		private Game noUpdateGame;
		
		OpenGameDetailFromGameListener(final Game innerNoUpdateGame){
			noUpdateGame=innerNoUpdateGame;
		}
		
		@Override
		public final void onClick(View v) {
			Intent i=new Intent(MyOrders.this,GameDetailActivity.class);
	    	i.putExtra("gameId",noUpdateGame.getGameId());
	    	startActivity(i);
			
		}
		
	}
	
	private final class ReadGameIntoListener implements OnClickListener{

		private Game readGame;
		
		ReadGameIntoListener(final Game innerReadGame){
			readGame=innerReadGame;
		}
		
		@Override
		public final void onClick(View v) {
			Intent i=new Intent(MyOrders.this,GameDetailActivity.class);
	    	i.putExtra("gameId",readGame.getGameId());
	    	startActivity(i);
			
		}
		
	}
	
	private final class ReadGameDeleteListener implements OnClickListener{

		private View readGameItem;
		private Game readGame;
		private ImageView deleteGame;
		
		ReadGameDeleteListener(final View innerReadGameItem,final Game innerReadGame,final ImageView innerDeleteGame){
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
	
	private final class IntoGameListener implements OnClickListener{

		private OrderItem orderItem;
		private Intent intent;
		
		IntoGameListener(final OrderItem innerOrderItem) {
			orderItem = innerOrderItem;
		}
		
		@Override
		public final void onClick(final View v) {
		
				intent = new Intent(MyOrders.this, GameDetailActivity.class);
				intent.putExtra("gameId", orderItem.getGame().getGameId());
				startActivity(intent);
			
		}
		
	}
	
	private final class DeleteOrderItemListener implements OnClickListener{

		private View orderItem;
		private OrderItem orderItems;
		boolean reMoved=false;
		ArrayList<NewsItem> newsList=new ArrayList<NewsItem>();
		ArrayList<MediaItem> videoList=new ArrayList<MediaItem>();
		ArrayList<MediaItem> atlasList=new ArrayList<MediaItem>();
		ArrayList<Game> subGameList=NewGameStore.getInstance(context).getGames();
		ArrayList<Game> unmatchSubLists=SubscribeGameStore.getInstance(context).getGames();
		
		DeleteOrderItemListener(final OrderItem innerOrderItem,final ArrayList<OrderItem> innerOrderList,final View innerUpdateItem){
			orderItems=innerOrderItem;
			orderItem=innerUpdateItem;
		}
		
		
		@Override
		public final void onClick(final View v) {
			unmatchSubLists.clear();
			atlasList=orderItems.getAtlasList();
			videoList=orderItems.getVideoList();
			newsList=orderItems.getNewsList();
			
			boolean readAllAtlasFlag=true;
			boolean readAllVideoFlag=true;
			boolean readAllNewsFlag=true;
			
			if(atlasList!=null&&atlasList.size()>0){
				for(int i=0;i<atlasList.size();i++){
					final MediaItem updateAtlas=atlasList.get(i);
					if(updateAtlas.getReadState()==0){
						readAllAtlasFlag=false;
						break;
					}
				}
				
			}
			
			if(videoList!=null&&videoList.size()>0){
				for(int i=0;i<videoList.size();i++){
					final MediaItem updateVideo=videoList.get(i);
					if(updateVideo.getReadState()==0){
						readAllVideoFlag=false;
						break;
					}
				}
				
			}
			
			if(newsList!=null&&newsList.size()>0){
				for(int i=0;i<newsList.size();i++){
					final NewsItem updateNews=newsList.get(i);
					if(updateNews.getReadState()==0){
						readAllNewsFlag=false;
						break;
					}
				}
				
			}
			
			if(readAllAtlasFlag&&readAllVideoFlag&&readAllNewsFlag){
			    Game game=orderItems.getGame();
				if(subGameList!=null&&subGameList.size()>0){
					NewGameStore.getInstance(context).removeGame(game.getGameId());
					subGameList.add(game);
				}else{
					subGameList=new ArrayList<Game>();
					NewGameStore.getInstance(context).removeGame(game.getGameId());
					subGameList.add(game);
					reMoved=true;
				}
				

			}else{
				orderItem.setVisibility(View.VISIBLE);
			}
			
			if(updateLayout!=null){
				((ViewGroup) updateLayout).removeView(orderItem);
				//显示无数据提示信息
				if (updateLayout.getVisibility() == View.VISIBLE && ((ViewGroup) updateLayout).getChildCount()==0) 
					hintView.setVisibility(View.VISIBLE);
			}
			
			unmatchSubLists=subGameList;
			if(unmatchSubLists!=null&&unmatchSubLists.size()>0){
				if(reMoved){
					SubscribeGameStore.getInstance(context).clear();
					SubscribeGameStore.getInstance(context).saveGames(unmatchSubLists);
				}
				
				if(noUpdateLayout!=null){
					showNoUpdateGames(unmatchSubLists);
				}
				
			}
			reMoved=false;
			unmatchSubLists.clear();
			subGameList.clear();
			
		}


	}
	
	private final class VideoItemClickListener implements OnClickListener{

		private MediaItem video;
		private OrderItem orderItem;
		private TextView spNum;
		private LinearLayout videoFlagLayout;
		private View noUpdateGameItem;
		ArrayList<Game> unmatchSubLists=new ArrayList<Game>();
		ArrayList<MediaItem> newVideoList=new ArrayList<MediaItem>();
		LinearLayout videoLayout;
		ImageView spIcon;
	

		VideoItemClickListener(final MediaItem innerVideo,final OrderItem innerOrderItem, final TextView innerSpNum, final LinearLayout innerVideoLayout, final ImageView innerSpIcon, final LinearLayout innerVideoFlagLayout,final View innerItemView, final ArrayList<OrderItem> updateOrderList,final View innerNoUpdateGameItem){
			video=innerVideo;
			orderItem=innerOrderItem;
			spNum=innerSpNum;
			videoLayout=innerVideoLayout;
			spIcon=innerSpIcon;
			videoFlagLayout=innerVideoFlagLayout;
			noUpdateGameItem=innerNoUpdateGameItem;
			
		}

		@Override
		public void onClick(View v) {
			int video_num=Integer.parseInt(spNum.getText().toString().replace("+", ""))-1;
			if(video!=null){
				VideoStore.getInstance(context).markRead(orderItem.getGame().getGameId(), video);
				newVideoList=VideoStore.getInstance(context).getVideos(orderItem.getGame().getGameId());
				orderItem.setVideoList(newVideoList);
				currentCounts=countsByGameId.get(orderItem.getGame().getGameId());
				currentCounts.setVideoNum(video_num);
				countsByGameId.put(orderItem.getGame().getGameId(), currentCounts);
			}
			
			intoDetailActivity(orderItem.getGame().getGameId(),"5",video.getId());
			Logger.debug("MyOrder", "videoLayout.getChildCount()====>"+videoLayout.getChildCount());
			if(video_num==0){
				videoLayout.setVisibility(View.GONE);
				videoFlagLayout.setVisibility(View.GONE);
				spIcon.setVisibility(View.GONE);
				spNum.setVisibility(View.GONE);
				if(atlasList!=null&&atlasList.size()==0&&newsList!=null&&newsList.size()==0&&newsList.size()==0){
					unmatchSubLists=SubscribeGameStore.getInstance(context).getGames();
					if(unmatchSubLists!=null&&unmatchSubLists.size()>0){
						for(int j=0;j<unmatchSubLists.size();j++){
							Game deletedUpdate=unmatchSubLists.get(j);
							if(orderItem!=null&&orderItem.getGame()!=null&&orderItem.getGame().getGameId().equals(deletedUpdate.getGameId())){
								if(updateLayout!=null){
									((ViewGroup) updateLayout).removeView(noUpdateGameItem);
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
				spNum.setText("+"+video_num);
			}
		}
		
	}
	
	private void intoDetailActivity(String gameId,String updateType,String id){
		Intent i=new Intent(this,GameDetailActivity.class);
		i.putExtra("gameId", gameId);
		i.putExtra("detailId", id);
		i.putExtra("isCollected", "true");
		i.putExtra("isFromRevealUpdate", true);
		i.putExtra("relativeType", Integer.parseInt(updateType));
		i.putExtra("isFromRevealUpdate", "true");
		startActivity(i);
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}
	
	private final class NewsItemClickListener implements OnClickListener{

		private NewsItem news;
		private OrderItem orderItem;
		private LinearLayout newsLayout;	
		private View noUpdateGameItem;
		ArrayList<Game> unmatchSubLists=new ArrayList<Game>();
		ArrayList<NewsItem> newNewsList=new ArrayList<NewsItem>();
		TextView newsNum;
		ImageView newsNumIcon;
		TextView glNum;
		ImageView glNumIcon;
		TextView cpNum;
		ImageView cpNumIcon;
		NewsItemClickListener(final NewsItem innerNews,final OrderItem innerOrderItem,final TextView innerNewsNum,final ImageView innerNewsNumIcon,final TextView innerGlNum,final ImageView innerGlNumIcon,final TextView innerCpNum,final ImageView innerCpNumIcon,final LinearLayout innerNewsLayout,final View itemView,final ArrayList<OrderItem> updateOrderList,final View innerNoUpdateGameItem) {
			news = innerNews;
			orderItem = innerOrderItem;
			newsNum=innerNewsNum;
			newsNumIcon=innerNewsNumIcon;
			glNum=innerGlNum;
			glNumIcon=innerGlNumIcon;
			cpNum=innerCpNum;
			cpNumIcon=innerCpNumIcon;
			newsLayout = innerNewsLayout;
			noUpdateGameItem=innerNoUpdateGameItem;
		}

		@Override
		public void onClick(View v) {
			//更新数据提示信息
			int news_num=Integer.parseInt(newsNum.getText().toString().replace("+", ""));
			int gl_num=Integer.parseInt(glNum.getText().toString().replace("+", ""));
			int cp_num=Integer.parseInt(cpNum.getText().toString().replace("+", ""));
			int news_type=news.getType();
			if(news!=null){
				NewsStore.getInstance(context).markRead(orderItem.getGame().getGameId(), news);
				newNewsList=NewsStore.getInstance(context).getNews(orderItem.getGame().getGameId());
				orderItem.setNewsList(newNewsList);
				currentCounts=countsByGameId.get(orderItem.getGame().getGameId());
				if(news_type==2){
					currentCounts.setXinwenNum(news_num-1);
				}else if(news_type==3){
					currentCounts.setRadersNum(gl_num-1);
				}else{
					currentCounts.setCepingNum(cp_num-1);
				}
				
				countsByGameId.put(orderItem.getGame().getGameId(), currentCounts);
			}
			
			
			
			intoDetailActivity(orderItem.getGame().getGameId(),news_type+"",news.getTitle());
			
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
			
			((ViewGroup) newsLayout).removeView(v);
			Logger.debug("MyOrder", "((ViewGroup) newsLayout).getChildCount()"+((ViewGroup) newsLayout).getChildCount());
			if(atlasList!=null&&atlasList.size()==0&&videoList!=null&&videoList.size()==0&&((ViewGroup) newsLayout).getChildCount()==0){
				unmatchSubLists=SubscribeGameStore.getInstance(context).getGames();
				if(unmatchSubLists!=null&&unmatchSubLists.size()>0){
					for(int j=0;j<unmatchSubLists.size();j++){
						Game deletedUpdate=unmatchSubLists.get(j);
						if(orderItem!=null&&orderItem.getGame()!=null&&orderItem.getGame().getGameId().equals(deletedUpdate.getGameId())){
							if(updateLayout!=null){
								((ViewGroup) updateLayout).removeView(noUpdateGameItem);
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
	
	private final class AtlasItemClickListener implements OnClickListener{

		private MediaItem atlas;
		private OrderItem orderItem;
		private TextView tjNum;
		private LinearLayout atlasFlagLayout;
		private View noUpdateGameItem;
		ArrayList<Game> unmatchSubLists=new ArrayList<Game>();
		ArrayList<MediaItem> newAtlasList=new ArrayList<MediaItem>();
		LinearLayout atlasLayout;
		ImageView tjIcon;
	

		AtlasItemClickListener(final MediaItem innerAtlas,final OrderItem innerOrderItem, final TextView innerTjNum, final LinearLayout innerAtlasLayout, final ImageView innerTjIcon, final LinearLayout innerAtlasFlagLayout,final View innerItemView, final ArrayList<OrderItem> updateOrderList,final View innerNoUpdateGameItem){
			atlas=innerAtlas;
			orderItem=innerOrderItem;
			tjNum=innerTjNum;
			atlasLayout=innerAtlasLayout;
			tjIcon=innerTjIcon;
			atlasFlagLayout=innerAtlasFlagLayout;
			noUpdateGameItem=innerNoUpdateGameItem;
			
		}

		@Override
		public void onClick(View v) {
			int atlas_num=Integer.parseInt(tjNum.getText().toString().replace("+", ""))-1;
			if(atlas!=null){
				SubscribeAtlasStore.getInstance(context).markRead(orderItem.getGame().getGameId(), atlas);
				newAtlasList=SubscribeAtlasStore.getInstance(context).getAtlases(orderItem.getGame().getGameId());
				orderItem.setAtlasList(newAtlasList);
				currentCounts=countsByGameId.get(orderItem.getGame().getGameId());
				currentCounts.setAtlasNum(atlas_num);
				countsByGameId.put(orderItem.getGame().getGameId(), currentCounts);
			}
			
			intoDetailActivity(orderItem.getGame().getGameId(),"6",atlas.getId());
			Logger.debug("MyOrder", "atlasLayout.getChildCount()====>"+atlasLayout.getChildCount());
			if(atlas_num==0){
				atlasLayout.setVisibility(View.GONE);
				atlasFlagLayout.setVisibility(View.GONE);
				tjIcon.setVisibility(View.GONE);
				tjNum.setVisibility(View.GONE);
				if(videoList!=null&&videoList.size()==0&&newsList!=null&&newsList.size()==0&&newsList.size()==0){
					unmatchSubLists=SubscribeGameStore.getInstance(context).getGames();
					if(unmatchSubLists!=null&&unmatchSubLists.size()>0){
						for(int j=0;j<unmatchSubLists.size();j++){
							Game deletedUpdate=unmatchSubLists.get(j);
							if(orderItem!=null&&orderItem.getGame()!=null&&orderItem.getGame().getGameId().equals(deletedUpdate.getGameId())){
								if(updateLayout!=null){
									((ViewGroup) updateLayout).removeView(noUpdateGameItem);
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
	
	private void unsubscribeAndRefresh(final Game game){
		SubscribeIdStore.getInstance(MyOrders.this.context).removeId(game.getGameId());
		SubscribeGameStore.getInstance(context).removeGame(game.getGameId());
		Logger.debug("MyOrder", "取消订阅==="+game.getGameId());
		String updateRemovedGameId=NewGameStore.getInstance(context).findGameId(game.getGameId());
		if(updateRemovedGameId!=null){
			NewGameStore.getInstance(context).removeGame(updateRemovedGameId);
		}
		ArrayList<NewsItem> currentSubNewsList=null;
		currentSubNewsList=NewsStore.getInstance(context).getNews(game.getGameId());
		if(currentSubNewsList!=null&&currentSubNewsList.size()>0){
			for(int i=0;i<currentSubNewsList.size();i++){
				NewsItem currentSubNews=currentSubNewsList.get(i);
				NewsStore.getInstance(context).delete(game.getGameId(), currentSubNews);
			}
		}
				
		ArrayList<MediaItem> currentSubAtlasList=null;
		currentSubAtlasList=SubscribeAtlasStore.getInstance(context).getAtlases(game.getGameId());
		if(currentSubAtlasList!=null&&currentSubAtlasList.size()>0){
			for(int i=0;i<currentSubAtlasList.size();i++){
				MediaItem currentSubAtlas=currentSubAtlasList.get(i);
				SubscribeAtlasStore.getInstance(context).delete(game.getGameId(), currentSubAtlas);
			}
		}
				
		ArrayList<MediaItem> currentSubVideoList=null;
		currentSubVideoList=VideoStore.getInstance(context).getVideos(game.getGameId());
		if(currentSubVideoList!=null&&currentSubVideoList.size()>0){
			for(int k=0;k<currentSubVideoList.size();k++){
				MediaItem currentSubVideo=currentSubVideoList.get(k);
				VideoStore.getInstance(context).delete(game.getGameId(), currentSubVideo);
			}
		}
	}
	
	private void loadGames(){
		unmatchedGames=SubscribeGameStore.getInstance(context).getGames();
		for(int h=0;h<unmatchedGames.size();h++){//检查取消订阅但是没有匹配已订阅游戏
			String gameId=unmatchedGames.get(h).getGameId();
			String newGameId=NewGameStore.getInstance(context).findGameId(unmatchedGames.get(h).getGameId());
			if(newGameId==gameId){
				SubscribeGameStore.getInstance(context).removeGame(unmatchedGames.get(h).getGameId());
				unmatchedGames.remove(h);
			}
			
		}
		
		
		ArrayList<Game> subGames=new ArrayList<Game>();
		subGames=NewGameStore.getInstance(context).getGames();
		for(int n=0;n<subGames.size();n++){//检查本地订阅游戏是否已订阅新动态
			Game sGame=subGames.get(n);
			ArrayList<NewsItem> latest_News = new ArrayList<NewsItem>();
			ArrayList<MediaItem> atlases=new ArrayList<MediaItem>();
			ArrayList<MediaItem> videos=new ArrayList<MediaItem>();
			latest_News=NewsStore.getInstance(context).getNews(sGame.getGameId());
			atlases=SubscribeAtlasStore.getInstance(context).getAtlases(sGame.getGameId());
			videos=VideoStore.getInstance(context).getVideos(sGame.getGameId());
			if((latest_News!=null&&latest_News.size()>0)||(atlases!=null&&atlases.size()>0)||(videos!=null&&videos.size()>0)){
				OrderItem subOrder=new OrderItem();
				subOrder.setGame(sGame);
				subOrder.setVideoList(videos);
				subOrder.setAtlasList(atlases);
				subOrder.setNewsList(latest_News);
				orderItems.add(subOrder);
			}else{
				NewGameStore.getInstance(context).removeGame(sGame.getGameId());
				SubscribeGameStore.getInstance(context).addGame(sGame);
				unmatchedGames.add(sGame);
			}
			
		}
		
		if((unmatchedGames!=null&&unmatchedGames.size()>0)||(orderItems!=null&&orderItems.size()>0)){
			showGames(orderItems,unmatchedGames);
			progressBar.setVisibility(View.GONE);			
		}

	}

	private void clearViews(){		
			((ViewGroup) updateLayout).removeAllViews();
			((ViewGroup) noUpdateLayout).removeAllViews();			

	}
	
	private void showNoUpdateGames(ArrayList<Game> subGameLists){
		if(subGameLists!=null&&subGameLists.size()>0){
			for(int k=0;k<subGameLists.size();k++){
				Logger.debug("MyOrder","subGameLists.size()========>"+subGameLists.size());
				
				final Game noUpdateGame=subGameLists.get(k);
				View noUpdateGameItem=inflater.inflate(R.layout.myorder_noupdatechild_item,null);
				TextView noUpdateName=(TextView)noUpdateGameItem.findViewById(R.id.myorder_noupdatename);
				ImageView noUpdateIcon=(ImageView)noUpdateGameItem.findViewById(R.id.myorder_noupdateicon);
				TextView noUpdate=(TextView)noUpdateGameItem.findViewById(R.id.myorder_noupdate);
                Button noUpdateInto=(Button)noUpdateGameItem.findViewById(R.id.myorder_noupdateinto_btn);
                final ImageView noUpdateDel=(ImageView)noUpdateGameItem.findViewById(R.id.myorder_noupdatedel);
                
                deleteButtons.add(noUpdateDel);
                
				noUpdateName.setText(noUpdateGame.getName());
				noUpdate.setText("无更新");
				ImageLoader.loadImage(context,ImageType.IMAGE_ICON, noUpdateGame.getIconUrl(), noUpdateIcon);
				noUpdateInto.setOnClickListener(new MyOrders.OpenGameDetailFromGameListener(noUpdateGame));
				noUpdateDel.setOnClickListener(new MyOrders.DeleteGameItemListener(noUpdateGameItem,noUpdateGame,noUpdateDel));
				((ViewGroup) noUpdateLayout).addView(noUpdateGameItem);
							
			}
			
		}
	}
	
	// Adds a single game row to the no-update list
	private void addNoUpdateGameItem(final Game noUpdateGame){
		View noUpdateGameItem=inflater.inflate(R.layout.myorder_noupdatechild_item,null);
		TextView noUpdateName=(TextView)noUpdateGameItem.findViewById(R.id.myorder_noupdatename);
		ImageView noUpdateIcon=(ImageView)noUpdateGameItem.findViewById(R.id.myorder_noupdateicon);
		TextView noUpdate=(TextView)noUpdateGameItem.findViewById(R.id.myorder_noupdate);
		Button noUpdateInto=(Button)noUpdateGameItem.findViewById(R.id.myorder_noupdateinto_btn);
		final ImageView noUpdateDel=(ImageView)noUpdateGameItem.findViewById(R.id.myorder_noupdatedel);
		
		deleteButtons.add(noUpdateDel);
		
		noUpdateName.setText(noUpdateGame.getName());
		noUpdate.setText("无更新");
		ImageLoader.loadImage(context,ImageType.IMAGE_ICON, noUpdateGame.getIconUrl(), noUpdateIcon);
		noUpdateInto.setOnClickListener(new MyOrders.ReadGameIntoListener(noUpdateGame));
		noUpdateDel.setOnClickListener(new MyOrders.ReadGameDeleteListener(noUpdateGameItem,noUpdateGame,noUpdateDel));
		((ViewGroup) noUpdateLayout).addView(noUpdateGameItem);
	}

}
