/*
 * Comment screen for one article: onCreate reads the article id and the stored user name, id and
 * face id, wires the footer, submit and back listeners, and requests the first page of comments.
 * Replies come back through onActionSuccess, which appends a page of rows, inserts a newly posted
 * comment at the top, or raises a like or dislike count. onActionError re-enables submit for a
 * failed post and resets the footer. Fields left package-private are within reach of the listener
 * classes in this package.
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
import com.beldetix.aisoyo.components.TitleWidget;
import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.model.ComplexRecord;
import com.beldetix.aisoyo.model.MediaRecord;
import com.beldetix.aisoyo.provider.ComCommentProvider;
import com.beldetix.aisoyo.util.Preferences;
import com.beldetix.aisoyo.util.TimeFormatter;

import java.util.ArrayList;

/**
 * 文章评论：文章（extra id）的评论列表，分页查看更多，发表评论，顶、踩
 */
public class ComCommentActivity extends Activity implements ActionHandlerListener {
	private TitleWidget titleWidget;
	private TextView articleName, commentCount;
	private LinearLayout commentContainer;
	EditText commentInput;
	Button submitButton;
	private ProgressBar moreProgress;
	private TextView moreText;
	Context context;
	String userId = "";
	String userName = "";
	//文章ID
	String articleId = "";
	int page = 1;
	/**
	 * Page size 10 also decides when paging stops: a page returned with fewer rows clears hasMore.
	 */
	int pageSize = 10;
	boolean hasMore = true;
	String commentText = "";
	//顶或踩之后需要加一的计数视图
	TextView countText;
	private int userFaceId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_comment_layout);
		context = this;
		articleId = getIntent().getStringExtra("id");

		userName = Preferences.getInstance(getApplicationContext()).getValue("uname", "");
		userId = Preferences.getInstance(getApplicationContext()).getValue("userid", "");
		userFaceId = Preferences.getInstance(getApplicationContext()).getValue("faceid", 0);

		titleWidget = (TitleWidget) findViewById(R.id.titleView);
		titleWidget.setTitleText("评论");
		titleWidget.setOnLeftBtnClickListener(new CommentBackListener(this));
		titleWidget.setRightButtonVisibility(View.GONE);

		articleName = (TextView) findViewById(R.id.gamename);
		commentCount = (TextView) findViewById(R.id.comm_count);
		commentContainer = (LinearLayout) findViewById(R.id.comment_content);
		commentInput = (EditText) findViewById(R.id.com_content);
		submitButton = (Button) findViewById(R.id.combtn_submit);
		moreProgress = (ProgressBar) findViewById(R.id.more_progress);
		moreText = (TextView) findViewById(R.id.more_text);

		findViewById(R.id.more_view).setOnClickListener(new CommentPageLoadListener(this));
		submitButton.setOnClickListener(new CommentSubmitListener(this));

		// The request is sent only after every view is found, because its callbacks write into
		// articleName, commentCount and the footer.
		ComCommentProvider.getInstance().requestComments(articleId, userId, page, pageSize, this);
		updateFooter(true);
	}

	/**
	 * hasMore wins over loading: once the last page has arrived, the footer shows the no-data hint
	 * even if a load is reported. Otherwise it shows the spinner with the loading text, or the
	 * normal hint.
	 */
	void updateFooter(boolean loading) {
		if (!hasMore) {
			moreProgress.setVisibility(View.GONE);
			moreText.setText(R.string.xlistview_footer_hint_nodata);
		} else if (loading) {
			moreProgress.setVisibility(View.VISIBLE);
			moreText.setText(R.string.xlistview_header_hint_loading);
		} else {
			moreProgress.setVisibility(View.GONE);
			moreText.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	//头像：0 为默认头像，1～8 为可选头像
	private static int faceIcon(int faceId) {
		int[] faces = { R.drawable.yonghu, R.drawable.face_1, R.drawable.face_2, R.drawable.face_3, R.drawable.face_4,
				R.drawable.face_5, R.drawable.face_6, R.drawable.face_7, R.drawable.face_8 };
		// Ids outside 0..8 fall back to face_1, not the default icon: faceId 0 gives yonghu, 3
		// gives face_3, and 9 or -1 gives face_1.
		return faceId >= 0 && faceId < faces.length ? faces[faceId] : R.drawable.face_1;
	}

	/**
	 * Builds one comment row and wires its reply, like and dislike controls; each like or dislike
	 * listener gets the count view it must raise. The stored time is in seconds and is multiplied
	 * by 1000 into milliseconds, so 1500 becomes 1500000. New comments go to the top (index 0),
	 * while paged ones append below.
	 */
	private void addCommentItem(boolean isNew, MediaRecord mediaRecord, int faceId) {
		View commentItem = getLayoutInflater().inflate(R.layout.comment_list_item, null);
		TextView goods = (TextView) commentItem.findViewById(R.id.good);
		TextView bads = (TextView) commentItem.findViewById(R.id.bad);

		((ImageView) commentItem.findViewById(R.id.icon)).setImageResource(faceIcon(faceId));
		((TextView) commentItem.findViewById(R.id.username)).setText(mediaRecord.getUserName());
		((TextView) commentItem.findViewById(R.id.time)).setText(
				TimeFormatter.formatTime(Long.parseLong(mediaRecord.getTime()) * 1000));
		((TextView) commentItem.findViewById(R.id.content)).setText(mediaRecord.getContent());
		((TextView) commentItem.findViewById(R.id.comm_count)).setText("" + mediaRecord.getReplyCount());
		goods.setText(mediaRecord.getGoodCount());
		bads.setText(mediaRecord.getBadCount());

		commentItem.findViewById(R.id.more_feedback).setOnClickListener(new CommentItemClickListener(this, mediaRecord));
		commentItem.findViewById(R.id.ding).setOnClickListener(new CommentPraiseListener(this, goods, mediaRecord.getId()));
		commentItem.findViewById(R.id.cai).setOnClickListener(new CommentDislikeListener(this, bads, mediaRecord.getId()));

		if (isNew) {
			commentContainer.addView(commentItem, 0);
		} else {
			commentContainer.addView(commentItem);
		}
	}

	@Override
	public void onActionSuccess(int id, Object data) {
		switch (id) {
		case 1912602649:
			ComplexRecord record = (ComplexRecord) data;
			if (record != null) {
				articleName.setText("《" + record.getGameName() + "》");
				commentCount.setText("评论：" + record.getCommentCount() + "次");
				ArrayList<MediaRecord> comments = record.getComments();
				// A short page ends paging: with pageSize 10, a page of 10 comments leaves hasMore
				// true, while 7 comments or null set it false. Any rows that did arrive are still
				// added.
				if (comments == null || comments.size() < pageSize) {
					hasMore = false;
				}
				if (comments != null) {
					for (MediaRecord comment : comments) {
						addCommentItem(false, comment, comment.getFaceId());
					}
				}
			}
			// Runs even when the record is null, so the loading spinner never stays on.
			updateFooter(false);
			break;
		case 1912602651:
			MediaRecord mediaRecord = (MediaRecord) data;
			// Re-enabled before the null check so a failed submit can be retried.
			submitButton.setClickable(true);
			if (mediaRecord == null) {
				Toast.makeText(this, "评论提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			}
			Toast.makeText(this, "评论内容已提交！", Toast.LENGTH_SHORT).show();
			commentInput.setText("");
			// The new row uses this user's stored face id rather than one from the returned
			// record.
			addCommentItem(true, mediaRecord, userFaceId);
			break;
		case 1912602675:
		case 1912602677:
			// The count is raised locally from the text already shown instead of being reloaded,
			// so "12" becomes "13". countText must point at the tapped row's view.
			int count = Integer.parseInt(countText.getText().toString().trim());
			countText.setText("" + (count + 1));
			break;
		}
	}

	@Override
	public void onActionError(int id, ErrorTypes type, String msg) {
		if (id == 1912602652) {
			submitButton.setClickable(true);
		}
		// The footer is reset for every failed action, not only for page loads.
		updateFooter(false);
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ComCommentActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ComCommentActivity");
		MobclickAgent.onPause(this);
	}
}
