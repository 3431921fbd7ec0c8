package com.beldetix.aisoyo.provider;

import static org.junit.Assert.assertEquals;

import com.beldetix.aisoyo.StandInSupport;
import com.beldetix.aisoyo.model.ComplexRecord;
import com.beldetix.aisoyo.model.GroupInfo;
import com.beldetix.aisoyo.model.MediaRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Comments on games and articles, their votes and replies, through provider → CacheCleaner → the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommentProvidersTest extends StandInSupport {

    @Test
    public void gameCommentsArePostedVotedAndReplied() throws Exception {
        Answer empty = call(l -> CommentListProvider.getInstance().requestCommentList("102", 1, "", 10, l));
        assertEquals(1912602649, empty.id);
        assertEquals(0, ((ComplexRecord) empty.data).getComments().size());

        Answer posted = call(l -> CommentAddProvider.getInstance().addComment("102", "画面精美，剧情感人", "", "小明", l));
        assertEquals(1912602651, posted.id);
        MediaRecord first = posted.data();
        assertEquals("小明", first.getUserName());
        call(l -> CommentAddProvider.getInstance().addComment("102", "组队打怪很有意思", "", "小红", l));
        assertEquals(1912602675, call(l -> CommentProvider.getInstance().submitComment(first.getId(), 2, "", "", "小红", l)).id);
        assertEquals(1912602677, call(l -> CommentProvider.getInstance().submitComment(first.getId(), 3, "", "", "小刚", l)).id);
        Answer reply = call(l -> CommentProvider.getInstance().submitComment(first.getId(), 1, "同意，画面确实好", "", "小刚", l));
        assertEquals(1912602679, reply.id);
        assertEquals("小刚", ((MediaRecord) reply.data).getUserName());
        call(l -> GiveScoreProvider.getInstance().submitScore(3.5f, "", "", "102", l));

        ComplexRecord list = call(l -> CommentListProvider.getInstance().requestCommentList("102", 1, "", 10, l)).data();
        assertEquals("梦幻西游", list.getGameName());
        assertEquals(2, list.getCommentCount());
        assertEquals("组队打怪很有意思", list.getComments().get(0).getContent());
        MediaRecord voted = list.getComments().get(1);
        assertEquals(first.getId(), voted.getId());
        assertEquals("1", voted.getGoodCount());
        assertEquals("1", voted.getBadCount());
        assertEquals("1", voted.getReplyCount());
        assertEquals(3.5f, list.getMyRating(), 0);
        assertEquals(1, list.getRatingStats().getMediumCount());

        Answer thread = call(l -> SubCommentListProvider.getInstance().loadSubComments(first.getId(), 1, 10, "小明", "", l));
        assertEquals(1912602681, thread.id);
        GroupInfo comment = thread.data();
        assertEquals("小明", comment.getUserName());
        assertEquals(1, comment.getReplyCount());
        assertEquals("同意，画面确实好", comment.getReplies().get(0).getContent());
    }

    @Test
    public void articleCommentsComeWithTheArticleTitle() throws Exception {
        call(l -> CommentAddProvider.getInstance().addComment("203", "攻略很实用，谢谢分享", "", "小明", l));

        Answer answer = call(l -> ComCommentProvider.getInstance().requestComments("203", "", 1, 10, l));
        assertEquals(1912602649, answer.id);
        ComplexRecord comments = answer.data();
        assertEquals("仙剑奇侠传新手攻略", comments.getGameName());
        assertEquals(1, comments.getCommentCount());
        assertEquals("攻略很实用，谢谢分享", comments.getComments().get(0).getContent());
    }
}
