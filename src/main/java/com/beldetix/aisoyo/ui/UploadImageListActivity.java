/*
 * Album picker screen listing the device's image folders. onCreate takes the selected image paths
 * from the "dataList" extra and queries MediaStore for one row per bucket of jpg, jpeg and png
 * images with its count. It binds the result to a ListView through ImageFolderAdapter. A result
 * for request code 0 replaces the selected paths in place.
 */
package com.beldetix.aisoyo.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.components.TitleWidget;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.ui.adapter.ImageFolderAdapter;
import com.beldetix.aisoyo.util.ImageFolder;

import java.util.ArrayList;

public class UploadImageListActivity extends BaseActivity {

	Context context;
	ArrayList<String> selectedImages = new ArrayList();
	private TitleWidget titleWidget;
	ArrayList<ImageFolder> imageFolders;
	private ListView listView;
	private ImageFolderAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.upload_imagelist_layout);
		context = this;
		// Requires extras with a "dataList" entry: null extras throw here, and a missing entry
		// leaves selectedImages null, replacing the empty list from the field initializer.
		selectedImages = (ArrayList<String>) getIntent().getExtras().getSerializable("dataList");
		listView = (ListView) this.findViewById(R.id.imageListView);
		// loadAlbums returns null rather than an empty list when the query gives no cursor or no
		// rows, so the adapter may receive null.
		imageFolders = loadAlbums(context);
		adapter = new ImageFolderAdapter(context, imageFolders);
		listView.setAdapter(adapter);
		titleWidget = (TitleWidget) this.findViewById(R.id.titleView);
		titleWidget.setVisibility(View.VISIBLE);
		titleWidget.setTitleText("手机相册");
		titleWidget.setLeftButtonVisibility(View.GONE);
		titleWidget.setRightButtonVisibility(View.GONE);
		listView.setOnItemClickListener(new AlbumItemClickListener(UploadImageListActivity.this));
	}

	private synchronized ArrayList<ImageFolder> loadAlbums(Context context) {
		ArrayList<ImageFolder> list = null;
		// The fourth column aliases COUNT(*) as the data column name, so two columns share a name
		// and the loop reads them by index: 2 gives the path of one image in the bucket, 3 the
		// bucket's image count.
		String columns[] = new String[] { Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME, Media.DATA,
				"COUNT(*) AS " + Media.DATA, };
		// The selection closes the IN clause itself so GROUP BY and ORDER BY can be appended
		String where = " 1=1 AND mime_type IN (?,?,?)) GROUP BY (bucket_id)" + " ORDER BY (bucket_display_name";
		String[] whereArgs = new String[] { "image/jpg", "image/jpeg", "image/png" };
		ContentResolver cr = context.getContentResolver();
		// With the provider wrapping the selection in parentheses, the query reads WHERE ( 1=1 AND
		// mime_type IN (?,?,?)) GROUP BY (bucket_id) ORDER BY (bucket_display_name).
		Cursor cursor = cr.query(Media.EXTERNAL_CONTENT_URI, columns, where, whereArgs, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				list = new ArrayList<ImageFolder>();
				while (cursor.moveToNext()) {
					ImageFolder albumItem = new ImageFolder();
					albumItem.setBucketId(cursor.getString(0));
					albumItem.setDisplayName(cursor.getString(1));
					albumItem.setPath(cursor.getString(2));
					albumItem.setCount(cursor.getInt(3));
					list.add(albumItem);
				}
			}
			cursor.close();
		}
		Log.e("list.size()===>", "" + (list == null ? 0 : list.size()));
		return list;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				// The list is cleared and refilled rather than the field reassigned, so any holder
				// of this list object sees the new selection.
				ArrayList<String> selectedDataList = (ArrayList<String>) data.getExtras()
						.getSerializable("dataList");
				if (selectedDataList != null) {
					selectedImages.clear();
					selectedImages.addAll(selectedDataList);
					Logger.debug("UploadImageListActivity", "selectedDataList===>" + selectedDataList);
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UploadImageListActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UploadImageListActivity");
		MobclickAgent.onPause(this);
	}
}
