/*
 * Shows one comment with its replies and lets the user vote on it or post a reply. onCreate reads
 * the comment id and reply count from the intent extras and the user's saved id, name and face id.
 * It binds the header and reply views, wires the listeners and asks SubCommentListProvider for the
 * first page of replies. Results arrive in onActionSuccess, which fills the header only from the
 * first response and rebuilds the reply list each time. Votes and new replies update the header's
 * counters in place, while updateFooter tracks paging with page, pageSize and hasMore.
 */
package com.beldetix.aisoyo.ui.game;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.model.GroupInfo;
import com.beldetix.aisoyo.model.MediaRecord;
import com.beldetix.aisoyo.provider.SubCommentListProvider;
import com.beldetix.aisoyo.components.TitleWidget;
import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.util.Preferences;
import com.beldetix.aisoyo.util.TimeFormatter;

import java.util.ArrayList;

public class CommentDetailActivity extends Activity implements ActionHandlerListener{
	private TitleWidget titleWidget;
	private ImageView userIcon;
	private TextView userNameText;
	private TextView timeText;
	private TextView contentText;
	private TextView commentCountText;
	private TextView goodCountText;
	private TextView badCountText;
	private View feedbackButton;
	private View dingButton;
	private View caiButton;
	View actionView;
	View subcommentView;
	private LinearLayout commentContainer;
	EditText commentInput;
	Button submitButton; 
	private TextView moreText;
	private View moreView;
	private ProgressBar moreProgress;
	String userId = "";
	String userName = "";
	String commentId = "";
	int page = 1;
	int pageSize = 10;
	boolean hasMore = true;
	/**
	 * The reply count passed in by the caller. It is used only to build the title text.
	 */
	private String subNumber = "";
	
	String commentText = "";
	
