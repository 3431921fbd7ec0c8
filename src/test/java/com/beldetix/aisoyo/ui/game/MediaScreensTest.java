/*
 * Opens an image set's grid and a video's page with Robolectric, and checks the activity each one
 * starts through its started Intent. The picture pager must show the same six pictures and open at
 * the tapped position. The video page must open its link with ACTION_VIEW, and must start nothing
 * when loading fails.
 */
package com.beldetix.aisoyo.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.beldetix.aisoyo.StandInSupport;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.model.ExtendedRecord;
import com.beldetix.aisoyo.ui.ImagePagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An image set's grid and picture pager, and a video's page. */
@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest extends StandInSupport {

    @Test
    public void anImageSetOpensItsPicturesInThePager() throws Exception {
        Intent open = new Intent().putExtra("detail_id", "301").putExtra("name", "仙剑奇侠传精美截图");
        ImageGrideActivity grid = Robolectric.buildActivity(ImageGrideActivity.class, open).setup().get();
        GridView pictures = (GridView) grid.findViewById(R.id.myGrid);
        // Waits for the grid to get an adapter before counting the six pictures of set 301.
        waitUntil(() -> pictures.getAdapter() != null);
        assertEquals(6, pictures.getAdapter().getCount());

        // Clicks the third picture (position 2); the pager must then hold all six and open at item
        // 2.
        pictures.performItemClick(null, 2, 2);
        Intent pager = shadowOf(grid).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        ViewPager page = (ViewPager) Robolectric.buildActivity(ImagePagerActivity.class, pager).setup().get().findViewById(R.id.pager);
        assertEquals(6, page.getAdapter().getCount());
        assertEquals(2, page.getCurrentItem());
    }

    @Test
    public void aVideoPlaysItsLink() throws Exception {
        // The page gets its record through the atlasmodel extra, built here by hand with the id
        // and the cover image.
        ExtendedRecord video = new ExtendedRecord();
        video.setId("303");
        video.setImgUrl(server.getUrl() + "img/media/303.png");
        Intent open = new Intent().putExtra("id", "303").putExtra("name", "仙剑奇侠传宣传视频").putExtra("atlasmodel", video);
        VedioDetailActivity page = Robolectric.buildActivity(VedioDetailActivity.class, open).setup().get();
        TextView description = (TextView) page.findViewById(R.id.video_desc);
        waitUntil(() -> description.getText().length() > 0);
        assertEquals("资料片宣传视频。", description.getText().toString());

        page.findViewById(R.id.video_img).performClick();
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // The expected link is the one the server's image-set detail answer gives: the base URL
        // plus index.php/images/detail?id=303.
        assertEquals(Uri.parse(server.getUrl() + "index.php/images/detail?id=303"), play.getData());
    }

    @Test
    public void aVideoWhoseLinkFailedToLoadDoesNotPlay() throws Exception {
        failEveryRequest();
        ExtendedRecord video = new ExtendedRecord();
        video.setImgUrl(server.getUrl() + "img/media/303.png");
        Intent open = new Intent().putExtra("id", "303").putExtra("name", "仙剑奇侠传宣传视频").putExtra("atlasmodel", video);
        VedioDetailActivity page = Robolectric.buildActivity(VedioDetailActivity.class, open).setup().get();
        // Waits for the progress view to go GONE, so loading has ended, and then expects the click
        // to start no activity.
        waitUntil(() -> page.findViewById(R.id.progress).getVisibility() == View.GONE);
        page.findViewById(R.id.video_img).performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
