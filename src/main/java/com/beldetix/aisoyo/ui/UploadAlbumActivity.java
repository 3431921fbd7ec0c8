/*
 * Album picker for one image bucket. It takes the already-selected paths, bucket id and folder
 * name from the intent, shows a grid through AlbumImageAdapter over allImages, starts
 * LoadImagesTask, and shows a horizontal strip of thumbnails for the current selection.
 * selectedList, selectedViews and that strip are kept in step, and removeSelected takes a path out
 * of all three. Back returns the selection as a "dataList" result. The done button, thumbnail taps
 * and grid toggles are handled by separate listener classes that receive this activity.
 */
package com.beldetix.aisoyo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.umeng.analytics.MobclickAgent;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.components.TitleWidget;
import com.beldetix.aisoyo.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class UploadAlbumActivity extends Activity{
	/**
	 * Static, so one handler is shared by every instance of this screen.
	 */
	public static Handler callbackHandler;
	LinearLayout selectedLayout;
	Button okButton;
	HorizontalScrollView scrollView;
	Context context;
	ProgressBar progressBar;
	ArrayList<String> allImages = new ArrayList<String>();
	private GridView gridView;
	com.beldetix.aisoyo.ui.adapter.AlbumImageAdapter imageAdapter;
	/**
	 * Maps each selected path to its thumbnail in selectedLayout so removeSelected can find and
	 * remove that view.
	 */
	HashMap<String,ImageView> selectedViews = new HashMap<String,ImageView>();
	/**
	 * Overwritten in onCreate by the intent's "dataList", which may be null, as checked below.
	 * That same reference goes to the adapter and is returned on back.
	 */
	ArrayList<String> selectedList = new ArrayList<String>();
	String bucketId = "";
	private TitleWidget titleWidget;
	private String dirName = "";
	public static void setCallbackHandler(Handler handler)
	{
		callbackHandler = handler;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.upload_album_layout);
		
		context = this;
		// The extras must be present. The list is read before the adapter is built, so the adapter
		// and this screen share it.
		selectedList = (ArrayList<String>) getIntent().getExtras().getSerializable("dataList");
		bucketId = getIntent().getExtras().getString("bucketId");
		dirName = getIntent().getExtras().getString("dirName");
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		progressBar.setVisibility(View.GONE);
		gridView = (GridView) findViewById(R.id.myGrid);

		titleWidget = (TitleWidget) findViewById(R.id.titleView);
		titleWidget.setVisibility(View.VISIBLE);
		titleWidget.setTitleText(dirName);
		titleWidget.setLeftButtonVisibility(View.GONE);
		titleWidget.setRightButtonVisibility(View.GONE);
		
		imageAdapter = new com.beldetix.aisoyo.ui.adapter.AlbumImageAdapter(UploadAlbumActivity.this,allImages,selectedList);
		gridView.setAdapter(imageAdapter);
		// The grid starts over the empty allImages list; LoadImagesTask is started with this
		// activity.
		new LoadImagesTask(this).execute();
		
		selectedLayout = (LinearLayout) findViewById(R.id.selected_image_layout);
		okButton = (Button) findViewById(R.id.ok_button);
		scrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
		if(selectedList != null)
		{
			// Adds one 100x100 thumbnail per preselected path, with a default drawable and a
			// SelectedImageClickListener bound to that path.
			for(String path:selectedList){
                ImageView selectImageView=(ImageView) LayoutInflater.from(this).inflate(R.layout.upload_choose_imageview, selectedLayout, false);
                selectedLayout.addView(selectImageView);
                selectedViews.put(path, selectImageView);
                ImageLoader.getInstance().displayImage(selectImageView, path, R.drawable.camera_default, 100, 100);
                selectImageView.setOnClickListener(new SelectedImageClickListener(this,path));
            }
			// Shows the count over the cap of 15, e.g. 4 selected gives 完成(4/15).
			okButton.setText("完成(" + selectedList.size() + "/15)");
		}
		imageAdapter.setToggleHandler(new ImageToggleHandler(this));
		okButton.setOnClickListener(new SubmitClickListener(this));
	}

	// 从已选列表中移除图片，未选中时返回false
	static boolean removeSelected(UploadAlbumActivity activity, String path) {
		// The map decides membership. The list scan then removes only the first equal path, and
		// the button count is refreshed.
		if (activity.selectedViews.containsKey(path)) {
			activity.selectedLayout.removeView(activity.selectedViews.get(path));
			activity.selectedViews.remove(path);
			ArrayList<String> selectedList = activity.selectedList;
			for (int i = 0; i < selectedList.size(); i++) {
				if (selectedList.get(i).equals(path)) {
					selectedList.remove(i);
					break;
				}
			}
			activity.okButton.setText("完成(" + activity.selectedList.size() + "/15)");
			return true;
		}
		return false;
	}
	
	  @Override
	  public void onBackPressed() {
		  // Back returns RESULT_OK with the current selection under "dataList", so changes are
		  // kept even when leaving by back; finish closes the screen without calling
		  // super.onBackPressed.
		  Intent data = new Intent();
		  Bundle args = new Bundle();
		  args.putStringArrayList("dataList", selectedList);
		  data.putExtras(args);
		  setResult(RESULT_OK, data);
		  finish(); 
	  }
	  
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
	@Override
	public void onResume() {
		super.onResume();
		// Page timing starts here and ends in onPause.
		MobclickAgent.onPageStart("UploadAlbumActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();        
		MobclickAgent.onPageEnd("UploadAlbumActivity");
		MobclickAgent.onPause(this);
	}

}
