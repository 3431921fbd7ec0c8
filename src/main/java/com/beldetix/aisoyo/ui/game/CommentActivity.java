/*
 * Shows a game's rating summary and its player comments, and lets the user rate the game once and
 * post new comments. onCreate reads the game id from the intent and the saved user name, id and
 * face id. It then binds the views, wires the title, footer and submit listeners, and asks
 * CommentListProvider for the first page, with this activity as the callback. Every server answer
 * comes back through onActionSuccess or onActionError, which switch on the result type and update
 * the shared view fields. Comment rows are built by addCommentItem and stacked in
 * commentContainer, while page, pageSize and hasMore decide what updateFooter shows.
 */
package com.beldetix.aisoyo.ui.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.components.TitleWidget;
import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.model.ComplexRecord;
import com.beldetix.aisoyo.model.MediaRecord;
import com.beldetix.aisoyo.model.RatingStats;
import com.beldetix.aisoyo.provider.CommentListProvider;
import com.beldetix.aisoyo.util.Preferences;
import com.beldetix.aisoyo.util.TimeFormatter;

import java.util.ArrayList;

public class CommentActivity extends Activity implements ActionHandlerListener{
	private TitleWidget titleWidget;
	private TextView gameName,commentCount;
	private LinearLayout commentContainer;
	private TextView averageScore,recommendText,fiveText,fourText,threeText,twoText,oneText;
	private ProgressBar fiveProgress,fourProgress,threeProgress,twoProgress,oneProgress;
	private TextView starCount,goodCount,mediumCount,badCount;//评分评论
	TextView myRating,myRatingRank,myRatingButton;//我的评分
	private RatingBar myRatingBar;
	EditText commentInput;
	Button submitButton; 
	private View moreView;
	private ProgressBar moreProgress;
	private TextView moreText;
	String userId = "";
	String userName = "";
	String gameId = "";
	/**
	 * page is the page number sent with each list request, starting at 1. pageSize is both the
	 * requested page size and the threshold that decides hasMore.
	 */
	int page = 1;
	int pageSize = 10;
	/**
	 * Turns false once a response holds fewer than pageSize comments. Nothing in this class sets
	 * it back to true, so the footer then stays in its no-data state.
	 */
	boolean hasMore = true;
	String commentText = "";
	//顶或踩之后需要加一的计数视图
	TextView voteCountView;

