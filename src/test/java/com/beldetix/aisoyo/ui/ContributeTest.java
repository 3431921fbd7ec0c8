/*
 * Tests the picture picker. ContributeActivity opens the album list (UploadImageListActivity),
 * which opens one album (UploadAlbumActivity) whose grid toggles up to 15 pictures, and the picks
 * travel back to ContributeActivity. Media is registered for the "media" authority and answers
 * both the album query and the picture query. The picks pass between screens in the dataList
 * extra. AsyncTasks run inline and the main looper is idled, so loading and click handling have
 * finished before each assertion.
 */
package com.beldetix.aisoyo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.beldetix.aisoyo.StandInSupport;
import com.beldetix.aisoyo.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Contribute: pick pictures from the phone's albums (at most 15) and bring them back to the contribute screen. */
@RunWith(RobolectricTestRunner.class)
public class ContributeTest extends StandInSupport {

    /** The phone's MediaStore: album "b1" (相机) with 20 pictures, album "b2" (截图) with one. */
    public static final class Media extends ContentProvider {
        /**
         * The two queries are told apart by projection width: 4 columns means the album list, and
         * anything else asks for the pictures of the album id in args[0].
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            // Values are listed in projection order, so they must line up with the columns the app
            // asks for: id, name, cover path and picture count.
            if (projection.length == 4) {
                c.addRow(new Object[] {"b1", "相机", "/sdcard/DCIM/p0.jpg", 20});
                c.addRow(new Object[] {"b2", "截图", "/sdcard/Shots/s0.png", 1});
            } else if ("b1".equals(args[0])) {
                for (int i = 0; i < 20; i++) {
                    c.addRow(new Object[] {"/sdcard/DCIM/p" + i + ".jpg"});
                }
            }
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // MediaStore URIs use the "media" authority, so the app's picture queries reach Media.
        Robolectric.setupContentProvider(Media.class, "media");
        // AsyncTasks then run on the calling thread, so album loading is finished when the task is
        // started.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    private static UploadAlbumActivity album(ArrayList<String> selected) {
        // Opens album b1 with the given picks already selected, the way the album list would start
        // it.
        Intent intent = new Intent().putExtra("dataList", selected).putExtra("bucketId", "b1").putExtra("dirName", "相机");
        UploadAlbumActivity album = Robolectric.buildActivity(UploadAlbumActivity.class, intent).setup().get();
        // Idles the main looper so work posted during setup has run before the test reads the
        // grid.
        shadowOf(Looper.getMainLooper()).idle();
        return album;
    }

    /** taps the selection switch of the album grid's picture at the given position */
    private static void toggle(UploadAlbumActivity album, int position) {
        GridView grid = (GridView) album.findViewById(R.id.myGrid);
        // The cell is built from the adapter rather than found on screen, so positions that are
        // not laid out, such as 16, can still be toggled.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.toggle_button).performClick();
    }

    private static String okText(UploadAlbumActivity album) {
        return ((Button) album.findViewById(R.id.ok_button)).getText().toString();
    }

    @Test
    public void picturesPickedInAnAlbumReachTheContributeScreen() {
        ContributeActivity contribute = Robolectric.buildActivity(ContributeActivity.class).setup().get();
        // The upload button starts the album list screen.
        contribute.findViewById(R.id.iamge_upload).performClick();
        Intent toAlbums = next(contribute);
        assertEquals(UploadImageListActivity.class.getName(), toAlbums.getComponent().getClassName());

        UploadImageListActivity albums = Robolectric.buildActivity(UploadImageListActivity.class, toAlbums).setup().get();
        ListView list = (ListView) albums.findViewById(R.id.imageListView);
        // Media's album query returns two rows, so the list shows two albums.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent toAlbum = next(albums);
        assertEquals(UploadAlbumActivity.class.getName(), toAlbum.getComponent().getClassName());
        assertEquals("b1", toAlbum.getStringExtra("bucketId"));
        assertEquals("相机", toAlbum.getStringExtra("dirName"));

        UploadAlbumActivity album = Robolectric.buildActivity(UploadAlbumActivity.class, toAlbum).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20, ((GridView) album.findViewById(R.id.myGrid)).getAdapter().getCount());
        toggle(album, 3);
        toggle(album, 7);
        // The button text counts the picks against the limit of 15.
        assertEquals("完成(2/15)", okText(album));
        // The strip holds one thumbnail for each pick.
        assertEquals(2, ((LinearLayout) album.findViewById(R.id.selected_image_layout)).getChildCount());