	boolean expandOnClick = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_detail_layout);
		
		// getExtras returns null when the intent carries no extras, so this activity must be
		// started with the cid and subnum extras.
		commentId = getIntent().getExtras().getString("cid");
		subNumber = getIntent().getExtras().getString("subnum");
		context = this;

		userId = Preferences.getInstance(getApplicationContext()).getValue("userid", new String[]{""});
		this.userFaceId = Preferences.getInstance(getApplicationContext()).getValue("faceid", new Integer[]{0});
		userName = Preferences.getInstance(getApplicationContext()).getValue("uname", new String[]{""});
		
		titleWidget = (TitleWidget)findViewById(R.id.titleView);
		// The title shows the reply count as given by the caller, not the count later loaded from
		// the server.
		titleWidget.setTitleText(subNumber+"条回复");
		titleWidget.setOnLeftBtnClickListener(new CommentDetailBackListener(this));
		titleWidget.setRightButtonVisibility(View.GONE);
		
		userIcon = (ImageView)findViewById(R.id.icons);
		userNameText = (TextView)findViewById(R.id.userName);
		timeText = (TextView)findViewById(R.id.times);
		contentText = (TextView)findViewById(R.id.contents);
		commentCountText = (TextView)findViewById(R.id.comms);
		goodCountText = (TextView)findViewById(R.id.goods);
		badCountText = (TextView)findViewById(R.id.bads);
		
		//操作界面
		actionView = findViewById(R.id.comment_action);
		//反馈按钮
		feedbackButton = findViewById(R.id.comment_feedback);
		//顶按钮
		dingButton = findViewById(R.id.comment_ding);
		//踩按钮
		caiButton = findViewById(R.id.comment_cai);
		//底部显示回复的界面
		subcommentView = findViewById(R.id.subcomment_content);
		// The reply area is forced visible, and the action view starts selected.
		subcommentView.setVisibility(View.VISIBLE);
		//默认打开
		actionView.setSelected(true);
		
		feedbackButton.setOnClickListener(new CommentDetailExpandListener(this));
		dingButton.setOnClickListener(new CommentDetailPraiseListener(this));
		caiButton.setOnClickListener(new CommentDetailDislikeListener(this));
		
		
		commentContainer = (LinearLayout)findViewById(R.id.comment_content);
		commentInput = (EditText)findViewById(R.id.com_content);
		submitButton = (Button)findViewById(R.id.combtn_submit);
		moreView = findViewById(R.id.more_view);
		moreProgress = (ProgressBar)findViewById(R.id.more_progress);
		moreText = (TextView)findViewById(R.id.more_text);
		
		moreView.setOnClickListener(new CommentDetailPageLoadListener(this));
		submitButton.setOnClickListener(new CommentDetailSubmitListener(this));
		
		
		//开始请求数据
		SubCommentListProvider.getInstance().loadSubComments(commentId,page,pageSize,userName,userId,this);
		
		// Shows the loading state right after the request is sent. If the response arrives,
		// onActionSuccess or onActionError resets the footer.
		updateFooter(true);
	}
	
	private GroupInfo detail;
	private ArrayList<MediaRecord> replies;
	private int userFaceId;
	
	private void showReplies(ArrayList<MediaRecord> replies){
		if(replies == null || replies.size() <= 0) return;
		for(int i=0;i<replies.size();i++){
			addReplyItem(false,replies.get(i),1);
		}
	}
	
	/**
	 * Builds one reply row from the shared comment_list_item layout. It hides that layout's vote
	 * and feedback bar, because replies only show icon, name, time and text. isNew and
	 * userInfoType work as in CommentActivity: 1 uses the record's face id, and 2 uses the current
	 * user's.
	 */
	private void addReplyItem(boolean isNew,final MediaRecord mediaRecord,int userInfoType){
		
		View replyItem = getLayoutInflater().inflate(R.layout.comment_list_item, null);
		
		ImageView icon = (ImageView)replyItem.findViewById(R.id.icon);
		TextView username = (TextView)replyItem.findViewById(R.id.username);
		TextView times = (TextView)replyItem.findViewById(R.id.time);
		TextView content = (TextView)replyItem.findViewById(R.id.content);
		
		int userFaceId = (userInfoType==1)?mediaRecord.getFaceId():this.userFaceId;
		int iconId = R.drawable.yonghu;
		switch (userFaceId) {
			case 0:
				iconId = R.drawable.yonghu;
				break;
			case 1:
				iconId = R.drawable.face_1;
				break;
			case 2:
				iconId = R.drawable.face_2;
				break;
			case 3:
				iconId = R.drawable.face_3;
				break;
			case 4:
				iconId = R.drawable.face_4;
				break;
			case 5:
				iconId = R.drawable.face_5;
				break;
			case 6:
				iconId = R.drawable.face_6;
				break;
			case 7:
				iconId = R.drawable.face_7;
				break;
			case 8:
				iconId = R.drawable.face_8;
				break;
			default:
				iconId = R.drawable.face_1;
				break;
		}
		
		icon.setImageResource(iconId);
		replyItem.findViewById(R.id.comment_action).setVisibility(View.GONE);
		
		username.setText(mediaRecord.getUserName());
		// The time is treated as seconds and multiplied by 1000 into milliseconds. A non-numeric
		// value makes parseLong throw.
		times.setText(TimeFormatter.formatTime(Long.parseLong(mediaRecord.getTime())*1000));
		content.setText(mediaRecord.getContent());
		
		if(isNew){
			commentContainer.addView(replyItem,0);
		}else{
			commentContainer.addView(replyItem);
		}
	}
	
	void updateFooter(boolean loading) {
		
		if (!hasMore) {
			moreProgress.setVisibility(View.GONE);
			moreText.setText(R.string.xlistview_footer_hint_nodata);
		} else {
			if(loading){
				moreProgress.setVisibility(View.VISIBLE);
				moreText.setText(R.string.xlistview_header_hint_loading);
			}else{
				moreProgress.setVisibility(View.GONE);
				moreText.setText(R.string.xlistview_footer_hint_normal);
			}
		}
	}
	
	Context context;

	@Override
	public final void onActionSuccess(int type, Object object) {
		switch (type) {
			// Reply list response. A null result is ignored.
			case 1912602681:
				GroupInfo gi = (GroupInfo)object;
				
				if(gi != null){
					
					// The header is filled only while detail is still null, that is, from the
					// first response. Later responses only replace detail and the reply list.
					if(detail == null){
						
						detail = gi;
						
						userNameText.setText(detail.getUserName());
						timeText.setText(TimeFormatter.formatTime(Long.parseLong(detail.getTime())*1000));
						contentText.setText(detail.getContent());
						commentCountText.setText(""+detail.getReplyCount());
						goodCountText.setText(detail.getGoodCount());
						badCountText.setText(detail.getBadCount());
						
						int userFaceId = detail.getFaceId();
						
						int iconId = R.drawable.yonghu;
						// Same face mapping as the reply rows: 0 gives the generic icon, 1 to 8
						// give face_1 to face_8, and anything else gives face_1.
						switch (userFaceId) {
							case 0:
								iconId = R.drawable.yonghu;
								break;
							case 1:
								iconId = R.drawable.face_1;
								break;
							case 2:
								iconId = R.drawable.face_2;
								break;
							case 3:
								iconId = R.drawable.face_3;
								break;
							case 4:
								iconId = R.drawable.face_4;
								break;
							case 5:
								iconId = R.drawable.face_5;
								break;
							case 6:
								iconId = R.drawable.face_6;
								break;
							case 7:
								iconId = R.drawable.face_7;
								break;
							case 8:
								iconId = R.drawable.face_8;
								break;
							default:
								iconId = R.drawable.face_1;
								break;
						}
						
						userIcon.setImageResource(iconId);
					}
					
					detail = gi;
					
					if(replies == null){
						replies = new ArrayList<MediaRecord>();
					}else{
						replies.clear();
					}
					
					// A null reply list leaves replies empty. That is below pageSize, so hasMore
					// becomes false.
					if(detail.getReplies() != null){
						replies.addAll(detail.getReplies()); 
					}
					
					// For example, 3 replies with a pageSize of 10 marks the end of the data.
					if(replies.size()<pageSize){
						hasMore = false;
					} 
					updateFooter(false);
					showReplies(replies);
					
				}
				
				break;
			case 1912602675:
				// Both vote cases parse the header's shown count and add one, so the displayed
				// text must be a plain integer.
				int praise = Integer.parseInt(goodCountText.getText().toString().trim());
				
				goodCountText.setText(""+(praise+1));
				break;
			case 1912602677:
				int dislike = Integer.parseInt(badCountText.getText().toString().trim());
				badCountText.setText(""+(dislike+1));
				break;
			case 1912602679:
				// Reply submitted. The new reply is put at the top, and the header's reply counter
				// goes up by one, parsed from its current text.
				Toast.makeText(this, "评论内容已提交！", Toast.LENGTH_SHORT).show();
				commentInput.setText("");
				submitButton.setClickable(true);
				
				MediaRecord mediaRecord = (MediaRecord)object;
				
				addReplyItem(true,mediaRecord,2);
				
				int commcount = Integer.parseInt(commentCountText.getText().toString().trim());
				commentCountText.setText(""+(commcount+1));
				
				break;
		}
		
	}

	@Override
	public final void onActionError(int type, ErrorTypes errorType,
			String errorText) {
		
		// Uses the context field set in onCreate. Every failure shows the message, resets the
		// footer and re-enables the submit button.
		Toast.makeText(context, errorText, Toast.LENGTH_SHORT).show();
		updateFooter(false);
		submitButton.setClickable(true);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the page-end and pause calls in onPause, so the analytics library measures
		// the time spent on this screen.
		MobclickAgent.onPageStart("CommentDetailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CommentDetailActivity");
		MobclickAgent.onPause(this);
	};

}
