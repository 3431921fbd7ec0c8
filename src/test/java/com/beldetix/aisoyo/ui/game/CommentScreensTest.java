/*
 * Drives the game's comment screen, a comment's reply screen and an article's comment screen
 * through Robolectric, each started from an Intent that carries the item id. The post helper types
 * into com_content and clicks combtn_submit, so every screen posts the same way. Answers arrive
 * after the click, so each check on loaded data first waits with waitUntil. The tests cover a
 * refused short comment, posting, liking, replying, disliking, rating, a post the server refuses
 * and paging an article's comments.
 */
package com.beldetix.aisoyo.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.beldetix.aisoyo.StandInSupport;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.provider.CommentAddProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The game's comment screen, a comment's replies and an article's comments. */
@RunWith(RobolectricTestRunner.class)
public class CommentScreensTest extends StandInSupport {

    /**
     * All three screens share this helper, so each must name its input com_content and its button
     * combtn_submit. The input is made the activity's current focus before the click.
     */
    private static void post(Activity a, String comment) {
        EditText input = (EditText) a.findViewById(R.id.com_content);
        input.setText(comment);
        shadowOf(a).setCurrentFocus(input);
        a.findViewById(R.id.combtn_submit).performClick();
    }

    @Test
    public void gameCommentsArePostedVotedAndReplied() throws Exception {
        CommentActivity game = Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("gameId", "102")).setup().get();
        waitUntil(() -> text(game, R.id.gamename).length() > 0);
        assertEquals("《梦幻西游》评分评论区", text(game, R.id.gamename));

        // 好玩 has two characters, fewer than the six the screen asks for, so a toast refuses it.
        post(game, "好玩");
        assertEquals("评论内容不少于6个字。。。", ShadowToast.getTextOfLatestToast());
        post(game, "画面精美，剧情感人");
        LinearLayout comments = (LinearLayout) game.findViewById(R.id.comment_content);
        // Exactly one child means the refused post added nothing, and game 102 has no other
        // comment in this run.
        waitUntil(() -> comments.getChildCount() == 1);
        View comment = comments.getChildAt(0);
        assertEquals("画面精美，剧情感人", text(comment, R.id.content));
        // Liking raises the good count from 0 to 1 once the answer comes back.
        comment.findViewById(R.id.ding).performClick();
        waitUntil(() -> text(comment, R.id.good).equals("1"));

        comment.findViewById(R.id.more_feedback).performClick();
        // more_feedback starts CommentDetailActivity; the test builds that screen from the same
        // Intent, so it opens on this comment.
        Intent replies = shadowOf(game).getNextStartedActivity();
        assertEquals(CommentDetailActivity.class.getName(), replies.getComponent().getClassName());
        CommentDetailActivity detail = Robolectric.buildActivity(CommentDetailActivity.class, replies).setup().get();
        waitUntil(() -> text(detail, R.id.contents).length() > 0);
        assertEquals("画面精美，剧情感人", text(detail, R.id.contents));
        assertEquals("1", text(detail, R.id.goods));
        post(detail, "同意，画面确实好");
        // comms counts the replies, and goes from 0 to 1 with this post, which shows as the list's
        // first child.
        waitUntil(() -> text(detail, R.id.comms).equals("1"));
        assertEquals("同意，画面确实好", text(((LinearLayout) detail.findViewById(R.id.comment_content)).getChildAt(0), R.id.content));
        detail.findViewById(R.id.comment_cai).performClick();
        waitUntil(() -> text(detail, R.id.bads).equals("1"));
    }

    @Test
    public void ratingAGameShowsTheNewShares() throws Exception {
        CommentActivity game = Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("gameId", "102")).setup().get();
        waitUntil(() -> text(game, R.id.gamename).length() > 0);
        ((RatingBar) game.findViewById(R.id.my_rating_bar)).setRating(4);
        // Moving the bar to 4 stars labels the rating 好评 before anything is sent.
        assertEquals("好评", text(game, R.id.my_rating_rank));
        game.findViewById(R.id.my_rating_btn).performClick();
        waitUntil(() -> text(game, R.id.my_rating_btn).equals("你已评分"));
        // With this single rating of 4, the four-star share is 100 × 1 / 1 = 100% and the
        // five-star share is 0%.
        assertEquals("100%", text(game, R.id.fourTv));
        assertEquals("0%", text(game, R.id.fiveTv));
    }

    @Test
    public void aPostTheServerRefusesIsReported() throws Exception {
        // The test relies on game 999 being unknown, so the post is refused; the button must be
        // clickable again and the list empty.
        CommentActivity game = Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("gameId", "999")).setup().get();
        post(game, "这款游戏不存在吗");
        waitUntil(() -> "评论提交失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(game.findViewById(R.id.combtn_submit).isClickable());
        assertEquals(0, ((LinearLayout) game.findViewById(R.id.comment_content)).getChildCount());
    }

    @Test
    public void articleCommentsArePagedThroughTheArticleList() throws Exception {
        // Eleven comments are one more than the ten the first page shows, so the 11th comes only
        // through more_view.
        for (int i = 0; i < 11; i++) {
            String comment = "第" + i + "条攻略评论";
            call(l -> CommentAddProvider.getInstance().addComment("203", comment, "", "小明", l));
        }

        ComCommentActivity article = Robolectric.buildActivity(ComCommentActivity.class, new Intent().putExtra("id", "203")).setup().get();
        LinearLayout comments = (LinearLayout) article.findViewById(R.id.comment_content);
        waitUntil(() -> comments.getChildCount() == 10);
        assertEquals("《仙剑奇侠传新手攻略》", text(article, R.id.gamename));
        assertEquals("小明", text(comments.getChildAt(0), R.id.username));
        article.findViewById(R.id.more_view).performClick();
        waitUntil(() -> comments.getChildCount() == 11);
        // Once the second page is in, the footer shows the no-more-data hint.
        assertEquals(article.getString(R.string.xlistview_footer_hint_nodata), text(article, R.id.more_text));
        // A new post goes to the top of the list, as child 0.
        post(article, "攻略很实用，谢谢分享");
        waitUntil(() -> comments.getChildCount() == 12);
        assertEquals("攻略很实用，谢谢分享", text(comments.getChildAt(0), R.id.content));
    }
}
