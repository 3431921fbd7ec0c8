/*
 * Walks through feedback, the about page and the two-step sharing flow. Feedback must have text
 * before it is sent, and a sent message shows the server's answer and closes the screen. Sharing
 * starts at ShareActivity, whose grid position picks a media number for ShareSubmitActivity and
 * closes the board. The submit screen then fills default text from the article extra and enforces
 * a length limit and single-picture selection.
 */
package com.beldetix.aisoyo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.beldetix.aisoyo.StandInSupport;
import com.beldetix.aisoyo.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback, the about page and sharing through a chosen platform. */
@RunWith(RobolectricTestRunner.class)
public class SharingAndFeedbackTest extends StandInSupport {

    @Test
    public void feedbackReachesThePortalAndItsAnswerIsShown() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.content, "希望多些攻略");
        // The counter shows the typed length, six characters for this text.
        assertEquals("6", text(feedback, R.id.share_submit_current_tv));
        feedback.findViewById(R.id.submit).performClick();
        // The thanks toast comes after the server answers, so the test waits before checking that
        // the screen is finishing.
        waitUntil(() -> ShadowToast.showedToast("感谢您的反馈"));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void theAboutPageShowsTheInstalledVersion() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertTrue(text(about, R.id.versiontext).startsWith("游戏宝 1.0"));
    }

    @Test
    public void sharingTheAppOnSinaWeiboPostsTheDefaultTextAndCloses() {
        Intent share = new Intent().putExtra("article", "很多专业的游戏攻略").putExtra("imgurls", new String[] {""}).putExtra("type", 2);
        ShareActivity board = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        GridView platforms = (GridView) board.findViewById(R.id.share_grid);
        assertEquals(7, platforms.getAdapter().getCount());
        // The view may be null, and position 6 turns into media 7 on the submit intent, that is
        // position plus one.
        platforms.performItemClick(null, 6, 6);
        Intent toSubmit = shadowOf(board).getNextStartedActivity();
        assertEquals(ShareSubmitActivity.class.getName(), toSubmit.getComponent().getClassName());
        assertEquals(7, toSubmit.getIntExtra("media", 0));
        assertEquals(2, toSubmit.getIntExtra("type", 0));
        assertTrue(board.isFinishing());

        ShareSubmitActivity submit = Robolectric.buildActivity(ShareSubmitActivity.class, toSubmit).setup().get();
        assertEquals("我正在用@游戏宝-游戏助手，里面有很多专业的游戏攻略，推荐你也来试试！", text(submit, R.id.share_submit_et));
        // With type 2 and media 7 the limit label reads " /140", with a space where the count
        // goes.
        assertEquals(" /140", text(submit, R.id.share_submit_max_tv));
        // The only image URL is empty, so the picture grid is hidden.
        assertEquals(View.GONE, submit.findViewById(R.id.share_img_gridview).getVisibility());
        submit.findViewById(R.id.share_submit_btn).performClick();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(submit.isFinishing());
    }

    @Test
    public void anArticleSharedToWeChatTakesOnePictureAndAtMostTwoHundredCharacters() throws Exception {
        Intent toSubmit = new Intent().putExtra("media", 1).putExtra("article", "《仙剑奇侠传》")
                .putExtra("imgurls", new String[] {server.getUrl() + "img/a.png", server.getUrl() + "img/b.png"});
        ShareSubmitActivity submit = Robolectric.buildActivity(ShareSubmitActivity.class, toSubmit).setup().get();
        EditText edit = (EditText) submit.findViewById(R.id.share_submit_et);
        assertEquals("我在游戏宝看到了《仙剑奇侠传》，推荐你也来看看！", edit.getText().toString());
        // new char[201] filled with the same character gives 201 characters, one over the 200
        // limit, so the edit is refused and the old text is restored.
        edit.setText(new String(new char[201]).replace('\0', '字'));
        assertEquals("字数超过了最大限制！", ShadowToast.getTextOfLatestToast());
        assertEquals("我在游戏宝看到了《仙剑奇侠传》，推荐你也来看看！", edit.getText().toString());

        GridView pictures = (GridView) submit.findViewById(R.id.share_img_gridview);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        pictures.performItemClick(null, 0, 0);
        pictures.performItemClick(null, 1, 1);
        // Only one picture can be selected, so tapping a second one while the first is chosen just
        // shows a toast.
        assertEquals("已选择一张图片,请先取消！", ShadowToast.getTextOfLatestToast());
        // selectedImage is read by reflection to see exactly which URL is held.
        Field shared = ShareSubmitActivity.class.getDeclaredField("selectedImage");
        shared.setAccessible(true);
        assertEquals(server.getUrl() + "img/a.png", shared.get(submit));
        View first = pictures.getAdapter().getView(0, null, pictures);
        assertEquals(View.VISIBLE, first.findViewById(R.id.select_img).getVisibility());
        // Tapping the chosen picture again clears its mark and sets the field back to null, and
        // the screen stays open.
        pictures.performItemClick(null, 0, 0);
        assertEquals(View.GONE, pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.select_img).getVisibility());
        assertNull(shared.get(submit));
        assertFalse(submit.isFinishing());
    }
}