        album.findViewById(R.id.ok_button).performClick();
        // The handling of OK is posted to the main looper and needs an idle before its result can
        // be seen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent back = next(album);
        assertEquals(ContributeActivity.class.getName(), back.getComponent().getClassName());
        // CLEAR_TOP brings back the existing contribute screen, which then shows the picks in the
        // order they were made.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(album.isFinishing());
        GridView picked = (GridView) contribute.findViewById(R.id.myGrid);
        assertEquals(2, picked.getAdapter().getCount());
        assertEquals("/sdcard/DCIM/p3.jpg", picked.getAdapter().getItem(0));
        assertEquals("/sdcard/DCIM/p7.jpg", picked.getAdapter().getItem(1));

        // Tapping a picked picture's switch on the contribute screen removes it from the grid.
        picked.getAdapter().getView(0, null, picked).findViewById(R.id.toggle_button).performClick();
        assertEquals(1, picked.getAdapter().getCount());
        assertEquals("/sdcard/DCIM/p7.jpg", picked.getAdapter().getItem(0));
    }

    @Test
    public void atMostFifteenPicturesAndTappingOneTakesItOut() {
        ArrayList<String> selected = new ArrayList<String>();
        // Fifteen preselected pictures, p0 to p14, reach the limit.
        for (int i = 0; i < 15; i++) {
            selected.add("/sdcard/DCIM/p" + i + ".jpg");
        }
        UploadAlbumActivity album = album(selected);
        LinearLayout strip = (LinearLayout) album.findViewById(R.id.selected_image_layout);
        assertEquals(15, strip.getChildCount());
        assertEquals("完成(15/15)", okText(album));

        // A sixteenth pick is refused with a toast, and the strip and that cell's switch stay
        // unchanged.
        toggle(album, 16);
        assertEquals("只能选择15张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(15, strip.getChildCount());
        GridView grid = (GridView) album.findViewById(R.id.myGrid);
        assertFalse(((ToggleButton) grid.getAdapter().getView(16, null, grid).findViewById(R.id.toggle_button)).isChecked());

        // Tapping the first thumbnail in the strip deselects p0 and unchecks its grid cell, which
        // leaves 14 picks.
        strip.getChildAt(0).performClick();
        assertEquals("完成(14/15)", okText(album));
        assertFalse(((ToggleButton) grid.getAdapter().getView(0, null, grid).findViewById(R.id.toggle_button)).isChecked());
        // Toggling position 1, p1, which was selected, removes it too and leaves 13.
        toggle(album, 1);
        assertEquals("完成(13/15)", okText(album));
        assertEquals(13, strip.getChildCount());
    }

    @Test
    public void leavingAnAlbumKeepsItsPicksForTheNextAlbum() {
        ArrayList<String> none = new ArrayList<String>();
        UploadImageListActivity albums = Robolectric.buildActivity(UploadImageListActivity.class,
                new Intent().putExtra("dataList", none)).setup().get();
        ((ListView) albums.findViewById(R.id.imageListView)).performItemClick(null, 0, 0);
        Intent toAlbum = next(albums);
        // The album is opened directly with no picks, and toAlbum is kept only so its result can
        // be routed back to the album list.
        UploadAlbumActivity album = album(new ArrayList<String>());
        toggle(album, 5);
        // Pressing back still returns RESULT_OK with the picks; feeding that result to the album
        // list makes it keep p5.
        album.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        shadowOf(albums).receiveResult(toAlbum, Activity.RESULT_OK, shadowOf(album).getResultIntent());

        ((ListView) albums.findViewById(R.id.imageListView)).performItemClick(null, 1, 1);
        // The second album is started with the pick carried over from the first.
        Intent toOther = next(albums);
        assertEquals("b2", toOther.getStringExtra("bucketId"));
        assertEquals("[/sdcard/DCIM/p5.jpg]", String.valueOf(toOther.getStringArrayListExtra("dataList")));
    }
}