	private ComplexRecord gameInfo = null;
	/**
	 * Kept as one list across responses. onActionSuccess refills it rather than holding each page
	 * separately.
	 */
	private ArrayList<MediaRecord> comments = new ArrayList<MediaRecord>(); 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_layout); 
		
		// getStringExtra yields null when the extra is absent, and that value is passed on
		// unchanged to the provider and to the rating listener.
		gameId = getIntent().getStringExtra("gameId");
		
		Logger.debug("CommentActivity", "gameId===>"+gameId);
		
		// Each preference falls back to the value in the array when unset: an empty string for
		// name and id, and 0 for the face id, which later selects the default user icon.
		userName = Preferences.getInstance(getApplicationContext()).getValue("uname", new String[]{""});
		userId = Preferences.getInstance(getApplicationContext()).getValue("userid", new String[]{""});
		this.userFaceId = Preferences.getInstance(getApplicationContext()).getValue("faceid", new Integer[]{0});
		
		titleWidget = (TitleWidget)findViewById(R.id.titleView);
		titleWidget.setTitleText("玩家评论");
		titleWidget.setOnLeftBtnClickListener(new CommentActivityBackListener(this));
		titleWidget.setRightButtonVisibility(View.GONE);
		
		gameName = (TextView)findViewById(R.id.gamename);
		commentCount = (TextView)findViewById(R.id.comm_count);
		commentContainer = (LinearLayout)findViewById(R.id.comment_content);
		averageScore = (TextView)findViewById(R.id.game_pjf);
		recommendText = (TextView)findViewById(R.id.game_tjz);
		
		fiveProgress = (ProgressBar)findViewById(R.id.five_progress);
		fourProgress = (ProgressBar)findViewById(R.id.four_progress);
		threeProgress = (ProgressBar)findViewById(R.id.three_progress);
		twoProgress = (ProgressBar)findViewById(R.id.two_progress);
		oneProgress = (ProgressBar)findViewById(R.id.one_progress);
		
		fiveText = (TextView)findViewById(R.id.fiveTv);
		fourText = (TextView)findViewById(R.id.fourTv);
		threeText = (TextView)findViewById(R.id.threeTv);
		twoText = (TextView)findViewById(R.id.twoTv);
		oneText = (TextView)findViewById(R.id.oneTv);
		
		starCount = (TextView)findViewById(R.id.star_count);
		goodCount = (TextView)findViewById(R.id.good_count);
		mediumCount = (TextView)findViewById(R.id.medium_count);
		badCount = (TextView)findViewById(R.id.bad_count);
		
		myRating = (TextView)findViewById(R.id.my_rating);
		myRatingRank = (TextView)findViewById(R.id.my_rating_rank);
		myRatingBar = (RatingBar)findViewById(R.id.my_rating_bar);
		myRatingButton = (TextView)findViewById(R.id.my_rating_btn);
		
		commentInput = (EditText)findViewById(R.id.com_content);
		submitButton = (Button)findViewById(R.id.combtn_submit);
		moreView = findViewById(R.id.more_view);
		moreProgress = (ProgressBar)findViewById(R.id.more_progress);
		moreText = (TextView)findViewById(R.id.more_text);
		
		moreView.setOnClickListener(new CommentActivityPageLoadListener(this));
		submitButton.setOnClickListener(new CommentActivitySubmitListener(this));
		
		//开始请求数据
		CommentListProvider.getInstance().requestCommentList(gameId,page,userId,pageSize,this);
	}
	
	/**
	 * The footer has three states. With no more data it shows the no-data hint and hides the
	 * spinner. Otherwise loading shows the spinner with the loading hint, and not loading shows
	 * the normal hint.
	 */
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
	
	private void showComments(ArrayList<MediaRecord> comments){
		// A null or empty list returns at once and leaves the container untouched.
		if(comments == null || comments.size() <= 0) return;
		
		for(int i=0;i<comments.size();i++){
			// false appends rows in list order, and 1 takes each row's face id from its own
			// record.
			addCommentItem(false,comments.get(i),1);
		}
	}
	
	/**
	 * Inflates one comment row, fills it from the record and adds it to commentContainer. isNew
	 * true puts it at the top, false at the bottom. userInfoType 1 uses the record's face id, and
	 * any other value uses the current user's saved face id.
	 */
	private void addCommentItem(boolean isNew,final MediaRecord mediaRecord,int userInfoType){
		final String cid = mediaRecord.getId();
		
		View commentItem = getLayoutInflater().inflate(R.layout.comment_list_item, null);
		
		ImageView icon = (ImageView)commentItem.findViewById(R.id.icon);
		TextView username = (TextView)commentItem.findViewById(R.id.username);
		TextView times = (TextView)commentItem.findViewById(R.id.time);
		TextView content = (TextView)commentItem.findViewById(R.id.content);
		TextView comms = (TextView)commentItem.findViewById(R.id.comm_count);
		TextView goods = (TextView)commentItem.findViewById(R.id.good);
		TextView bads = (TextView)commentItem.findViewById(R.id.bad);
		
		//反馈按钮
		View feedbackBtn = commentItem.findViewById(R.id.more_feedback);
		//顶按钮
		View dingBtn = commentItem.findViewById(R.id.ding);
		//踩按钮
		View caiBtn = commentItem.findViewById(R.id.cai);
		
		int userFaceId = (userInfoType==1)?mediaRecord.getFaceId():this.userFaceId;
		int iconId = R.drawable.yonghu;
		// Face ids 1 to 8 pick face_1 to face_8, and 0 picks the generic user icon. Any other
		// value, such as 9 or -1, falls to face_1.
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
		feedbackBtn.setOnClickListener(new CommentActivityItemClickListener(this,mediaRecord));
		// The vote listeners get the row's own count TextView and comment id, so a vote on this
		// row can update this row's count.
		dingBtn.setOnClickListener(new CommentActivityPraiseListener(this, goods,cid));
		caiBtn.setOnClickListener(new CommentActivityDislikeListener(this, bads,cid));
		
		username.setText(mediaRecord.getUserName());
		// The stored time is read as seconds and scaled to milliseconds, so "60" becomes 60000. A
		// non-numeric string makes parseLong throw NumberFormatException.
		times.setText(TimeFormatter.formatTime(Long.parseLong(mediaRecord.getTime())*1000));
		content.setText(mediaRecord.getContent());
		comms.setText(""+mediaRecord.getReplyCount());
		// The good and bad counts are set as strings straight from the record, unlike the reply
		// count, which is concatenated into one.
		goods.setText(mediaRecord.getGoodCount());
		bads.setText(mediaRecord.getBadCount());
		
		// New submissions go to index 0 so they appear above the loaded comments.
		if(isNew){
			commentContainer.addView(commentItem,0);
		}else{
			commentContainer.addView(commentItem);
		}
	}

	@Override
	public final void onActionSuccess(int type, Object object) {
		switch (type) {
		// Game info response. It fills the header, rating distribution, personal rating and first
		// comment page. A null record changes nothing.
		case 1912602649:
			ComplexRecord complexRecord = ((ComplexRecord)object);
			if(complexRecord != null){
				gameInfo = complexRecord;
				
				gameName.setText("《"+gameInfo.getGameName()+"》评分评论区");
				averageScore.setText(""+gameInfo.getAverageScore());
				
				RatingStats rs = gameInfo.getRatingStats();
				int recommendLevel = gameInfo.getRecommendLevel();
				String recommendDesc = "无法忍受";
				float rating = gameInfo.getMyRating();
				// Levels 0 to 3 each get their own phrase. Any other level keeps the default
				// phrase set above.
				if(recommendLevel == 0){
					recommendDesc = "吐血推荐";
				}
				else if(recommendLevel == 1){
					recommendDesc = "不容错过";
				}
				else if(recommendLevel == 2){
					recommendDesc = "值得一玩";
				}
				else if(recommendLevel == 3){
					recommendDesc = "有点坑爹";
				}
				
				recommendText.setText(recommendDesc);
				// The server values go straight into the progress bars and the percentage labels,
				// so they are treated as whole percentages.
				fiveProgress.setProgress(rs.getFiveRating());
				fourProgress.setProgress(rs.getFourRating());
				threeProgress.setProgress(rs.getThreeRating());
				twoProgress.setProgress(rs.getTwoRating());
				oneProgress.setProgress(rs.getOneRating());
				
				fiveText.setText(""+rs.getFiveRating()+"%");
				fourText.setText(""+rs.getFourRating()+"%");
				threeText.setText(""+rs.getThreeRating()+"%");
				twoText.setText(""+rs.getTwoRating()+"%");
				oneText.setText(""+rs.getOneRating()+"%");
				
				starCount.setText("评分："+rs.getRatingCount()+"次");
				goodCount.setText("好评 "+rs.getGoodCount());
				mediumCount.setText("中评 "+rs.getMediumCount());
				badCount.setText("差评 "+rs.getBadCount());
				
				//先设监听：它会让按钮可点，已评分时下面再设为不可点
				myRatingButton.setOnClickListener(new CommentRatingSubmitListener(this, myRating, gameId, this));
				// A rating of 0 means the user has not rated yet: the bar stays editable and a
				// change listener is attached. Any non-zero rating locks the bar and shows that
				// value.
				if(rating == 0){
					myRatingBar.setIsIndicator(false);
					myRatingBar.setOnRatingBarChangeListener(new CommentRatingChangeListener(myRating, myRatingRank, myRatingButton));
				}else{
					myRatingBar.setIsIndicator(true);
					myRatingBar.setRating(rating);
					
					myRating.setText(""+rating);
					
					// 4.0 and above gets the good label and 3.0 up to 4.0 the medium label; lower
					// ratings get the bad label. For example, 3.5 shows the medium label.
					String rankText = rating >=4.0?"好评"
							          :rating >= 3.0?"中评"
							          :"差评" ;				
					myRatingRank.setText(rankText);
					myRatingButton.setText("你已评分");
					myRatingButton.setClickable(false);
				}
				
				commentCount.setText("评论："+gameInfo.getCommentCount()+"次");
				// The list is cleared before refilling, so a repeated response replaces the data
				// held in comments rather than adding to it.
				if(comments == null){
					comments = gameInfo.getComments();
				}else{
					comments.clear();
				}
				
				comments.addAll(gameInfo.getComments()); 
				// For example, 7 comments with a pageSize of 10 sets hasMore to false, and the
				// footer then shows the no-data hint.
				if(comments.size()<pageSize){
					hasMore = false;
				} 
				updateFooter(false);
				showComments(comments);
			}
			
			break;
			
		// Rating submitted. The button and bar are locked, and only the five distribution bars and
		// their percentages are refreshed. The average score and counts keep their earlier text.
		case 1912602645:
			RatingStats stats = (RatingStats)object;
			myRatingButton.setText("你已评分");
			myRatingButton.setClickable(false);
			myRatingBar.setIsIndicator(true);
			
			fiveProgress.setProgress(stats.getFiveRating());
			fourProgress.setProgress(stats.getFourRating());
			threeProgress.setProgress(stats.getThreeRating());
			twoProgress.setProgress(stats.getTwoRating());
			oneProgress.setProgress(stats.getOneRating());
			
			fiveText.setText(""+stats.getFiveRating()+"%");
			fourText.setText(""+stats.getFourRating()+"%");
			threeText.setText(""+stats.getThreeRating()+"%");
			twoText.setText(""+stats.getTwoRating()+"%");
			oneText.setText(""+stats.getOneRating()+"%");
			
			break; 
		case 1912602651:
			// A null result counts as a failed submission: a toast is shown and the submit button
			// is re-enabled so the user can retry.
			if (object == null) {
				Toast.makeText(this, "评论提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
				submitButton.setClickable(true);
				break;
			}
			Toast.makeText(this, "评论内容已提交！", Toast.LENGTH_SHORT).show();
			commentInput.setText("");
			submitButton.setClickable(true);
			
			MediaRecord mediaRecord = (MediaRecord)object;
			
			// Type 2 draws the new comment with the current user's saved face id, because the icon
			// comes from preferences rather than the record.
			addCommentItem(true,mediaRecord,2);
			
			break;
		case 1912602675:
			// Both vote results read the number currently shown in voteCountView and show it plus
			// one. Text that is not a plain integer makes parseInt throw.
			int praise = Integer.parseInt(voteCountView.getText().toString().trim());
			
			voteCountView.setText(""+(praise+1));
			break;
		case 1912602677:
			int dislike = Integer.parseInt(voteCountView.getText().toString().trim());
			voteCountView.setText(""+(dislike+1));
			break;
		}
		
	}

	@Override
	public final void onActionError(int type, ErrorTypes errorType,
			String errorText) {
		
		// Handles every result type the same way: it toasts the message, resets the footer to its
		// idle state and re-enables the submit button.
		Toast.makeText(this, errorText, Toast.LENGTH_SHORT).show();
		updateFooter(false);
		submitButton.setClickable(true);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The page-start and resume calls here pair with the page-end and pause calls in onPause,
		// so the analytics library counts the time spent on this screen.
		MobclickAgent.onPageStart("CommentActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CommentActivity");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * The current user's face id, read from preferences in onCreate and used for comments this
	 * user submits.
	 */
	private int userFaceId;
}
